// Stand-in for the ripple library: wraps a view in a frame that shows a touch ripple (the framework's RippleDrawable).
package com.b.a;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class a_2 {
    private final View child;
    private boolean overlay;
    private float alpha = 0.2f;
    private int color = Color.BLACK;
    private boolean hover = true;

    private a_2(View child) {
        this.child = child;
    }

    public static a_2 a(View view) {
        return new a_2(view);
    }

    /** Ripple over the view (else behind it). */
    public a_2 a(boolean overlay) {
        this.overlay = overlay;
        return this;
    }

    public a_2 a(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public a_2 a(int color) {
        this.color = color;
        return this;
    }

    /** Whether the ripple also shows while a pointer hovers. */
    public a_2 b(boolean hover) {
        this.hover = hover;
        return this;
    }

    /** The wrapper; it takes the view's place in its parent. */
    public FrameLayout a() {
        FrameLayout wrapper = new FrameLayout(child.getContext());
        int rippleColor = Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(rippleColor), null, new ColorDrawable(Color.WHITE));
        if (overlay) {
            wrapper.setForeground(ripple);
        } else {
            wrapper.setBackground(ripple);
        }
        wrapper.setAddStatesFromChildren(true);
        if (!hover) {
            wrapper.setOnHoverListener(new View.OnHoverListener() {
                @Override
                public boolean onHover(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        ViewGroup parent = (ViewGroup) child.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(child);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            parent.removeView(child);
            parent.addView(wrapper, index, params);
            wrapper.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            wrapper.addView(child);
        }
        return wrapper;
    }
}
