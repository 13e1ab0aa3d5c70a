/*
 * Checks the menu under Robolectric. The end and player spinners save their choices to Preferences
 * and also pass them to the CurlingApplication that the game reads; saved choices come back as the
 * spinner selections on the next start; Start Game and Exit open the game or close the menu.
 * start() idles the main looper after setup, so queued spinner callbacks have run before anything
 * is checked.
 */
package com.welbevel.curling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
	private final CurlingApplication mApp = (CurlingApplication) RuntimeEnvironment.getApplication();

	private static MenuActivity start() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	@Test
	public void choicesAreSavedAndHandedToTheGame() {
		MenuActivity menu = start();
		// With nothing saved, the defaults are one end and two players.
		assertEquals(1, mApp.getNumEnds());
		assertEquals(2, mApp.getNumPlayers());
		((Spinner) menu.findViewById(R.id.endSpinner)).setSelection(2);
		((Spinner) menu.findViewById(R.id.playerSpinner)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();

		Preferences preferences = new Preferences(mApp);
		// Position 2 stands for 4 ends but for 3 players.
		assertEquals(4, preferences.getNumEnds());
		assertEquals(3, preferences.getNumPlayers());
		assertEquals(4, mApp.getNumEnds());
		assertEquals(3, mApp.getNumPlayers());
	}

	@Test
	public void savedChoicesAreShownAtTheNextStart() {
		// Saved before the menu starts, so the menu reads these values when it is created.
		Preferences preferences = new Preferences(mApp);
		preferences.setNumEnds(8);
		preferences.setNumPlayers(1);
		MenuActivity menu = start();
		Spinner ends = menu.findViewById(R.id.endSpinner);
		Spinner players = menu.findViewById(R.id.playerSpinner);
		assertEquals("8", ends.getSelectedItem());
		assertEquals("1", players.getSelectedItem());
		assertEquals(8, mApp.getNumEnds());
		assertEquals(1, mApp.getNumPlayers());
	}

	@Test
	public void startGameOpensTheGameAndExitCloses() {
		MenuActivity menu = start();
		menu.findViewById(R.id.startGameButton).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(Curling.class.getName(), started.getComponent().getClassName());
		// Starting the game leaves the menu open; only Exit finishes it.
		assertFalse(menu.isFinishing());
		menu.findViewById(R.id.exitButton).performClick();
		assertTrue(menu.isFinishing());
	}
}
