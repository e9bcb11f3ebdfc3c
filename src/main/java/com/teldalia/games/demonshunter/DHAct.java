package com.teldalia.games.demonshunter;

import android.app.Activity;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHMapItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity of the game's screens, with a timer that screens can switch on by overriding
 * isTimer. It does not fire while the screen is paused.
 */
public class DHAct extends Activity {
	private static final int TIMER_MS = 10000;
	private final Handler mHandler = new Handler();
	private final Runnable mTimer = new Runnable() {
		@Override
		public void run() {
			onTimer();
		}
	};
	private boolean mActive;

	protected boolean isTimer() {
		return false;
	}

	protected void onTimer() {
	}

	/**
	 * Leaves one onTimer pending, TIMER_MS from now.
	 */
	protected void resetTimer() {
		stopTimer();
		if (isTimer() && mActive) {
			mHandler.postDelayed(mTimer, TIMER_MS);
		}
	}

	protected void stopTimer() {
		mHandler.removeCallbacks(mTimer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mActive = true;
		resetTimer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mActive = false;
		stopTimer();
	}

	/**
	 * Shows the rows in the screen's list.
	 */
	protected ListView showList(List<String> rows) {
		ListView list = findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		return list;
	}

	protected static List<String> names(List<DHMapItem> objects) {
		List<String> names = new ArrayList<String>();
		for (DHMapItem o : objects) {
			names.add(DHTool.htmlDecode(o.getName()));
		}
		return names;
	}
}
