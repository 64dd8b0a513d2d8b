/*
 * Re-exports the app's R ids as constants under nested classes: one for view ids and one for
 * strings.
 */
package com.melvinor.util.light;

/**
 * Resource ids that the library reads.
 */
public class ResourceIds {

    public static class IdRes {
        // The text view inside a Snackbar's view.
        public static final int snackbar_text = R.id.snackbar_text;
    }

    public static class StringRes {
        public static final int app_name = R.string.app_name;
    }
}
