package com.teldalia.games.demonshunter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalia.games.demonshunterfree.DHMainActivity;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app here, not a test: the stand-in game server, then the launcher screen under
 * Robolectric, whose texts it prints. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		GameServer server = GameServer.start();
		print(Robolectric.buildActivity(DHMainActivity.class).setup().get().getWindow().getDecorView());
		server.stop();
	}

	private static void print(View view) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
