/*
 * A ProgressBar that switches itself to indeterminate mode when it is inflated, so it spins
 * without a progress value.
 */
package com.melvinor.util.light;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning wheel shown while an image loads or downloads.
 */
public class ProgressWheel extends ProgressBar {

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
