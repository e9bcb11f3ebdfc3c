/*
 * Lists the player's inventory and drops a tapped item at the player; TrapsActivity reuses the
 * screen for traps. onCreate calls load, which registers the screen in DHMainActivity so that
 * finishItemsAct can close it, then fetches the items. displayItems takes the answer and shows it.
 */
package com.teldalia.games.demonshunter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.teldalia.games.demonshunter.task.DropDeployTask;
import com.teldalia.games.demonshunter.task.GetItemsTask;
import com.teldalia.games.demonshunter.transport.DHMapItem;
import com.teldalia.games.demonshunter.transport.DHUserItemsResp;
import com.teldalia.games.demonshunterfree.DHMainActivity;

import java.util.List;

/**
 * The inventory. Tapping an item drops it onto the map at the player.
 */
public class ItemsActivity extends DHAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		load();
	}

	protected void load() {
		DHMainActivity.itemsAct = this;
		new GetItemsTask(this, this).execute(DHMainActivity.mUser);
	}

	public void displayItems(DHUserItemsResp result) {
		showObjects(result.getItems(), "item", "drop");
	}

	/**
	 * type and action go into the DropDeployTask request with the tapped object's id. Rows and
	 * objects share indexes because names keeps the order.
	 */
	protected void showObjects(final List<DHMapItem> objects, final String type, final String action) {
		showList(names(objects)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				new DropDeployTask(ItemsActivity.this, DHMainActivity.mapActivity, ItemsActivity.this).execute(
						DHMainActivity.mUser, type, action, objects.get(position).getId());
			}
		});
	}
}
