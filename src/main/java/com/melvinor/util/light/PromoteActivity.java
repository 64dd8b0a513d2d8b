/*
 * Shows a screen promoting other apps: it picks six at random from one of four fixed catalogues
 * and lets the user leave through a close button or Back. Each catalogue is three parallel static
 * arrays, chosen once at class initialization by flavour flags. onCreate combines them into
 * AppItem objects, shuffles that copy, and binds the first six to views found by generated ids.
 * Each shown icon pulses without end, because the end of its zoom-in starts its zoom-out and the
 * end of the zoom-out starts the zoom-in again. Leaving may first show an interstitial ad from the
 * network named in the launching intent, unless the user is premium.
 */
package com.melvinor.util.light;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.a.f;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The whole screen is built in onCreate. The later methods only decide how the screen closes, and
 * the static getters expose the catalogue in its declared order.
 */
public class PromoteActivity extends f {

    /**
     * Set from the AD_NETWORK intent extra on each onCreate. Only "ADMOB" and "FAN" select an ad
     * path; any other string goes straight to closing. Because it is static, both close paths read
     * the value from the most recent onCreate.
     */
    private static String adNetwork;
    /**
     * Static, so it outlives this activity and is shared by every instance. If it is null or not
     * yet loaded, closing skips the ad and finishes at once.
     */
    public static InterstitialAd adMobInterstitial;
    /**
     * Written with its full name because the AdMob InterstitialAd import already takes the short
     * name. It follows the same null-or-not-loaded fallback as the AdMob ad.
     */
    public static com.facebook.ads.InterstitialAd fanInterstitial;
    /**
     * Attached to the FAN interstitial right after show in both close paths. In that branch finish
     * is not called, so what happens after the ad is left to this listener.
     */
    private InterstitialAdListener facebookAdListener;

    // Parallel lists of promoted apps (title, package name, icon), chosen by the app's flavour flags
    private static String [] titles
            = (AppUtils.bengaliFlavour) ? new String[] {"\u09ac\u09be\u0982\u09b2\u09be \u09aa\u09cd\u09b0\u09ac\u09be\u09a6 \u09aa\u09cd\u09b0\u09ac\u099a\u09a8 \u09b8\u09ae\u0997\u09cd\u09b0", "\u0986\u09ac\u09cb\u09b2 \u09a4\u09be\u09ac\u09cb\u09b2", "\u09ac\u09a8\u09b2\u09a4\u09be \u09b8\u09c7\u09a8", "\u09ac\u09be\u0999\u09be\u09b2\u09bf \u09ac\u09bf\u09ac\u09be\u09b9 \u09b0\u09c0\u09a4\u09bf", "\u09ac\u09be\u0982\u09b2\u09be to English \u09aa\u09cd\u09b0\u09ac\u09be\u09a6 \u09ac\u09be\u0995\u09cd\u09af",
                                                "\u09a6\u09c1\u09b0\u09cd\u0997\u09be, \u09ae\u09b9\u09be\u09b2\u09df\u09be \u0993 \u09b8\u09ac \u09a2\u09be\u0995", "\u099c\u09c0\u09ac\u09a8\u09be\u09a8\u09a8\u09cd\u09a6 \u09a6\u09be\u09b6 \u0995\u09ac\u09bf\u09a4\u09be", "\u09a8\u099c\u09b0\u09c1\u09b2 \u0997\u09c0\u09a4\u09bf", "\u099f\u09c1\u09a8\u099f\u09c1\u09a8\u09bf\u09b0 \u0997\u09b2\u09cd\u09aa",
                                                "\u09ac\u09be\u0982\u09b2\u09be \u099c\u09cb\u0995\u09cd\u09b8 \u09b8\u09ae\u0997\u09cd\u09b0", "\u09ac\u09be\u0982\u09b2\u09be \u0995\u09a5\u09be \u0998\u09dc\u09bf", "\u09ac\u09be\u0982\u09b2\u09be LED \u0995\u09a5\u09be \u0998\u09dc\u09bf", "LED Text Scroll", "\u09ac\u09be\u0982\u09b2\u09be\u09b0 \u09ac\u09c3\u09b7\u09cd\u099f\u09bf\u09a7\u09cd\u09ac\u09a8\u09bf",
                                                "Bangla Talking Battery", "Happy to Disturb Comedy", "Sunday Suspense Audio", "Rohosyo Romancho Ghost",
                                                "Aloukik Robbar Ghost", "Hasir Golpo Audio", "Biyer Sanai App", "Bangla Gita Audio",
                                                "Hindi Gita Audio", "Bangla 3D Calculator", "Flash Alert on Call/SMS", "1000 Portrait Wallpapers", "1000 Color Wallpapers",
                                                "Mega Wallappers", "BLACK WALLPAPER", "Hindi Talking Clock", "Billion Counter"

            } :

                                        (AppUtils.wallpaperFlavour) ? new String[] {"1000 Portrait Wallpapers", "1000 Color Wallpapers", "1200 Best HD Wallpapers",
                                                "500 Superb HD Wallpapers", "Abstract Wallpapers", "Animal HD Wallpapers", "Awesome Car HD WP",
                                                "Awesome Flowers WP", "Snow Winter WP", "Awesome Sunset HD WP<", "Best HD Wallpapers", "Best Nature HD WP",
                                                "BLACK WALLPAPER", "Cute Cat Wallpapers", "Cool Nature Wallpapers", "Earth And Spaces WP", "Fresh HD WP",
                                                "Kiss And Love WP", "Million Color Wallpapers", "Most Beautiful Places", "Motivational Quotes",
                                                "Signs And Sayings WP", "Superb Nature HD WP", "Thunderstorm Wallpapers", } :

                                             (AppUtils.hindiFlavour) ? new String[] {"1000 Color Wallpapers", "Hindi Talking Clock", "Hindi Talking Battery",
                                                              "Indian Rain Sounds", "All India PIN Code", "Pure Black Wallpaper", "1000 Portrait Wallpaper",
                                                              "Hindi Timer", "Shaadi Ki Shehnai", "Hindi Gita Audio", "Flash Alert on Call/SMS", "Hindi 3D Calculator",
                                                              "Mega Wallpapers", "LED Text Scroll", "Billion Counter"
                                              } :

                                                             new String[] {"Awesome Snow Wallpaper", "Billion Counter", "Real 3D Calculator", "FlashAlert Call SMS",
                                                                           "Flashlight Torch", "Black Wallaper", "1000 Color Wallpapers", "LED Text Scroll",
                                                                           "Real Rain Sounds", "Real Talking Clock", "Real Talking Battery", "Mega Wallpapers"
                                                             };

    /**
     * The flag order matches titles: Bengali is tested first, then wallpaper, then Hindi, and
     * otherwise the general list is used. So if bengaliFlavour and wallpaperFlavour are both true,
     * the Bengali lists win. Entry i here belongs with titles[i] and iconIds[i]. The lists are
     * evaluated once, when the class initializes, so a flag changed afterwards does not change
     * them.
     */
    private static String [] packageNames
            = (AppUtils.bengaliFlavour) ? new String[] {"com.melvinor.bengali2000.proverbs", "com.melvinor.bengali.sukumar.roy.aboltabol",
            "com.melvinor.bengali.poem.banalata.sen", "com.melvinor.bangla.marriage.rituals",
            "com.melvinor.bengali.probad.english.proverbs", "com.melvinor.durga.puja.mahalaya.dhak",
            "droid cook jibanananda", "com.melvinor.bengali.nazrul.sangeet", "com.melvinor.bengali.tuntunir.golpo",
            "com.melvinor.bengali.funny.jokes", "com.melvinor.bangla.speaking.clock",
            "com.melvinor.bangla.led.talking.clock", "com.melvinor.led.text.scroll",
            "com.melvinor.bengali.rain.sound", "com.melvinor.bengali.talking.battery",
            "com.melvinor.happy.to.disturb", "com.melvinor.bangla.sunday.suspense",
            "com.melvinor.bangla.rohosyo.romancho", "com.melvinor.bangla.aloukik.robbar",
            "com.melvinor.bangla.hasir.galpo", "com.melvinor.bangla.biyer.sanai",
            "com.melvinor.bangla.bhagavad.gita", "com.melvinor.hindi.bhagavad.gita",
            "com.melvinor.bangla.calculator", "com.droidas.flashlight.call.sms.alert",
            "com.melvinor.portrait.wallpaper", "com.melvinor.solid.wallpaper1000",
            "com.melvinor.mega.wallpaper", "com.melvinor.black.wallpaper",
            "com.melvinor.hindi.speaking.clock", "com.melvinor.billion.number.counter.benchmark"
    } : (AppUtils.wallpaperFlavour) ? new String[] {
            "com.melvinor.portrait.wallpaper", "com.melvinor.solid.wallpaper1000",
            "com.melvinor.best1200.hd.wallpaper", "com.melvinor.superb500.hd.wallpaper",
            "com.melvinor.abstracts.wallpaper", "com.melvinor.animal.hd.wallpaper",
            "com.melvinor.awesome.car.hd.wallpaper", "com.melvinor.awesome.flowers.wallpaper",
            "com.melvinor.snow.winter.wallpaper", "com.melvinor.awesome.sunset.wallpaper",
            "com.melvinor.best.hd.wallpaper", "com.melvinor.best.nature.hd.wallpaper",
            "com.melvinor.black.wallpaper", "com.melvinor.hd.cat.wallpapers",
            "com.melvinor.cool.nature.wallpaper", "com.melvinor.earth.spaces.wallpaper",
            "com.melvinor.fresh.hd.wallpaper", "com.melvinor.kiss.love.wallpaper",
            "com.melvinor.million.solid.color.wallpapers", "com.melvinor.most.beautiful.places.wallpaper",
            "com.melvinor.motivational.quotes.wallpaper", "com.melvinor.signs.sayings.wallpaper",
            "com.melvinor.superb.nature.hd.wallpaper", "com.melvinor.thunderstorm.wallpapers"
    } : (AppUtils.hindiFlavour) ? new String[] {
            "com.melvinor.solid.wallpaper1000", "com.melvinor.hindi.speaking.clock",
            "com.melvinor.hindi.talking.battery", "com.melvinor.indian.rain.sound",
            "com.melvinor.all.india.pin.code", "com.melvinor.black.wallpaper", "com.melvinor.portrait.wallpaper",
            "com.melvinor.hindi.timer.clock", "com.melvinor.shaadi.shehnai", "com.melvinor.hindi.bhagavad.gita",
            "com.droidas.flashlight.call.sms.alert", "com.melvinor.hindi.calculator",
            "com.melvinor.mega.wallpaper", "com.melvinor.led.text.scroll", "com.melvinor.billion.number.counter.benchmark"
    } : new String[] {
            "com.melvinor.snow.winter.wallpaper", "com.melvinor.billion.number.counter.benchmark",
            "com.melvinor.real3d.calculator", "com.droidas.flashlight.call.sms.alert",
            "com.droidas.flashlight.torch", "com.melvinor.black.wallpaper",
            "com.melvinor.solid.wallpaper1000", "com.melvinor.led.text.scroll",
            "com.melvinor.real.rain.sound", "com.melvinor.real.talking.clock",
            "com.melvinor.real.talking.battery", "com.melvinor.mega.wallpaper"
    };

    /**
     * Drawable ids for the same entries, boxed as Integer so getIconIds can wrap the array with
     * Arrays.asList. The loop in onCreate indexes this array and packageNames up to titles.length,
     * so each must be at least that long. The Bengali set, for example, has 31 entries in each of
     * the three arrays.
     */
    private static Integer [] iconIds
            = (AppUtils.bengaliFlavour) ? new Integer[]{
            R.drawable.bang_probad2000, R.drawable.bang_aboltabol, R.drawable.bang_banalata,
            R.drawable.bang_marriage, R.drawable.bang_proverb, R.drawable.bang_durga, R.drawable.bang_jibanananda,
            R.drawable.bang_nazrul, R.drawable.bang_tuntuni, R.drawable.bang_jokes, R.drawable.bang_tk_clock,
            R.drawable.bang_led, R.drawable.gn_led_scroll, R.drawable.bang_bristi, R.drawable.bang_batt,
            R.drawable.bang_happy, R.drawable.bang_sunday, R.drawable.bang_rohosyo, R.drawable.bang_aloukik,
            R.drawable.bang_hasi, R.drawable.bang_sanai, R.drawable.bang_gita, R.drawable.hn_gita,
            R.drawable.bang_calc, R.drawable.gn_alert, R.drawable.wp_1000portrait, R.drawable.wp_1000solid,
            R.drawable.wp_mega, R.drawable.wp_black, R.drawable.hn_tk_clock, R.drawable.gn_billion

    } : (AppUtils.wallpaperFlavour) ? new Integer[]{
            R.drawable.wp_1000portrait, R.drawable.wp_1000solid, R.drawable.wp_1200besthd,
            R.drawable.wp_500superhd, R.drawable.wp_abstract, R.drawable.wp_animalhd,
            R.drawable.wp_carhd, R.drawable.wp_flowers, R.drawable.wp_snowfall,
            R.drawable.wp_sunset, R.drawable.wp_besthd, R.drawable.wp_bestnature,
            R.drawable.wp_black, R.drawable.wp_cat, R.drawable.wp_coolnature,
            R.drawable.wp_earth, R.drawable.wp_freshhd, R.drawable.wp_kisslove,
            R.drawable.wp_million, R.drawable.wp_mostbeauti, R.drawable.wp_motiv,
            R.drawable.wp_signs, R.drawable.wp_supernatural, R.drawable.wp_thunder
    } : (AppUtils.hindiFlavour) ? new Integer[]{
            R.drawable.wp_1000solid, R.drawable.hn_tk_clock, R.drawable.hn_tk_batt,
            R.drawable.gn_rain, R.drawable.hn_pin, R.drawable.wp_black,
            R.drawable.wp_1000portrait, R.drawable.hn_timer, R.drawable.hn_shehnai,
            R.drawable.hn_gita, R.drawable.gn_alert, R.drawable.hn_calc,
            R.drawable.wp_mega, R.drawable.gn_led_scroll, R.drawable.gn_billion
    } : new Integer[]{
            R.drawable.wp_snowfall, R.drawable.gn_billion, R.drawable.gn_calc,
            R.drawable.gn_alert, R.drawable.gn_torch, R.drawable.wp_black,
            R.drawable.wp_1000solid, R.drawable.gn_led_scroll, R.drawable.gn_rain,
            R.drawable.gn_tk_clock, R.drawable.gn_tk_batt, R.drawable.wp_mega
    };

    /**
     * Keys are "zoomin_" + i here and "zoomout_" + i in zoomOutAnimations. Every put and get must
     * use exactly the same spelling, or get returns null.
     */
    Map<String, Animation> zoomInAnimations;
    /**
     * Each slot gets its own Animation objects. With one shared instance, each
     * setAnimationListener call would replace the previous listener, and only the last slot would
     * keep cycling.
     */
    Map<String, Animation> zoomOutAnimations;
    /**
     * Slot views keyed "app_img_" + i for i from 0 to 5, filled in onCreate. The animation
     * listeners look their view up by this key every time an animation ends.
     */
    Map<String, ImageView> imageViews;

    /**
     * The three maps are created before the loop puts into them. The close listener reads
     * adNetwork only when clicked, and by then it has been set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must hold promote_btn_close, promote_headline, and the ids promote_btn_0 to
        // promote_btn_5 and promote_txt_0 to promote_txt_5, since the slot ids are resolved by
        // name at runtime.
        setContentView(R.layout.activity_promote);

        // The extras are read with no fallback, so the launching intent is expected to carry the
        // AD_NETWORK string.
        adNetwork = getIntent().getExtras().getString("AD_NETWORK");

        // Created fresh on each onCreate, so a recreated activity starts with empty maps and new
        // animations.
        zoomInAnimations = new HashMap<String, Animation>();
        zoomOutAnimations = new HashMap<String, Animation>();
        imageViews = new HashMap<String, ImageView>();

        Button closeBtn = findViewById(R.id.promote_btn_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ad is shown only when all four conditions hold: the user is not premium, the
                // network is AdMob, the ad exists, and it has finished loading. For example, a
                // premium user or an ad still loading falls through to the final else and finishes
                // at once.
                if (!AppUtils.isPremium(getApplicationContext()) && adNetwork.equals("ADMOB")
                        && PromoteActivity.adMobInterstitial != null && PromoteActivity.adMobInterstitial.isLoaded()) {
                    PromoteActivity.adMobInterstitial.show();

                    // The screen is closed from onAdClosed, so it waits for the ad to be dismissed
                    // instead of finishing underneath it.
                    adMobInterstitial.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            // Clears the listener on the shared static ad, so a later show from
                            // another screen does not call finish on this activity again.
                            adMobInterstitial.setAdListener(null);
                            finish();
                        }
                    });
                } else if (!AppUtils.isPremium(getApplicationContext()) && adNetwork.equals("FAN")
                        && PromoteActivity.fanInterstitial != null && PromoteActivity.fanInterstitial.isAdLoaded())
                {
                    // Shown only if not premium, FAN was chosen and the ad has loaded; otherwise
                    // the else branch finishes directly.
                    PromoteActivity.fanInterstitial.show();
                    fanInterstitial.setAdListener(facebookAdListener);
                }
                else {
                    finish();
                }
            }
        });


        TextView headlineView = findViewById(R.id.promote_headline);

        // Only the Bengali and wallpaper flavours replace the headline; every other flavour keeps
        // the text from the layout.
        if (AppUtils.bengaliFlavour) {
            headlineView.setText("\u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u0986\u09b0\u0993 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09cd\u09af\u09be\u09aa\u09cd\u09b8!");
        } else if (AppUtils.wallpaperFlavour) {
            headlineView.setText("DOWNLOAD MORE WALLPAPER APPS");
        }


        // The chained call runs only on API 14 and above; older devices leave the close button as
        // the layout defines it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            com.b.a.a_2.a(closeBtn).a(Color.WHITE).a(0.4f).a(true).b(true).a();
        }

        // Combines the three parallel arrays by index into one item per app, so shuffling keeps
        // each title with its own package name and icon.
        List<AppItem> appItems = new ArrayList<AppItem>();

        for (int i=0; i<titles.length; i++) {
            appItems.add(new AppItem(titles[i], packageNames[i], iconIds[i]));
        }

        // Shuffles the copied list, not the static arrays, so getTitles and the other getters keep
        // their declared order. Every onCreate shuffles again, so a recreated screen may show a
        // different six.
        Collections.shuffle(appItems);

        // Show six random apps, each pulsing between zoom-in and zoom-out
        for (int i=0; i<6; i++) {
            // The view id is resolved from the name "promote_btn_" + i. Since i runs from 0 to 5,
            // each catalogue needs at least six entries; the smallest, the general one, has 12.
            imageViews.put("app_img_" + i, findViewById(getResources().getIdentifier("promote_btn_" + i, "id", getPackageName())));
            // Each slot loads its own pair from R.anim.zoomin and R.anim.zoomout, so each pair can
            // carry listeners bound to that slot.
            zoomInAnimations.put("zoomin_" + i, AnimationUtils.loadAnimation(this, R.anim.zoomin));
            zoomOutAnimations.put("zoomout_" + i, AnimationUtils.loadAnimation(this, R.anim.zoomout));

            // The icon is set as the view's background, and the view is then made visible.
            imageViews.get("app_img_" + i).setBackgroundResource(appItems.get(i).getIconRes());
            imageViews.get("app_img_" + i).setVisibility(View.VISIBLE);
            // Only the zoom-in is started here; from then on the two listeners below take turns.
            imageViews.get("app_img_" + i).startAnimation(zoomInAnimations.get("zoomin_" + i));

            // A fresh final local is made on each pass, so each click listener keeps the package
            // name of its own slot.
            final String packageName = appItems.get(i).getPackageName();

            imageViews.get("app_img_" + i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tapped app's package name to AppUtils.shareText. All six slots
                    // make the same call and differ only in this value.
                    AppUtils.shareText(getApplicationContext(), 7, packageName);
                }
            });

            // Resolved by name like the image view, so promote_txt_i sits under image slot i and
            // shows the same item's title.
            TextView titleView = findViewById(getResources().getIdentifier("promote_txt_" + i, "id", getPackageName()));
            titleView.setText(appItems.get(i).getTitle());
            titleView.setVisibility(View.VISIBLE);

            // Listeners cannot capture the loop variable i, so they capture this copy. For slot 3,
            // index stays 3, and both listeners keep driving app_img_3 with zoomin_3 and
            // zoomout_3.
            final int index = i;

            zoomInAnimations.get("zoomin_" + i).setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When zoom-in ends on this slot, zoom-out starts on the same view.
                    imageViews.get("app_img_" + index).startAnimation(zoomOutAnimations.get("zoomout_" + index));
                }
            });

            zoomOutAnimations.get("zoomout_" + i).setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When zoom-out ends, zoom-in starts again. This closes the loop, and nothing
                    // in this class stops it.
                    imageViews.get("app_img_" + index).startAnimation(zoomInAnimations.get("zoomin_" + index));
                }
            });
        }
    }

    /**
     * Uses the same ad rules as the close button, so Back and close behave the same for a given
     * network and premium state.
     */
    @Override
    public void onBackPressed() {
        if (!AppUtils.isPremium(getApplicationContext()) && adNetwork.equals("ADMOB")
                && PromoteActivity.adMobInterstitial != null && PromoteActivity.adMobInterstitial.isLoaded()) {
            PromoteActivity.adMobInterstitial.show();

            adMobInterstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    // Clears the listener on the shared ad before finishing, as the close button
                    // does.
                    adMobInterstitial.setAdListener(null);
                    finish();
                }
            });
        } else if (!AppUtils.isPremium(getApplicationContext()) && adNetwork.equals("FAN")
                && PromoteActivity.fanInterstitial != null && PromoteActivity.fanInterstitial.isAdLoaded())
        {
            // As with the close button, finish is not called in this branch; the attached listener
            // decides what follows.
            PromoteActivity.fanInterstitial.show();
            fanInterstitial.setAdListener(facebookAdListener);
        }
        else {
            // With no ad to show, Back falls back to the default handling instead of calling
            // finish directly.
            super.onBackPressed();
        }
    }

    /**
     * Holds one catalogue entry. It is an inner (non-static) class, so each instance also keeps a
     * reference to the activity that created it.
     */
    class AppItem
    {
        private  String title;
        private  String packageName;
        private  int iconRes;

        public AppItem(String title, String packageName, int iconRes) {
            this.title = title;
            this.packageName = packageName;
            this.iconRes = iconRes;
        }

        public String getTitle() {
            return title;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    /**
     * Arrays.asList returns a fixed-size view backed by the static array: add throws an exception,
     * and set writes through to titles for every later reader.
     */
    public static List<String> getTitles() {
        return Arrays.asList(titles);
    }

    /**
     * Index i here matches index i of getTitles and getIconIds, because all three wrap arrays in
     * their declared order, which the shuffle never touches.
     */
    public static List<String> getPackageNames() {
        return Arrays.asList(packageNames);
    }

    /**
     * Works because iconIds is an Integer array; a primitive int array would be wrapped as a
     * single element instead.
     */
    public static List<Integer> getIconIds() {
        return Arrays.asList(iconIds);
    }
}
