/*
 * Keeps game settings and per-end scores for two teams in the Application object, so every
 * activity that casts getApplicationContext shares one copy.
 */
package com.welbevel.curling;

import android.app.Application;

public class CurlingApplication extends Application {
	private int mNumPlayers;
	private int mNumEnds;
	private int mCurrentEnd;
	
	/**
	 * Indexed as [team][end]. Team must be 0 or 1 and end below 100, or the accessors throw.
	 */
	private int[][] mEndScore = new int[2][100];

	private boolean mGameOver;
	
	public CurlingApplication() {
		mGameOver = false;			
		resetScores();
	}
	
	public int getNumPlayers() { 
		return mNumPlayers;
	}
	public void setNumPlayers(int pNumPlayers) {
		mNumPlayers = pNumPlayers;
	}
	
	public boolean getGameOver() { 
		return mGameOver;
	}
	public void setGameOver(boolean pGameOver) {
		mGameOver = pGameOver;
	}

	public void setNumEnds(int pNumEnds) {
		mNumEnds = pNumEnds;
	}
	
	public int getNumEnds() {
		return mNumEnds;
	}

	public void setCurrentEnd(int pEnd) {
		mCurrentEnd = pEnd;
	}
	
	public int getCurrentEnd() {
		return mCurrentEnd;
	}
	
	public void setEndScore(int team, int end, int score) {
		mEndScore[team][end] = score;
	}
	
	public int getEndScore(int team, int end) {
		return mEndScore[team][end];
		
	}
	
	public void resetScores() {
		// Clears only ends 0 through 9 for both teams.
		for (int i = 0; i < 10; i++) {
			mEndScore[0][i] = 0;
			mEndScore[1][i] = 0;
		}
	}
}
