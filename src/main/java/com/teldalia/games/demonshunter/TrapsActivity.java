package com.teldalia.games.demonshunter;

import com.teldalia.games.demonshunter.task.GetTrapsTask;
import com.teldalia.games.demonshunter.transport.DHUserTrapsResp;
import com.teldalia.games.demonshunterfree.DHMainActivity;

/**
 * The player's traps. Tapping one deploys it onto the map at the player.
 */
public class TrapsActivity extends ItemsActivity {

	@Override
	protected void load() {
		DHMainActivity.trapsAct = this;
		new GetTrapsTask(this, this).execute(DHMainActivity.mUser);
	}

	public void displayTraps(DHUserTrapsResp result) {
		showObjects(result.getTraps(), "trap", "deploy");
	}
}
