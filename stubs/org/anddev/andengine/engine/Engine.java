package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * Stand-in for AndEngine's Engine. It draws nothing. While started it ticks on the main looper
 * about 60 times a second; a tick runs the queued runnables, then the scene's update, then the
 * camera's. Touches from the render view reach the camera's HUD first, then the scene.
 */
public class Engine {
	private static final long TICK_MILLIS = 16;

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			onUpdate((now - mLastTick) / 1000f);
			mLastTick = now;
			if(mRunning) {
				mHandler.postDelayed(this, TICK_MILLIS);
			}
		}
	};

	private Scene mScene;
	private boolean mRunning;
	private long mLastTick;
	private int mSurfaceWidth = 1;
	private int mSurfaceHeight = 1;

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public void setSurfaceSize(final int pSurfaceWidth, final int pSurfaceHeight) {
		this.mSurfaceWidth = pSurfaceWidth;
		this.mSurfaceHeight = pSurfaceHeight;
	}

	/**
	 * In this stub, queued runnables run at the start of the next tick on the main looper, not on
	 * a separate update thread as in AndEngine, so test code and engine updates never run at the
	 * same time.
	 */
	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mUpdateThreadRunnables.add(pRunnable);
	}

	public void start() {
		if(!this.mRunning) {
			this.mRunning = true;
			this.mLastTick = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mTick, TICK_MILLIS);
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mTick);
	}

	public void onUpdate(final float pSecondsElapsed) {
		final ArrayList<Runnable> runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
		this.mUpdateThreadRunnables.clear();
		for(final Runnable runnable : runnables) {
			runnable.run();
		}
		if(this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
		this.mCamera.onUpdate(pSecondsElapsed);
	}

	/**
	 * A surface pixel maps onto the camera's HUD by the ratio of camera size to surface size.
	 */
	public boolean onTouch(final MotionEvent pMotionEvent) {
		final float hudX = pMotionEvent.getX() * this.mCamera.getWidth() / this.mSurfaceWidth;
		final float hudY = pMotionEvent.getY() * this.mCamera.getHeight() / this.mSurfaceHeight;
		final int action = pMotionEvent.getActionMasked();
		final HUD hud = this.mCamera.getHUD();
		if(hud != null && hud.onSceneTouchEvent(new TouchEvent(action, hudX, hudY, pMotionEvent))) {
			return true;
		}
		final float[] scene = this.mCamera.convertHUDToSceneCoordinates(hudX, hudY);
		return this.mScene != null && this.mScene.onSceneTouchEvent(new TouchEvent(action, scene[0], scene[1], pMotionEvent));
	}
}
