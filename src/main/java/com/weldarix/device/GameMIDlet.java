/*
 * Hosts the game as an activity. The first init creates the GameScreen, registers it with the
 * channel singleton, shows it and runs it on its own thread; later inits reuse that screen and
 * restore its state. Pause saves the screen's state and release stops its loop, and both use the
 * engine created by init.
 */
package com.weldarix.device;

import app.activity.BaseActivity;
import app.host.ActivityHolder;
import app.ui.Page;
import app.ui.ViewSwitcher;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.weldarix.game.ui.GameScreen;
import com.weldarix.pay.XiaomiChannel;

import java.util.List;

public class GameMIDlet extends BaseActivity {

    private GameScreen engine;

    @Override
    protected final void init() {

        ViewSwitcher viewSwitcher = ViewSwitcher.getInstance(this);

        if (this.engine == null) {
        	// Kill any other running process of this game
        	final ActivityManager activityManager = (ActivityManager) ActivityHolder.instance.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
			final List<RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
  		   	// Before the first screen is built, each other running process whose name starts with
  		   	// the given prefix is killed; the check against myPid keeps the current process alive.
  		   	for(int i = 0; i < procInfos.size(); i++){
  		   		final RunningAppProcessInfo processInfo = procInfos.get(i);
  		   		if(processInfo.pid != Process.myPid() && processInfo.processName.startsWith("com.example.arcade.client")){
  		   			Process.killProcess(processInfo.pid);
  		   		}
  		     }	
            engine = new GameScreen(this);
            XiaomiChannel.INSTANCE.setHost(engine);
            viewSwitcher.showPage(engine);
            // GameScreen runs as a Runnable on a new thread, so its loop runs apart from the
            // thread that called init.
            new Thread(engine).start();
        } else {
            // On re-entry a null page is shown and the saved state reloaded instead of building a
            // second engine.
            viewSwitcher.showPage((Page) null);
            engine.restoreState();
        }
    }

    @Override
    protected final void onPauseCleanup() {

        engine.saveState();
    }

    @Override
    protected final void release() {

        engine.stopLoop();
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards the result to the base activity.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
