// Stand-in for the support library's AppCompatButton: the framework's Button.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * No AppCompat tinting here, unlike AppCompatButton.
 */
public class AppCompatButton extends android.widget.Button {
    public AppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
