// Stand-in for the support library's FloatingActionButton: the framework's ImageButton.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

public class FloatingActionButton extends android.widget.ImageButton {
    /**
     * Only the inflation constructor exists here, unlike the design library's
     * FloatingActionButton.
     */
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
