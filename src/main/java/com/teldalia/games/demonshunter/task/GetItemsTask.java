/*
 * Downloads the user's item inventory from the game server in the background and passes it to the
 * items screen for display; a null response becomes a connection toast instead.
 */
package com.teldalia.games.demonshunter.task;

import android.content.Context;

import com.teldalia.games.demonshunter.ItemsActivity;
import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHUser;
import com.teldalia.games.demonshunter.transport.DHUserItemsResp;

import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class GetItemsTask extends BaseTask<DHUser, String, DHUserItemsResp> {

 
	private ItemsActivity mItemsAct;

	public GetItemsTask(Context mContext, ItemsActivity itemsActivity) {
		this.mContext = mContext;
		this.mItemsAct = itemsActivity;
	}

	@Override
	protected DHUserItemsResp doInBackground(DHUser... params) {
		RestTemplate restTemplate = DHTool.getRest();

		String url = "https://game-server.example/dh/api/{login}/{token}/item";
		// Only the first user passed to execute is used, and it supplies the login and auth code
		// for the URL.
		DHUser user = params[0];
		DHUserItemsResp result = null;
		try {
			result = restTemplate.getForObject(url, DHUserItemsResp.class, user.getLogin(), user.getAuthCode());
		} catch (RestClientException e) {
			// Only RestClientException is caught here, and other exceptions are not handled in
			// this method.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(DHUserItemsResp result) {
		super.onPostExecute(result);
		// displayItems is reached only with a non-null response.
		if (result != null) {
			mItemsAct.displayItems(result);
		} else {
			msg("There is a problem connecting to game server. Please try again ");
		}
	}
}
