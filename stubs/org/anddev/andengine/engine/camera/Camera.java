package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.shape.Shape;

/**
 * Stand-in for AndEngine's Camera: a view of the given size around a centre, at a zoom factor,
 * held inside its bounds while they are enabled. Its update follows the chase shape and updates
 * the HUD.
 */
public class Camera {
	private final float mWidth;
	private final float mHeight;
	private float mCenterX;
	private float mCenterY;
	protected float mZoomFactor = 1;

	/**
	 * In AndEngine, bounds belong to BoundCamera, which ZoomCamera extends; in this stub every
	 * Camera has them.
	 */
	private boolean mBoundsEnabled;
	private float mBoundsMinX;
	private float mBoundsMaxX;
	private float mBoundsMinY;
	private float mBoundsMaxY;

	private Shape mChaseShape;
	private HUD mHUD;

	/**
	 * AndEngine's Camera takes the left and top edges in its first two arguments, but this stub
	 * treats them as the centre.
	 */
	public Camera(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.setCenter(pCenterX, pCenterY);
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getCenterX() {
		return this.mCenterX;
	}

	public float getCenterY() {
		return this.mCenterY;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		if(this.mBoundsEnabled) {
			this.mCenterX = clamp(pCenterX, this.mBoundsMinX, this.mBoundsMaxX, this.mWidth * 0.5f / this.mZoomFactor);
			this.mCenterY = clamp(pCenterY, this.mBoundsMinY, this.mBoundsMaxY, this.mHeight * 0.5f / this.mZoomFactor);
		} else {
			this.mCenterX = pCenterX;
			this.mCenterY = pCenterY;
		}
	}

	/**
	 * Keeps a half view of pHalfSize inside min..max; a view wider than the bounds is centred on them.
	 */
	private static float clamp(final float pCenter, final float pMin, final float pMax, final float pHalfSize) {
		if(pMax - pMin < 2 * pHalfSize) {
			return (pMin + pMax) * 0.5f;
		}
		return Math.max(pMin + pHalfSize, Math.min(pMax - pHalfSize, pCenter));
	}

	public void setBounds(final float pBoundsMinX, final float pBoundsMaxX, final float pBoundsMinY, final float pBoundsMaxY) {
		this.mBoundsMinX = pBoundsMinX;
		this.mBoundsMaxX = pBoundsMaxX;
		this.mBoundsMinY = pBoundsMinY;
		this.mBoundsMaxY = pBoundsMaxY;
		this.setCenter(this.mCenterX, this.mCenterY);
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
		this.setCenter(this.mCenterX, this.mCenterY);
	}

	public void setChaseShape(final Shape pChaseShape) {
		this.mChaseShape = pChaseShape;
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
	}

	public void onUpdate(final float pSecondsElapsed) {
		if(this.mChaseShape != null) {
			this.setCenter(this.mChaseShape.getX() + this.mChaseShape.getWidth() * 0.5f, this.mChaseShape.getY() + this.mChaseShape.getHeight() * 0.5f);
		}
		if(this.mHUD != null) {
			this.mHUD.onUpdate(pSecondsElapsed);
		}
	}

	public float[] convertHUDToSceneCoordinates(final float pX, final float pY) {
		return new float[] {this.mCenterX + (pX - this.mWidth * 0.5f) / this.mZoomFactor,
				this.mCenterY + (pY - this.mHeight * 0.5f) / this.mZoomFactor};
	}
}
