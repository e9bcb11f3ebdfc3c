/*
 * Shows what an NPC says as a single row, with the npcName extra as the title.
 */
package com.teldalia.games.demonshunter;

import android.os.Bundle;

import com.teldalia.games.demonshunter.task.FastTask;
import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHResult;
import com.teldalia.games.demonshunterfree.DHMainActivity;

import java.util.Collections;

/**
 * What an NPC says; extras npcId and npcName.
 */
public class TalkActivity extends DHAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		setTitle(getIntent().getStringExtra("npcName"));
		// The path's placeholders are filled from the user and the npcId extra. A null result
		// means the request failed and is shown as a toast; otherwise the answer's message is
		// decoded and listed.
		new FastTask(this, DHMainActivity.mUser, "{login}/{token}/npc/{npcId}/talk", "GET",
				getIntent().getStringExtra("npcId")) {
			@Override
			protected void callback(DHResult result) {
				if (result == null) {
					msg("There is a problem connecting to game server. Please try again ");
				} else {
					showList(Collections.singletonList(DHTool.htmlDecode(result.getMsg())));
				}
			}
		}.execute();
	}
}
