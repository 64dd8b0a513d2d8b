/*
 * Checks the launcher: the launcher intent resolves to MainActivity, its lists fill, and a tapped
 * row opens the preview with the right extras. Back opens the promote screen. The rating prompt
 * and the buy item depend on launch count, install age and installer. Each launch() builds a new
 * MainActivity in the same application, so counters and installer settings carry across launches
 * within one test.
 */
package com.melvinor.hd.cat.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void launcherListsWallpapersAndOptionsAndOpensThePreview() {
        // setPackage limits resolution to this app's own activities.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        assertEquals(MainActivity.class.getName(), launcher.activityInfo.name);
        MainActivity main = launch();

        ListView wallpapers = main.findViewById(R.id.wallpaperList);
        // One row per entry in wallpaper_urls.
        assertEquals(main.getResources().getStringArray(R.array.wallpaper_urls).length, wallpapers.getAdapter().getCount());
        // text() returns the first text in the options list's view tree.
        assertEquals("Cute Cat Wallpapers", text(main.findViewById(R.id.optionsList)));
        // The second child exists only because setup has already laid the list out. The position
        // given is what reaches the listener.
        wallpapers.performItemClick(wallpapers.getChildAt(1), 1, 1);
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewPagerActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("position", -1));
        // The preview gets the whole list, not just the tapped URL.
        assertEquals(wallpapers.getAdapter().getCount(), preview.getStringArrayListExtra("all_url").size());
    }

    @Test
    public void backOpensThePromoteScreenWithAdMobAndCloses() {
        MainActivity main = launch();
        main.onBackPressed();
        Intent promote = shadowOf(main).getNextStartedActivity();
        assertEquals("com.melvinor.util.light.PromoteActivity", promote.getComponent().getClassName());
        assertEquals("ADMOB", promote.getStringExtra("AD_NETWORK"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratingPromptShowsOnceLaunchAndDayCountsAreMetAndNeitherItNorRemoveAdsOnAmazon() throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Backdates the install by 2 * 24 * 3600 * 1000 = 172,800,000 ms, two days. The L on 1000
        // makes the product a long.
        info.firstInstallTime = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.amazon.venezia");
        // Three launches under this installer name: the buy item is hidden each time, and no
        // prompt appears even though the day count is met.
        for (int i = 0; i < 3; i++) {
            assertFalse(menuItem(launch(), R.id.action_buy).isVisible());
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // After switching the installer, the fourth and fifth launches still show no prompt,
        // though the buy item is visible again. The sixth launch in this test is the first to show
        // the prompt.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        launch();
        assertTrue(menuItem(launch(), R.id.action_buy).isVisible());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The store intent is read from shadowOf(app), as the positive button starts it through
        // the application.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.melvinor.hd.cat.wallpapers", store.getDataString());
    }
}
