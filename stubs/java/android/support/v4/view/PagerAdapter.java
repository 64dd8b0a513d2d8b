// Stand-in for the support library's PagerAdapter: supplies the pages of a ViewPager.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /** Makes the page at this position; the adapter adds its view to the container itself. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /**
     * Abstract here; in the support library it has a default body that throws
     * UnsupportedOperationException.
     */
    public abstract void destroyItem(View container, int position, Object object);
}
