/*
 * Server answer with the messages that MsgActivity lists.
 */
package com.teldalia.games.demonshunter.transport;

import java.util.List;

public class DHMsgResp {
	private List<DHMsg> msgs;

	public List<DHMsg> getMsgs() {
		return msgs;
	}
}
