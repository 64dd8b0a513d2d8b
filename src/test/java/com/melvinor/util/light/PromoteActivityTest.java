/*
 * Tests the promote screen that MainActivity starts on Back: its six promoted apps, their pulsing
 * icons, their store links, and how closing the screen interacts with a loaded interstitial.
 * open() pauses the Choreographer before the screen starts, so animation frames advance only
 * through idleFor. The interstitials are static fields on PromoteActivity, so a test loads one
 * before opening the screen and afterwards checks whether it is still loaded.
 */
package com.melvinor.util.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.melvinor.hd.cat.wallpapers.AppTest;
import com.melvinor.hd.cat.wallpapers.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class PromoteActivityTest extends AppTest {

    /** The promote screen as the launcher opens it on Back. Its icons pulse for ever, so frames run only on demand. */
    private PromoteActivity open(MainActivity main) {
        ShadowChoreographer.setPaused(true);
        main.onBackPressed();
        // The intent MainActivity started on Back is passed on, so the screen receives the same
        // extras it would get on a device.
        return Robolectric.buildActivity(PromoteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static View icon(PromoteActivity promote, int i) {
        // Icons and titles carry the ids promote_btn_0 to promote_btn_5 and promote_txt_0 to
        // promote_txt_5, which are looked up by name.
        return promote.findViewById(promote.getResources().getIdentifier("promote_btn_" + i, "id", promote.getPackageName()));
    }

    @Test
    public void showsSixPulsingPromotedAppsThatOpenTheirStorePages() {
        PromoteActivity promote = open(launch());
        assertEquals("DOWNLOAD MORE WALLPAPER APPS", ((TextView) promote.findViewById(R.id.promote_headline)).getText());
        for (int i = 0; i < 6; i++) {
            TextView title = promote.findViewById(promote.getResources().getIdentifier("promote_txt_" + i, "id", promote.getPackageName()));
            assertEquals(View.VISIBLE, title.getVisibility());
            // Each shown title must be a known promoted title; which six appear is not fixed.
            assertTrue(PromoteActivity.getTitles().contains(title.getText().toString()));
            assertEquals(View.VISIBLE, icon(promote, i).getVisibility());
            assertNotNull(icon(promote, i).getBackground());
        }
        Animation zoomIn = icon(promote, 0).getAnimation();
        // Steps at most 100 frames of 20 ms (2 s) until the icon's animation object changes, which
        // shows that the zoom-in hands over to a following animation.
        for (int frame = 0; frame < 100 && icon(promote, 0).getAnimation() == zoomIn; frame++) {
            idleFor(20);
        }
        assertNotSame(zoomIn, icon(promote, 0).getAnimation());

        icon(promote, 3).performClick();
        String title = ((TextView) promote.findViewById(R.id.promote_txt_3)).getText().toString();
        // Maps the tapped icon's title back to its package through the parallel lists getTitles
        // and getPackageNames, since the six shown apps are not fixed.
        String packageName = PromoteActivity.getPackageNames().get(PromoteActivity.getTitles().indexOf(title));
        assertEquals("market://details?id=" + packageName, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void closeShowsTheLoadedAdMobAdThenClosesAndClosesAtOnceWithoutOne() {
        MainActivity main = launch();
        PromoteActivity.adMobInterstitial.loadAd(new AdRequest.Builder().build());
        PromoteActivity promote = open(main);
        promote.findViewById(R.id.promote_btn_close).performClick();
        // Closing with a loaded ad uses that ad, so it is no longer loaded, and the screen only
        // finishes once 100 ms of idle time has passed.
        assertFalse(PromoteActivity.adMobInterstitial.isLoaded());
        assertFalse(promote.isFinishing());
        idleFor(100);
        assertTrue(promote.isFinishing());

        promote = open(launch());
        // With no ad loaded, Back finishes the screen at once.
        promote.onBackPressed();
        assertTrue(promote.isFinishing());
    }

    @Test
    public void premiumUserLeavesAtOnce() {
        MainActivity main = buyPremium();
        PromoteActivity.adMobInterstitial.loadAd(new AdRequest.Builder().build());
        PromoteActivity promote = open(main);
        promote.findViewById(R.id.promote_btn_close).performClick();
        // A premium user leaves at once and the loaded ad stays unused.
        assertTrue(promote.isFinishing());
        assertTrue(PromoteActivity.adMobInterstitial.isLoaded());
    }

    @Test
    public void facebookNetworkShowsTheLoadedFacebookAd() {
        launch();
        PromoteActivity.fanInterstitial = new com.facebook.ads.InterstitialAd(app, "placement");
        PromoteActivity.fanInterstitial.loadAd();
        ShadowChoreographer.setPaused(true);
        PromoteActivity promote = Robolectric.buildActivity(PromoteActivity.class,
                new Intent(app, PromoteActivity.class).putExtra("AD_NETWORK", "FAN")).setup().get();
        promote.onBackPressed();
        assertFalse(PromoteActivity.fanInterstitial.isAdLoaded());
    }
}
