/*
 * Server answer with the videos that VideoActivity lists.
 */
package com.teldalia.games.demonshunter.transport;

import java.util.List;

public class DHVideoResp {
	private List<DHVideo> videos;

	public List<DHVideo> getVideos() {
		return videos;
	}
}
