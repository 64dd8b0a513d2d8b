// Stand-in for the toast library's toast: an android.widget.Toast with a custom view of an icon and a text,
// in the style's colours, which comes in with the style's animation.
package com.c.a.a;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class c {
    public enum a_2 { FLYIN, POPUP, SCALE }

    public enum c_2 { LEFT }

    public static class b_2 {
        public static class a_2 {
            /** An info icon. */
            public static final int c = android.R.drawable.ic_dialog_info;
        }
    }

    private final Toast toast;
    private final LinearLayout view;
    private final ImageView icon;
    private final TextView text;

    public c(final Context context, final com.c.a.a.a.a_2 style) {
        toast = new Toast(context);
        view = new LinearLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.background);
        background.setCornerRadius(16);
        view.setBackground(background);
        view.setPadding(24, 16, 24, 16);
        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        text = new TextView(context);
        view.addView(icon);
        view.addView(text);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.startAnimation(animation(style.animation));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        toast.setView(view);
    }

    private static Animation animation(a_2 kind) {
        Animation animation = kind == a_2.FLYIN
                ? new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f, 0, 0, 0, 0)
                : new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, kind == a_2.POPUP ? 1f : 0.5f);
        animation.setDuration(300);
        return animation;
    }

    public void a(String message) {
        text.setText(message);
    }

    /** Text colour. */
    public void b(int color) {
        text.setTextColor(color);
    }

    /** Text size in sp. */
    public void c(int size) {
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** Duration in ms. */
    public void d(int ms) {
        toast.setDuration(ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public void a(int gravity, int x, int y) {
        toast.setGravity(gravity, x, y);
    }

    /** An icon beside the text. */
    public void a(int iconRes, c_2 position) {
        icon.setImageResource(iconRes);
        icon.setVisibility(View.VISIBLE);
    }

    /** Shows it. */
    public void a() {
        toast.show();
    }
}
