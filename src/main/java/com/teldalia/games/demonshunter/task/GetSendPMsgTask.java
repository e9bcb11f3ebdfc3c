/*
 * Follows the same fetch-or-send flow as the shout messages, but on the chat path addressed by a
 * user token given at construction. The token fills {utoken} in both the GET and the POST. Two
 * arguments to execute mean the second is sent as text and clear is set for fillData. A failed
 * request gives null and a connection toast.
 */
package com.teldalia.games.demonshunter.task;

import android.content.Context;

import com.teldalia.games.demonshunter.PMsgActivity;
import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHMsgResp;
import com.teldalia.games.demonshunter.transport.DHUser;

import java.net.URLEncoder;

import org.springframework.web.client.RestTemplate;

public class GetSendPMsgTask extends BaseTask<Object, String, DHMsgResp> {

 
	private PMsgActivity mAct;
	/**
	 * Starts false, so a fetch-only run reports false to fillData.
	 */
	private boolean clear = false;
	/**
	 * Fixed for the whole task instance, and it fills {utoken} after login and auth code.
	 */
	private String mUserToken;

	public GetSendPMsgTask(Context mContext, PMsgActivity pMsgActivity, String userToken) {
		this.mContext = mContext;
		this.mAct = pMsgActivity;
		mUserToken = userToken;
	}

	@Override
	protected DHMsgResp doInBackground(Object... params) {
		RestTemplate restTemplate = DHTool.getRest();

		String url = "https://game-server.example/dh/api/{login}/{token}/chat/{utoken}/";
		DHUser user = (DHUser) params[0];
		DHMsgResp result = null;
		try {
			// a second parameter is the text to send, otherwise only fetch messages
			if (params.length == 2) {
				url = url + "{text}";
				clear = true;
				// The values follow the template order: login, auth code, user token, then the
				// text form-encoded as UTF-8.
				result = restTemplate.postForObject(url, null, DHMsgResp.class, user.getLogin(), user.getAuthCode(),
						mUserToken, URLEncoder.encode((String) params[1], "utf-8"));
			} else {
				result = restTemplate.getForObject(url, DHMsgResp.class, user.getLogin(), user.getAuthCode(), mUserToken);
			}
		} catch (Exception e) {
			// Any exception, including an encoding failure, leaves result null.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(DHMsgResp result) {
		super.onPostExecute(result);
		// fillData gets the response together with the clear flag of this run.
		if (result != null) {
			mAct.fillData(result, clear);
		} else {
			msg("There is a problem connecting to game server. Please try again ");
		}
	}
}
