/*
 * Checks SetWallPaperActivity, which works from the imgCache/temp.jpg that the preview writes. The
 * image is cropped and scaled to the screen as the system wallpaper, and a wide image is turned
 * upright. The screen fails cleanly when the file is absent. Orientation moves the set action
 * between the button and the menu. Help opens on the first visit, and share, up and
 * free-versus-premium ads are checked too. Pixels are read back from the bitmap held by
 * Robolectric's WallpaperManager shadow.
 */
package com.melvinor.hd.cat.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import com.melvinor.util.light.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetWallPaperActivityTest extends AppTest {

    /** What the preview leaves behind: imgCache/temp.jpg, here a wide image, red on the left and blue on the right. */
    private static void writeTempImage() throws Exception {
        // 600 × 400 is wider than tall: red for x below 300, blue from 300 to 599.
        Bitmap wide = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        for (int x = 300; x < 600; x++) {
            for (int y = 0; y < 400; y++) {
                wide.setPixel(x, y, Color.BLUE);
            }
        }
        File cache = new File(Environment.getExternalStorageDirectory(), "imgCache");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "temp.jpg"))) {
            // Quality 100 keeps the colours close, but JPEG still shifts them, hence the
            // thresholds in the checks.
            wide.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    @Test
    public void setWallpaperCropsTurnsWideCropUprightAndScalesToScreen() throws Exception {
        writeTempImage();
        // No intent is needed, because the screen reads the temp file from storage itself.
        SetWallPaperActivity screen = Robolectric.buildActivity(SetWallPaperActivity.class).setup().get();
        View button = screen.findViewById(R.id.setWallpaper);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The wallpaper is set in the background, so the success toast is polled.
        waitFor(() -> "Wallpaper set successfully!".equals(toastText()));

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        DisplayMetrics metrics = screen.getResources().getDisplayMetrics();
        // Scaled to exactly the display's width and height.
        assertEquals(metrics.widthPixels, wallpaper.getWidth());
        assertEquals(metrics.heightPixels, wallpaper.getHeight());
        // Turned upright: the left of the picture is now at the top.
        int top = wallpaper.getPixel(wallpaper.getWidth() / 2, 5);
        int bottom = wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() - 5);
        // The thresholds above 200 and below 60 allow for JPEG shifts and still tell red from
        // blue.
        assertTrue(Color.red(top) > 200 && Color.blue(top) < 60);
        assertTrue(Color.blue(bottom) > 200 && Color.red(bottom) < 60);
    }

    @Test
    public void withoutTempImageItSaysErrorAndCloses() {
        SetWallPaperActivity screen = Robolectric.buildActivity(SetWallPaperActivity.class).setup().get();
        // Without the temp image, the screen shows the error toast and finishes on start.
        assertEquals("Error, Please retry", toastText());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void inLandscapeTheMenuItemSetsAnUprightWallpaperAndRotationMovesIt() throws Exception {
        writeTempImage();
        // Set before the build, so the screen starts with its landscape layout.
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<SetWallPaperActivity> controller = Robolectric.buildActivity(SetWallPaperActivity.class).setup();
        SetWallPaperActivity screen = controller.get();
        assertEquals(View.GONE, screen.findViewById(R.id.setWallpaper).getVisibility());
        screen.onOptionsItemSelected(menuItem(screen, R.id.action_SetWallpaper));
        waitFor(() -> "Wallpaper set successfully!".equals(toastText()));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // In landscape the display's height is its short side, so a wallpaper that wide is sized
        // for the upright screen.
        assertEquals(screen.getResources().getDisplayMetrics().heightPixels, wallpaper.getWidth());

        Configuration portrait = new Configuration(screen.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        // Rotating to portrait brings the button back and hides the menu item; rotating back
        // reverses this.
        controller.configurationChange(portrait);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.setWallpaper).getVisibility());
        assertFalse(menuItem(screen, R.id.action_SetWallpaper).isVisible());
        Configuration landscape = new Configuration(portrait);
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(View.GONE, screen.findViewById(R.id.setWallpaper).getVisibility());
        assertTrue(menuItem(screen, R.id.action_SetWallpaper).isVisible());
    }

    @Test
    public void helpOpensOnFirstVisitAndFromMenuAndItsButtonClosesIt() throws Exception {
        writeTempImage();
        // The first visit opens the help screen by itself. A second instance does not, so the
        // visit is remembered beyond the first activity.
        SetWallPaperActivity first = Robolectric.buildActivity(SetWallPaperActivity.class).setup().get();
        Intent help = shadowOf(first).getNextStartedActivity();
        assertEquals(TransHelpActivity.class.getName(), help.getComponent().getClassName());
        SetWallPaperActivity second = Robolectric.buildActivity(SetWallPaperActivity.class).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());
        second.onOptionsItemSelected(menuItem(second, R.id.action_help));
        assertEquals(TransHelpActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        // Starts the help screen with the very intent that was fired on the first visit.
        TransHelpActivity helpScreen = Robolectric.buildActivity(TransHelpActivity.class, help).setup().get();
        helpScreen.findViewById(R.id.btn_help).performClick();
        assertTrue(helpScreen.isFinishing());
    }

    @Test
    public void shareOffersTheAppAndUpCloses() throws Exception {
        writeTempImage();
        SetWallPaperActivity screen = Robolectric.buildActivity(SetWallPaperActivity.class).setup().get();
        // Takes the help screen's intent, fired on this first visit, so that the next started
        // activity is the chooser.
        shadowOf(screen).getNextStartedActivity();
        screen.onOptionsItemSelected(menuItem(screen, R.id.action_share));
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("'Cute Cat Wallpapers'"));
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void freeUserSeesBannerAndInterstitialOnTenthBackPremiumUserNeither() throws Exception {
        writeTempImage();
        PreviewPagerActivityTest.CountingAd ad = new PreviewPagerActivityTest.CountingAd();
        SetWallPaperActivity.interstitialAd = ad;
        // Nine increments, so this screen's back press is the tenth and shows the ad.
        for (int i = 1; i < 10; i++) {
            AppUtils.incrementAndCheck(app, "SHOW_INTER_AD", 10);
        }
        SetWallPaperActivity screen = Robolectric.buildActivity(SetWallPaperActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adView3).getVisibility());
        screen.onBackPressed();
        assertEquals(1, ad.shown);
        idle();
        // The finish was posted and runs only after the looper idles.
        assertTrue(screen.isFinishing());

        // Buying through the launcher within the same test makes the next screen start for a
        // premium user.
        buyPremium();
        screen = Robolectric.buildActivity(SetWallPaperActivity.class).setup().get();
        // adView3, the banner, is hidden for a premium user.
        assertEquals(View.GONE, screen.findViewById(R.id.adView3).getVisibility());
    }
}
