/*
 * Reads and writes the player and end counts in a SharedPreferences file, defaulting to 2 players
 * and 1 end when nothing is stored.
 */
package com.welbevel.curling;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
	public static final String PREFERENCES_NUM_PLAYERS = "NumPlayers";
	public static final String PREFERENCES_NUM_ENDS = "NumEnds";
	public static final String PREFERENCES_FILE = "CurlingPrefs"; 

	private SharedPreferences mSharedPrefs;
	
	public Preferences(Context pContext) {
		mSharedPrefs = pContext.getSharedPreferences(PREFERENCES_FILE, Context.MODE_WORLD_READABLE);
	}

	public int getNumPlayers() {
		return mSharedPrefs.getInt(PREFERENCES_NUM_PLAYERS, 2);
	}
	
	public boolean setNumPlayers(int pNumPlayers) { 
		SharedPreferences.Editor e = mSharedPrefs.edit();
		e.putInt(PREFERENCES_NUM_PLAYERS, pNumPlayers);
		// commit writes synchronously and returns false if the value could not be saved. The
		// result is passed back, though MenuActivity ignores it.
		return e.commit();
	}
	
	public int getNumEnds() {
		return mSharedPrefs.getInt(PREFERENCES_NUM_ENDS, 1);
	}
	
	public boolean setNumEnds(int pNumEnds) { 
		SharedPreferences.Editor e = mSharedPrefs.edit();
		e.putInt(PREFERENCES_NUM_ENDS, pNumEnds);
		return e.commit();
	}
}
