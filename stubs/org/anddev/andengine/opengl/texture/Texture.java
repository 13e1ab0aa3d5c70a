package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.opengl.texture.source.AssetTextureSource;

/**
 * Stand-in for AndEngine's Texture. Nothing is uploaded to a GPU here, so a texture keeps no
 * pixels; its sources are read for their size when they are made.
 */
public class Texture {
	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
	}

	public void addTextureSource(final AssetTextureSource pTextureSource, final int pTexturePositionX, final int pTexturePositionY) {
	}
}
