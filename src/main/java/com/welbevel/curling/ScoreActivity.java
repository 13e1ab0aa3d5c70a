/*
 * Shows the curling score as a table with one row for each end played, then a Total row. On
 * creation it inflates the scores layout and reads all game state from the CurlingApplication
 * context. Each row shows the end number followed by getEndScore(0, p) and getEndScore(1, p). The
 * only button finishes the activity; getGameOver() decides only its label.
 */
package com.welbevel.curling;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

// Simple class to display the current score.
// Can also be presented as an end game summary if the game is over
public class ScoreActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.scores);
	
		// This must come after setContentView, because addScores finds the table and button in the
		// inflated layout.
		addScores();
	}
	
	private void addScores() {
		TableLayout scoreTable = (TableLayout)findViewById(R.id.scoreTable);
		CurlingApplication app = (CurlingApplication) getApplicationContext();
		
		int blueTotal = 0;
		int redTotal = 0;
		
		Button b = (Button)findViewById(R.id.scoreButton);
		// Both branches end in the same finish() call, so only the text differs between a mid-game
		// check and the end-of-game summary.
		if (!app.getGameOver() ) {
			b.setText("Back to Game");
		} else {
			b.setText("Back to Menu");
		}
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}			
		});
		
		// For each end
		for (int p = 1; p <= app.getCurrentEnd(); p++) {
			TableRow row = new TableRow(this);
			// One params object is shared by the row and its three cells, so they all get the same
			// fill width and 2-pixel margins.
			TableRow.LayoutParams params = new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT);
			
			params.setMargins(2, 2, 2, 2);
			row.setLayoutParams(params);
			row.setGravity(Gravity.CENTER);
			
			// The row tint has alpha 64; cells draw over it with alpha 200 for the end number
			// column and 128 for the score columns.
			row.setBackgroundColor(Color.argb(64,0,0,0));
			
			TextView c1 = new TextView(this);
			TextView c2 = new TextView(this);
			TextView c3 = new TextView(this);
			
			c1.setGravity(Gravity.CENTER);
			c2.setGravity(Gravity.CENTER);
			c3.setGravity(Gravity.CENTER);
			
			c1.setLayoutParams(params);
			c2.setLayoutParams(params);
			c3.setLayoutParams(params);
			
			// Ends are 1-based: with getCurrentEnd() at 3 the loop makes rows 1, 2 and 3, and at 0
			// it makes none, leaving only a Total row of zeros.
			c1.setText(String.format("%d", p));
			c2.setText(String.format("%d", app.getEndScore(0, p) ) );
			c3.setText(String.format("%d", app.getEndScore(1, p) ) );
		
			c1.setTextSize(32);
			c2.setTextSize(32);
			c3.setTextSize(32);
			
			c1.setBackgroundColor(Color.argb(200, 0, 0, 0) );
			c2.setBackgroundColor(Color.argb(128, 0, 0, 0) );
			c3.setBackgroundColor(Color.argb(128, 0, 0, 0) );
			
			row.addView(c1);
			row.addView(c2);
			row.addView(c3);
							
			scoreTable.addView(row);
		
			// Totals are built in the same pass, index 0 into blueTotal and index 1 into redTotal;
			// end scores of 2, 0 and 1 for index 0 give blueTotal 3.
			blueTotal += app.getEndScore(0, p);
			redTotal += app.getEndScore(1, p);

		}

		// Add Scores Line
		TableRow row = new TableRow(this);
		// The totals row repeats the per-end styling so its columns line up with the rows above.
		TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		
		params.setMargins(2, 2, 2, 2);
		row.setLayoutParams(params);
		row.setGravity(Gravity.CENTER);
		
		row.setBackgroundColor(Color.argb(64,0,0,0));
		
		TextView c1 = new TextView(this);
		TextView c2 = new TextView(this);
		TextView c3 = new TextView(this);
		
		c1.setTextSize(32);
		c2.setTextSize(32);
		c3.setTextSize(32);
		
		c1.setBackgroundColor(Color.argb(200, 0, 0, 0) );
		c2.setBackgroundColor(Color.argb(128, 0, 0, 0) );
		c3.setBackgroundColor(Color.argb(128, 0, 0, 0) );
		
		c1.setGravity(Gravity.CENTER);
		c2.setGravity(Gravity.CENTER);
		c3.setGravity(Gravity.CENTER);
		
		c1.setLayoutParams(params);
		c2.setLayoutParams(params);
		c3.setLayoutParams(params);
		
		c1.setText("Total");
		c2.setText(String.format("%d", blueTotal));
		c3.setText(String.format("%d", redTotal));
		
		row.addView(c1);
		row.addView(c2);
		row.addView(c3);
		
		scoreTable.addView(row);
	}
}
