/*
 * Shows the public message list and sends new messages; PMsgActivity reuses the screen for private
 * chat by overriding execute. Opening the screen fetches with the user alone, while the send
 * button adds the typed text. fillData shows each message as name, colon, text.
 */
package com.teldalia.games.demonshunter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.teldalia.games.demonshunter.task.GetSendMsgTask;
import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHMsg;
import com.teldalia.games.demonshunter.transport.DHMsgResp;
import com.teldalia.games.demonshunterfree.DHMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Public messages (shouts): the list, and a field to send one.
 */
public class MsgActivity extends DHAct {
	private EditText mText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send);
		mText = findViewById(R.id.text);
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				execute(DHMainActivity.mUser, mText.getText().toString());
			}
		});
		// Only the user is passed here, so the list is fetched and nothing is sent.
		execute(DHMainActivity.mUser);
	}

	/**
	 * Fetches the messages, and sends the text first when one is given.
	 */
	protected void execute(Object... params) {
		new GetSendMsgTask(this, this).execute(params);
	}

	public void fillData(DHMsgResp result, boolean clear) {
		List<String> rows = new ArrayList<String>();
		for (DHMsg m : result.getMsgs()) {
			rows.add(DHTool.htmlDecode(m.getName()) + ": " + DHTool.htmlDecode(m.getText()));
		}
		showList(rows);
		// The field is emptied only when the caller asks; otherwise the typed text stays.
		if (clear) {
			mText.setText("");
		}
	}
}
