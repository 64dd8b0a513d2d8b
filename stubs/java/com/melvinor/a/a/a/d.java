// Stand-in for the store's billing service helper. Set-up succeeds, nothing is owned by default and a purchase
// answers unpaid, unless a test's own call to approve() let that sku through first. Owned skus are kept in this
// stand-in's own preferences file. Callbacks are posted to the main thread, as the real service's come later;
// set-up, like the real service's connection, takes a moment.
package com.melvinor.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class d {
    private static final String STORE = "billing_stand_in";
    private static final int CONNECT_MS = 100;
    private final SharedPreferences store;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean debug;

    public interface d_2 {
        void a(com.melvinor.a.a.a.e result);
    }

    public interface e {
        void a(com.melvinor.a.a.a.e result, f inventory);
    }

    public interface c {
        void a(com.melvinor.a.a.a.e result, g purchase);
    }

    public interface a_2 {
        void a(g purchase, com.melvinor.a.a.a.e result);
    }

    public d(Context context, String key) {
        store = context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /** For tests only: lets the next purchase of this sku through, as a paying user would. */
    public static void approve(Context context, String sku) {
        edit(context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE), "approved", sku, true);
    }

    private static void edit(SharedPreferences prefs, String set, String sku, boolean add) {
        Set<String> skus = new HashSet<String>(prefs.getStringSet(set, new HashSet<String>()));
        if (add) {
            skus.add(sku);
        } else {
            skus.remove(sku);
        }
        prefs.edit().putStringSet(set, skus).commit();
    }

    private boolean has(String set, String sku) {
        return store.getStringSet(set, new HashSet<String>()).contains(sku);
    }

    private void log(String message) {
        if (debug) {
            Log.d("billing", message);
        }
    }

    /** Set-up. */
    public void a(final d_2 listener) {
        log("set-up");
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.a(new com.melvinor.a.a.a.e(true));
            }
        }, CONNECT_MS);
    }

    /** Debug logging. */
    public void a(boolean on) {
        debug = on;
    }

    /** Queries the owned items. */
    public void a(final e listener) {
        log("query inventory");
        final f inventory = new f(new HashSet<String>(store.getStringSet("owned", new HashSet<String>())));
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.a(new com.melvinor.a.a.a.e(true), inventory);
            }
        });
    }

    /** Purchase: unpaid unless approved. */
    public void a(Activity activity, final String sku, String type, int requestCode, final c listener, String payload) {
        log("purchase " + sku);
        // An approval covers only one purchase: it is spent here and the sku moves to the owned
        // set, so a second purchase answers unpaid again.
        final boolean paid = has("approved", sku);
        if (paid) {
            edit(store, "approved", sku, false);
            edit(store, "owned", sku, true);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.a(new com.melvinor.a.a.a.e(paid), paid ? new g(sku) : null);
            }
        });
    }

    /** Consumes an owned purchase. */
    public void a(final g purchase, final a_2 listener) {
        log("consume " + purchase.b());
        // A consume removes the sku whether or not it was owned; the result only tells whether it
        // had been owned.
        final boolean owned = has("owned", purchase.b());
        edit(store, "owned", purchase.b(), false);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.a(purchase, new com.melvinor.a.a.a.e(owned));
            }
        });
    }
}
