/*
 * Fetches the user's statistics as a DHUser and shows them on the stats screen, or shows a
 * connection toast when the request failed.
 */
package com.teldalia.games.demonshunter.task;

import android.content.Context;

import com.teldalia.games.demonshunter.StatActivity;
import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHUser;

import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class GetStatTask extends BaseTask<DHUser, String, DHUser> {

 
	private StatActivity mStatAct;

	public GetStatTask(Context mContext, StatActivity statActivity) {
		this.mContext = mContext;
		this.mStatAct = statActivity;
	}

	@Override
	protected DHUser doInBackground(DHUser... params) {
		RestTemplate restTemplate = DHTool.getRest();

		String url = "https://game-server.example/dh/api/{login}/{token}/stat";
		// The user passed in supplies only the credentials, and the server's response is a
		// separate DHUser object.
		DHUser user = params[0];
		DHUser result = null;
		try {
			result = restTemplate.getForObject(url, DHUser.class, user.getLogin(), user.getAuthCode());
		} catch (RestClientException e) {
			// Only RestClientException is caught here, and it leaves result null.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(DHUser result) {
		super.onPostExecute(result);
		// displayStats is reached only with a non-null response.
		if (result != null) {
			mStatAct.displayStats(result);
		} else {
			msg("There is a problem connecting to game server. Please try again ");
		}
	}
}
