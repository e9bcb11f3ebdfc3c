/*
 * Downloads the current map for a user and pushes it into the map activity. An optional second
 * argument "timer" marks a background refresh. In that case the result goes to updateMap with both
 * flags false, even when it is null, and no toast is shown. Otherwise a null result shows an error
 * toast, and a valid map is applied with both flags true.
 */
package com.teldalia.games.demonshunter.task;

import android.content.Context;

import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHMap;
import com.teldalia.games.demonshunter.transport.DHUser;
import com.teldalia.games.demonshunterfree.MapActivity;

import org.springframework.web.client.RestTemplate;

public class GetMapTask extends BaseTask<Object, String, DHMap> {

 
	private MapActivity mMapAct;
	private String mode;

	public GetMapTask(Context mContext, MapActivity mapActivity) {
		this.mContext = mContext;
		this.mMapAct = mapActivity;
	}

	@Override
	protected DHMap doInBackground(Object... params) {
		RestTemplate restTemplate = DHTool.getRest();
		String url = "https://game-server.example/dh/api/{login}/{token}/map";
		DHUser user = (DHUser) params[0];
		// mode stays null unless a second argument is given, so a call to execute with one
		// argument is treated as a normal load.
		if (params.length > 1) {
			mode = (String) params[1];
		}
		DHMap result = null;
		try {
			result = restTemplate.getForObject(url, DHMap.class, user.getLogin(), user.getAuthCode());
		} catch (Exception e) {
			// one retry before giving up
			try {
				result = restTemplate.getForObject(url, DHMap.class, user.getLogin(), user.getAuthCode());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return result;

	}

	@Override
	protected void onPostExecute(DHMap result) {
		super.onPostExecute(result);
		// Timer refreshes pass the result through unchecked, so updateMap receives null after a
		// failed refresh.
		if ("timer".equals(mode)) {
			mMapAct.updateMap(result, false, false);
		} else {
			if (result == null) {
				msg("There is a problem connecting to game server (map download). Please try again ");
			} else {
				mMapAct.updateMap(result, true, true);
			}
		}
	}
}
