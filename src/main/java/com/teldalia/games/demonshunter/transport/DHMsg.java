package com.teldalia.games.demonshunter.transport;

/**
 * One message: who wrote it and its text.
 */
public class DHMsg {
	private String name, text;

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}
}
