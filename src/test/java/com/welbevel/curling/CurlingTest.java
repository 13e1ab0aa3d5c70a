/*
 * Plays the game as a player would, through GameDriver: it starts the Curling activity under
 * Robolectric, sends touches to the render view, advances the main looper and reads the game's
 * private fields by name. Each test follows a turn through its states, from placing the marker in
 * TURN_STATE_SKIP, to choosing a handle, to delivery, and then checks a rule: hogging, removal of
 * rocks out of play, curl from the handle, sweeping, house scoring or the HUD texts. Swipe lengths
 * are in view pixels.
 */
package com.welbevel.curling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Spinner;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CurlingTest {
	/** A swipe of 250 px on the 470 px display: 7.98 m/s, which stops 0.74 m from the button. */
	private static final float TO_HOUSE = -250;
	/** 5.7 m/s: under 6 m/s. */
	private static final float HOGGED = -180;

	/**
	 * Reads the field by reflection, so a renamed field fails the test with an AssertionError at
	 * run time, not at compile time.
	 */
	private static String text(GameDriver pDriver, String pField) {
		return pDriver.<ChangeableText>get(pField).getText();
	}

	/**
	 * Rocks sit in mRocks in the order they were thrown in the current end, so index 0 is the
	 * end's first throw.
	 */
	private static Rock rock(GameDriver pDriver, int pIndex) {
		return pDriver.<ArrayList<Rock>>get("mRocks").get(pIndex);
	}

	@Test
	public void aNewGameBeginsAtEndOneWithBlueToAim() {
		// Two players a team at two rocks each give the 4 REMAINING shown for both teams.
		GameDriver d = GameDriver.start(2, 2);
		assertEquals(Curling.TURN_STATE_SKIP, d.turnState());
		assertEquals(Curling.TEAM_BLUE, d.team());
		assertEquals("RED: 4 REMAINING\nBLUE: 4 REMAINING\nEND 1 OF 2", text(d, "leftText"));
	}

	@Test
	public void okGoesOnOnlyOnceAMarkerIsPlaced() {
		GameDriver d = GameDriver.start(1, 1);
		// Tapping the OK corner before any marker is placed must leave the state at
		// TURN_STATE_SKIP.
		d.tapHud(d.game.CAMERA_WIDTH - 10, d.game.CAMERA_HEIGHT - 10);
		assertEquals(Curling.TURN_STATE_SKIP, d.turnState());

		d.touch(MotionEvent.ACTION_DOWN, 100, 200);
		Sprite marker = d.get("mMarker");
		float x = marker.getX();
		// 100 view px are 150 HUD px, and 300 sheet px at the aiming zoom of 0.5.
		d.touch(MotionEvent.ACTION_MOVE, 200, 200);
		// The half-pixel tolerance absorbs float rounding in the view-to-HUD-to-sheet scaling.
		assertEquals(x + 300, marker.getX(), 0.5f);
		d.touch(MotionEvent.ACTION_UP, 200, 200);
		d.tapHud(d.game.CAMERA_WIDTH - 10, d.game.CAMERA_HEIGHT - 10);
		assertEquals(Curling.TURN_STATE_HANDLE, d.turnState());
	}

	@Test
	public void aHandleCountsOnlyWhenPressedAndReleased() {
		GameDriver d = GameDriver.start(1, 1);
		d.aimAndOk();
		assertNotNull(d.game.mCurrentRock);
		// An up with no down first, in the bottom-left handle corner, must not choose a handle;
		// the height minus 5 keeps the point inside the view.
		d.touch(MotionEvent.ACTION_UP, 5, d.game.findViewById(R.id.rendersurface).getHeight() - 5);
		GameDriver.run(0.05f);
		assertEquals(Curling.TURN_STATE_HANDLE, d.turnState());

		// pressHandle(false) taps the bottom-right corner, which chooses HANDLE_RIGHT and moves on
		// to delivery.
		d.pressHandle(false);
		assertEquals(Curling.TURN_STATE_DELIVERY, d.turnState());
		assertEquals(Curling.HANDLE_RIGHT, (int) d.<Integer>get("mHandlePosition"));
	}

	@Test
	public void aThrowStopsInTheHouseAndPassesTheTurn() {
		GameDriver d = GameDriver.start(1, 2);
		// throwRock idles the looper for 40 s, long enough for the rock to stop and the turn to
		// pass to red.
		d.throwRock(true, TO_HOUSE);
		assertTrue(rock(d, 0).isInHouse());
		assertEquals(Curling.TEAM_RED, d.team());
		assertEquals(Curling.TURN_STATE_SKIP, d.turnState());
		assertEquals("RED: 4 REMAINING\nBLUE: 3 REMAINING\nEND 1 OF 1", text(d, "leftText"));
	}

	@Test
	public void aReleaseUnderSixMetresASecondIsHogged() {
		GameDriver d = GameDriver.start(1, 2);
		d.aimAndOk();
		d.pressHandle(true);
		d.swipe(HOGGED);
		// A tenth of a second is enough for the release speed to be checked; a button distance of
		// Float.MAX_VALUE marks the rock as out of play.
		GameDriver.run(0.1f);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Hogged Rock!"));
		assertEquals(Float.MAX_VALUE, rock(d, 0).getButtonDistance(), 0);
		assertEquals(Curling.TEAM_RED, d.team());
		assertEquals(Curling.TURN_STATE_SKIP, d.turnState());
	}

	@Test
	public void theHandleGivesTheRockSpinThatCurlsIt() {
		GameDriver d = GameDriver.start(1, 2);
		d.throwRock(true, TO_HOUSE);
		d.throwRock(false, TO_HOUSE);
		// The delivery point is at x 2.5 m; the aim is within a millimetre of it.
		assertTrue(rock(d, 0).getPositionCenter().x > 3);
		// So the left handle carried rock 0 more than 0.5 m toward larger x, and the right handle
		// carried rock 1 more than 0.5 m toward smaller x.
		assertTrue(rock(d, 1).getPositionCenter().x < 2);
	}

	@Test
	public void sweepingCarriesTheRockFarther() {
		// Two separate games: the plain throw is the reference, and the swept one gets the same
		// aim, handle and swipe.
		GameDriver plain = GameDriver.start(1, 1);
		plain.throwRock(true, TO_HOUSE);
		GameDriver swept = GameDriver.start(1, 1);
		swept.aimAndOk();
		swept.pressHandle(true);
		swept.swipe(TO_HOUSE);
		// 2400 frames of 1/60 s make 40 s, the same time throwRock runs; a touch move on every
		// frame sweeps the rock.
		for(int i = 0; i < 2400; i++) {
			swept.touch(MotionEvent.ACTION_MOVE, 100, 100);
			GameDriver.run(1 / 60f);
		}
		assertEquals(Curling.TURN_STATE_SKIP, swept.turnState());
		// Rocks travel toward smaller y, so the swept rock must stop at least 5 cm past the plain
		// one.
		assertTrue(rock(swept, 0).getPositionCenter().y < rock(plain, 0).getPositionCenter().y - 0.05f);
	}

	/** Runs the current rock until it is removed; gives where it was last. */
	private static Vector2 lastPosition(GameDriver pDriver, Rock pRock) {
		// The loop is capped at 400 steps of 0.1 s, 40 s of play; a rock still in play after that
		// fails the asserts below.
		Vector2 last = new Vector2();
		for(int i = 0; i < 400 && pRock.getButtonDistance() != Float.MAX_VALUE; i++) {
			last.set(pRock.getPositionCenter());
			GameDriver.run(0.1f);
		}
		assertTrue(pRock.isOutOfBounds());
		assertEquals(Float.MAX_VALUE, pRock.getButtonDistance(), 0);
		return last;
	}

	@Test
	public void rocksOutOfPlayAreRemoved() {
		GameDriver d = GameDriver.start(1, 2);
		// Too hard: past the back line, 3.17 m.
		d.aimAndOk();
		d.pressHandle(true);
		d.swipe(-320);
		// The last position seen before removal lies within 0.13 m of the back line or beyond it.
		assertTrue(lastPosition(d, d.game.mCurrentRock).y < 3.3f);
		// Too soft: it stops before its back edge passes the far hog line, 11.4 m.
		d.aimAndOk();
		d.pressHandle(true);
		d.swipe(-191);
		// Above 11.4 m: the rock was removed where it stopped, short of the far hog line.
		assertTrue(lastPosition(d, d.game.mCurrentRock).y > 11.4f);
		// Aimed at the right edge: into the side wall at 5 m.
		d.touch(MotionEvent.ACTION_DOWN, 318, 200);
		d.touch(MotionEvent.ACTION_UP, 318, 200);
		d.tapHud(d.game.CAMERA_WIDTH - 10, d.game.CAMERA_HEIGHT - 10);
		d.pressHandle(true);
		d.swipe(TO_HOUSE);
		Vector2 last = lastPosition(d, d.game.mCurrentRock);
		// Past 4.7 m in x but not yet past the back line in y, so it was the side wall that
		// removed it.
		assertTrue(last.x > 4.7f && last.y > 3.3f);
		// One more step lets the turn pass after the removal.
		GameDriver.run(0.1f);
		assertEquals(Curling.TEAM_RED, d.team());
		// Blue threw first and third and red second, so three throws leave blue 2 and red 3.
		assertEquals("RED: 3 REMAINING\nBLUE: 2 REMAINING\nEND 1 OF 1", text(d, "leftText"));
	}

	@Test
	public void theHouseScoresForTheNearestTeamWhichStartsTheNextEnd() {
		GameDriver d = GameDriver.start(2, 1);
		d.throwRock(true, -260);    // blue: 1.24 m from the button
		d.throwRock(true, TO_HOUSE); // red: 0.74 m
		d.throwRock(true, HOGGED);   // blue
		d.throwRock(false, TO_HOUSE); // red: 0.74 m, curled the other way
		CurlingApplication app = (CurlingApplication) d.game.getApplication();
		// Red scores 2 because both red rocks, at 0.74 m, are nearer than blue's nearest at 1.24
		// m; the hogged blue rock is not counted.
		assertEquals(2, app.getEndScore(Curling.TEAM_RED, 1));
		assertEquals(0, app.getEndScore(Curling.TEAM_BLUE, 1));
		assertEquals(Curling.TEAM_RED, d.team());
		// Each team's count is back to 2 for end 2.
		assertEquals("RED: 2 REMAINING\nBLUE: 2 REMAINING\nEND 2 OF 2", text(d, "leftText"));
		assertTrue(d.<ArrayList<Rock>>get("mRocks").isEmpty());
	}

	@Test
	public void aOneEndGameRunsFromTheMenuToTheScoreScreen() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		((Spinner) menu.findViewById(R.id.endSpinner)).setSelection(0);
		((Spinner) menu.findViewById(R.id.playerSpinner)).setSelection(0);
		// The spinners report their selections through the looper, so it has to run before Start
		// Game is clicked.
		GameDriver.run(0.05f);
		menu.findViewById(R.id.startGameButton).performClick();
		GameDriver d = new GameDriver(Robolectric.buildActivity(Curling.class, shadowOf(menu).getNextStartedActivity()).setup());
		// Blue puts the only rock in the house, then red, blue and red are hogged: blue wins the
		// end 1 to 0, shown as end, blue, red.
		d.throwRock(true, TO_HOUSE);
		d.throwRock(true, HOGGED);
		d.throwRock(true, HOGGED);
		d.throwRock(true, HOGGED);

		assertTrue(d.game.isFinishing());
		assertTrue(((CurlingApplication) d.game.getApplication()).getGameOver());
		Intent scores = shadowOf(d.game).getNextStartedActivity();
		assertEquals(ScoreActivity.class.getName(), scores.getComponent().getClassName());
		ScoreActivity screen = Robolectric.buildActivity(ScoreActivity.class, scores).setup().get();
		assertEquals("1 1 0", ScoreActivityTest.row(screen, 0));
		assertEquals("Total 1 0", ScoreActivityTest.row(screen, 1));
		assertEquals("Back to Menu", ((Button) screen.findViewById(R.id.scoreButton)).getText());
	}

	@Test
	public void theBackKeyAsksBeforeEndingTheGame() {
		GameDriver d = GameDriver.start(1, 1);
		d.game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
		// The negative button keeps the game running; the next back key shows the same dialog
		// object again.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameDriver.run(0.05f);
		assertFalse(dialog.isShowing());
		assertFalse(d.game.isFinishing());
		d.game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameDriver.run(0.05f);
		assertTrue(d.game.isFinishing());
	}

	@Test
	public void theMenuKeyShowsTheScoresOverTheGame() {
		GameDriver d = GameDriver.start(1, 1);
		d.game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Intent started = shadowOf(d.game).getNextStartedActivity();
		assertEquals(ScoreActivity.class.getName(), started.getComponent().getClassName());
		// The scores open over the game, and the game stays open.
		assertFalse(d.game.isFinishing());
	}

	@Test
	public void theZoomSliderSetsTheCameraZoom() {
		GameDriver d = GameDriver.start(1, 1);
		ZoomCamera camera = d.get("mCamera");
		// Aiming starts at a zoom of 0.5.
		assertEquals(0.5f, camera.getZoomFactor(), 1e-6f);
		float middle = d.game.CAMERA_HEIGHT / 2;
		// HUD x 45, where the slider is, converted to view pixels for the 320 px wide view.
		float x = 45 * 320 / d.game.CAMERA_WIDTH;
		float scale = d.game.findViewById(R.id.rendersurface).getHeight() / d.game.CAMERA_HEIGHT;
		// The handle starts at the bottom of the 200 px bar centred on the HUD.
		d.touch(MotionEvent.ACTION_DOWN, x, (middle + 90) * scale);
		d.touch(MotionEvent.ACTION_MOVE, x, (middle - 150) * scale);
		// Dragging 240 HUD px up goes past the top of the bar and is clamped there, giving the
		// largest zoom, 1.2.
		assertEquals(1.2f, camera.getZoomFactor(), 1e-6f);
		d.touch(MotionEvent.ACTION_MOVE, x, middle * scale);
		// 0.85 is halfway between 0.5 and 1.2, so the zoom follows the handle's position linearly.
		assertEquals(0.85f, camera.getZoomFactor(), 1e-5f);
		d.touch(MotionEvent.ACTION_UP, x, middle * scale);
		// The slider kept the drag: no marker was placed.
		assertFalse(d.<Boolean>get("mMarkerSet"));
	}

	@Test
	public void theHudShowsTheSpeedsOfDeliveryAndRun() {
		GameDriver d = GameDriver.start(1, 1);
		d.aimAndOk();
		d.pressHandle(true);
		d.touch(MotionEvent.ACTION_DOWN, 160, 300);
		d.touch(MotionEvent.ACTION_MOVE, 160, 300 + TO_HOUSE);
		GameDriver.run(0.1f);
		// While the finger is still down, velText shows the drag speed, 7.xx for the 250 px swipe.
		assertTrue(text(d, "velText").matches("SPEED 07\\.[0-9]{2}"));
		d.touch(MotionEvent.ACTION_UP, 160, 300 + TO_HOUSE);
		GameDriver.run(1);
		// The first argument prints the actual text if the match fails; the button distance must
		// be between 30 and 39.99.
		assertTrue(text(d, "hudText"), text(d, "hudText").matches(
				"ROCK SPEED 07\\.[0-9]{2}\nTHROW SPEED 07\\.[0-9]{2}\nBUTTON DISTANCE 3[0-9]\\.[0-9]{2}"));
	}
}
