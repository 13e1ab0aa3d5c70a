package org.anddev.andengine.util;

/**
 * Stand-in for AndEngine's HorizontalAlign. Text is not drawn here, so the alignment only names
 * itself.
 */
public enum HorizontalAlign {
	LEFT, CENTER
}
