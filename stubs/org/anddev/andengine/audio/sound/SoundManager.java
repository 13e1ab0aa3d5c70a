package org.anddev.andengine.audio.sound;

/**
 * Stand-in for AndEngine's SoundManager: there is no audio device here, so it holds nothing.
 */
public class SoundManager {
}
