package org.anddev.andengine.opengl.texture;

/**
 * Stand-in for AndEngine's TextureManager, which hands textures to the GPU: there is none here.
 */
public class TextureManager {
	public void loadTexture(final Texture pTexture) {
	}
}
