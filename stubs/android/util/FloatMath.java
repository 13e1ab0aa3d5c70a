package android.util;

/**
 * Stand-in for android.util.FloatMath, which left the SDK after API 22: the two members that
 * CircleVertexBuffer calls, in float.
 */
public final class FloatMath {
	private FloatMath() {
	}

	public static float sin(final float pAngle) {
		return (float) Math.sin(pAngle);
	}

	public static float cos(final float pAngle) {
		return (float) Math.cos(pAngle);
	}
}
