package app.ui;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * By default no key is consumed and no menu is created.
 */
public abstract class Page {
    public abstract View getView();

    public boolean onKey2(int key) {
        return false;
    }

    public boolean onCreateMenu(Menu menu) {
        return false;
    }

    public void onMenuItemSelected(MenuItem menuItem) {
    }
}
