/*
 * Chains two activities by hand: the intent the first one starts is fed to
 * Robolectric.buildActivity for the second, because Robolectric records started activities instead
 * of running them. Native graphics mode lets the views draw real pixels, so the PNGs show the
 * actual screens.
 */
package com.melvinor.hd.cat.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: launches the activity that the manifest names as launcher, prints
 * the texts on its screen and writes a PNG of it under target/, then taps the first wallpaper and does the same for
 * the preview once its image has loaded from the wallpaper host. Run by start.sh, which starts that host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity gives null when the manifest declares no launcher for this package, and
        // the next line then fails with a NullPointerException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // The launcher's class is loaded by name, so the run follows whatever activity the
        // manifest names.
        Activity main = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        show(main, "target/start-main.png");

        ListView wallpapers = main.findViewById(R.id.wallpaperList);
        System.out.println("== wallpaper list (" + wallpapers.getCount() + ") ==");
        for (int i = 0; i < wallpapers.getCount(); i++) {
            System.out.println(wallpapers.getItemAtPosition(i));
        }
        // Clicks position 0 through the list's own item-click path; the intent it starts is then
        // taken from the shadow.
        wallpapers.performItemClick(wallpapers.getChildAt(0), 0, 0);
        Intent preview = shadowOf(main).getNextStartedActivity();
        Activity pager = Robolectric.buildActivity(PreviewPagerActivity.class, preview).setup().get();
        // The page for position 0 is found through its tag 0 inside the pager.
        ImageView image = pager.findViewById(R.id.singleViewPager).findViewWithTag(0).findViewById(R.id.previewImage);
        // Waits up to 100 rounds of a 100 ms real sleep (about 10 s); each round gives the load
        // real time and then runs whatever has been posted to the main looper, and the screenshot
        // is taken even if no image has arrived.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(pager, "target/start-preview.png");
    }

    private static void show(Activity activity, String png) throws Exception {
        // Idling first lets pending layout and posted work finish before the texts are read and
        // the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        printTexts(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView().getRootView();
        // The root must already be laid out, because createBitmap throws for a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screen written to " + png + ")");
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children, so only text that
        // is on screen is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped so that the output lists only text that is actually shown.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
