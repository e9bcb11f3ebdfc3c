/*
 * Fetches video data from a fixed endpoint that needs no login or token and hands it to the video
 * screen, or shows a connection toast when nothing came back.
 */
package com.teldalia.games.demonshunter.task;

import android.content.Context;

import com.teldalia.games.demonshunter.VideoActivity;
import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHVideoResp;

import org.springframework.web.client.RestTemplate;

public class GetVideoTask extends BaseTask<Object, String, DHVideoResp> {

 
	private VideoActivity mAct;

	public GetVideoTask(Context mContext, VideoActivity videoActivity) {
		this.mContext = mContext;
		this.mAct = videoActivity;
	}

	@Override
	protected DHVideoResp doInBackground(Object... params) {
		// Values passed to execute are not read, because the request has no template placeholders.
		RestTemplate restTemplate = DHTool.getRest();
		String url = "https://game-server.example/dh/api/video";
		DHVideoResp result = null;
		try {
			result = restTemplate.getForObject(url, DHVideoResp.class);
		} catch (Exception e) {
			// Any exception leaves result null, which onPostExecute reports.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(DHVideoResp result) {
		super.onPostExecute(result);
		if (result != null) {
			mAct.fillData(result);
		} else {
			msg("There is a problem connecting to game server. Please try again ");
		}
	}
}
