/*
 * Sends a pick request for a map marker and, on success, removes that marker from the map. The
 * endpoint and id depend on the marker. A dropped item uses the item pick path with its object id,
 * a trap uses the trap undeploy path with its object id, and anything else uses the map pick path
 * with the marker id. The marker is kept in a field so onPostExecute can remove it.
 */
package com.teldalia.games.demonshunter.task;

import android.content.Context;

import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHMapItem;
import com.teldalia.games.demonshunter.transport.DHTalkResponse;
import com.teldalia.games.demonshunter.transport.DHUser;
import com.teldalia.games.demonshunterfree.MapActivity;

import org.springframework.web.client.RestTemplate;

public class MapPickTask extends BaseTask<Object, String, DHTalkResponse> {

	private MapActivity mMapAct;
	private DHMapItem mItem;

	public MapPickTask(Context mContext, MapActivity mapActivity) {
		this.mContext = mContext;
		this.mMapAct = mapActivity;
	}

	@Override
	protected DHTalkResponse doInBackground(Object... params) {
		RestTemplate restTemplate = DHTool.getRest();
		DHUser user = (DHUser) params[0];
		// The second argument must be the marker, and it is stored for onPostExecute.
		mItem = (DHMapItem) params[1];
		String url = "https://game-server.example/dh/api/{login}/{token}/map/{itemId}/pick";
		String pickId = mItem.getId();
		if (mItem.isDroppedItem()) {
			 url = "https://game-server.example/dh/api/{login}/{token}/item/{itemId}/pick";
			 pickId = mItem.getObjId();
		}
		// The trap check runs after the dropped-item check, so a marker flagged as both is sent to
		// the undeploy path.
		if (mItem.isTrap()) {
			 url = "https://game-server.example/dh/api/{login}/{token}/trap/{itemId}/undeploy";
			 pickId = mItem.getObjId();
		}
		DHTalkResponse result = null;
		try {
			result = restTemplate.postForObject(url, null, DHTalkResponse.class, user.getLogin(), user.getAuthCode(), pickId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	@Override
	protected void onPostExecute(DHTalkResponse result) {
		super.onPostExecute(result);
		if (result == null) {
			msg("There is a problem connecting to game server. Please try again ");
		} else {
			// Both branches show the server message, but only the non-error branch removes the
			// marker.
			if (result.isError()) {
				msg(result.getMsg());
			} else {
				msg(result.getMsg());
				// Removal uses the marker id, not the object id that may have been sent to the
				// server.
				mMapAct.removeItemMarker(mItem.getId());
			}
		}
	}
}
