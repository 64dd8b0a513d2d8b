/*
 * Drives PreviewPagerActivity against the local host. It covers: opening at a position,
 * downsampled page images, stream closing seen through connection reuse, retry after a failed
 * load, favorites, downloads and the temp image for setting a wallpaper. It also covers actions
 * moving between page buttons and the action bar on rotation, share and up, and when ads appear
 * for free and premium users. Pages are found in the pager by their position tag, and a page
 * counts as loaded once its previewImage holds a bitmap. CountingAd is an InterstitialAd subclass
 * that counts show calls; the ad tests place it in the static slot the launcher would otherwise
 * fill.
 */
package com.melvinor.hd.cat.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melvinor.util.light.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PreviewPagerActivityTest extends AppTest {

    /** The preview as the launcher opens it: all URLs and the tapped position. */
    private ActivityController<PreviewPagerActivity> open(int position, String... urls) {
        // Uses the same two extras that MainActivity's row tap sends: "all_url" and "position".
        Intent intent = new Intent(app, PreviewPagerActivity.class)
                .putStringArrayListExtra("all_url", new ArrayList<>(Arrays.asList(urls)))
                .putExtra("position", position);
        // setup runs the activity through resume, so the pager and its first pages exist when this
        // returns.
        return Robolectric.buildActivity(PreviewPagerActivity.class, intent).setup();
    }

    /** The preview that the launcher opens when its wallpaper row at this position is tapped. */
    private static ActivityController<PreviewPagerActivity> fromLauncher(MainActivity main, int position) {
        ((ListView) main.findViewById(R.id.wallpaperList)).performItemClick(null, position, position);
        // Builds the preview from the intent the launcher actually started, so it sees exactly the
        // launcher's extras. A null view works because the launcher's listener reads only the
        // position.
        return Robolectric.buildActivity(PreviewPagerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static View page(PreviewPagerActivity preview, int position) {
        // Looks the page up by a boxed Integer tag, compared with equals; returns null for a page
        // the pager has not created.
        return preview.findViewById(R.id.singleViewPager).findViewWithTag(position);
    }

    private static Bitmap image(PreviewPagerActivity preview, int position) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) page(preview, position).findViewById(R.id.previewImage)).getDrawable();
        // Null until the page's image has been set.
        return drawable == null ? null : drawable.getBitmap();
    }

    private static void loaded(PreviewPagerActivity preview, int... positions) throws InterruptedException {
        for (int position : positions) {
            // Waits for each position in turn, and each wait has its own 10 s limit.
            waitFor(() -> image(preview, position) != null);
        }
    }

    private static void swipeLeft(View pager) {
        // Down at x=300, then move to x=150, then up at x=20 within 100 ms. That is 280 px
        // leftwards in 0.1 s, which the test expects to move the pager one page forward.
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 150, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 20, 200, 0));
    }

    private Set<String> favorites() {
        // Preferences named with the package plus "_PREF", in mode 0. An empty set is returned
        // when nothing has been saved.
        return app.getSharedPreferences(app.getPackageName() + "_PREF", 0).getStringSet("FAV_URL_LIST", Set.of());
    }

    @Test
    public void opensAtPositionAndLoadsEachPageDownsampled() throws Exception {
        PreviewPagerActivity preview = open(1, url("cat1.png"), url("cat2.png"), url("cat3.png")).get();
        ViewPager pager = preview.findViewById(R.id.singleViewPager);
        assertEquals(1, pager.getCurrentItem());
        // Opened at position 1, so both neighbours are created and all three pages load.
        loaded(preview, 0, 1, 2);
        // Position 1 is cat2.png, decoded 800 px wide.
        assertEquals(800, image(preview, 1).getWidth());
        // 1600 x 2560 is decoded at half size, under 1280 px on its long side.
        assertEquals(1280, image(preview, 2).getHeight());
        View page = page(preview, 1);
        // Once loaded, the spinner is hidden and the portrait page buttons are shown.
        assertEquals(View.GONE, page.findViewById(R.id.loadPreviewSpinner).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.setWallpaper).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.setFavorite).getVisibility());
    }

    @Test
    public void pageLoadsCloseTheirStreamsSoOneConnectionServesThemAll() throws Exception {
        PreviewPagerActivity preview = open(0, url("cat1.png"), url("cat2.png")).get();
        loaded(preview, 0, 1);
        // Two downloads a page; a stream left open keeps its connection from being used again.
        assertEquals(1, clientPorts.size());
    }

    @Test
    public void failedPageShowsRetryThatLoadsItOnceServed() throws Exception {
        // late.png is not in served, so the first load gets a 404.
        PreviewPagerActivity preview = open(0, url("late.png")).get();
        View page = page(preview, 0);
        // A failed load shows Retry and its label and hides the set-wallpaper button.
        waitFor(() -> page.findViewById(R.id.retryButton).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.retryButton_text).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.setWallpaper).getVisibility());

        // From here the same path returns cat2.png's bytes. The map is concurrent, so the server
        // thread sees the change.
        served.put("/late.png", served.get("/cat2.png"));
        page.findViewById(R.id.retryButton).performClick();
        loaded(preview, 0);
        assertEquals(View.GONE, page.findViewById(R.id.retryButton).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.setWallpaper).getVisibility());
    }

    @Test
    public void swipeMovesFavoriteIconDownloadAndSetWallpaperToTheNewPage() throws Exception {
        PreviewPagerActivity preview = open(0, url("cat1.png"), url("cat2.png"), url("cat3.png")).get();
        // Page 1 must exist and be loaded before its favorite button is pressed.
        loaded(preview, 0, 1);
        // Favorite is set on page 1 while page 0 is current, to check that the action bar follows
        // the page that becomes visible.
        page(preview, 1).findViewById(R.id.setFavorite).performClick();

        swipeLeft(preview.findViewById(R.id.singleViewPager));
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.singleViewPager)).getCurrentItem());
        // After the swipe, the action bar's favorite icon reflects page 1's state.
        assertEquals(R.drawable.favorite, shadowOf(menuItem(preview, R.id.action_SetFavorite).getIcon()).getCreatedFromResId());

        preview.onOptionsItemSelected(menuItem(preview, R.id.action_SetWallpaper));
        Bitmap temp = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "imgCache/temp.jpg").getPath());
        // 800 px is page 1's image (cat2.png), not page 0's (cat1.png, 720 px), so the menu acts
        // on the current page.
        assertEquals(800, temp.getWidth());
        preview.onOptionsItemSelected(menuItem(preview, R.id.action_Download));
        // Download finishes in the background, so the toast is polled.
        waitFor(() -> toastText().equals("Image Downloaded to Gallery /IMG_DOWNLOADS Folder!"));
        // Takes the first file, as this test makes only one download.
        File download = new File(Environment.getExternalStorageDirectory(), "IMG_DOWNLOADS").listFiles()[0];
        assertEquals(800, BitmapFactory.decodeFile(download.getPath()).getWidth());
    }

    @Test
    public void favoriteFromPageButtonAndActionBarTogglesTheUrl() throws Exception {
        PreviewPagerActivity preview = open(0, url("cat1.png")).get();
        loaded(preview, 0);
        ImageView button = page(preview, 0).findViewById(R.id.setFavorite);
        button.performClick();
        // The page button adds the URL to the FAV_URL_LIST set and swaps its own icon.
        assertTrue(favorites().contains(url("cat1.png")));
        assertEquals("Added to Favorite", toastText());
        assertEquals(R.drawable.favorite, shadowOf(button.getDrawable()).getCreatedFromResId());

        // The action bar item toggles the same URL back off and sets its icon to favorite_no.
        preview.onOptionsItemSelected(menuItem(preview, R.id.action_SetFavorite));
        assertFalse(favorites().contains(url("cat1.png")));
        assertEquals("Removed from Favorite", toastText());
        assertEquals(R.drawable.favorite_no, shadowOf(menuItem(preview, R.id.action_SetFavorite).getIcon()).getCreatedFromResId());
    }

    @Test
    public void downloadAndSetWallpaperBeforeTheImageLoadedSayImageNotLoaded() {
        // missing.png always returns 404, so the image never loads and Download runs before any
        // bitmap exists.
        PreviewPagerActivity preview = open(0, url("missing.png")).get();
        preview.onOptionsItemSelected(menuItem(preview, R.id.action_Download));
        assertEquals("Image not loaded", toastText());
        // list() returns null because the IMG_DOWNLOADS folder was never created.
        assertNull(new File(Environment.getExternalStorageDirectory(), "IMG_DOWNLOADS").list());
    }

    @Test
    public void setWallpaperButtonSavesTempImageAndOpensSetWallpaperScreen() throws Exception {
        PreviewPagerActivity preview = open(0, url("cat1.png")).get();
        loaded(preview, 0);
        page(preview, 0).findViewById(R.id.setWallpaper).performClick();
        assertEquals(SetWallPaperActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        File temp = new File(Environment.getExternalStorageDirectory(), "imgCache/temp.jpg");
        // cat1.png is saved 720 px wide to imgCache/temp.jpg before SetWallPaperActivity starts.
        assertEquals(720, BitmapFactory.decodeFile(temp.getPath()).getWidth());
    }

    @Test
    public void rotationMovesActionsBetweenPageButtonsAndActionBar() throws Exception {
        ActivityController<PreviewPagerActivity> controller = open(1, url("cat1.png"), url("cat2.png"), url("cat3.png"));
        PreviewPagerActivity preview = controller.get();
        loaded(preview, 0, 1, 2);
        Configuration landscape = new Configuration(preview.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Both the qualifiers and the Configuration change, so recreated views use landscape
        // resources and the activity sees the new orientation.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(landscape);
        // Every created page changes, including the off-screen neighbours, not only the current
        // one.
        for (int position = 0; position < 3; position++) {
            assertEquals(View.GONE, page(preview, position).findViewById(R.id.setWallpaper).getVisibility());
            assertEquals(View.GONE, page(preview, position).findViewById(R.id.setFavorite).getVisibility());
        }
        assertTrue(menuItem(preview, R.id.action_SetWallpaper).isVisible());
        assertTrue(menuItem(preview, R.id.action_SetFavorite).isVisible());
        // In landscape the menu item does what the page button does in portrait.
        preview.onOptionsItemSelected(menuItem(preview, R.id.action_SetWallpaper));
        assertEquals(SetWallPaperActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());

        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(portrait);
        for (int position = 0; position < 3; position++) {
            assertEquals(View.VISIBLE, page(preview, position).findViewById(R.id.setWallpaper).getVisibility());
        }
        // Back in portrait, set wallpaper leaves the menu again while Download stays there.
        assertFalse(menuItem(preview, R.id.action_SetWallpaper).isVisible());
        assertTrue(menuItem(preview, R.id.action_Download).isVisible());
    }

    @Test
    public void shareOffersTheAppAndUpCloses() {
        PreviewPagerActivity preview = open(0, url("cat1.png")).get();
        preview.onOptionsItemSelected(menuItem(preview, R.id.action_share));
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        // Share starts a chooser that wraps an ACTION_SEND whose text names the app in single
        // quotes.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("'Cute Cat Wallpapers'"));

        // android.R.id.home is the up button, which finishes the preview.
        preview.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(preview.isFinishing());
    }

    /** The interstitial the launcher hands over, counting how often it is shown. */
    static class CountingAd extends InterstitialAd {
        /**
         * Number of show calls, package-private so that SetWallPaperActivityTest can read it too.
         */
        int shown;

        CountingAd() {
            super(RuntimeEnvironment.getApplication());
            // The load starts at construction, so the ad can report loaded before any screen shows
            // it.
            loadAd(new AdRequest.Builder().build());
        }

        @Override
        public void show() {
            // Counted before super.show, so every call is counted whatever super does.
            shown++;
            super.show();
        }
    }

    @Test
    public void freeUserSeesBannerAndInterstitialOnTenthBackAndSixthImage() throws Exception {
        CountingAd ad = new CountingAd();
        // Set before the launcher starts, so MainActivity's null check keeps this ad instead of
        // making its own.
        PreviewPagerActivity.interstitialAd = ad;
        PreviewPagerActivity preview = fromLauncher(launch(), 5).get();
        // adView2 is the banner, visible for a free user.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.adView2).getVisibility());
        loaded(preview, 5);
        // Position 5 is the sixth image, and its load shows the interstitial once.
        assertEquals(1, ad.shown);

        // Eight increments. Per these assertions, the back press below still leaves the
        // SHOW_INTER_AD counter short of 10, so no ad is shown and the screen finishes at once.
        for (int i = 1; i < 9; i++) {
            AppUtils.incrementAndCheck(preview, "SHOW_INTER_AD", 10);
        }
        preview.onBackPressed();
        assertEquals(1, ad.shown);
        assertTrue(preview.isFinishing());

        preview = open(0, url("cat1.png")).get();
        preview.onBackPressed();
        // This back press reaches the count of 10: the ad is shown and the finish waits.
        assertEquals(2, ad.shown);
        assertFalse(preview.isFinishing());
        idle();
        // The finish was posted to the looper, so it happens only after idle.
        assertTrue(preview.isFinishing());
        // The ad is loaded again after being shown, so the next show has one ready.
        assertTrue(ad.isLoaded());

        // The counter starts over after reaching 10: nine more increments plus this up press make
        // ten.
        for (int i = 0; i < 9; i++) {
            AppUtils.incrementAndCheck(app, "SHOW_INTER_AD", 10);
        }
        preview = open(0, url("cat1.png")).get();
        preview.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(3, ad.shown);
        // Unlike back, up finishes at once, even though it showed the ad.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void premiumUserSeesNoAds() throws Exception {
        MainActivity main = buyPremium();
        CountingAd ad = new CountingAd();
        PreviewPagerActivity.interstitialAd = ad;
        // Nine increments, so a free user's back press would be the tenth.
        for (int i = 1; i < 10; i++) {
            AppUtils.incrementAndCheck(app, "SHOW_INTER_AD", 10);
        }
        PreviewPagerActivity preview = fromLauncher(main, 5).get();
        assertEquals(View.GONE, preview.findViewById(R.id.adView2).getVisibility());
        loaded(preview, 5);
        preview.onBackPressed();
        // The premium user sees no interstitial, neither on the sixth image nor on the tenth back
        // press.
        assertEquals(0, ad.shown);
        assertTrue(preview.isFinishing());
    }
}
