package org.anddev.andengine.engine.camera;

/**
 * Stand-in for AndEngine's SmoothCamera. Nothing is drawn here, so its moves and zooms take effect
 * at once instead of at the given maximum speeds.
 */
public class SmoothCamera extends ZoomCamera {
	public SmoothCamera(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight, final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pCenterX, pCenterY, pWidth, pHeight);
	}
}
