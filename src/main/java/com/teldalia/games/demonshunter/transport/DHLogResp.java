/*
 * Server answer with a list of map items, read by the log and search screens.
 */
package com.teldalia.games.demonshunter.transport;

import java.util.List;

public class DHLogResp {
	private List<DHMapItem> items;

	public List<DHMapItem> getItems() {
		return items;
	}
}
