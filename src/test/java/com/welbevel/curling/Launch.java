package com.welbevel.curling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part and no more. Android starts the launcher activity, the user
 * presses Start Game, Android starts the activity that the menu asked for, and the main looper
 * runs the engine for a few seconds. Run with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		ShadowLog.stream = System.out;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		menu.findViewById(R.id.startGameButton).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		Class<? extends Activity> next = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
		Curling game = (Curling) Robolectric.buildActivity(next, started).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Team[] teams = (Team[]) field(game, "mTeams");
		System.out.println("To aim: " + teams[(Integer) field(game, "mCurrentTeam")].getName());
		System.out.println("Status text:\n" + ((ChangeableText) field(game, "leftText")).getText());
	}

	private static Object field(Curling pGame, String pName) throws ReflectiveOperationException {
		Field field = Curling.class.getDeclaredField(pName);
		field.setAccessible(true);
		return field.get(pGame);
	}
}
