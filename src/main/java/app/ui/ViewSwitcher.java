package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.activity.BaseActivity;

@SuppressLint({"HandlerLeak"})
public final class ViewSwitcher {
    static ViewSwitcher instance;
    protected Activity activity;
    ViewGroup container;
    Handler handler = new ViewSwitchHandler(this);
    public Page page;

    private ViewSwitcher(BaseActivity activity2) {
        this.activity = activity2;
        this.container = new FrameLayout(this.activity.getApplicationContext());
        this.activity.setContentView(this.container);
    }

    // The first caller's activity is kept, and later arguments are ignored.
    public static ViewSwitcher getInstance(BaseActivity activity2) {
        if (instance == null) {
            instance = new ViewSwitcher(activity2);
        }
        return instance;
    }

    // A null page keeps the current page but still posts a redisplay. The page is written under
    // the handler lock because the handler reads it.
    public final void showPage(Page p) {
        if (p != null) {
            synchronized (this.handler) {
                this.page = p;
            }
        }
        this.handler.sendMessage(this.handler.obtainMessage());
    }
}
