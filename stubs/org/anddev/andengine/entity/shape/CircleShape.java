package org.anddev.andengine.entity.shape;

import org.anddev.andengine.opengl.vertex.VertexBuffer;

/**
 * Stand-in for AndEngine's circle shape: a radius and the vertex buffer that subclasses fill from
 * it in onUpdateVertexBuffer.
 */
public abstract class CircleShape extends Shape {
	protected float mRadius;
	private final VertexBuffer mVertexBuffer;

	public CircleShape(final float pX, final float pY, final float pRadius, final VertexBuffer pVertexBuffer) {
		super(pX - pRadius, pY - pRadius, pRadius * 2, pRadius * 2);
		this.mRadius = pRadius;
		this.mVertexBuffer = pVertexBuffer;
	}

	public VertexBuffer getVertexBuffer() {
		return this.mVertexBuffer;
	}

	public void updateVertexBuffer() {
		this.onUpdateVertexBuffer();
	}

	protected abstract void onUpdateVertexBuffer();
}
