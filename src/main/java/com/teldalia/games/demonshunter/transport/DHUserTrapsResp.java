/*
 * Server answer listing the traps that TrapsActivity shows.
 */
package com.teldalia.games.demonshunter.transport;

import java.util.List;

public class DHUserTrapsResp {
	private List<DHMapItem> traps;

	public List<DHMapItem> getTraps() {
		return traps;
	}
}
