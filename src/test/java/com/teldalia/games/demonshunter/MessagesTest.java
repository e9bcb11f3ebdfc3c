/*
 * Tests private chat and shouts end to end: each test registers Bob on the server and Ann through
 * the app, and sends TEXT from one of Ann's screens. It then calls restartAs to reopen the app as
 * Bob and checks what he sees. Rows are compared as "name: text" strings.
 */
package com.teldalia.games.demonshunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;

import com.teldalia.games.demonshunter.transport.DHUser;
import com.teldalia.games.demonshunterfree.MapActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Private chat and shouts. */
public class MessagesTest extends GameTestBase {
	/**
	 * Mixes accented letters, an ampersand and angle brackets, so the equality checks show these
	 * characters arrive and display exactly as typed.
	 */
	private static final String TEXT = "Salut Léa & Zoé, rendez-vous <ici>";

	/**
	 * Types the text, taps send, then blocks in waitFor until the field is empty again. It returns
	 * the same screen so a caller can pass it straight to rows().
	 */
	private static MsgActivity send(MsgActivity screen, String text) {
		EditText field = screen.findViewById(R.id.text);
		field.setText(text);
		screen.findViewById(R.id.send).performClick();
		waitFor(() -> field.getText().length() == 0);
		return screen;
	}

	@Test
	public void privateMessageReachesTheOtherPlayerUnchanged() {
		DHUser bobUser = createOnServer("bob", "Bob");
		MapActivity ann = createAccount("ann", "Ann");
		// Tapping Bob's marker opens the private chat with him. The point is null because the tap
		// lands on a marker, not on the map.
		map(ann).tap(marker(ann, "Bob"), null);
		PMsgActivity chat = next(ann);
		assertEquals("Bob", chat.getTitle());
		assertEquals(Arrays.asList("Ann: " + TEXT), rows(send(chat, TEXT)));

		// Reopens the app as Bob and opens the chat from Ann's marker, expecting her message
		// unchanged.
		MapActivity bob = restartAs(bobUser);
		map(bob).tap(marker(bob, "Ann"), null);
		assertEquals(Arrays.asList("Ann: " + TEXT), waitRows(next(bob)));
	}

	@Test
	public void shoutShowsInTheListAndHighlightsOtherMaps() {
		DHUser bobUser = createOnServer("bob", "Bob");
		MapActivity ann = createAccount("ann", "Ann");
		ann.findViewById(R.id.tbMessages).performClick();
		MsgActivity shouts = next(ann);
		// Lets the shout list load before sending, so the rows read after sending hold exactly
		// Ann's one shout.
		waitRows(shouts);
		assertEquals(Arrays.asList("Ann: " + TEXT), rows(send(shouts, TEXT)));

		MapActivity bob = restartAs(bobUser);
		ImageView button = bob.findViewById(R.id.tbMessages);
		// For Bob the messages button starts on the highlighted drawable and the latest toast
		// carries Ann's shout. Opening the list switches the button back to the plain drawable.
		assertEquals(R.drawable.tb_messages_h, shadowOf(button.getDrawable()).getCreatedFromResId());
		assertEquals("Ann: " + TEXT, ShadowToast.getTextOfLatestToast());
		button.performClick();
		assertEquals(R.drawable.tb_messages, shadowOf(button.getDrawable()).getCreatedFromResId());
		assertEquals(Arrays.asList("Ann: " + TEXT), waitRows(next(bob)));

		// Clears recorded toasts and restarts as Bob again: having read the shouts once, he should
		// not get the highlighted button a second time.
		ShadowToast.reset();
		bob = restartAs(bobUser);
		button = bob.findViewById(R.id.tbMessages);
		assertNotEquals(R.drawable.tb_messages_h, shadowOf(button.getDrawable()).getCreatedFromResId());
	}
}
