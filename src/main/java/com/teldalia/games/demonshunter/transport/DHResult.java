package com.teldalia.games.demonshunter.transport;

/**
 * Common part of the game server's answers: an error flag and a message for the player.
 */
public class DHResult {
	private boolean error;
	private String msg;

	public boolean isError() {
		return error;
	}

	public boolean isMsg() {
		return msg != null && msg.length() > 0;
	}

	public String getMsg() {
		return msg;
	}
}
