// Stand-in for the rating-prompt library: counts launches and days since install in its own preferences and asks
// the user to rate the app once both are met.
package a.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

public class a_2 {
    private static final String PREFS = "rating_prompt";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static int daysAfterInstall = 10;
    private static int launches = 10;
    private static int remindDays = 1;
    private static boolean showLater = true;
    private static boolean debug;

    /** Days after install before asking. */
    public static void b(int days) {
        daysAfterInstall = days;
    }

    /** Launches before asking. */
    public static void a(int count) {
        launches = count;
    }

    /** Days before asking again after "Later". */
    public static void c(int days) {
        remindDays = days;
    }

    /** Whether a "Later" button shows. */
    public static void a(boolean show) {
        showLater = show;
    }

    /** Debug: ask every time. */
    public static void b(boolean on) {
        debug = on;
    }

    /** Records the install date once and counts a launch. */
    public static void a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("install_date")) {
            long installed;
            try {
                installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                installed = System.currentTimeMillis();
            }
            editor.putLong("install_date", installed);
        }
        editor.putInt("launches", prefs.getInt("launches", 0) + 1).apply();
    }

    /** Shows the dialog when the counts are met. */
    public static void a(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        boolean due = !prefs.getBoolean("never", false)
                && prefs.getInt("launches", 0) >= launches
                && now - prefs.getLong("install_date", now) >= daysAfterInstall * DAY_MS
                && now - prefs.getLong("later_date", 0) >= remindDays * DAY_MS;
        if (!due && !debug) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("never", true).apply();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("never", true).apply();
                    }
                });
        if (showLater) {
            builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    prefs.edit().putLong("later_date", System.currentTimeMillis()).apply();
                }
            });
        }
        builder.show();
    }
}
