package app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Keeps at most two children. Child 0 stays, hidden, under later pages, while the top child is
 * replaced.
 */
final class ViewSwitchHandler extends Handler {
    final ViewSwitcher switcher;

    ViewSwitchHandler(ViewSwitcher viewSwitcher) {
        this.switcher = viewSwitcher;
    }

    @Override
    public final void handleMessage(Message msg) {
        View view;
        synchronized (this.switcher.handler) {
            if (this.switcher.page == null) {
                return;
            }
            view = this.switcher.page.getView();
        }
        int childCount = this.switcher.container.getChildCount();
        if (childCount == 0) {
            this.switcher.container.addView(view);
        } else {
            // The previous top page is dropped. If the new view is child 0, it is simply shown
            // again.
            if (childCount > 1) {
                this.switcher.container.removeViewAt(childCount - 1);
            }
            View container_view = this.switcher.container.getChildAt(0);
            if (container_view != view) {
                // Visibility 4 is INVISIBLE.
                container_view.setVisibility(4);
                this.switcher.container.addView(view);
            }
        }
        view.setVisibility(0);
        // Focus returns to the container so key events keep arriving.
        this.switcher.container.requestFocus();
    }
}
