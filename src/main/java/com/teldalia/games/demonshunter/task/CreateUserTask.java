/*
 * Registers a new account on the game server in the background. On the UI thread it stores the
 * returned login, name and hash in the default shared preferences and reloads them through the
 * main activity. It then either opens the map or shows the server's message. doInBackground
 * returns null when both request attempts fail, and onPostExecute turns that into a long error
 * toast.
 */
package com.teldalia.games.demonshunter.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHUser;
import com.teldalia.games.demonshunterfree.DHMainActivity;

import org.springframework.web.client.RestTemplate;

public class CreateUserTask extends BaseTask<DHUser, String, DHUser> {

	private DHMainActivity mActivity;

	public CreateUserTask(Context mContext, DHMainActivity mActivity) {
		this.mContext = mContext;
		this.mActivity = mActivity;
	}

	@Override
	protected DHUser doInBackground(DHUser... params) {
		RestTemplate restTemplate = DHTool.getRest();

		String url = "https://game-server.example/dh/api/system/user/create/{login}/{name}";
		// Only the first argument is used, and its login and name fill the {login} and {name}
		// placeholders in that order.
		DHUser user = params[0];
		DHUser result = null;
		try {
			result = restTemplate.getForObject(url, DHUser.class, user.getLogin(), user.getName());
		} catch (Exception e) {
			// one retry before giving up
			try {
				// The retry repeats the same GET with identical values, and if it also throws,
				// result stays null.
				result = restTemplate.getForObject(url, DHUser.class, user.getLogin(), user.getName());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(DHUser result) {
		super.onPostExecute(result);
		if (result == null) {
			msg("Problem creating account. Are you connected to Internet ?. Please try again.", Toast.LENGTH_LONG);
		} else {
			// Save user preferences
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
			SharedPreferences.Editor ed = sharedPrefs.edit();
			ed.putString("dhLogin", result.getLogin());
			// Name and hash keys carry the login as a suffix, so entries for different logins
			// don't overwrite each other; e.g. login bob is stored as dhNamebob and dhHashbob,
			// while dhLogin holds the current login.
			ed.putString("dhName" + result.getLogin(), result.getName());
			ed.putString("dhHash" + result.getLogin(), result.getHash());
			// commit returns after the values are written, so loadPreferences on the next line
			// sees them.
			ed.commit();
			DHMainActivity.loadPreferences(mContext);
			// Preferences are saved even when the server reports a problem, and only an OK result
			// opens the map.
			if (result.isOK()) {
				mActivity.showMap();
			} else {
				msg(result.getMsg());
			}
		}
	}
}
