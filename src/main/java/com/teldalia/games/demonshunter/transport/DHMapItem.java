package com.teldalia.games.demonshunter.transport;

/**
 * An object on the map, in a player's bag, in the log or found by a search.
 */
public class DHMapItem {
	private String id, objId, name, lat, lon, type;

	public String getId() {
		return id;
	}

	public String getObjId() {
		return objId;
	}

	public String getName() {
		return name;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public boolean isNPC() {
		return "npc".equals(type);
	}

	public boolean isItem() {
		return "item".equals(type);
	}

	public boolean isDroppedItem() {
		return "dropped".equals(type);
	}

	public boolean isTrap() {
		return "trap".equals(type);
	}

	public boolean isPlayer() {
		return "player".equals(type);
	}
}
