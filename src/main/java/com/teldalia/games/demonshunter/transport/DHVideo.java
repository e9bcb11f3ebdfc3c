/*
 * One video: the title shown in the list and the URL it opens.
 */
package com.teldalia.games.demonshunter.transport;

public class DHVideo {
	private String title, url;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
