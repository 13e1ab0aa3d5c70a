package org.anddev.andengine.entity.shape;

import javax.microedition.khronos.opengles.GL10;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's Shape: an axis-aligned box at x, y (its top-left corner) of the given
 * size, with scale, rotation, colour, alpha, visibility and modifiers. It draws nothing; its
 * update runs onManagedUpdate, which runs its modifiers.
 */
public abstract class Shape implements IEntity, Scene.ITouchArea {
	private final float mInitialX;
	private final float mInitialY;
	private float mX;
	private float mY;
	private float mWidth;
	private float mHeight;
	private float mScale = 1;
	private float mRotation;
	private float mRed = 1;
	private float mGreen = 1;
	private float mBlue = 1;
	private float mAlpha = 1;
	private boolean mVisible = true;
	/**
	 * This stub stores the flag but never reads it, since it has no velocity or acceleration;
	 * AndEngine's Shape skips its own velocity updates when the flag is false.
	 */
	private boolean mUpdatePhysics = true;
	private int mZIndex;
	private final ArrayList<AlphaModifier> mShapeModifiers = new ArrayList<AlphaModifier>();

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mInitialX = pX;
		this.mInitialY = pY;
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public void setScale(final float pScale) {
		this.mScale = pScale;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	/** Nothing is drawn here, so there is nothing to blend. */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	public void setUpdatePhysics(final boolean pUpdatePhysics) {
		this.mUpdatePhysics = pUpdatePhysics;
	}

	/**
	 * This stub accepts only AlphaModifier, where AndEngine takes any shape modifier.
	 */
	public void addShapeModifier(final AlphaModifier pShapeModifier) {
		this.mShapeModifiers.add(pShapeModifier);
	}

	@Override
	public void onDraw(final GL10 pGL, final Camera pCamera) {
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		for(final AlphaModifier shapeModifier : new ArrayList<AlphaModifier>(this.mShapeModifiers)) {
			if(shapeModifier.onUpdate(pSecondsElapsed, this)) {
				this.mShapeModifiers.remove(shapeModifier);
			}
		}
	}

	@Override
	public void reset() {
		this.setPosition(this.mInitialX, this.mInitialY);
		this.setScale(1);
		this.setRotation(0);
		this.setColor(1, 1, 1);
		this.setAlpha(1);
		this.mShapeModifiers.clear();
	}

	@Override
	public int getZIndex() {
		return this.mZIndex;
	}

	@Override
	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		// This stub tests an unscaled, unrotated box, while AndEngine tests the shape as scaled
		// and rotated.
		return pX >= this.mX && pX <= this.mX + this.mWidth && pY >= this.mY && pY <= this.mY + this.mHeight;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		// This stub only removes the offset, whereas AndEngine also undoes the rotation and scale.
		return new float[] {pX - this.mX, pY - this.mY};
	}

	@Override
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		return new float[] {pX + this.mX, pY + this.mY};
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
