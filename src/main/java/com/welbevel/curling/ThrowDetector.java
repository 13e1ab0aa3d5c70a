/*
 * Turns one touch gesture into throw callbacks. A press records the start point and reports
 * onStartThrow. Each move then reports the offset from that start, and the release reports the
 * final offset as onThrow. Moves and releases only count after a press, and both need more than
 * the threshold on at least one axis.
 */
package com.welbevel.curling;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.BaseDetector;

public class ThrowDetector extends BaseDetector {

	/* Private members */
	private static final float TRIGGER_THROW_MINIMUM_VELOCITY_DEFAULT = 0.1f;

	private final IThrowDetectorListener mThrowDetectorListener;

	private boolean mStarted;
	private float mStartX;
	private float mStartY;
	
	private float mTriggerThrowMinimumVelocity;
	
	/* Constructor */

	public ThrowDetector(final ThrowDetector.IThrowDetectorListener pThrowDetectorListener) {
		this(ThrowDetector.TRIGGER_THROW_MINIMUM_VELOCITY_DEFAULT, pThrowDetectorListener);
	}

	public ThrowDetector(final float pTriggerThrowMinimumVelocity, final ThrowDetector.IThrowDetectorListener pThrowDetectorListener) {		
		this.mTriggerThrowMinimumVelocity = pTriggerThrowMinimumVelocity;
		this.mThrowDetectorListener = pThrowDetectorListener;
		this.mStarted = false;
	}
	
	@Override
	protected boolean onManagedTouchEvent(TouchEvent pSceneTouchEvent) {
		// Uses the Android MotionEvent's view coordinates, not the TouchEvent's scene coordinates.
		final float x = pSceneTouchEvent.getMotionEvent().getX();
		final float y = pSceneTouchEvent.getMotionEvent().getY();

		switch(pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				this.mStartX = x;
				this.mStartY = y;
				this.mThrowDetectorListener.onStartThrow(this, pSceneTouchEvent);
				mStarted = true;
				break;
			case TouchEvent.ACTION_MOVE:
				if(this.mStarted) {								
					final float dX = x - this.mStartX;
					final float dY = y - this.mStartY;
					
					// Starting at (100, 200) and moving to (100.05, 200.3) gives dY 0.3 > 0.1,
					// which triggers the callback.
					if(Math.abs(dX) > this.mTriggerThrowMinimumVelocity ||
					   Math.abs(dY) > this.mTriggerThrowMinimumVelocity) {
							this.mThrowDetectorListener.onVelocityChanged(this, pSceneTouchEvent, dX, dY);
						}
				}
				break;
			case TouchEvent.ACTION_UP:
				if(this.mStarted) {
					final float dX = x-this.mStartX;
					final float dY = y-this.mStartY;

					if(Math.abs(dX) > this.mTriggerThrowMinimumVelocity ||
					   Math.abs(dY) > this.mTriggerThrowMinimumVelocity) {
							this.mThrowDetectorListener.onThrow(this, pSceneTouchEvent, dX, dY);
						}
					
					// This resets even when no onThrow fired, so a plain tap reports only
					// onStartThrow.
					mStarted = false;
				}
					
					
				break;
		}
		
		// Returning false leaves the event unconsumed for other handlers.
		return false;
	}		
		
	/* Public interface */
	
	public interface IThrowDetectorListener {
		public void onStartThrow(final ThrowDetector pThrowDetector, final TouchEvent pTouchEvent);
		public void onThrow(final ThrowDetector pThrowDetector, final TouchEvent pTouchEvent, final float pDX, final float pDY);
		public void onVelocityChanged(final ThrowDetector pThrowDetector, final TouchEvent pTouchEvent, final float pDX, final float pDY);
	}
}
