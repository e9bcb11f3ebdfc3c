/*
 * Searches the map by name and jumps there. The send button starts a FindOnMapTask with the shared
 * user and the typed text. fillData lists the decoded names of the answer's items. Tapping one
 * moves the map screen held in DHMainActivity.mapActivity to that item and closes this screen.
 */
package com.teldalia.games.demonshunter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.teldalia.games.demonshunter.task.FindOnMapTask;
import com.teldalia.games.demonshunter.transport.DHLogResp;
import com.teldalia.games.demonshunter.transport.DHMapItem;
import com.teldalia.games.demonshunterfree.DHMainActivity;

import java.util.List;

/**
 * Searches the map by name; tapping a result moves the map's camera there.
 */
public class FindMapActivity extends DHAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send);
		final EditText text = findViewById(R.id.text);
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new FindOnMapTask(FindMapActivity.this, FindMapActivity.this).execute(DHMainActivity.mUser,
						text.getText().toString());
			}
		});
	}

	public void fillData(DHLogResp result) {
		final List<DHMapItem> found = result.getItems();
		showList(names(found)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions match indexes in found, because names keeps the list order. A lat
				// or lon that is not a number makes parseDouble throw.
				DHMapItem o = found.get(position);
				DHMainActivity.mapActivity.moveMap(Double.parseDouble(o.getLat()), Double.parseDouble(o.getLon()));
				finish();
			}
		});
	}
}
