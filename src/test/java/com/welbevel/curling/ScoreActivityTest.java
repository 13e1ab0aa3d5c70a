/*
 * Fills CurlingApplication's score state, then opens ScoreActivity and checks its table: one row
 * for each end up to the current end, then a totals row, with columns for end, blue and red. The
 * button's text and action depend on getGameOver. row is also used by CurlingTest.
 */
package com.welbevel.curling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {
	private final CurlingApplication mApp = (CurlingApplication) RuntimeEnvironment.getApplication();

	static String row(ScoreActivity pScores, int pRow) {
		TableRow row = (TableRow) ((TableLayout) pScores.findViewById(R.id.scoreTable)).getChildAt(pRow);
		return ((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText() + " " + ((TextView) row.getChildAt(2)).getText();
	}

	@Test
	public void aRowForEachEndThenTheTotals() {
		// With the current end at 2, ends 1 and 2 are shown; the score set for end 3 appears in no
		// row and is left out of the totals.
		mApp.setCurrentEnd(2);
		mApp.setEndScore(Curling.TEAM_BLUE, 1, 2);
		mApp.setEndScore(Curling.TEAM_RED, 2, 3);
		mApp.setEndScore(Curling.TEAM_RED, 3, 4);
		ScoreActivity scores = Robolectric.buildActivity(ScoreActivity.class).setup().get();

		assertEquals(3, ((TableLayout) scores.findViewById(R.id.scoreTable)).getChildCount());
		assertEquals("1 2 0", row(scores, 0));
		assertEquals("2 0 3", row(scores, 1));
		assertEquals("Total 2 3", row(scores, 2));
		Button button = scores.findViewById(R.id.scoreButton);
		assertEquals("Back to Game", button.getText());
		button.performClick();
		// Back to Game only finishes the scores activity.
		assertTrue(scores.isFinishing());
	}

	@Test
	public void theButtonLeadsBackToTheMenuOnceTheGameIsOver() {
		mApp.setGameOver(true);
		ScoreActivity scores = Robolectric.buildActivity(ScoreActivity.class).setup().get();
		assertEquals("Back to Menu", ((Button) scores.findViewById(R.id.scoreButton)).getText());
		// The table holds just the totals row here.
		assertEquals("Total 0 0", row(scores, 0));
	}
}
