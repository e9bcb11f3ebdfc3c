package com.teldalia.games.demonshunter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHUser;
import com.teldalia.games.demonshunterfree.DHMainActivity;
import com.teldalia.games.demonshunterfree.MapActivity;

import gameserver.GameServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app against the stand-in game server, started anew for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected GameServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, its clock included, until done holds; 10 s at most. */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts the app, creates the account on its start screen and opens the map it shows. */
	protected static MapActivity createAccount(String login, String name) {
		DHMainActivity main = Robolectric.buildActivity(DHMainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.login)).setText(login);
		((EditText) main.findViewById(R.id.name)).setText(name);
		main.findViewById(R.id.buttonCreate).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		return openMap(next(main));
	}

	/** Starts the app with this account saved, as CreateUserTask saves it. */
	protected static MapActivity restartAs(DHUser user) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("dhLogin", user.getLogin()).putString("dhName" + user.getLogin(), user.getName())
				.putString("dhHash" + user.getLogin(), user.getHash()).commit();
		return openMap(next(Robolectric.buildActivity(DHMainActivity.class).setup().get()));
	}

	private static MapActivity openMap(MapActivity map) {
		waitFor(() -> marker(map, "You") != null);
		return map;
	}

	/** Creates an account straight on the server, as another device would. */
	protected static DHUser createOnServer(String login, String name) {
		return DHTool.getRest().getForObject("https://game-server.example/dh/api/system/user/create/{login}/{name}",
				DHUser.class, login, name);
	}

	/** Opens the screen that the activity started last. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static GoogleMap map(MapActivity activity) {
		return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	protected static Marker marker(MapActivity activity, String title) {
		for (Marker m : map(activity).getMarkers()) {
			if (title.equals(m.getTitle())) {
				return m;
			}
		}
		return null;
	}

	/** The rows the screen's list shows. */
	protected static List<String> rows(Activity activity) {
		ListView list = activity.findViewById(R.id.list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		return rows;
	}

	/** Waits for the screen's list to be filled, and returns its rows. */
	protected static List<String> waitRows(Activity activity) {
		waitFor(() -> ((ListView) activity.findViewById(R.id.list)).getAdapter() != null);
		return rows(activity);
	}

	protected static void clickRow(Activity activity, int position) {
		ListView list = activity.findViewById(R.id.list);
		list.performItemClick(null, position, position);
	}
}
