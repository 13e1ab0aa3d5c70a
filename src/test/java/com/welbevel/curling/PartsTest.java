/*
 * Tests the game's parts one at a time, without an activity. A team counts the rocks it throws;
 * rocks are judged against the house and sorted by distance to the button; a rock runs in a
 * physics world that the scene steps; a slider turns a drag into a value; a throw detector reports
 * a gesture; a texture sheet looks up regions by name. JUnit builds a new instance for each test,
 * so each test gets its own world and scene.
 */
package com.welbevel.curling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
	/**
	 * 60 fixed steps a second with a zero gravity vector; the two 8s are the velocity and position
	 * iteration counts.
	 */
	private final FixedStepPhysicsWorld mWorld = new FixedStepPhysicsWorld(60, new Vector2(), true, 8, 8);
	private final Scene mScene = new Scene(1);

	private Rock rock(float pX, float pY) {
		// Positions are scene pixels, and the 40 px square region sets the rock's size.
		return new Rock(pX, pY, new TextureRegion(null, 0, 0, 40, 40), mWorld, mScene, null, null);
	}

	@Test
	public void aTeamThrowsTwoRocksAPlayer() {
		Team team = new Team("RED", 1);
		Rock first = rock(100, 100);
		Rock second = rock(200, 100);
		assertTrue(team.addRock(first));
		assertTrue(team.addRock(second));
		// One player gives two rocks: a third addRock is refused and the list keeps its two rocks.
		assertFalse(team.addRock(rock(300, 100)));
		assertEquals(0, team.getRocksRemaining());
		assertEquals("RED: 0 REMAINING", team.statusString());
		assertArrayEquals(new Rock[] {first, second}, team.getRocks());
		// resetRocks empties the thrown list and restores the count for the next end.
		team.resetRocks();
		assertEquals(2, team.getRocksRemaining());
		assertEquals(0, team.getRocks().length);
	}

	@Test
	public void rocksNearestTheButtonComeFirstAndTheHouseCountsTheRadius() {
		// A rock's radius is 0.1 m: at 1.925 m from the button its edge is inside 1.83 m.
		Rock edgeIn = rock(Curling.BUTTON_X, Curling.BUTTON_Y + 385);
		// 387 px is 1.935 m, which puts the edge at 1.835 m, just outside 1.83 m.
		Rock out = rock(Curling.BUTTON_X, Curling.BUTTON_Y + 387);
		Rock button = rock(Curling.BUTTON_X + 10, Curling.BUTTON_Y);
		Rock removed = rock(Curling.BUTTON_X, Curling.BUTTON_Y);
		// A removed rock is never in the house, even on the button, and sorts last.
		removed.remove();
		assertTrue(edgeIn.isInHouse());
		assertFalse(out.isInHouse());
		assertFalse(removed.isInHouse());
		List<Rock> rocks = Arrays.asList(removed, out, button, edgeIn);
		// Sorted by distance to the button: 10 px (0.05 m), then 1.925 m, then 1.935 m, then the
		// removed rock at Float.MAX_VALUE.
		Collections.sort(rocks, new RockComparator());
		assertEquals(Arrays.asList(button, edgeIn, out, removed), rocks);
	}

	@Test
	public void aRockWithoutSpinRunsStraightAndComesToRest() {
		final List<String> events = new ArrayList<String>();
		// BUTTON_X is the centre line, at 2.5 m; 1500 px starts the rock 7.5 m along the sheet.
		Rock rock = new Rock(Curling.BUTTON_X, 1500, new TextureRegion(null, 0, 0, 40, 40), mWorld, mScene, null, new Rock.IRockListener() {
			public void onThrowRelease(Rock pRock) {}
			public void onOutOfBounds(Rock pRock) { events.add("out"); }
			public void onHoggedRock(Rock pRock) { events.add("hogged"); }
			public void onTouchedHog(Rock pRock) {}
			public void onTouchedHackHog(Rock pRock) {}
			public void onStopped(Rock pRock) { events.add("stopped"); }
		});
		// Once the world is registered on the scene, each scene update also steps the physics.
		mScene.registerUpdateHandler(mWorld);
		rock.startThrow();
		rock.setForce(new Vector2(0, -1));
		// 1200 frames of 1/60 s make 20 s, long enough for the rock to stop; it reports only that
		// it stopped, never out or hogged.
		for(int i = 0; i < 1200; i++) {
			mScene.onUpdate(1 / 60f);
		}
		assertEquals(Arrays.asList("stopped"), events);
		assertEquals(2.5f, rock.getPositionCenter().x, 1e-6f);
	}

	@Test
	public void aSliderDragGivesZeroAtTheTopToOneAtTheBottom() {
		// Handle tops run from 100 to 280.
		Slider slider = new Slider(25, 100, new TextureRegion(null, 0, 0, 40, 200), new TextureRegion(null, 0, 0, 40, 20));
		final List<Float> told = new ArrayList<Float>();
		slider.setListener(told::add);
		for(float y : new float[] {200, 0, 1000}) {
			slider.onAreaTouched(new TouchEvent(TouchEvent.ACTION_MOVE, 45, y, null), 0, 0);
		}
		assertEquals(Arrays.asList(0.5f, 0f, 1f), told);
		// The last move left the handle at the bottom, covering 280 to 300.
		assertTrue(slider.contains(45, 285));

		slider.setValue(0.25f);
		// A value of 0.25 puts the top at 100 + 0.25 × 180 = 145, so 146 is on the handle and 144
		// is above it.
		assertTrue(slider.contains(45, 146));
		assertFalse(slider.contains(45, 144));
	}

	private static TouchEvent touch(int pAction, float pX, float pY) {
		return new TouchEvent(pAction, 0, 0, MotionEvent.obtain(0, 0, pAction, pX, pY, 0));
	}

	@Test
	public void aThrowIsMeasuredFromItsDownPointWhileEnabled() {
		final List<String> calls = new ArrayList<String>();
		ThrowDetector detector = new ThrowDetector(new ThrowDetector.IThrowDetectorListener() {
			public void onStartThrow(ThrowDetector pThrowDetector, TouchEvent pTouchEvent) {
				calls.add("start");
			}

			public void onThrow(ThrowDetector pThrowDetector, TouchEvent pTouchEvent, float pDX, float pDY) {
				calls.add("throw " + pDX + " " + pDY);
			}

			public void onVelocityChanged(ThrowDetector pThrowDetector, TouchEvent pTouchEvent, float pDX, float pDY) {
				calls.add("velocity " + pDX + " " + pDY);
			}
		});
		// A move and an up with no down before them report nothing.
		detector.onTouchEvent(touch(TouchEvent.ACTION_MOVE, 130, 250));
		detector.onTouchEvent(touch(TouchEvent.ACTION_UP, 130, 250));
		detector.onTouchEvent(touch(TouchEvent.ACTION_DOWN, 100, 300));
		// A move of 0.05 px reports nothing.
		detector.onTouchEvent(touch(TouchEvent.ACTION_MOVE, 100.05f, 300.05f));
		// The velocity is the offset from the down point: 130 − 100 and 250 − 300.
		detector.onTouchEvent(touch(TouchEvent.ACTION_MOVE, 130, 250));
		detector.onTouchEvent(touch(TouchEvent.ACTION_UP, 140, 240));
		detector.onTouchEvent(touch(TouchEvent.ACTION_DOWN, 0, 0));
		// An up only 0.05 px from its down reports no throw; the disabled detector then ignores
		// the next down.
		detector.onTouchEvent(touch(TouchEvent.ACTION_UP, 0.05f, 0));
		detector.setEnabled(false);
		detector.onTouchEvent(touch(TouchEvent.ACTION_DOWN, 0, 0));
		assertEquals(Arrays.asList("start", "velocity 30.0 -50.0", "throw 40.0 -60.0", "start"), calls);
	}

	@Test
	public void aTextureSheetGivesItsRegionsByName() {
		TextureSheet sheet = new TextureSheet(RuntimeEnvironment.getApplication(), "gfx/CurlingSprites.json", "gfx/CurlingSprites.png");
		// The last sprite of the list.
		TextureRegion tab = sheet.getTextureRegion("zoom_tab");
		assertArrayEquals(new int[] {328, 80, 40, 20}, new int[] {tab.getTexturePositionX(), tab.getTexturePositionY(), tab.getWidth(), tab.getHeight()});
		assertEquals(480, sheet.getTextureRegion("topbar").getWidth());
		// An unknown name gives null, not an exception.
		assertNull(sheet.getTextureRegion("missing"));
	}
}
