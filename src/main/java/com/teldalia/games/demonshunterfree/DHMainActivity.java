/*
 * Start screen and shared state of the app. On create it loads the saved account and, if there is
 * one, opens the map at once. Otherwise the create button sends the login and name to
 * CreateUserTask. Static fields hold the user, the message counter and the open screens that other
 * screens read. Static helpers convert units, show toasts and close the inventory and traps
 * screens.
 */
package com.teldalia.games.demonshunterfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.teldalia.games.demonshunter.DHAct;
import com.teldalia.games.demonshunter.R;
import com.teldalia.games.demonshunter.VideoActivity;
import com.teldalia.games.demonshunter.task.CreateUserTask;
import com.teldalia.games.demonshunter.tools.MediaProvider;
import com.teldalia.games.demonshunter.transport.DHUser;

/**
 * Start screen: creates the account, or opens the map at once when one is saved.
 */
public class DHMainActivity extends DHAct {
	/**
	 * Screens pass this to their tasks; it is null when no account is saved.
	 */
	public static DHUser mUser;
	public static String mLogin;
	/**
	 * Last message counter the player has read, saved per login by setLM.
	 */
	public static int mLm;
	/**
	 * Read by the search and inventory screens to move or update the map.
	 */
	public static MapActivity mapActivity;
	/**
	 * The open inventory and traps screens, which register themselves on create.
	 */
	public static Activity itemsAct, trapsAct;
	private static final MediaProvider mMediaProvider = new MediaProvider();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.buttonCreate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String login = ((EditText) findViewById(R.id.login)).getText().toString();
				String name = ((EditText) findViewById(R.id.name)).getText().toString();
				new CreateUserTask(getApplicationContext(), DHMainActivity.this).execute(new DHUser(login, name, null));
			}
		});
		findViewById(R.id.buttonVideos).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(DHMainActivity.this, VideoActivity.class));
			}
		});
		loadPreferences(this);
		if (mUser != null) {
			showMap();
		}
	}

	public void showMap() {
		startActivity(new Intent(this, MapActivity.class));
	}

	/**
	 * Reads the account that CreateUserTask saved, and the message counter saved for it.
	 */
	public static void loadPreferences(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		mLogin = prefs.getString("dhLogin", null);
		// Cleared first, so an account loaded earlier does not survive when none is saved now.
		mUser = null;
		if (mLogin != null && prefs.getString("dhHash" + mLogin, null) != null) {
			mUser = new DHUser(mLogin, prefs.getString("dhName" + mLogin, null), prefs.getString("dhHash" + mLogin, null));
		}
		// With no login saved the key becomes dhLmnull, and a missing key gives 0.
		mLm = prefs.getInt("dhLm" + mLogin, 0);
	}

	public static void setLM(Context context, String login, int lm) {
		// commit writes synchronously, before the static copy is updated.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("dhLm" + login, lm).commit();
		mLm = lm;
	}

	public static int dpToPx(int dp) {
		// Uses the system display density. At density 2, 24 dp gives 48 px; at density 1.5, 3 dp
		// gives 4.5, which rounds to 5.
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static void msg(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static MediaProvider getMediaProvider() {
		return mMediaProvider;
	}

	/**
	 * Closes the registered inventory screen and clears the field, so a second call does nothing.
	 */
	public static void finishItemsAct() {
		if (itemsAct != null) {
			itemsAct.finish();
			itemsAct = null;
		}
	}

	/**
	 * Works like finishItemsAct, for the traps screen.
	 */
	public static void finishTrapsAct() {
		if (trapsAct != null) {
			trapsAct.finish();
			trapsAct = null;
		}
	}
}
