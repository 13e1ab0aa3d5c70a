/*
 * Supplies circle shapes with a CircleVertexBuffer filled from the current radius. The first
 * constructor builds its own static-draw buffer and fills it at once, while the second adopts a
 * caller's buffer without filling it. onUpdateVertexBuffer writes a center vertex plus one rim
 * vertex per degree, scaled by mRadius, and flags the buffer for upload.
 */
package org.anddev.andengine.entity.primitive;

import android.opengl.GLES11;

import org.anddev.andengine.entity.shape.CircleShape;
import org.anddev.andengine.opengl.vertex.CircleVertexBuffer;

public abstract class BaseCircle extends CircleShape {
	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================

	// ===========================================================
	// Constructors
	// ===========================================================

    public BaseCircle(final float pX, final float pY, final float pRadius) {
        super(pX, pY, pRadius, new CircleVertexBuffer(GLES11.GL_STATIC_DRAW));
        // Without this call the freshly made buffer would hold no circle data until some later
        // refresh.
        this.updateVertexBuffer();
    }

    /**
     * The given buffer is used as it stands, so its data must already fit pRadius or be refreshed
     * later.
     */
    public BaseCircle(final float pX, final float pY, final float pRadius, final CircleVertexBuffer pBaseCircleVertexBuffer) {
        super(pX, pY, pRadius, pBaseCircleVertexBuffer);
    }

    // ===========================================================
	// Getter & Setter
	// ===========================================================

    @Override
    public CircleVertexBuffer getVertexBuffer() {
        // The cast relies on both constructors handing a CircleVertexBuffer to the superclass.
        return (CircleVertexBuffer) super.getVertexBuffer();
    }

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

    @Override
    protected void onUpdateVertexBuffer() {
        // Example: radius 10 places the 90-degree rim vertex at about (0, 10), relative to the
        // center at (0, 0).
        this.getVertexBuffer().update(this.mRadius);
    }

	// ===========================================================
	// Methods
	// ===========================================================

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
}
