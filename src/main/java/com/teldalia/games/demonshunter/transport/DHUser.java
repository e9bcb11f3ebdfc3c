/*
 * A player account: login, name and hash, set locally or read from the server, plus position and
 * stats.
 */
package com.teldalia.games.demonshunter.transport;

public class DHUser extends DHResult {
	private String login, name, hash, lat, lon;
	private int level, xp, hp, gold;

	public DHUser() {
	}

	public DHUser(String login, String name, String hash) {
		this.login = login;
		this.name = name;
		this.hash = hash;
	}

	public String getLogin() {
		return login;
	}

	public String getName() {
		return name;
	}

	public String getHash() {
		return hash;
	}

	/**
	 * The {token} of every request: the hash, followed by the position once one is set.
	 */
	public String getAuthCode() {
		// Only lat is checked. With hash abc, lat 45.1 and lon 5.2 the token is abc_45.1_5.2;
		// before setLat it is just abc.
		return lat == null ? hash : hash + "_" + lat + "_" + lon;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public boolean isOK() {
		return !isError();
	}

	public int getLevel() {
		return level;
	}

	public int getXp() {
		return xp;
	}

	public int getHp() {
		return hp;
	}

	public int getGold() {
		return gold;
	}
}
