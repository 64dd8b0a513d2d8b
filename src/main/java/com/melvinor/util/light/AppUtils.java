/*
 * Hands messages to com.c.a.a.c instances, shows Snackbars, keeps flags and counters in one
 * private SharedPreferences file, reports network state, and opens share sheets, store pages and
 * web pages. The store helpers sort the installer into Play Store, Amazon Appstore or anything
 * else and build links for the matching store: first an app-scheme URI, then an http(s) URL when
 * no activity can handle it. Apart from isPremium, each preference helper reads, updates and
 * commits its value in one call, so repeated calls give different results. Of the public static
 * settings, only appOpenInterval and useAltPublisher are read by these methods.
 */
package com.melvinor.util.light;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class AppUtils {

    public static int maxRatingPrompts = 2;

    // Interval used by checkAppOpenCounter
    public static int appOpenInterval = 6;

    public static String configFileName = "jib2.xml";
    public static boolean debugMode = false;

    public static boolean showAds = false;

    public static boolean updateEnabled = false;
    public static boolean otherAppsEnabled = false;
    public static boolean facebookEnabled = false;
    public static boolean donateEnabled = false;
    public static boolean removeAdsEnabled = false;
    public static boolean useAltPublisher  = false;
    public static boolean bengaliFlavour = false;
    public static boolean wallpaperFlavour = false;
    public static boolean flagN = false;
    public static boolean hindiFlavour = false;

    public static boolean adsEnabled = true;

    public static boolean rateDialogEnabled = true;

    /**
     * incrementAndCheck and checkAppOpenCounter each declare a local int named counter that
     * shadows this field, so neither reads or changes it.
     */
    static int counter = 0;

    static String versionName = "1";

    public static List<String> customTitles;
    public static List<Integer> customIcons;

    // Color arrays
    private static String[] colorNames = {"White", "Red", "Pink", "Purple",
            "Deep Purple", "Indigo", "Blue", "Light Blue",
            "Cyan", "Teal", "Green", "Light Green", "Lime",
            "Yellow", "Amber", "Orange", "Deep Orange", "Brown",
            "Grey", "Blue Grey", "Dark Grey", "Dark Brown",
            "Bright Green", "Black"};
    /**
     * Holds 24 entries, as many as colorNames, so one index can address both arrays.
     */
    private static String[] primaryColorHexes = {"#ffffff", "#f44336",
            "#e91e63", "#9c27b0", "#673ab7",
            "#3f51b5", "#2196f3", "#03a9f4", "#00bcd4", "#009688", "#4caf50",
            "#8bc34a", "#cddc39", "#ffeb3b", "#ffc107", "#ff9800", "#ff5722",
            "#795548", "#9e9e9e", "#607d8b","#263238", "#3e2723", "#76ff03", "#000000"};
    /**
     * Holds 54 entries, more than colorNames, so its indexes cannot pair one-to-one with the
     * names.
     */
    private static String[] accentColorHexes = {"#ffffff", "#ff1744",
            "#9c27b0", "#4a148c", "#d50000", "#aa00ff",
            "#6200ea", "#3f51b5", "#1a237e", "#304ffe",
            "#2196f3", "#00bcd4", "#006064", "#009688",
            "#004d40", "#00bfa5", "#c51162",
            "#4caf50", "#00e676", "#00c853",
            "#8bc34a", "#33691e", "#b2ff59", "#76ff03", "#aeea00",
            "#ff9800", "#ffff00", "#ffc107",
            "#ff5722", "#bf360c", "#3e2723", "#795548", "#9e9e9e", "#212121",
            "#607d8b", "#263238", "#ef9a9a", "#880e4f", "#ce93d8", "#b39ddb", "#7986cb", "#90caf9",
            "#81d4fa", "#80cbc4", "#8bc34a", "#c5e1a5", "#000000", "#fff59d", "#dce775", "#ffd54f",
            "#ffe0b2", "#ffccbc", "#bcaaa4", "#bdbdbd"};

    public interface IntCallback {
        void onSelected(int selectedValue);
    }

    /**
     * The three toast helpers make the same calls on a com.c.a.a.c. They differ only in the
     * constant passed at construction (FLYIN, POPUP, SCALE), in whether a light option exists, and
     * in the value given to d, which is 4500 only in the scale helper. Here light picks 3 with
     * Color.BLACK, and otherwise 6 with Color.WHITE.
     */
    public static void showFlyInToast(Context context, String msg, boolean light) {

        com.c.a.a.c toastCrouton;

        if (light) {
            toastCrouton = new com.c.a.a.c(context, com.c.a.a.a.a_2.a(3, com.c.a.a.c.a_2.FLYIN));
            toastCrouton.b(Color.BLACK);
        } else {
            toastCrouton = new com.c.a.a.c(context, com.c.a.a.a.a_2.a(6, com.c.a.a.c.a_2.FLYIN));
            toastCrouton.b(Color.WHITE);
        }

        toastCrouton.a(msg);
        toastCrouton.d(3500);
        toastCrouton.c(18);
        toastCrouton.a(Gravity.BOTTOM, 0, 200);
        toastCrouton.a(com.c.a.a.c.b_2.a_2.c, com.c.a.a.c.c_2.LEFT);
        toastCrouton.a();
    }

    /**
     * Has no light option and always takes the 6 and Color.WHITE pair that the other helpers use
     * when light is false.
     */
    public static void showPopupToast(Context context, String msg) {

        com.c.a.a.c toastCrouton;

        toastCrouton = new com.c.a.a.c(context, com.c.a.a.a.a_2.a(6, com.c.a.a.c.a_2.POPUP));
        toastCrouton.b(Color.WHITE);

        toastCrouton.a(msg);
        toastCrouton.d(3500);
        toastCrouton.c(18);
        toastCrouton.a(Gravity.BOTTOM, 0, 200);

        toastCrouton.a(com.c.a.a.c.b_2.a_2.c, com.c.a.a.c.c_2.LEFT);
        toastCrouton.a();
    }

    public static void showScaleToast(Context context, String msg, boolean light) {

        com.c.a.a.c toastCrouton;

        if (light) {
            toastCrouton = new com.c.a.a.c(context, com.c.a.a.a.a_2.a(3, com.c.a.a.c.a_2.SCALE));
            toastCrouton.b(Color.BLACK);
        } else {
            toastCrouton = new com.c.a.a.c(context, com.c.a.a.a.a_2.a(6, com.c.a.a.c.a_2.SCALE));
            toastCrouton.b(Color.WHITE);
        }

        toastCrouton.a(msg);
        toastCrouton.d(4500);
        toastCrouton.c(18);
        toastCrouton.a(Gravity.BOTTOM, 0, 200);

        toastCrouton.a(com.c.a.a.c.b_2.a_2.c, com.c.a.a.c.c_2.LEFT);
        toastCrouton.a();
    }

    /**
     * Needs an Activity because the Snackbar is anchored to the view under android.R.id.content.
     * Without setAction, button is ignored, only the colors are applied, and the bar keeps the
     * LENGTH_SHORT given at creation.
     */
    public static void showSnackbar(Activity context, String title,
                                    int bgColor, int textColor, String button, final View.OnClickListener setAction) {

        final Snackbar snackbar = Snackbar.make(context.findViewById(android.R.id.content), title, Snackbar.LENGTH_SHORT);

        View sbview = snackbar.a();
        sbview.setBackgroundColor(bgColor);
        TextView textView = sbview.findViewById(ResourceIds.IdRes.snackbar_text);
        textView.setTextColor(textColor);
        // With a listener, a null or empty button falls back to "OK", LENGTH_INDEFINITE is passed
        // to b, and the caller's listener is wrapped.
        if (setAction != null) {
            String buttonText = null;
            if (button == null || button.equals("")) {
                buttonText = "OK";
            } else {
                buttonText = button;
            }
            snackbar.b(Snackbar.LENGTH_INDEFINITE);
            snackbar.a(Color.parseColor("#ff0000"));

            // The wrapper calls snackbar.c() before the caller's listener. snackbar is declared
            // final so that this anonymous class can capture it.
            snackbar.setAction(buttonText,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Hide this Snackbar
                            snackbar.c();
                            setAction.onClick(v);
                        }

                    });
        }
        snackbar.b();
    }

    public static boolean isPremium(Context context) {
        // Every preference helper here uses the same file, named after the package plus "_PREF",
        // in private mode. Renaming the file or a key would lose the values already stored on
        // devices.
        SharedPreferences pref = context.getSharedPreferences(
                context.getPackageName() + "_PREF", Context.MODE_PRIVATE);
        // A missing key reads as false, so a fresh install or cleared data counts as not premium.
        return pref.getBoolean("IS_PREMIUM", false);
    }

    /**
     * Returns true only on the first call after the preference file is created or cleared, because
     * that call stores false. commit writes synchronously, so the flag is saved before the method
     * returns.
     */
    public static boolean checkFirstTimeOpen(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                context.getPackageName() + "_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        boolean firstTime = pref.getBoolean("IS_FIRST_TIME_OPEN", true);
        editor.putBoolean("IS_FIRST_TIME_OPEN", false);
        editor.commit();

        return firstTime;
    }

    /**
     * The stored count starts at 1 and is saved one higher on each call, while the value read
     * before the increment is the one tested. With target 3, calls return false, false, true,
     * false, false, true. target must not be zero, or the modulo throws ArithmeticException.
     */
    public static boolean incrementAndCheck(Context context, String key, int target) {
        SharedPreferences pref = context.getSharedPreferences(
                context.getPackageName() + "_PREF", Context.MODE_PRIVATE);

        int counter = pref.getInt(key, 1);

        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, counter + 1);
        editor.commit();

        int remainder = counter % target;

        if (remainder == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts like incrementAndCheck, with a fixed key and appOpenInterval as the step, and also
     * returns true on the first open. With the interval at 6, opens 1, 6, 12 and 18 return true.
     * The remainder is computed before the first-open test, so an interval of zero throws even on
     * the first call.
     */
    public static boolean checkAppOpenCounter(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                context.getPackageName() + "_PREF", Context.MODE_PRIVATE);

        int counter = pref.getInt("APP_OPEN_COUNTER", 1);

        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("APP_OPEN_COUNTER", counter + 1);
        editor.commit();

        int remainder = counter % appOpenInterval;

        if (counter == 1 || remainder == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which gives false.
     * isConnectedOrConnecting also counts a network that is still connecting, so true does not
     * promise that data can flow yet.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null
                && networkInfo.isConnectedOrConnecting();
    }

    /**
     * For example, ("ic_launcher", "drawable") looks that drawable up in this app's package.
     * getIdentifier returns 0 when nothing matches, so callers must check for 0.
     */
    public static int getResourceIdentifier(Context context, String resourcename, String resourcetype) {
        return context.getResources().getIdentifier(resourcename,
                resourcetype, context.getPackageName());
    }

    /**
     * Amazon installs skip every a_2 call. Other installs pass fixed values and then the Activity,
     * as a Context, to a_2.
     */
    public static void initRatingDialog(Activity activity) {
        // FOR AMAZON APPS, DON'T INITIALIZE RATING DIALOG
        if (!isInstalledFromAmazon(activity)) {
            a.a.a.a_2.b(1);
            a.a.a.a_2.a(3);
            a.a.a.a_2.c(2);
            a.a.a.a_2.a(true);
            a.a.a.a_2.b(false);
            a.a.a.a_2.a((Context) activity);
            // The last call takes the Activity itself and runs only on API 11 and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                a.a.a.a_2.a(activity);
            }
        }
    }

    /**
     * getInstallerPackageName returns null when no installer was recorded, for example after an
     * adb install, so the null test makes that case false.
     */
    public static boolean isInstalledFromPlayStore(Context context) {
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installerPackageName != null && installerPackageName.equals("com.android.vending");
    }

    public static boolean isInstalledFromAmazon(Context context) {
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installerPackageName != null && installerPackageName.equals("com.amazon.venezia");
    }

    /**
     * Any installer other than the Play Store and Amazon counts, so that every install gets a store
     * link.
     */
    public static boolean isSideloaded(Context context) {
        // A null installer also counts as sideloaded, since both checks return false for it.
        return !isInstalledFromPlayStore(context) && !isInstalledFromAmazon(context);
    }

    // type: 1 share app, 2 rate app, 3 more apps, 4 Facebook page, 5 website
    public static void openStoreOrShare(final Context context, int type) {
        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        // Type 1 always shares a Play Store web link, whatever the installer.
        // FLAG_ACTIVITY_NEW_TASK is set because context need not be an Activity, and a
        // non-Activity Context needs this flag to start an activity.
        if (type == 1) {
            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            sendIntent
                    .putExtra(Intent.EXTRA_TEXT, "Download this cool Android App '"
                            + context.getResources()
                            .getString(ResourceIds.StringRes.app_name) + "' at \n"
                            + "https://play.google.com/store/apps/details?id="
                            + appPackageName);
            sendIntent.setType("text/plain");
            context.startActivity(Intent.createChooser(sendIntent,
                    "Share '"
                            + context.getResources().getString(
                            ResourceIds.StringRes.app_name) + "' via").setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (type == 2) {
            // Types 2, 3 and 7 fill one Intent twice: first with a store app URI, then, if
            // startActivity throws ActivityNotFoundException, with a web URL. The installer checks
            // cover every case, so data is always set. The fallback start is unguarded, so a
            // second failure reaches the caller.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // An installer other than the Play Store and Amazon is treated like a Play Store
                // install, so it also gets Play links.
                if (isInstalledFromPlayStore(context) || isSideloaded(context)) {
                    rateIntent.setData(Uri.parse("market://details?id="
                            + appPackageName));
                } else if (isInstalledFromAmazon(context)) {
                    rateIntent.setData(Uri
                            .parse("amzn://apps/android?p=" + appPackageName));
                }
                context.startActivity(rateIntent);
                // Runs only when the store app opened, because a throw above skips it. The web
                // fallback shows no toast.
                showPopupToast(context, "Scroll down below to rate");
            } catch (ActivityNotFoundException e1) {
                if (isInstalledFromPlayStore(context) || isSideloaded(context)) {
                    rateIntent.setData(Uri
                            .parse("https://play.google.com/store/apps/details?id="
                                    + appPackageName));
                } else if (isInstalledFromAmazon(context)) {
                    rateIntent
                            .setData(Uri
                                    .parse("http://www.amazon.com/gp/mas/dl/android?p="
                                            + appPackageName));
                }
                context.startActivity(rateIntent);
            }
        } else if (type == 3) {
            Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
            moreAppsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                if (isInstalledFromPlayStore(context) || isSideloaded(context)) {
                    // useAltPublisher picks between two publisher searches, both here and in the
                    // web fallback. Amazon links ignore it.
                    if (useAltPublisher) {
                        moreAppsIntent.setData(Uri.parse("market://search?q=pub:Other+Publisher"));
                    } else {
                        moreAppsIntent.setData(Uri.parse("market://search?q=pub:Sample+Publisher"));
                    }
                } else if (isInstalledFromAmazon(context)) {
                    moreAppsIntent
                            .setData(Uri
                                    .parse("amzn://apps/android?p=com.samplepublisher.solid.wallpaper1000&showAll=1"));
                }
                context.startActivity(moreAppsIntent);
            } catch (ActivityNotFoundException e1) {
                if (isInstalledFromPlayStore(context) || isSideloaded(context)) {
                    if (useAltPublisher) {
                        moreAppsIntent.setData(Uri.parse("http://play.google.com/store/search?q=pub:Other+Publisher"));
                    } else {
                        moreAppsIntent.setData(Uri.parse("http://play.google.com/store/search?q=pub:Sample+Publisher"));
                    }
                } else if (isInstalledFromAmazon(context)) {
                    moreAppsIntent
                            .setData(Uri
                                    .parse("http://www.amazon.com/gp/mas/dl/android?p=com.samplepublisher.solid.wallpaper1000&showAll=1"));
                }
                context.startActivity(moreAppsIntent);
            }
        } else if (type == 4) {
            try {
                // getPackageInfo throws NameNotFoundException when the Facebook app is absent,
                // which sends control to the web attempts. An ActivityNotFoundException from this
                // start is not caught here.
                int versionCode = context.getPackageManager()
                        .getPackageInfo("com.facebook.katana", 0).versionCode;
                Uri uri = Uri.parse("fb://facewebmodal/f?href="
                        + "https://www.facebook.com/SamplePublisher");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                // A failure of this start with any Exception, not only ActivityNotFoundException,
                // leads to a third attempt whose start is unguarded.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/n/?SamplePublisher"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception ex) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri
                            .parse("https://www.facebook.com/SamplePublisher"));
                    context.startActivity(intent);
                }
            }
        } else if (type == 5) {
            // The website has no fallback. Any type other than 1 to 5 does nothing.
            Intent openWebsite = new Intent(Intent.ACTION_VIEW);
            openWebsite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openWebsite.setData(Uri.parse("http://www.publisher.example"));
            context.startActivity(openWebsite);
        }
    }

    // type: 6 share text, 7 open app page or store search
    public static void shareText(final Context context, int type, String msg) {
        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        // Built for every type but sent only for type 6, with a Play Store link whatever the
        // installer. Type 7 uses msg alone.
        String appMessage = msg
                + "\n\n"
                + "Download '"
                + context.getResources().getString(ResourceIds.StringRes.app_name)
                + "' App at " + "https://play.google.com/store/apps/details?id="
                + appPackageName;
        if (type == 6) {
            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            sendIntent
                    .putExtra(Intent.EXTRA_TEXT, appMessage);
            sendIntent.setType("text/plain");
            context.startActivity(Intent.createChooser(sendIntent,
                    "Share this via").setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (type == 7) {
            Intent openAppIntent = new Intent(Intent.ACTION_VIEW);
            openAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                if (isInstalledFromPlayStore(context) || isSideloaded(context)) {
                    if (!msg.contains(".")) {
                        openAppIntent.setData(Uri.parse("market://search?q=" + Uri.encode(msg) + "&c=apps"));
                    } else {
                        openAppIntent.setData(Uri
                                .parse("market://details?id=" + msg));
                    }
                } else if (isInstalledFromAmazon(context)) {
                    // Amazon links follow the same dot rule, with s= for a search and p= for a
                    // package.
                    if (!msg.contains(".")) {
                        openAppIntent
                                .setData(Uri
                                        .parse("amzn://apps/android?s=" + Uri.encode(msg)));
                    } else {
                        openAppIntent
                                .setData(Uri
                                        .parse("amzn://apps/android?p=" + msg));
                    }
                }
                context.startActivity(openAppIntent);
            } catch (ActivityNotFoundException e1) {
                // The web fallback repeats the dot rule with web addresses for each store.
                if (isInstalledFromPlayStore(context) || isSideloaded(context)) {
                    if (!msg.contains(".")) {
                        openAppIntent.setData(Uri.parse("http://play.google.com/store/search?q=" + Uri.encode(msg) + "&c=apps"));
                    } else {
                        openAppIntent
                                .setData(Uri
                                        .parse("https://play.google.com/store/apps/details?id="
                                                + msg));
                    }
                } else if (isInstalledFromAmazon(context)) {
                    if (!msg.contains(".")) {
                        openAppIntent
                                .setData(Uri
                                        .parse("http://www.amazon.com/gp/mas/dl/android?s="
                                                + Uri.encode(msg)));
                    } else {
                        openAppIntent
                                .setData(Uri
                                        .parse("http://www.amazon.com/gp/mas/dl/android?p="
                                                + msg));
                    }
                }
                context.startActivity(openAppIntent);
            }
        }
    }
}
