/*
 * A generic request task. A subclass gives a relative URI template, an HTTP method and one or two
 * values, and receives the parsed result in callback on the UI thread. The URI is appended to the
 * API base and filled with login, auth code, then the given values in order. Any method string
 * other than exactly "POST" is sent as a GET.
 */
package com.teldalia.games.demonshunter.task;

import android.content.Context;

import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHResult;
import com.teldalia.games.demonshunter.transport.DHUser;
import com.teldalia.games.demonshunterfree.DHMainActivity;

import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public abstract class FastTask extends BaseTask<Object, String, DHResult> {

 
	private DHUser user;
	private String uri, method, param, param2;
	private DHMainActivity mActivity;

	public FastTask(Context mContext, DHUser user, String uri, String method, String param) {
		this.mContext = mContext;
		this.user = user;
		this.uri = uri;
		this.method = method;
		this.param = param;
	}

	/**
	 * Use this constructor when the URI template has a fourth placeholder; the other one leaves
	 * param2 null, which selects the three-value calls below.
	 */
	public FastTask(Context mContext, DHUser user, String uri, String method, String param, String param2) {
		this.mContext = mContext;
		this.user = user;
		this.uri = uri;
		this.method = method;
		this.param = param;
		this.param2 = param2;
	}

	@Override
	protected DHResult doInBackground(Object... params) {
		// Values passed to execute are not read, because all inputs come from the constructor.
		RestTemplate restTemplate = DHTool.getRest();
		String url = "https://game-server.example/dh/api/" + uri;
		DHResult result = null;

		try {
			if ("POST".equals(method)) {
				// When param2 is null the URI gets three values (login, auth code, param);
				// otherwise param2 is added as the fourth.
				if (param2 == null) {
					result = restTemplate.postForObject(url, null, DHResult.class, user.getLogin(),
							user.getAuthCode(), param);
				} else {
					result = restTemplate.postForObject(url, null, DHResult.class, user.getLogin(),
							user.getAuthCode(), param, param2);
				}
			} else {
				if (param2 == null) {
					result = restTemplate
							.getForObject(url, DHResult.class, user.getLogin(), user.getAuthCode(), param);
				} else {
					result = restTemplate.getForObject(url, DHResult.class, user.getLogin(), user.getAuthCode(), param,
							param2);
				}
			}
		} catch (RestClientException e) {
			// A RestClientException leaves result null, and callback receives that null unchanged.
			e.printStackTrace();
		}
		return result;

	}

	@Override
	protected void onPostExecute(DHResult result) {
		super.onPostExecute(result);
		// There is no null check here, so every subclass's callback must handle the null result of
		// a failed request.
		callback(result);
	}

	protected abstract void callback(DHResult result);
}
