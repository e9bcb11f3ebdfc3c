package com.teldalia.games.demonshunter.tools;

import android.text.Html;

import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class DHTool {

	/**
	 * A RestTemplate that reads the game server's JSON into the transport classes.
	 */
	public static RestTemplate getRest() {
		RestTemplate restTemplate = new RestTemplate(true);
		restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
		return restTemplate;
	}

	/**
	 * The server sends texts HTML-escaped; this gives the plain text.
	 */
	public static String htmlDecode(String text) {
		return text == null ? "" : Html.fromHtml(text).toString();
	}
}
