/*
 * Tests the app's secondary screens. Each is opened from a button and read through its list rows.
 * Screens that move objects are checked by waiting for markers to appear on or leave the map, then
 * reopening the list to see the object's new place.
 */
package com.teldalia.games.demonshunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.teldalia.games.demonshunterfree.DHMainActivity;
import com.teldalia.games.demonshunterfree.MapActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Stats, inventory, traps, log, find on map, videos. */
public class ScreensTest extends GameTestBase {

	/**
	 * Clicks the given button on the map screen and returns the activity that click started, as
	 * obtained by next.
	 */
	private static Activity open(MapActivity map, int button) {
		map.findViewById(button).performClick();
		return next(map);
	}

	@Test
	public void statsShowNameAndStats() {
		// A new account is expected to show level 1, no experience, 100 health and 10 gold. The
		// title is the display name "Ann Hunter", not the login.
		Activity stats = open(createAccount("ann", "Ann Hunter"), R.id.buttonStats);
		assertEquals(Arrays.asList("Level: 1", "Experience: 0", "Health: 100", "Gold: 10"), waitRows(stats));
		assertEquals("Ann Hunter", stats.getTitle());
	}

	/** Taps the only object of the list screen and checks that it lands on the map and leaves the list. */
	private static void dropOnMap(int button, String name) {
		MapActivity map = createAccount("ann", "Ann");
		Activity list = open(map, button);
		assertEquals(Arrays.asList(name), waitRows(list));
		clickRow(list, 0);
		// Waits until a marker titled with the object's name exists. Then it expects the list to
		// have finished itself, and a reopened list to be empty because the object left the bag.
		waitFor(() -> marker(map, name) != null);
		assertTrue(list.isFinishing());
		assertTrue(waitRows(open(map, button)).isEmpty());
	}

	@Test
	public void inventoryDropsItemOntoMap() {
		dropOnMap(R.id.buttonInventory, "Rusty Sword");
	}

	@Test
	public void trapsDeployOntoMapAndComeBackByTap() {
		dropOnMap(R.id.buttonTraps, "Bear Trap");
		// dropOnMap keeps its map screen local, so this test takes the current one from
		// DHMainActivity.mapActivity.
		MapActivity map = DHMainActivity.mapActivity;
		Marker trap = marker(map, "Bear Trap");
		// A deployed trap must carry the trap drawable as its marker icon. The test reads it
		// through the icon's resourceId.
		assertEquals(R.drawable.trap, trap.getIcon().resourceId);
		// Tapping one's own trap takes it back: its marker disappears and the trap list shows it
		// again.
		map(map).tap(trap, null);
		waitFor(() -> marker(map, "Bear Trap") == null);
		assertEquals(Arrays.asList("Bear Trap"), waitRows(open(map, R.id.buttonTraps)));
	}

	@Test
	public void logListsPickUpAndMove() {
		MapActivity map = createAccount("ann", "Ann");
		// Picks up the potion by tapping its marker. It then switches to travel mode so the
		// following tap on an empty point (45.001, 5.002) moves the player there.
		map(map).tap(marker(map, "Healing Potion"), null);
		waitFor(() -> marker(map, "Healing Potion") == null);
		map.switchTravelMode();
		map(map).tap(null, new LatLng(45.001, 5.002));
		waitFor(() -> marker(map, "You").getPosition().latitude == 45.001);
		// Expects both actions in the log in the order they happened, with the coordinates written
		// as tapped.
		assertEquals(Arrays.asList("You picked up Healing Potion", "Moved to 45.001, 5.002"),
				waitRows(open(map, R.id.tbHistory)));
	}

	@Test
	public void findOnMapMovesCameraToResult() {
		MapActivity map = createAccount("ann", "Ann");
		Marker hermit = marker(map, "Old Hermit");
		Activity find = open(map, R.id.tbFindOnMap);
		((EditText) find.findViewById(R.id.text)).setText("dragon");
		find.findViewById(R.id.send).performClick();
		assertTrue(waitRows(find).isEmpty());
		((EditText) find.findViewById(R.id.text)).setText("hermit");
		find.findViewById(R.id.send).performClick();
		// Polls for a non-empty list, so the check runs only after the second search has filled
		// it. A lowercase query is expected to find "Old Hermit".
		waitFor(() -> !rows(find).isEmpty());
		assertEquals(Arrays.asList("Old Hermit"), rows(find));
		clickRow(find, 0);
		assertTrue(find.isFinishing());
		// A delta of 0 demands that the camera target equal the hermit marker's position exactly.
		assertEquals(hermit.getPosition().latitude, map(map).getCameraPosition().target.latitude, 0);
		assertEquals(hermit.getPosition().longitude, map(map).getCameraPosition().target.longitude, 0);
	}

	@Test
	public void videosOpenTheirAddress() {
		// The videos button sits on the launcher screen, so this test builds DHMainActivity
		// directly instead of creating an account.
		DHMainActivity main = Robolectric.buildActivity(DHMainActivity.class).setup().get();
		main.findViewById(R.id.buttonVideos).performClick();
		Activity videos = next(main);
		assertEquals(Arrays.asList("Hunting demons", "Setting traps"), waitRows(videos));
		// Row 1 is "Setting traps". Its click must start an ACTION_VIEW intent for the traps
		// video, read from Robolectric's record of started activities.
		clickRow(videos, 1);
		Intent view = shadowOf(videos).getNextStartedActivity();
		assertNotNull(view);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://game-server.example/dh/video/traps.mp4", view.getDataString());
	}
}
