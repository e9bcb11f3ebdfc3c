/*
 * Loads the shout messages, or posts a new one and gets the response, then passes the response and
 * a clear flag to the message screen. With one argument the task only does a GET. With two, it
 * posts the second argument as text and sets clear. Failures give a null result and a connection
 * toast.
 */
package com.teldalia.games.demonshunter.task;

import android.content.Context;

import com.teldalia.games.demonshunter.MsgActivity;
import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHMsgResp;
import com.teldalia.games.demonshunter.transport.DHUser;

import java.net.URLEncoder;

import org.springframework.web.client.RestTemplate;

public class GetSendMsgTask extends BaseTask<Object, String, DHMsgResp> {

 
	private MsgActivity mAct;
	/**
	 * Set only on runs that send text, and passed to fillData along with the response.
	 */
	private boolean clear;

	public GetSendMsgTask(Context mContext, MsgActivity msgActivity) {
		this.mContext = mContext;
		this.mAct = msgActivity;
	}

	@Override
	protected DHMsgResp doInBackground(Object... params) {
		RestTemplate restTemplate = DHTool.getRest();

		String url = "https://game-server.example/dh/api/{login}/{token}/shout/";
		DHUser user = (DHUser) params[0];
		DHMsgResp result = null;
		try {
			// a second parameter is the text to send, otherwise only fetch messages
			if (params.length == 2) {
				// The {text} placeholder is appended only when sending, so the GET path has no
				// text segment.
				url = url + "{text}";
				// clear is set before the request, so it stays true even if the post fails, but it
				// reaches fillData only when a response arrives.
				clear = true;
				// The text is form-encoded as UTF-8 before it fills {text}; e.g. "hi there"
				// becomes "hi+there".
				result = restTemplate.postForObject(url, null, DHMsgResp.class, user.getLogin(), user.getAuthCode(),
						URLEncoder.encode((String) params[1], "utf-8"));
			} else {
				result = restTemplate.getForObject(url, DHMsgResp.class, user.getLogin(), user.getAuthCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(DHMsgResp result) {
		super.onPostExecute(result);
		if (result != null) {
			mAct.fillData(result, clear);
		} else {
			msg("There is a problem connecting to game server. Please try again ");
		}
	}
}
