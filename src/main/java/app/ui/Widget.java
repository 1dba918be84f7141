package app.ui;

import android.view.View;

/**
 * Base for components that expose one Android view to add to a layout.
 */
public abstract class Widget {
    protected abstract View getView();
}
