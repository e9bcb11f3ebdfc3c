/*
 * Shows the player's log: on create GetLogTask fetches it for the shared user, and fillData lists
 * the decoded names of its entries.
 */
package com.teldalia.games.demonshunter;

import android.os.Bundle;

import com.teldalia.games.demonshunter.task.GetLogTask;
import com.teldalia.games.demonshunter.transport.DHLogResp;
import com.teldalia.games.demonshunterfree.DHMainActivity;

public class LogActivity extends DHAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		new GetLogTask(this, this).execute(DHMainActivity.mUser);
	}

	public void fillData(DHLogResp result) {
		showList(names(result.getItems()));
	}
}
