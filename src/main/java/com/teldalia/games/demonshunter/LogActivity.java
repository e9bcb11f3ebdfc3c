package com.teldalia.games.demonshunter;

import android.os.Bundle;

import com.teldalia.games.demonshunter.task.GetLogTask;
import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHLogResp;
import com.teldalia.games.demonshunter.transport.DHMapItem;
import com.teldalia.games.demonshunterfree.DHMainActivity;

import java.util.ArrayList;
import java.util.List;

public class LogActivity extends DHAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		new GetLogTask(this, this).execute(DHMainActivity.mUser);
	}

	public void fillData(DHLogResp result) {
		List<String> rows = new ArrayList<String>();
		for (DHMapItem entry : result.getItems()) {
			rows.add(DHTool.htmlDecode(entry.getName()));
		}
		showList(rows);
	}
}
