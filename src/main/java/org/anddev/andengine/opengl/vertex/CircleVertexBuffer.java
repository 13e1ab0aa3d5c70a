package org.anddev.andengine.opengl.vertex;

import android.util.FloatMath;

/**
 * Circle as a triangle-fan-style list: a center vertex, then one rim vertex per whole degree.
 */
public class CircleVertexBuffer extends VertexBuffer {
	// ===========================================================
	// Constants
	// ===========================================================

	public static final int VERTICES_PER_CIRCLE = 722;

	// ===========================================================
	// Fields
	// ===========================================================

	// ===========================================================
	// Constructors
	// ===========================================================

	public CircleVertexBuffer(final int pDrawType) {
		super(VERTICES_PER_CIRCLE * 2, pDrawType);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	// ===========================================================
	// Methods
	// ===========================================================
	public synchronized void update(float pRadius) {
		final float[] bufferData = this.mBufferData;

		/* Center point, followed by one point per degree from 0 to 360. */
		bufferData[0] = 0;
		bufferData[1] = 0;
        // i steps by 2 over 0..720, so i / 2 is a whole degree 0..360; writes reach index 723.
        // Degree 360 repeats degree 0 to close the ring.
        for (int i = 0; i <= 720; i+=2) {
            // For i = 180: 90 degrees, giving about (0, pRadius).
            bufferData[i + 2] = FloatMath.cos((float) Math.toRadians(i / 2)) * pRadius;
            bufferData[i + 3] = FloatMath.sin((float) Math.toRadians(i / 2)) * pRadius;
        }
		/* Set the changed vertex, for them to be submitted to the hardware. */
		super.setHardwareBufferNeedsUpdate();
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
}
