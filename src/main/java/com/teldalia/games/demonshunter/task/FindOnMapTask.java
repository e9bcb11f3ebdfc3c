/*
 * Searches the map on the game server for a text value and hands the log-style response to the
 * find screen, or shows a connection toast when no response came back.
 */
package com.teldalia.games.demonshunter.task;

import android.content.Context;

import com.teldalia.games.demonshunter.FindMapActivity;
import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHLogResp;
import com.teldalia.games.demonshunter.transport.DHUser;

import org.springframework.web.client.RestTemplate;

public class FindOnMapTask extends BaseTask<Object, String, DHLogResp> {

	private FindMapActivity mAct;

	public FindOnMapTask(Context mContext, FindMapActivity findMapActivity) {
		this.mContext = mContext;
		this.mAct = findMapActivity;
	}

	@Override
	protected DHLogResp doInBackground(Object... params) {
		RestTemplate restTemplate = DHTool.getRest();
		DHUser user = (DHUser) params[0];
		// execute takes the user first and the search text second, and the text fills {param}
		// after login and auth code.
		String param = (String) params[1];
		String url = "https://game-server.example/dh/api/{login}/{token}/map/find/{param}";
		DHLogResp result = null;
		try {
			result = restTemplate.getForObject(url, DHLogResp.class, user.getLogin(), user.getAuthCode(), param);
		} catch (Exception e) {
			// Any exception is caught here, not only client errors, and it leaves the result null.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(DHLogResp result) {
		super.onPostExecute(result);
		// A null result is reported as a connection problem, and fillData is only called with a
		// response.
		if (result != null) {
			mAct.fillData(result);
		} else {
			msg("There is a problem connecting to game server. Please try again ");
		}
	}
}
