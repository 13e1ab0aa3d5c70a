package org.anddev.andengine.engine.camera;

/**
 * Stand-in for AndEngine's ZoomCamera: a zoom factor above 1 shows less of the scene.
 */
public class ZoomCamera extends Camera {
	public ZoomCamera(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		super(pCenterX, pCenterY, pWidth, pHeight);
	}

	public float getZoomFactor() {
		return this.mZoomFactor;
	}

	public void setZoomFactor(final float pZoomFactor) {
		this.mZoomFactor = pZoomFactor;
		this.setCenter(this.getCenterX(), this.getCenterY());
	}
}
