/*
 * Fetches an NPC's picture from the game server in the background, for the shared user, and puts
 * it on that NPC's map marker.
 */
package com.teldalia.games.demonshunter.tools;

import android.graphics.BitmapFactory;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.teldalia.games.demonshunter.task.BaseTask;
import com.teldalia.games.demonshunter.transport.DHUser;
import com.teldalia.games.demonshunterfree.DHMainActivity;

/**
 * Pictures that the game server holds, fetched in the background.
 */
public class MediaProvider {

	public void loadNPCMarker(final String npcId, final Marker marker) {
		new BaseTask<DHUser, String, byte[]>() {
			@Override
			protected byte[] doInBackground(DHUser... params) {
				String url = "https://game-server.example/dh/api/{login}/{token}/npc/{npcId}/picture";
				try {
					// Login, auth code and npcId fill the three placeholders in order; any
					// exception is printed and yields null.
					return DHTool.getRest().getForObject(url, byte[].class, params[0].getLogin(),
							params[0].getAuthCode(), npcId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(byte[] result) {
				// After a failed download the marker keeps the icon it had.
				if (result != null) {
					marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeByteArray(result, 0,
							result.length)));
				}
			}
		}.execute(DHMainActivity.mUser);
	}
}
