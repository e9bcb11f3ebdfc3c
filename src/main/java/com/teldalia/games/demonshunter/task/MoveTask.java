/*
 * Asks the game server to move the player and redraws the map with the answer. The request runs
 * off the main thread and yields a DHMap, or null on any failure. onPostExecute then shows an
 * error toast for null or passes the map to the map screen.
 */
package com.teldalia.games.demonshunter.task;

import android.content.Context;

import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHMap;
import com.teldalia.games.demonshunter.transport.DHUser;
import com.teldalia.games.demonshunterfree.MapActivity;

import org.springframework.web.client.RestTemplate;

public class MoveTask extends BaseTask<DHUser, String, DHMap> {

	private MapActivity mMapAct;

	public MoveTask(Context mContext, MapActivity mapActivity) {
		this.mContext = mContext;
		this.mMapAct = mapActivity;
	}

	@Override
	protected DHMap doInBackground(DHUser... params) {
		RestTemplate restTemplate = DHTool.getRest();
		String url = "https://game-server.example/dh/api/{login}/{token}/move";
		DHUser user = params[0];
		DHMap result = null;
		try {
			// The POST has no body; the login and the auth code fill the URL's placeholders in
			// order.
			result = restTemplate.postForObject(url, null, DHMap.class, user.getLogin(), user.getAuthCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(DHMap result) {
		super.onPostExecute(result);
		if (result == null) {
			msg("There is a problem connecting to game server (move). Please try again ");
		} else {
			mMapAct.updateMap(result, false, true);
		}
	}
}
