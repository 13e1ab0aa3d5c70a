package org.anddev.andengine.opengl.font;

/**
 * Stand-in for AndEngine's FontManager, which hands glyphs to the GPU: there is none here.
 */
public class FontManager {
	public void loadFont(final Font pFont) {
	}
}
