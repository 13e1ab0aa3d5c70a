package org.anddev.andengine.entity;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;

/**
 * Stand-in for AndEngine's IEntity: what a layer draws and updates.
 */
public interface IEntity {
	public void onDraw(final GL10 pGL, final Camera pCamera);

	public void onUpdate(final float pSecondsElapsed);

	public void reset();

	public int getZIndex();

	public void setZIndex(final int pZIndex);
}
