package org.anddev.andengine.audio.sound;

/**
 * Stand-in for AndEngine's Sound: a sound that SoundFactory found in the assets. There is no audio
 * device here, so play makes no noise.
 */
public class Sound {
	public void play() {
	}
}
