/*
 * Base Android activity that keeps the screen on, routes volume keys to the music stream and
 * listens for screen on and off broadcasts. The back key, the options menu and menu item selection
 * all go first to the current Page held by ViewSwitcher, and fall back to the default Activity
 * handling when no page takes them. Subclasses supply three hooks: init, which runs on both create
 * and resume; onPauseCleanup, which runs on stop; and release, which runs on destroy. After
 * destroy the whole process exits.
 */
package app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import app.host.ActivityHolder;
import app.error.LoadException;
import app.ui.Page;
import app.ui.ViewSwitcher;

public abstract class BaseActivity extends Activity {

	protected abstract void init();
	protected abstract void release();
	protected abstract void onPauseCleanup();
	private BroadcastReceiver screenReceiver;
	
	/**
	 * Registers the activity with ActivityHolder during construction, before onCreate, so code
	 * that reaches the activity through the holder can use it. The receiver is built here so that
	 * onCreate and onDestroy register and unregister the same object.
	 */
	public BaseActivity() {
		this.screenReceiver = new ScreenReceiver(this);
		ActivityHolder.instance.setActivity(this);
	}

	/**
	 * Opens an http or https URL in an external viewer.
	 * 
	 * @param urlString
	 *            URL
	 * @return always false
	 * @throws LoadException
	 *             if the URL scheme is not supported
	 */
	public final boolean openUrl(String urlString) throws LoadException {
		// A null or empty URL is ignored, and every path that does not throw returns false.
		if (urlString != null && !"".equals(urlString)) {
			if (urlString.startsWith("http:") || urlString.startsWith("https:")) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
			}
			else {
				throw new LoadException("The URL '" + urlString
						+ "' can not be handled. The URL scheme is not supported");
			}
		}
		return false;
	}

	public final void finishActivity() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		Page current = ViewSwitcher.getInstance(this).page;
		// The default back handling runs only when there is no page or when the page reports that
		// it did not consume the key.
		if (current == null || !current.onKey2(KeyEvent.KEYCODE_BACK)) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// Paired with the unregisterReceiver call in onDestroy.
		this.registerReceiver(this.screenReceiver, filter);
		try {
			// init runs here and again in onResume, so it runs twice on first launch and must
			// tolerate repeated calls. Its exceptions are logged.
			this.init();
		}
		catch (Exception ex) {
			Log.e("BaseActivity", "init failed in onCreate", ex);
		}
	}

	@Override
	protected void onDestroy() {
		this.unregisterReceiver(this.screenReceiver);
		try {
			this.release();
		}
		catch (ActivityException e) {
		}
		super.onDestroy();
		// Ends the process once cleanup is done, so no static state, such as the ActivityHolder
		// entry, carries over into a later launch.
		System.exit(0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Page current = ViewSwitcher.getInstance(this).page;
		if (current != null) {
			current.onMenuItemSelected(item);
		}
		// The page sees the item first, but the return value always comes from the default
		// handling.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Page current = ViewSwitcher.getInstance(this).page;
		// When a page is shown, its result alone decides whether the menu is displayed.
		return current == null ? super.onPrepareOptionsMenu(menu) : current.onCreateMenu(menu);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			this.init();
		}
		catch (Exception e) {
			Log.e("BaseActivity", "init failed in onResume", e);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// This cleanup hook runs at onStop, not at onPause.
		this.onPauseCleanup();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

}
