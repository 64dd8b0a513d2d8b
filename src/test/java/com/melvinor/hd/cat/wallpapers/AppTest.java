package com.melvinor.hd.cat.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import com.melvinor.a.a.a.d;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/** What the app's tests share: the wallpaper host on 127.0.0.1:8080 and the ways the app itself is driven. */
public abstract class AppTest {
    /**
     * Robolectric's application for the current test; package manager and preference changes made
     * through it persist until the test ends.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    /** Path to body; the wallpapers of stubs/wallpapers are there from the start, anything else is a 404. */
    protected final Map<String, byte[]> served = new ConcurrentHashMap<>();
    /** The client port of every request: one port per connection that the app opened. */
    protected final Set<Integer> clientPorts = ConcurrentHashMap.newKeySet();
    /**
     * Started in startHost and stopped in stopHost for each test, so port 8080 is free again for
     * the next test.
     */
    private HttpServer host;

    @Before
    public void startHost() throws Exception {
        // As in a new process: the launcher has not yet made its interstitial.
        PreviewPagerActivity.interstitialAd = null;
        // Statics outlive a single test in one JVM. Without this reset, a CountingAd left by one
        // test would be the ad that the next launcher keeps, because MainActivity only fills a
        // null slot.
        SetWallPaperActivity.interstitialAd = null;
        // listFiles returns null when the directory is absent, so tests must run with
        // stubs/wallpapers relative to the working directory.
        for (File file : new File("stubs/wallpapers").listFiles()) {
            // Keys are "/" plus the file name, matching the request path; for example, cat1.png is
            // served at /cat1.png.
            served.put("/" + file.getName(), Files.readAllBytes(file.toPath()));
        }
        // The port of the launcher's own wallpaper_urls.
        host = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        // Without an executor, requests are handled on the server's own thread rather than the
        // test thread. This is why served and clientPorts are concurrent collections.
        host.createContext("/", exchange -> {
            // The port is recorded before the lookup, so requests that get a 404 are counted too.
            clientPorts.add(exchange.getRemoteAddress().getPort());
            byte[] body = served.get(exchange.getRequestURI().getPath());
            // A length of -1 sends a 404 with no body. Otherwise the exact byte count is sent,
            // which lets the client reuse the connection.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        host.start();
    }

    @After
    public void stopHost() {
        // A delay of 0 closes the socket at once, so the next test can bind port 8080 again.
        host.stop(0);
    }

    protected String url(String path) {
        return "http://127.0.0.1:" + host.getAddress().getPort() + "/" + path;
    }

    /** Idles the main looper until the condition holds, while background loads run. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 25 ms give about a 10 s limit. Each round idles the main looper so that
        // results posted back from background loads are delivered.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        // The condition is checked once more after the loop, so a condition that becomes true
        // during the last idle passes instead of timing out.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper on through the given time: posted callbacks, the billing set-up. */
    protected static void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The launcher, started from the manifest's launcher intent, with its billing set up. */
    protected MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Half a second of looper time, so the adapter's billing is ready before a test presses
        // Buy.
        idleFor(500);
        return main;
    }

    /** The way a user becomes premium: the store approves, and Remove Ads is bought from the launcher. */
    protected MainActivity buyPremium() {
        d.approve(app, "com.melvinor.premium");
        MainActivity main = launch();
        // This is the same path as tapping Buy in the toolbar. menuItem returns null if the menu
        // lacks action_buy, and onOptionsItemSelected cannot take a null item.
        main.onOptionsItemSelected(menuItem(main, R.id.action_buy));
        // Lets the purchase result reach the adapter before the caller checks premium state.
        idleFor(500);
        return main;
    }

    protected static MenuItem menuItem(Activity activity, int id) {
        // Searches the menu of the tool_bar view, cast to android.widget.Toolbar; returns null if
        // no item has the id.
        return ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu().findItem(id);
    }

    /** The text of the latest toast (the toast library's toasts have a custom view). */
    protected static String toastText() {
        // Returns null when no toast has been shown in this test.
        return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView());
    }

    /** The first text found in the view tree, or null. */
    protected static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // The search is depth-first in child order, so the first TextView reached wins, even if a
        // later one holds the message.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
