/*
 * Shows the player's stats. GetStatTask fetches the user, and displayStats titles the screen with
 * the name and lists level, experience, health and gold as four rows.
 */
package com.teldalia.games.demonshunter;

import android.os.Bundle;

import com.teldalia.games.demonshunter.task.GetStatTask;
import com.teldalia.games.demonshunter.transport.DHUser;
import com.teldalia.games.demonshunterfree.DHMainActivity;

import java.util.Arrays;

public class StatActivity extends DHAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		new GetStatTask(this, this).execute(DHMainActivity.mUser);
	}

	public void displayStats(DHUser user) {
		setTitle(user.getName());
		showList(Arrays.asList("Level: " + user.getLevel(), "Experience: " + user.getXp(),
				"Health: " + user.getHp(), "Gold: " + user.getGold()));
	}
}
