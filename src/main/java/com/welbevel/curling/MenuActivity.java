/*
 * Main menu that loads the saved end and player counts into two spinners. It writes each new
 * choice both to Preferences and to the CurlingApplication, and it starts the Curling activity
 * from the start button. Saved values are applied with setSelection before the game is launched,
 * so the spinners open at the stored settings.
 */
package com.welbevel.curling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

public class MenuActivity extends Activity {
	
	Preferences mPreferences;
	/**
	 * Starts Curling on top of this menu, which stays on the back stack.
	 */
	private void launchCurling() {
		Intent newGameActivity = new Intent(getBaseContext(), Curling.class);
		startActivity(newGameActivity);
	}
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		
		mPreferences = new Preferences(getApplicationContext());
		
		// Set the ends selector to the currently saved value
		int numEnds = mPreferences.getNumEnds();
		// Spinner positions 0 to 3 stand for 1, 2, 4 and 8 ends. Any other saved value falls back
		// to position 0.
		int spinnerPos = 0;
		switch (numEnds) {
			case 1:
				spinnerPos = 0;
				break;
			case 2:
				spinnerPos = 1;
				break; 
			case 4:
				spinnerPos = 2;
				break;
			case 8:
				spinnerPos = 3;
				break;
		}

		//setEndsArray
		Spinner spinner = (Spinner) findViewById(R.id.endSpinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
		        this, R.array.ends_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(spinnerPos);
		spinner.setOnItemSelectedListener(new EndSelectListener());
		
		//setPlayersArray
		Spinner playerSpinner = (Spinner) findViewById(R.id.playerSpinner);
		ArrayAdapter<CharSequence> playerSpinnerAdapter = ArrayAdapter.createFromResource(
		        this, R.array.players_array, android.R.layout.simple_spinner_item);
		playerSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		playerSpinner.setAdapter(playerSpinnerAdapter);
		// Positions count players from one, so the default of 2 players selects position 1.
		playerSpinner.setSelection(mPreferences.getNumPlayers() - 1);
		playerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,	int pos, long id) {
				// Saved to Preferences for later launches and to the application for the running
				// game.
				mPreferences.setNumPlayers(pos+1);
				CurlingApplication app = (CurlingApplication) getApplicationContext();
				app.setNumPlayers(pos+1);				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		Button startGameButton = (Button) findViewById(R.id.startGameButton);
		startGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The spinner listeners have already stored the settings, so the intent carries no
				// extras.
				launchCurling();
			}
		});
		
		Button exitButton = (Button) findViewById(R.id.exitButton);
		exitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Reverses the mapping in onCreate: position 2 becomes 4 ends, and an unexpected position
	 * gives 1 end.
	 */
	public class EndSelectListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			int ends;
			switch (pos) { 
				case 0:
					ends = 1;
					break;
				case 1:
					ends = 2;
					break;
				case 2:
					ends = 4;
					break;
				case 3:
					ends = 8;
					break;
				default:
					ends = 1;
			}
			
			mPreferences.setNumEnds(ends);	
			
			CurlingApplication app = (CurlingApplication) getApplicationContext();
			app.setNumEnds(ends);				
		}

		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}
}
