/*
 * Runs the app end to end against the game server. It checks account creation, map markers,
 * refreshing, travel, pick-up, NPC pictures and talk, and marker animation. Each test creates its
 * account through the start screen, then drives the map by taps and button clicks. It advances the
 * main looper's clock so that timers and animations run without real waiting.
 */
package com.teldalia.games.demonshunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.teldalia.games.demonshunter.tools.DHMarker;
import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHUser;
import com.teldalia.games.demonshunterfree.DHMainActivity;
import com.teldalia.games.demonshunterfree.MapActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Account, map, travel, pick up, NPC talk. */
public class MapTest extends GameTestBase {

	@Test
	public void createAccountOpensMapAndEmptyNameShowsServerMessage() {
		DHMainActivity main = Robolectric.buildActivity(DHMainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.login)).setText("ann");
		main.findViewById(R.id.buttonCreate).performClick();
		// The toast arrives only after the server answers, so the test waits before reading it.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Please enter a login and a name.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		MapActivity map = createAccount("ann", "Ann Hunter");
		assertEquals("ann", DHMainActivity.mUser.getLogin());
		assertNotNull(marker(map, "Healing Potion"));
	}

	@Test
	public void mapShowsMarkersAndRefreshesByTimerAndMyLocation() {
		MapActivity map = createAccount("ann", "Ann");
		assertNotNull(marker(map, "Old Hermit"));
		assertEquals(R.drawable.position, marker(map, "You").getIcon().resourceId);

		DHUser bob = createOnServer("bob", "Bob");
		// Ten seconds matches DHAct's TIMER_MS, so the pending timer callback runs and the map
		// refreshes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitFor(() -> marker(map, "Bob") != null);
		assertEquals(R.drawable.player, marker(map, "Bob").getIcon().resourceId);

		createOnServer("cid", "Cid");
		shout(bob, "Hunt at dawn");
		// The location button refreshes at once, without waiting for the timer, and brings in Cid
		// and Bob's shout.
		map.findViewById(R.id.tbMyLocation).performClick();
		waitFor(() -> marker(map, "Cid") != null);
		ImageView messages = map.findViewById(R.id.tbMessages);
		assertEquals(R.drawable.tb_messages_h, shadowOf(messages.getDrawable()).getCreatedFromResId());
		assertEquals("Bob: Hunt at dawn", ShadowToast.getTextOfLatestToast());
	}

	private static void shout(DHUser from, String text) {
		DHTool.getRest().postForObject(
				"https://game-server.example/dh/api/{login}/{token}/shout/{text}", null, String.class, from.getLogin(),
				from.getAuthCode(), text);
	}

	@Test
	public void timerDoesNotRefreshWhilePaused() {
		// A second map is built from the first one's intent, so the test holds a controller it can
		// pause and resume.
		ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class,
				createAccount("ann", "Ann").getIntent());
		MapActivity map = controller.setup().get();
		waitFor(() -> marker(map, "You") != null);
		controller.pause();
		createOnServer("bob", "Bob");
		// Thirty seconds covers three timer periods. But onPause removed the callback, and
		// resetTimer posts nothing while the screen is inactive, so no refresh happens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertNull(marker(map, "Bob"));
		controller.resume();
		// onResume posted a fresh timer, and these ten seconds let it fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitFor(() -> marker(map, "Bob") != null);
	}

	@Test
	public void mapTapMovesThePlayerOnlyInTravelMode() {
		MapActivity map = createAccount("ann", "Ann");
		Marker me = marker(map, "You");
		LatLng start = me.getPosition();
		// 0.001 degrees north is about 111 m, which getDuration turns into about 222 ms of
		// animation.
		LatLng target = new LatLng(start.latitude + 0.001, start.longitude);
		map(map).tap(null, target);
		assertEquals("You are not in Travel mode. Press bottom-right button to enable travel mode",
				ShadowToast.getTextOfLatestToast());

		map.findViewById(R.id.buttonTravel).performClick();
		assertTrue(map.isTravelMode());
		map(map).tap(null, target);
		// Exact equality holds because the animation's last step sets the target itself.
		waitFor(() -> me.getPosition().latitude == target.latitude);
		assertEquals(target.longitude, me.getPosition().longitude, 0);
		assertEquals(target.latitude, map(map).getCameraPosition().target.latitude, 0);

		// With the server down, MoveTask gets null and shows its (move) error, and the marker
		// stays where the last move left it.
		server.stop();
		map(map).tap(null, start);
		waitFor(() -> ShadowToast.getTextOfLatestToast().contains("(move)"));
		assertEquals(target.latitude, me.getPosition().latitude, 0);
	}

	@Test
	public void tappingAnItemPicksItUp() {
		MapActivity map = createAccount("ann", "Ann");
		map(map).tap(marker(map, "Healing Potion"), null);
		waitFor(() -> marker(map, "Healing Potion") == null);
		assertEquals("You picked up Healing Potion", ShadowToast.getTextOfLatestToast());
		map.findViewById(R.id.buttonInventory).performClick();
		assertTrue(waitRows(next(map)).contains("Healing Potion"));
	}

	@Test
	public void npcMarkerGetsPictureAndTalks() {
		MapActivity map = createAccount("ann", "Ann");
		Marker npc = marker(map, "Old Hermit");
		// The icon is set only once MediaProvider has downloaded the picture.
		waitFor(() -> npc.getIcon() != null);
		assertNotNull(npc.getIcon().bitmap);
		map(map).tap(npc, null);
		TalkActivity talk = next(map);
		assertEquals("Old Hermit", talk.getTitle());
		assertTrue(waitRows(talk).get(0).startsWith("Greetings, Ann. I am Old Hermit."));
	}

	@Test
	public void markerMovesEndAtTheTarget() {
		// The same point is 0 m away, so 0 ms. 45.01 is about 1113 m away, about 2226 ms, which is
		// more than the near case.
		assertEquals(0, DHMarker.getDuration(45, 5, 45, 5));
		int near = DHMarker.getDuration(45, 5, 45.001, 5);
		assertTrue(near > 0 && DHMarker.getDuration(45, 5, 45.01, 5) > near);

		MapActivity map = createAccount("ann", "Ann");
		Marker m = marker(map, "Old Hermit");
		LatLng to = new LatLng(45.3, 5.1);
		DHMarker.animateMarkerTo(m, to, 1000);
		// Halfway through the 1000 ms, t is about 0.5, so the marker sits between its start and
		// the target.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// == compares identity: steps before the end set new LatLng objects, and only the last one
		// sets to itself.
		assertFalse(m.getPosition() == to);
		assertTrue(m.getPosition().latitude > 45 && m.getPosition().latitude < 45.3);
		// 1100 ms in all is more than the duration, so t clamps to 1 and the marker is set to to.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(m.getPosition() == to);
	}
}
