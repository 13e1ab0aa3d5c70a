/*
 * Vertical slider for an AndEngine scene, built from a background sprite and a handle sprite that
 * are drawn, updated and reset together. Touches hit the handle only, and dragging moves it
 * between the top of the background and the spot where its bottom meets the background's bottom.
 * That position becomes a value from 0 at the top to 1 at the bottom, which goes to an optional
 * listener. setValue maps the other way and does not notify the listener, and the z index is only
 * stored.
 */
package com.welbevel.curling;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Slider implements IEntity, Scene.ITouchArea {

	public interface ISliderListener {
		/**
		 * Gets the handle position as a fraction between 0 and 1 after each drag move.
		 */
		public void onSliderChanged(float pValue);
	}
	
	private Sprite mBackSprite;
	private Sprite mHandleSprite;
	private float mSliderY;
	private float mSliderX;
	private float mMaxY;
	private float mMinY;
	private int mZIndex;
	
	private float mValue;
	
	private ISliderListener mListener;
	
	public Slider(final float pX, final float pY, final TextureRegion pBackTextureRegion, final TextureRegion pHandleTextureRegion) {
		this.mBackSprite = new Sprite(pX, pY, pBackTextureRegion);
		this.mBackSprite.setUpdatePhysics(false);
		
		// Centres the handle horizontally: with pX 100, a background 40 wide and a handle 20 wide,
		// mSliderX is 100 + 20 - 10 = 110.
		this.mSliderX = pX + pBackTextureRegion.getWidth()*0.5f - pHandleTextureRegion.getWidth()*0.5f;
		// The handle starts at the bottom of its travel: with pY 50, background height 200 and
		// handle height 30, it sits at 220, which is also mMaxY.
		this.mSliderY = pY + pBackTextureRegion.getHeight() - pHandleTextureRegion.getHeight();
		this.mMaxY = this.mSliderY;
		this.mMinY = pY;
		
		this.mHandleSprite = new Sprite(mSliderX, mSliderY, pHandleTextureRegion);
		this.mHandleSprite.setUpdatePhysics(false);
		
		this.mValue = 0.0f;
		this.mListener = null;
	}
	
	public void setListener(ISliderListener pSliderListener) {
		this.mListener = pSliderListener;
	}

	public void setVisible(final boolean pVisible) {
		this.mBackSprite.setVisible(pVisible);
		this.mHandleSprite.setVisible(pVisible);
	}
	public void setValue(final float pValue) {
		// The inverse of the drag mapping: 0 puts the handle at the top, 1 at the bottom.
		this.mValue = pValue;
		// With mMinY 50 and mMaxY 220, a value of 0.5 places the handle at 135.
		this.mSliderY = mMinY + pValue * (mMaxY - mMinY);
		this.mHandleSprite.setPosition(mSliderX, mSliderY);
	}
	
	@Override
	public void onDraw(GL10 pGL, Camera pCamera) {
		this.mBackSprite.onDraw(pGL, pCamera);
		this.mHandleSprite.onDraw(pGL, pCamera);	
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		this.mBackSprite.onUpdate(pSecondsElapsed);
		this.mHandleSprite.onUpdate(pSecondsElapsed);
	}

	@Override
	public void reset() {
		this.mBackSprite.reset();
		this.mHandleSprite.reset();
	}

	@Override
	public int getZIndex() {		
		return this.mZIndex;
	}

	@Override
	public void setZIndex(int pZIndex) {
		this.mZIndex = pZIndex;
	}

	@Override
	public boolean contains(float pX, float pY) {
		// Only the handle's bounds count as the touch area, so touching the bare track does not
		// move the slider.
		return this.mHandleSprite.contains(pX, pY);
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		return this.mHandleSprite.convertSceneToLocalCoordinates(pX, pY);
	}

	@Override
	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		return this.mHandleSprite.convertLocalToSceneCoordinates(pX, pY);		
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Check if the position has changed and then scale
		switch(pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_MOVE:
			this.mSliderY = pSceneTouchEvent.getY();
			// Subtracting half the handle height centres the handle on the finger rather than
			// putting its top edge there.
			this.mSliderY -= mHandleSprite.getHeight() * 0.5f;
			
			// Clamping keeps the handle on the track, so the value stays within 0 to 1.
			if (this.mSliderY > mMaxY) {
				this.mSliderY = mMaxY;
			}
			if (this.mSliderY < mMinY) {
				this.mSliderY = mMinY;
			}
			
			this.mHandleSprite.setPosition(this.mSliderX, this.mSliderY);
			// Same example as setValue: a handle top of 135 on a 50 to 220 track gives (135 - 50)
			// / 170 = 0.5.
			this.mValue = (this.mSliderY - mMinY) / (mMaxY - mMinY);
			
			if (this.mListener != null) {
				this.mListener.onSliderChanged(this.mValue);
			}
			
			break;
		// A press alone does not move the handle; only moves do.
		case TouchEvent.ACTION_DOWN:
			break;
		}
		
		// Every touch on the handle is reported as handled, including ones ignored above.
		return true;
	}

}
