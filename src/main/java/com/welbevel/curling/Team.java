/*
 * Holds a named team's rocks for the current end, capped at two per player: addRock refuses any
 * rock past the cap, resetRocks empties the list for a new end, and the remaining count feeds
 * statusString.
 */
package com.welbevel.curling;

import java.util.ArrayList;

public class Team 
{
	private ArrayList<Rock> mRocks;
	private int mPlayers;
	private int mRockNum;
	private int mRockMax;
	private String mName;
	
	public Team(String pName, int pPlayers) {
		mRocks = new ArrayList<Rock>();
		mPlayers = pPlayers;
		mRockNum = 0;
		// Four players give eight rocks per end.
		mRockMax = pPlayers * 2;
		mName = pName;		
	}
	
	public void resetRocks() {
		mRocks.clear();
		mRockNum = 0;
	}
	
	public boolean addRock(Rock r) {
		if (mRockNum == mPlayers * 2) {
			return false;
		} else {
			mRocks.add(r);
			mRockNum++;
			return true;
		}
	}
	
	public Rock[] getRocks() {
		// The array is sized to the rocks added so far, so before any throw it is empty, not null.
		Rock[] r = new Rock[mRockNum];
		
		for (int i = 0; i < mRockNum; i++) {
			r[i] = mRocks.get(i);
		}
		return r;
	}
	
	// Tell how many rocks the team has to throw before the end is over
	public int getRocksRemaining() {
		return mRockMax - mRockNum;
	}
	
	public String getName() {
		return mName;
	}
	
	public String statusString() {
		return getName() + ": " + getRocksRemaining() + " REMAINING";
	}
	
}
