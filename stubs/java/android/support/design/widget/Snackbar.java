// Stand-in for the design library's Snackbar: a bar at the bottom of the screen with a text and an optional action.
package android.support.design.widget;

import android.graphics.Color;
import android.support.design.R;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    private static final int SHORT_MS = 1500;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final Button action;
    private int duration;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new LinearLayout(parent.getContext());
        view.setBackgroundColor(Color.DKGRAY);
        TextView textView = new TextView(parent.getContext());
        textView.setId(R.id.snackbar_text);
        textView.setText(text);
        view.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        action = new Button(parent.getContext());
        action.setVisibility(View.GONE);
        view.addView(action);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        // The given view becomes the parent as it is, unlike the design library, which looks up
        // the tree for a CoordinatorLayout or the content frame.
        return new Snackbar((ViewGroup) view, text, duration);
    }

    /** The bar's view. */
    public View a() {
        return view;
    }

    /** Sets the duration. */
    public void b(int duration) {
        this.duration = duration;
    }

    /** Sets the action's text colour. */
    public void a(int color) {
        action.setTextColor(color);
    }

    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        action.setText(text);
        action.setOnClickListener(listener);
        action.setVisibility(View.VISIBLE);
        return this;
    }

    /** Shows the bar; a short one goes away by itself. */
    public void b() {
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (duration != LENGTH_INDEFINITE) {
            // Any duration except LENGTH_INDEFINITE ends after 1500 ms here, unlike the design
            // library's longer LENGTH_LONG.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    c();
                }
            }, SHORT_MS);
        }
    }

    /** Removes the bar. */
    public void c() {
        parent.removeView(view);
    }
}
