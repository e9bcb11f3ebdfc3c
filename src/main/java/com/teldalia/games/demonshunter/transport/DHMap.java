package com.teldalia.games.demonshunter.transport;

import java.util.List;

/**
 * The player's position, the message counter with the last message, and the nearby objects.
 */
public class DHMap extends DHResult {
	private String lat, lon, lm, lmt;
	private List<DHMapItem> mapItems;

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getLm() {
		return lm;
	}

	public String getLmt() {
		return lmt;
	}

	public List<DHMapItem> getMapItems() {
		return mapItems;
	}
}
