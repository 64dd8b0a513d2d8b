/*
 * Exercises the static helpers of AppUtils against the test application from AppTest and checks
 * what they did through Robolectric shadows. The shadows report the latest toast and the toast
 * count, the views a snackbar adds to an activity, the next activity the app started, and the
 * installer name in the package manager. Each test runs in a fresh Robolectric environment, so
 * counters and preferences start empty. Within a test, state set on a shadow, such as an installer
 * name, lasts until it is changed and steers every helper called after it.
 */
package com.melvinor.util.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvinor.hd.cat.wallpapers.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest extends AppTest {

    /**
     * Takes the latest toast's custom view and returns its second child, so the toast layouts
     * AppUtils builds must keep the message at index 1 of a ViewGroup; any other view type fails
     * the cast.
     */
    private static TextView toastTextView() {
        ViewGroup view = (ViewGroup) ShadowToast.getLatestToast().getView();
        return (TextView) view.getChildAt(1);
    }

    @Test
    public void toastsShowTheirTextInTheirStyle() {
        // The boolean picks the text colour: true gives black text and false gives white, as the
        // asserts after each call show.
        AppUtils.showFlyInToast(app, "light", true);
        assertEquals("light", toastText());
        assertEquals(Color.BLACK, toastTextView().getCurrentTextColor());
        AppUtils.showFlyInToast(app, "dark", false);
        assertEquals("dark", toastText());
        assertEquals(Color.WHITE, toastTextView().getCurrentTextColor());
        AppUtils.showPopupToast(app, "popup");
        assertEquals("popup", toastText());
        AppUtils.showScaleToast(app, "scale", true);
        assertEquals("scale", toastText());
        // Counts every toast shown since the shadow was reset, so a helper that showed an extra
        // toast, or none, would change this total of four.
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void snackbarWithActionWaitsForItsButtonWithoutOneIsShort() {
        // A real activity is needed because the snackbar text is then looked up with
        // activity.findViewById.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> barShownAtClick = new ArrayList<>();
        // The action text is empty but a listener is given, and the button still shows and reads
        // OK, so an empty label falls back to that word.
        AppUtils.showSnackbar(activity, "With action", Color.DKGRAY, Color.GREEN, "",
                v -> barShownAtClick.add(activity.findViewById(R.id.snackbar_text) != null));
        // After ten seconds of idle time the bar is still there, so a bar with an action does not
        // time out within that span.
        idleFor(10000);
        TextView text = activity.findViewById(R.id.snackbar_text);
        assertEquals("With action", text.getText().toString());
        // The action button is the bar's second child, beside the text, as Snackbar lays the bar
        // out here.
        TextView button = (TextView) ((ViewGroup) text.getParent()).getChildAt(1);
        assertEquals("OK", button.getText().toString());
        button.performClick();
        assertEquals(List.of(false), barShownAtClick);

        // With a null listener the action stays GONE even though a label is given, and the bar is
        // treated as short.
        AppUtils.showSnackbar(activity, "Short", Color.DKGRAY, Color.GREEN, "Undo", null);
        View bar = (View) activity.findViewById(R.id.snackbar_text).getParent();
        assertEquals(View.GONE, ((ViewGroup) bar).getChildAt(1).getVisibility());
        // 5000 ms outlasts the 1500 ms after which Snackbar removes any bar that is not
        // LENGTH_INDEFINITE.
        idleFor(5000);
        assertNull(activity.findViewById(R.id.snackbar_text));
    }

    @Test
    public void shareTextSharesTheMessageWithTheAppLinkOrOpensAPage() {
        // With 6 the started intent wraps the send intent in EXTRA_INTENT; its text is the
        // message, a blank line, then the app's store link.
        AppUtils.shareText(app, 6, "Look");
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Look\n\nDownload 'Cute Cat Wallpapers' App at https://play.google.com/store/apps/details?id="
                + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        // With 7 the text picks the page: "com.example.app" opens a details page, while
        // "flashlight" becomes an apps search query.
        AppUtils.shareText(app, 7, "com.example.app");
        assertEquals("market://details?id=com.example.app", shadowOf(app).getNextStartedActivity().getDataString());
        AppUtils.shareText(app, 7, "flashlight");
        assertEquals("market://search?q=flashlight&c=apps", shadowOf(app).getNextStartedActivity().getDataString());
        // Installed from another store: it gets the Play links too, not an intent without data.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "org.example.store");
        AppUtils.shareText(app, 7, "com.example.app");
        assertEquals("market://details?id=com.example.app", shadowOf(app).getNextStartedActivity().getDataString());
        // With 5 this helper opens the publisher's web page rather than a store link.
        AppUtils.openStoreOrShare(app, 5);
        assertEquals("http://www.publisher.example", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void countersAndFirstOpenCountAsDocumented() {
        // Only the very first call in a fresh app returns true; the second call already returns
        // false.
        assertTrue(AppUtils.checkFirstTimeOpen(app));
        assertFalse(AppUtils.checkFirstTimeOpen(app));
        List<Boolean> every3rd = new ArrayList<>();
        List<Boolean> opens = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Returns true on the calls that bring the KEY count to a multiple of 3, that is calls
            // 3, 6, 9 and 12.
            every3rd.add(AppUtils.incrementAndCheck(app, "KEY", 3));
            // The open counter returns true on opens 1, 6 and 12 only, so its schedule is not a
            // fixed period; the expected list pins it.
            opens.add(AppUtils.checkAppOpenCounter(app));
        }
        assertEquals(List.of(false, false, true, false, false, true, false, false, true, false, false, true), every3rd);
        assertEquals(List.of(true, false, false, false, false, true, false, false, false, false, false, true), opens);
    }

    @Test
    public void networkResourcesAndInstallerChecks() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // With no active network the check reports no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(AppUtils.isNetworkAvailable(app));
        // A network that is still only CONNECTING already counts as available.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(AppUtils.isNetworkAvailable(app));

        // A name with no matching resource gives 0, while bg_poly_87 resolves to its generated id.
        assertEquals(0, AppUtils.getResourceIdentifier(app, "bg_poly_88", "drawable"));
        assertEquals(R.drawable.bg_poly_87, AppUtils.getResourceIdentifier(app, "bg_poly_87", "drawable"));

        // With no installer name set the app counts as sideloaded; across the three cases exactly
        // one of the three checks is true.
        assertTrue(AppUtils.isSideloaded(app));
        assertFalse(AppUtils.isInstalledFromPlayStore(app) || AppUtils.isInstalledFromAmazon(app));
        // com.android.vending is the Play Store installer name and com.amazon.venezia the Amazon
        // Appstore one.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        assertTrue(AppUtils.isInstalledFromPlayStore(app));
        assertFalse(AppUtils.isSideloaded(app) || AppUtils.isInstalledFromAmazon(app));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.amazon.venezia");
        assertTrue(AppUtils.isInstalledFromAmazon(app));
        assertFalse(AppUtils.isSideloaded(app) || AppUtils.isInstalledFromPlayStore(app));
    }
}
