/*
 * Sorts rocks by distance from the button, nearest first; equal distances compare as 0.
 */
package com.welbevel.curling;

import java.util.Comparator;

public class RockComparator implements Comparator<Rock> { 
	
	public int compare(Rock r1, Rock r2) {
		return (r1.getButtonDistance() < r2.getButtonDistance()) ? -1
				: ((r1.getButtonDistance() > r2.getButtonDistance()) ? 1 : 0);
	}
}
