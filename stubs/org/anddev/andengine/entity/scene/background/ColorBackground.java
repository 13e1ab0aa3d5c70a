package org.anddev.andengine.entity.scene.background;

/**
 * Stand-in for AndEngine's ColorBackground. Nothing is drawn here, so it keeps no colour.
 */
public class ColorBackground {
	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
	}
}
