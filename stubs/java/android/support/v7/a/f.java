// Stand-in for the support library's action-bar activity: a framework Activity whose toolbar is its action bar.
package android.support.v7.a;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toolbar;

public class f extends Activity {

    /** Makes the toolbar this screen's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public a f() {
        return new a(getActionBar());
    }

    /** The Up target; by default the manifest's parent. */
    public Intent a() {
        return getParentActivityIntent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent upIntent = a();
            if (upIntent != null) {
                navigateUpTo(upIntent);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
