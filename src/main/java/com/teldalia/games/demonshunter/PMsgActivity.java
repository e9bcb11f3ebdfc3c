package com.teldalia.games.demonshunter;

import android.os.Bundle;

import com.teldalia.games.demonshunter.task.GetSendPMsgTask;

/**
 * Private chat with the player named by the extras userName and userToken.
 */
public class PMsgActivity extends MsgActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("userName"));
	}

	@Override
	protected void execute(Object... params) {
		new GetSendPMsgTask(this, this, getIntent().getStringExtra("userToken")).execute(params);
	}
}
