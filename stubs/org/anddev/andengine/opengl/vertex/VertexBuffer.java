package org.anddev.andengine.opengl.vertex;

/**
 * Stand-in for AndEngine's VertexBuffer: pCapacity floats of vertex data. Nothing is uploaded to a
 * GPU here; setHardwareBufferNeedsUpdate only marks the data as changed.
 */
public class VertexBuffer {
	protected final float[] mBufferData;
	private boolean mHardwareBufferNeedsUpdate;

	public VertexBuffer(final int pCapacity, final int pDrawType) {
		this.mBufferData = new float[pCapacity];
	}

	public void setHardwareBufferNeedsUpdate() {
		this.mHardwareBufferNeedsUpdate = true;
	}
}
