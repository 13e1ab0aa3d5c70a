package com.welbevel.curling;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives a running Curling as a player would: touches on its render view, looper time for its
 * engine. Test helper.
 */
class GameDriver {
	final ActivityController<Curling> controller;
	final Curling game;
	private final View mView;

	GameDriver(ActivityController<Curling> pController) {
		controller = pController;
		game = pController.get();
		mView = game.findViewById(R.id.rendersurface);
		run(0.1f);
	}

	static GameDriver start(int pEnds, int pPlayers) {
		CurlingApplication app = (CurlingApplication) RuntimeEnvironment.getApplication();
		app.setNumEnds(pEnds);
		app.setNumPlayers(pPlayers);
		return new GameDriver(Robolectric.buildActivity(Curling.class).setup());
	}

	static void run(float pSeconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
	}

	/** A touch at view pixel x, y. */
	void touch(int pAction, float pX, float pY) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, pAction, pX, pY, 0);
		mView.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap at HUD point x, y. */
	void tapHud(float pX, float pY) {
		float x = pX * mView.getWidth() / game.CAMERA_WIDTH;
		float y = pY * mView.getHeight() / game.CAMERA_HEIGHT;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		run(0.05f);
	}

	/** Places the marker at the middle of the view and presses OK. */
	void aimAndOk() {
		touch(MotionEvent.ACTION_DOWN, mView.getWidth() / 2f, mView.getHeight() / 2f);
		touch(MotionEvent.ACTION_UP, mView.getWidth() / 2f, mView.getHeight() / 2f);
		run(0.05f);
		tapHud(game.CAMERA_WIDTH - 10, game.CAMERA_HEIGHT - 10);
	}

	void pressHandle(boolean pLeft) {
		tapHud(pLeft ? 10 : game.CAMERA_WIDTH - 10, game.CAMERA_HEIGHT - 10);
	}

	/** A swipe of pDY view pixels down the screen, released at once. */
	void swipe(float pDY) {
		float x = mView.getWidth() / 2f;
		float y = mView.getHeight() * 0.8f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x, y + pDY);
		touch(MotionEvent.ACTION_UP, x, y + pDY);
	}

	/** A whole turn: aim at the middle, a handle, a swipe; then runs until the turn has passed. */
	void throwRock(boolean pLeft, float pDY) {
		aimAndOk();
		pressHandle(pLeft);
		swipe(pDY);
		run(40);
	}

	@SuppressWarnings("unchecked")
	<T> T get(String pField) {
		try {
			Field field = Curling.class.getDeclaredField(pField);
			field.setAccessible(true);
			return (T) field.get(game);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	int turnState() {
		return this.<Integer>get("mTurnState");
	}

	int team() {
		return this.<Integer>get("mCurrentTeam");
	}
}
