/*
 * Checks that a circle's vertex buffer holds the centre at 0,0 followed by 361 rim points, one for
 * each whole degree, x then y, with the last point equal to the first, and that the buffer is
 * rebuilt when the radius changes.
 */
package org.anddev.andengine.opengl.vertex;

import static org.junit.Assert.assertEquals;

import org.anddev.andengine.entity.primitive.BaseCircle;
import org.junit.Test;

public class CircleVertexBufferTest {
	private static void assertRing(float[] pData, float pRadius) {
		assertEquals(0, pData[0], 0);
		assertEquals(0, pData[1], 0);
		// Degree 0 to 360, so the last point closes the ring on the first.
		for(int degree = 0; degree <= 360; degree++) {
			assertEquals(Math.cos(Math.toRadians(degree)) * pRadius, pData[2 + degree * 2], 1e-4);
			assertEquals(Math.sin(Math.toRadians(degree)) * pRadius, pData[3 + degree * 2], 1e-4);
		}
	}

	@Test
	public void aRimPointForEachWholeDegreeAroundTheCentre() {
		// An anonymous subclass reaches the protected radius field and updateVertexBuffer.
		var circle = new BaseCircle(0, 0, 10) {
			void resize(float pRadius) {
				this.mRadius = pRadius;
				this.updateVertexBuffer();
			}
		};
		assertRing(circle.getVertexBuffer().mBufferData, 10);
		circle.resize(4);
		assertRing(circle.getVertexBuffer().mBufferData, 4);
	}
}
