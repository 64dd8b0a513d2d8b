/*
 * Drives the options list of MainActivity under Robolectric by reading its rows, tapping them by
 * title and checking the intents, toasts, dialogs, menu items and premium state that follow. The
 * rows sit in the first child of optionsList, with the header at index 0 and titles from index 1,
 * so the helpers map a title to child index plus one. Each test launches a fresh MainActivity
 * through AppTest and reads started activities from the application's shadow in the order they
 * were started. The purchase tests call d.approve with a product id before tapping, and assert
 * that thanks, premium state or row changes appear only after that call.
 */
package com.melvinor.util.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvinor.a.a.a.d;
import com.melvinor.hd.cat.wallpapers.AppTest;
import com.melvinor.hd.cat.wallpapers.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptionsAdapterTest extends AppTest {

    /**
     * optionsList must hold a single container whose children are the header followed by one view
     * per row; every helper below relies on that shape.
     */
    private static ViewGroup rows(Activity main) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.optionsList)).getChildAt(0);
    }

    private static List<String> titles(Activity main) {
        List<String> titles = new ArrayList<>();
        // Starts at 1 to skip the header and rereads rows(main) on every pass, so the titles
        // reflect the list as it is at the time of the call.
        for (int i = 1; i < rows(main).getChildCount(); i++) {
            titles.add(text(rows(main).getChildAt(i)));
        }
        return titles;
    }

    private static void tap(Activity main, String title) {
        // An unknown title gives indexOf -1, which becomes index 0, so the tap lands on the header
        // rather than failing.
        rows(main).getChildAt(titles(main).indexOf(title) + 1).performClick();
    }

    private Intent started() {
        // Each call takes the next started activity off the shadow's queue, so checks must read
        // intents in the order the taps started them.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void headerAndRowsFollowTheFlagsWithoutThisAppItself() {
        MainActivity main = launch();
        View header = rows(main).getChildAt(0);
        assertEquals("Cute Cat Wallpapers", text(header));
        assertNotNull(((ImageView) header.findViewById(R.id.circleView)).getDrawable());
        assertTrue(header.findViewById(R.id.header_bg).getBackground() instanceof BitmapDrawable);
        List<String> titles = titles(main);
        // The first eight rows come in this fixed order; the rate row's title ends in a star
        // character.
        assertEquals(List.of("Share this App", "Rate this App 5\u2605", "Check for Updates", "Other Examplesoft Apps",
                "Like on Facebook", "Donate the Developer", "Remove Ads", "1000 Portrait Wallpapers"), titles.subList(0, 8));
        // There are 7 fixed rows plus every promoted title but one, because this app is among the
        // promoted titles and is left out (next assert); with 20 promoted titles the list would
        // hold 26.
        assertEquals(7 + PromoteActivity.getTitles().size() - 1, titles.size());
        assertFalse(titles.contains("Cute Cat Wallpapers"));
        ImageView icon = rows(main).getChildAt(1).findViewById(R.id.rowIcon);
        // The share row's icon must be created from ic_share, which is read back through the
        // drawable shadow.
        assertEquals(R.drawable.ic_share, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareRateUpdateOtherAppsAndFacebookRowsOpenTheirPages() throws Exception {
        MainActivity main = launch();
        tap(main, "Share this App");
        // The send intent inside the started one carries this app's Play link after its name.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
                "'Cute Cat Wallpapers' at \nhttps://play.google.com/store/apps/details?id=com.melvinor.hd.cat.wallpapers"));

        tap(main, "Rate this App 5\u2605");
        assertEquals("market://details?id=com.melvinor.hd.cat.wallpapers", started().getDataString());
        // Rating opens the details page and also shows this hint toast.
        assertEquals("Scroll down below to rate", toastText());
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.amazon.venezia");
        tap(main, "Check for Updates");
        assertEquals("amzn://apps/android?p=com.melvinor.hd.cat.wallpapers", started().getDataString());
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        String web = "https://play.google.com/store/apps/details?id=com.melvinor.hd.cat.wallpapers";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        // Only the https page has a registered handler, and checkActivities(true) makes
        // Robolectric throw for any intent no activity handles, so the update row must end up
        // opening that web page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        tap(main, "Check for Updates");
        assertEquals(web, started().getDataString());
        // Switched back off so that the taps below need no registered handler.
        shadowOf(app).checkActivities(false);

        tap(main, "Other Examplesoft Apps");
        // The publisher search uses the pub: query, with + in place of the space.
        assertEquals("market://search?q=pub:Sample+Publisher", started().getDataString());
        tap(main, "Like on Facebook");
        assertEquals("https://www.facebook.com/n/?SamplePublisher", started().getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        tap(main, "Like on Facebook");
        assertTrue(started().getDataString().startsWith("fb://facewebmodal/f?href="));
    }

    @Test
    public void promotedRowOpensThatAppsStorePage() {
        MainActivity main = launch();
        // Thunderstorm Wallpapers is one of the promoted rows, and it opens that app's details
        // page.
        tap(main, "Thunderstorm Wallpapers");
        assertEquals("market://details?id=com.melvinor.thunderstorm.wallpapers", started().getDataString());
    }

    private static void donate(Activity main) {
        tap(main, "Donate the Developer");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog lists 7 amounts with the third one preselected; 500 ms of idle time lets the
        // work after the positive button run.
        assertEquals(7, dialog.getListView().getCount());
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(500);
    }

    @Test
    public void donationIsConsumedAndThankedOnlyWhenPaid() {
        MainActivity main = launch();
        donate(main);
        // Without an approve call the donation ends with no thanks toast.
        assertNull(toastText());

        // The approved id must be the one the preselected amount asks for, since the thanks toast
        // follows only then.
        d.approve(app, "com.melvinor.donation.5");
        donate(main);
        assertEquals("Thank you for your donation!", toastText());
    }

    @Test
    public void donationStillOwnedAtStartIsConsumed() {
        d.approve(app, "com.melvinor.donation.20");
        new d(app, "").a(null, "com.melvinor.donation.20", "inapp", 1, (result, purchase) -> { }, "");
        // The first launch thanks for the leftover donation, and the second shows no toast, so the
        // first launch must have used it up.
        launch();
        assertEquals("Thank you for your donation!", toastText());
        // Cleared so that the second launch's check does not see the first thanks.
        ShadowToast.reset();
        launch();
        assertNull(toastText());
    }

    @Test
    public void removeAdsWhenPaidStoresPremiumDropsTheRowAndBuyItemAndRefreshRecreates() {
        MainActivity main = launch();
        // Selecting the buy menu item and then tapping the row with nothing approved leaves the
        // user without premium and keeps the row.
        main.onOptionsItemSelected(menuItem(main, R.id.action_buy));
        tap(main, "Remove Ads");
        idleFor(500);
        assertFalse(AppUtils.isPremium(main));
        assertTrue(titles(main).contains("Remove Ads"));

        d.approve(app, "com.melvinor.premium");
        tap(main, "Remove Ads");
        idleFor(500);
        // After approval, premium is stored, the row and the buy menu item are gone, and a
        // snackbar asks for a refresh.
        assertTrue(AppUtils.isPremium(main));
        assertFalse(titles(main).contains("Remove Ads"));
        assertFalse(menuItem(main, R.id.action_buy).isVisible());
        View snackbar = main.findViewById(R.id.snackbar_text);
        assertEquals("You purchased Premium. Thank You! Please refresh the app.", text(snackbar));
        ((ViewGroup) snackbar.getParent()).getChildAt(1).performClick();
        idle();
        assertTrue(main.isDestroyed());
    }

    @Test
    public void premiumOwnedAtStartIsRestored() {
        buyPremium();
        // With the stored IS_PREMIUM flag removed, the next launch can only know of premium from
        // what buyPremium left apart from that flag.
        app.getSharedPreferences(app.getPackageName() + "_PREF", 0).edit().remove("IS_PREMIUM").commit();
        MainActivity main = launch();
        assertTrue(AppUtils.isPremium(main));
        assertFalse(titles(main).contains("Remove Ads"));
        assertFalse(menuItem(main, R.id.action_buy).isVisible());
    }
}
