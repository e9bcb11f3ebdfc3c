/*
 * Lists the game's videos by decoded title and opens a tapped one. GetVideoTask runs with no
 * parameters. fillData builds the rows in the same order as the list, so a row's position picks
 * its DHVideo.
 */
package com.teldalia.games.demonshunter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.teldalia.games.demonshunter.task.GetVideoTask;
import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHVideo;
import com.teldalia.games.demonshunter.transport.DHVideoResp;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's videos; tapping one opens it.
 */
public class VideoActivity extends DHAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		new GetVideoTask(this, this).execute();
	}

	public void fillData(DHVideoResp result) {
		final List<DHVideo> videos = result.getVideos();
		List<String> rows = new ArrayList<String>();
		for (DHVideo v : videos) {
			rows.add(DHTool.htmlDecode(v.getTitle()));
		}
		showList(rows).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ACTION_VIEW hands the URL to whichever app on the device handles it, such as a
				// browser.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videos.get(position).getUrl())));
			}
		});
	}
}
