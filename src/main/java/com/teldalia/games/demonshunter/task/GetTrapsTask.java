/*
 * Downloads the user's traps from the game server in the background and passes them to the traps
 * screen for display; a null response becomes a connection toast instead.
 */
package com.teldalia.games.demonshunter.task;

import android.content.Context;

import com.teldalia.games.demonshunter.TrapsActivity;
import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHUser;
import com.teldalia.games.demonshunter.transport.DHUserTrapsResp;

import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class GetTrapsTask extends BaseTask<DHUser, String, DHUserTrapsResp> {

 
	private TrapsActivity mTrapsAct;

	public GetTrapsTask(Context mContext, TrapsActivity trapsActivity) {
		this.mContext = mContext;
		this.mTrapsAct = trapsActivity;
	}

	@Override
	protected DHUserTrapsResp doInBackground(DHUser... params) {
		RestTemplate restTemplate = DHTool.getRest();

		String url = "https://game-server.example/dh/api/{login}/{token}/trap";
		// Only the first user passed to execute is used, and it supplies the login and auth code
		// for the URL.
		DHUser user = params[0];
		DHUserTrapsResp result = null;
		try {
			result = restTemplate.getForObject(url, DHUserTrapsResp.class, user.getLogin(), user.getAuthCode());
		} catch (RestClientException e) {
			// Only RestClientException is caught here, and other exceptions are not handled in
			// this method.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(DHUserTrapsResp result) {
		super.onPostExecute(result);
		if (result != null) {
			// displayTraps is reached only with a non-null response.
			mTrapsAct.displayTraps(result);
		} else {
			msg("There is a problem connecting to game server. Please try again ");
		}
	}
}
