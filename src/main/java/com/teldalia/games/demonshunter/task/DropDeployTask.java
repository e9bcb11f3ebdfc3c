/*
 * Posts an action on an item or trap to the game server. On success it refreshes the map, closes
 * the detail screen and closes the matching list screen in the main activity. The type, action and
 * object id passed to execute are kept in fields so onPostExecute can choose which list screen to
 * finish. A failed request yields null, which is reported as a connection toast.
 */
package com.teldalia.games.demonshunter.task;

import android.app.Activity;
import android.content.Context;

import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHMap;
import com.teldalia.games.demonshunter.transport.DHUser;
import com.teldalia.games.demonshunterfree.DHMainActivity;
import com.teldalia.games.demonshunterfree.MapActivity;

import org.springframework.web.client.RestTemplate;

public class DropDeployTask extends BaseTask<Object, String, DHMap> {

 
	private MapActivity mMapAct;

	private String type, action, objId;
	private Activity detailAct;

	public DropDeployTask(Context mContext, MapActivity mapActivity, Activity itemsDetailAct) {
		this.mContext = mContext;
		this.mMapAct = mapActivity;
		this.detailAct = itemsDetailAct;
	}

	@Override
	protected DHMap doInBackground(Object... params) {
		RestTemplate restTemplate = DHTool.getRest();
		String url = "https://game-server.example/dh/api/{login}/{token}/{type}/{objId}/{action}";
		System.out.println(url);
		// Arguments are positional: user, type, action, object id. The URL takes them as login,
		// auth code, type, object id, action, so the object id goes before the action.
		DHUser user = (DHUser) params[0];
		type = (String) params[1];
		action = (String) params[2];
		objId = (String) params[3];
		DHMap result = null;
		try {
			result = restTemplate.postForObject(url, null, DHMap.class, user.getLogin(), user.getAuthCode(), type, objId,
					action);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	@Override
	protected void onPostExecute(DHMap result) {
		super.onPostExecute(result);
		if (result == null) {
			msg("There is a problem connecting to game server. Please try again ");
		} else {
			// A server error leaves the map and every screen untouched and only shows its message.
			if (result.isError()) {
				msg(result.getMsg());
			} else {
				if (result.isMsg()) {
					msg(result.getMsg());
				}
				mMapAct.updateMap(result, false, false);
				detailAct.finish();
				// Type "item" closes the items list and "trap" the traps list, while any other
				// type closes only the detail screen.
				if ("item".equals(type)) {
					DHMainActivity.finishItemsAct();
				}
				if ("trap".equals(type)) {
					DHMainActivity.finishTrapsAct();
				}
			}
		}
	}
}
