/*
 * Runs a two-team curling game in one Android activity: it loads the art, fonts and hit sound,
 * builds a tall sheet of ice with static Box2D walls and painted lines, and moves each throw
 * through a turn state machine. A turn goes from SKIP (place the aim marker and press ok) to
 * HANDLE (pick the left or right handle, which creates the rock) to DELIVERY (the ThrowDetector's
 * swipe velocity becomes a force along the marker angle) to THROWING (each drag sweeps the
 * travelling rock). The rock's listener callbacks end the turn through nextTurn, and once neither
 * team has rocks remaining, finishEnd scores the end by sorting the end's rocks and counting one
 * team's rocks in the house. It then either starts the next end or opens ScoreActivity and
 * finishes. Turn changes requested from touch and rock callbacks are posted through
 * runOnUpdateThread, and mTurnState, mCurrentTeam, mCurrentRock, mRocks and the end counter in
 * CurlingApplication are the shared state they all read.
 */
package com.welbevel.curling;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.FixedStepEngine;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * Plays three listener roles: the ThrowDetector reports the start, velocity and release of a swipe
 * during delivery, the scene reports raw touches used for aiming and sweeping, and the zoom Slider
 * reports its value.
 */
public class Curling extends LayoutGameActivity implements ThrowDetector.IThrowDetectorListener, 
															Scene.IOnSceneTouchListener, Slider.ISliderListener {
	static final String TAG = "Curling";
	
	/**
	 * Indices into mTeams and the values held by mCurrentTeam; they are also the team slot passed
	 * to CurlingApplication.setEndScore.
	 */
	public static final int TEAM_BLUE = 0;
	public static final int TEAM_RED = 1;
	
	// ===========================================================
	// Constants
	// ===========================================================
	
	private static final int DIALOG_ID_EXIT = 0;
	/**
	 * Ids given to showDialog and switched on in onCreateDialog.
	 */
	private static final int DIALOG_ID_HOGGED = 1;
	
	/**
	 * RGB components in the 0..1 range that setColor expects, applied to mMarkerLine.
	 */
	private static final float MARKER_LINE_RED = 0.945f;
	private static final float MARKER_LINE_GREEN = 0.568f;
	private static final float MARKER_LINE_BLUE = 0.035f;
	
	/**
	 * All three are zero, so the HUD texts and the painted sheet lines are drawn black.
	 */
	private static final float HUD_TEXT_RED = 0;
	private static final float HUD_TEXT_GREEN = 0;
	private static final float HUD_TEXT_BLUE = 0;

	/**
	 * The sheet is laid out in pixels, 1000 wide by 9000 tall; with 200 pixels per metre the walls
	 * built from these sizes enclose a 5 m by 45 m area in the physics world.
	 */
	protected static final float SHEET_WIDTH = 1000;
	protected static final float SHEET_HEIGHT = 9000;
	protected static final float PXPM = 200; // pixels per metre
	
	protected static final int MAX_ENDS = 10;
	
	private static final float TEE_LINE_Y = 1000.5f;
	/**
	 * Works out to 500.5; rocks start on this x and the aim line is anchored on it.
	 */
	private static final float CENTER_LINE_X = (SHEET_WIDTH / 2f) + 0.5f;
	
	protected static final float HOUSE_RADIUS = 366f;
	
	/**
	 * Scene y grows downward and a rock's forward speed is its negated y velocity, so rocks travel
	 * toward the first set of lines near y=0; setMarker clamps aims so they never fall below
	 * HOG_LINE_Y.
	 */
	public static final float BACK_LINE_Y = 634.5f;

	public static final float HOG_LINE_Y = 2280.5f;
	public static final float TEE_LINE2_Y = 7950.5f;
	public static final float BACK_LINE2_Y = 8316.5f;
	public static final float HOG_LINE2_Y = 6670.5f;
	
    public static final int GAME_STATE_INIT = -1;
    public static final int GAME_STATE_LOADED = 0;
    public static final int GAME_STATE_PLAYING = 1;
    public static final int GAME_STATE_RESET = 2;

	/**
	 * setTurnState runs exit work for the current state before entering the new one; INIT is held
	 * only from onLoadScene until the first SKIP, so that first switch has no exit work.
	 */
	public static final int TURN_STATE_INIT = -1;
	public static final int TURN_STATE_SKIP = 0;
	public static final int TURN_STATE_HANDLE = 1;
	public static final int TURN_STATE_DELIVERY = 2;
	public static final int TURN_STATE_THROWING = 3;
	
	/**
	 * A press on a handle icon sets SELECTING; a release only counts while that value is still
	 * set, and it is then replaced by LEFT or RIGHT, which later picks the sign of the rock's
	 * spin.
	 */
	public static final int HANDLE_SELECTING = -1;
	public static final int HANDLE_LEFT = 0;
	public static final int HANDLE_RIGHT = 1;
	
    public static final float BUTTON_X = 500f;
    public static final float BUTTON_Y = TEE_LINE_Y;
	
	// ===========================================================
	// Fields
	// ===========================================================

    private CurlingApplication mApplication;
	/**
	 * Overwritten by newGame with CurlingApplication.getNumEnds, so 8 only holds until
	 * onLoadComplete runs.
	 */
	private int mGameEnds = 8;
	protected boolean mGameRunning = false;
	/**
	 * Filled in onLoadScene and indexed by TEAM_BLUE and TEAM_RED.
	 */
	private Team[] mTeams = new Team[2];
	
	/**
	 * Each font is rendered into its own texture; onLoadResources hands every texture to the
	 * TextureManager and every font to the FontManager.
	 */
	private Texture mFontTexture;
	private Texture mMenuFontTexture;
	private Texture mBigMonoFontTexture;
	private Texture mMonoFontTexture;
	private Texture mSweepTexture;
	private Font mFont;
	private Font mMenuFont;
	private Font mMonoFont;
	private Font mBigMonoFont;
    
	/**
	 * Played on every new Box2D contact; left null when loading the asset throws IOException.
	 */
	private Sound mHitSound;
	
	/**
	 * Atlas described by a JSON file and a PNG; the regions assigned from it in onLoadResources
	 * are looked up by name.
	 */
	private TextureSheet mTextureSheet;
	
	private TextureRegion mBarTextureRegion;
	private TextureRegion mSweepTextureRegion;
	private TextureRegion mMarkerTextureRegion;
	
	private TextureRegion mRedIconTextureRegion;
	private TextureRegion mBlueIconTextureRegion;
	private TextureRegion mOkTextureRegion;
	private TextureRegion mLeftTextureRegion;
	private TextureRegion mRightTextureRegion;
	
    private TextureRegion mSliderBackTextureRegion;
    private TextureRegion mSliderHandleTextureRegion;
	private TextureRegion mRedRockTextureRegion;
	private TextureRegion mBlueRockTextureRegion;
	
	private TextureRegion mSquareTextureRegion;
	private TextureRegion mCircleTextureRegion;
	
	private TextureRegion mIceTextureRegion;
	private TextureRegion mHouseTextureRegion;
	
	private Texture mIceTexture;
	private Texture mHouseTexture;
	
	/**
	 * The marker and mMarkerLine are put into the scene on the first SKIP press of a turn and
	 * taken out by removeMarker.
	 */
	private Sprite mMarker;
	private Sprite mOkIcon;
	private Sprite mRedIcon;
	private Sprite mBlueIcon;
	private Sprite mLeftIcon;
	private Sprite mRightIcon;

	private Sprite mSweepBox;
	/**
	 * Bar across the HUD top; its height places the team icon and lowers the camera centre used in
	 * SKIP.
	 */
	private Sprite mTopBar;
	
	private Line mMarkerLine;
	/**
	 * Stepped as a scene update handler; its gravity is set to zero, so rocks move only by applied
	 * forces and contacts.
	 */
	private PhysicsWorld mPhysicsWorld;
    /**
     * Every rock created in the current end, including the one in play; finishEnd sorts and scores
     * it and nextEnd removes and clears it.
     */
    private ArrayList<Rock> mRocks;
    /**
     * Enabled when DELIVERY is entered and disabled when DELIVERY is left or the rock reaches the
     * hack hog callback.
     */
    private ThrowDetector mThrowDetector;
    
	private Scene mMainScene;
	/**
	 * Declared as a ZoomCamera but built as a SmoothCamera in onLoadEngine, so setCenter and
	 * setZoomFactor move toward their targets at limited speed.
	 */
	private ZoomCamera mCamera;
	private HUD mHud;
    
    /**
     * Visible and touchable only in SKIP; its value is turned into a zoom factor in
     * onSliderChanged.
     */
    private Slider mSlider;
	
	/**
	 * Rock being delivered or travelling; newThrow sets it and nextTurn clears it, so it is null
	 * between turns.
	 */
	public Rock mCurrentRock;

	/**
	 * Scene units visible through the camera: width fixed at 480, height derived from the screen
	 * ratio in onLoadEngine.
	 */
	protected float CAMERA_WIDTH;
	protected float CAMERA_HEIGHT;

	/**
	 * One of the TURN_STATE_* values; setTurnState stores it only after its exit and entry work,
	 * so that work sees the old value.
	 */
	private int mTurnState;

	/**
	 * True once a SKIP press has placed the marker; the ok button advances the turn only when it
	 * is set.
	 */
	private boolean mMarkerSet;
	/**
	 * atan2 of the x and y offsets from the rock start point to the marker; onVelocityChanged
	 * splits the throw force into x and y with it.
	 */
	private float mMarkerAngle;
	private int mHandlePosition;
	private int mCurrentTeam;

    /**
     * Two integer and two fraction digits, so 3.456 prints as 03.46 and 0 prints as 00.00.
     */
    private DecimalFormat mDecFormat;
	
	/**
	 * Multiplier from swipe velocity to force: 15 over the screen height in pixels, e.g. 0.01875
	 * on an 800 px tall screen.
	 */
	private float mThrowScale;
	/**
	 * Forward speed captured when the throw ends while still in DELIVERY; shown in the THROWING
	 * HUD text.
	 */
	private float mThrowSpeed;
	private float mThrowZoomFactor;
	/**
	 * Set to 0.5 in onLoadComplete; SKIP applies it and onSliderChanged uses it as the zoom for
	 * slider value 1.
	 */
	private float mSkipZoom;
	/**
	 * Set by a SKIP press and cleared by its release, so only a release that follows a SKIP press
	 * recentres the camera on the marker.
	 */
	private boolean mMarkerDown;
    
	/**
	 * The last constructor argument of each text is the most characters it can hold, which bounds
	 * the strings later passed to setText.
	 */
	private ChangeableText skipText;
	private ChangeableText handleText;
	private ChangeableText deliveryText;
	private ChangeableText leftText;
	private ChangeableText velText;
	private ChangeableText throwText;
	private ChangeableText hudText;
    
	// ===========================================================
	// Constructors
	// ===========================================================

    public Curling() {
        mRocks = new ArrayList<Rock>();
        mDecFormat = new DecimalFormat("00.00");
    }

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.rendersurface;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Android builds each managed dialog once on its first showDialog and reuses it
		// afterwards; any other id gives null.
		switch(id) {
		case DIALOG_ID_EXIT:
			return buildExitDialog();
		case DIALOG_ID_HOGGED:
			return buildHoggedDialog();
		}
		return null;
	}

	private AlertDialog buildHoggedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the Ok button is the only way to dismiss it.
		builder.setMessage("Hogged Rock!\nYour speed must be at least 6.0")
		       .setCancelable(false)
		       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		           public void onClick(final DialogInterface dialog, final int id) {
		                dialog.cancel();
		           }
		       });
		return builder.create();
	}


	private AlertDialog buildExitDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Yes finishes the activity; No only dismisses the dialog and play continues.
			builder.setMessage("Are you sure you want to exit?")
			       .setCancelable(false)
			       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			           public void onClick(final DialogInterface dialog, final int id) {
			                Curling.this.finish();
			           }
			       }).setNegativeButton("No", new DialogInterface.OnClickListener() {
			           public void onClick(final DialogInterface dialog, final int id) {
			                dialog.cancel();
			           }
			       });
			return builder.create();
	}
	
	/**
	 * Opened from the menu key in the middle of a game and from finishEnd after the last end.
	 */
	private void startScoreActivity() {
		Intent i = new Intent(Curling.this, ScoreActivity.class);
		Curling.this.startActivity(i);
	}
	
	@Override
	public Engine onLoadEngine() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Log.v(TAG, "Screen size: " + metrics.widthPixels + "x" + metrics.heightPixels);
		mThrowScale = 15f / metrics.heightPixels;
		float displayDensity = metrics.density;
		// Worked example: a 480x800 px screen at density 1.5 gives a 72 px bar, hudHeight 728 and
		// a ratio of about 1.517, so the camera is 480 by about 728 units.
		float actionBarHeight = 48 * displayDensity;
		float hudHeight = metrics.heightPixels - actionBarHeight;
		float desiredRatio = hudHeight / metrics.widthPixels;
		CAMERA_WIDTH = 480f; // tell the camera how wide you want it to be
		CAMERA_HEIGHT = CAMERA_WIDTH * desiredRatio; // tweak this if you want so
											// that the camera is zoomed in or
											// out

		mThrowZoomFactor =  1f;
		// The two 4000 values cap the camera's speed on each axis and 0.5 caps the zoom factor
		// change, which is why chasing a rock or recentring glides instead of jumping.
		mCamera = new SmoothCamera(CENTER_LINE_X, 8756, CAMERA_WIDTH, CAMERA_HEIGHT, 4000, 4000, 0.5f);
		// Keep the camera within the sheet of ice.
        mCamera.setBounds(0, SHEET_WIDTH, 0, SHEET_HEIGHT);
        mCamera.setBoundsEnabled(true);
		// A fixed-step engine at 60 updates per second, portrait, with sound enabled; the ratio
		// policy keeps the camera's aspect on any screen.
		return new FixedStepEngine(new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
				mCamera).setNeedsSound(true),
				60);
	}

	@Override
	public void onLoadResources() {
//		Create sprite texture atlas
		mTextureSheet = new TextureSheet(this, "gfx/CurlingSprites.json", "gfx/CurlingSprites.png");
		
//		Textures
		mRedIconTextureRegion = 	mTextureSheet.getTextureRegion("top_bar_redrock");
		mBlueIconTextureRegion = 	mTextureSheet.getTextureRegion("top_bar_bluerock");
		mRedRockTextureRegion = 	mTextureSheet.getTextureRegion("red_rock");
		mBlueRockTextureRegion = 	mTextureSheet.getTextureRegion("blue_rock");
		mBarTextureRegion = 		mTextureSheet.getTextureRegion("topbar");
		mMarkerTextureRegion = 		mTextureSheet.getTextureRegion("skip_arrow");
		mOkTextureRegion = 			mTextureSheet.getTextureRegion("button_okay");
		mLeftTextureRegion = 		mTextureSheet.getTextureRegion("button_cw");
		mRightTextureRegion = 		mTextureSheet.getTextureRegion("button_ccw");
		mSquareTextureRegion = 		mTextureSheet.getTextureRegion("square_16x16");
		mCircleTextureRegion = 		mTextureSheet.getTextureRegion("circle_16x16");
		mSliderBackTextureRegion = 	mTextureSheet.getTextureRegion("zoom_outer");
		mSliderHandleTextureRegion = mTextureSheet.getTextureRegion("zoom_tab");
		
//		Fonts
		this.mMonoFontTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mMonoFont = FontFactory.createFromAsset(this.mMonoFontTexture, this, "font/mono.ttf", 18, true, -1);

		this.mBigMonoFontTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mBigMonoFont = FontFactory.createFromAsset(this.mBigMonoFontTexture, this, "font/mono.ttf", 52, true, -1);
        
		this.mMenuFontTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mMenuFont = FontFactory.createFromAsset(this.mMenuFontTexture, this, "font/ExplosiveBold.ttf", 48, true, -1);

		this.mFontTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mFont = FontFactory.createFromAsset(this.mFontTexture, this, "font/ExplosiveBold.ttf", 16, true, -1);
        
//		Ice
		this.mIceTexture = new Texture(512,512, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		this.mIceTextureRegion = TextureRegionFactory.createFromAsset(this.mIceTexture, this, "gfx/ice.png", 0, 0);

//		House
		this.mHouseTexture = new Texture(512,512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mHouseTextureRegion = TextureRegionFactory.createFromAsset(this.mHouseTexture, this, "gfx/house.png", 0, 0);
		
//		Sweeping area overlay
		this.mSweepTexture = new Texture(256,128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mSweepTextureRegion = TextureRegionFactory.createFromAsset(this.mSweepTexture, this, "gfx/sweep_box.png", 0, 0);
		
//		Load textures into texture manager
		this.mEngine.getTextureManager().loadTexture(this.mIceTexture);
		this.mEngine.getTextureManager().loadTexture(this.mHouseTexture);
		this.mEngine.getTextureManager().loadTexture(this.mTextureSheet.getTexture());
		this.mEngine.getTextureManager().loadTexture(this.mSweepTexture);
		this.mEngine.getTextureManager().loadTexture(this.mBigMonoFontTexture);
		this.mEngine.getTextureManager().loadTexture(this.mMonoFontTexture);
		this.mEngine.getTextureManager().loadTexture(this.mMenuFontTexture);
		this.mEngine.getTextureManager().loadTexture(this.mFontTexture);

//		Load fonts
		this.mEngine.getFontManager().loadFont(this.mMonoFont);
		this.mEngine.getFontManager().loadFont(this.mBigMonoFont);
		this.mEngine.getFontManager().loadFont(this.mMenuFont);
		this.mEngine.getFontManager().loadFont(this.mFont);

//		Sound
		try {
			this.mHitSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "sfx/rock_hit.ogg");
		} catch (final IOException e) {
			Debug.e("Error", e);
		}
	}

	/**
	 * Places the current team's icon 5 units from the right edge, vertically centred on the top
	 * bar, and takes the other team's icon off the HUD so one icon shows at a time.
	 */
	protected void showTeamIcon() {
		switch(mCurrentTeam) {
		case TEAM_BLUE:
			mBlueIcon.setPosition(CAMERA_WIDTH - mBlueIconTextureRegion.getWidth() - 5, (mBarTextureRegion.getHeight() * 0.5f) - mBlueIconTextureRegion.getHeight() * 0.5f);
            mHud.getTopLayer().removeEntity(mRedIcon);
            mHud.getTopLayer().addEntity(mBlueIcon);
			break;
		case TEAM_RED:
			mRedIcon.setPosition(CAMERA_WIDTH - mRedIconTextureRegion.getWidth() - 5, (mBarTextureRegion.getHeight() * 0.5f) - mRedIconTextureRegion.getHeight() * 0.5f);
            mHud.getTopLayer().removeEntity(mBlueIcon);
            mHud.getTopLayer().addEntity(mRedIcon);
			break;
		}
	}

	/**
	 * Enlarging the region to the sheet size makes the repeating ice tile over all 1000x9000
	 * units; the sprite is added before the lines, rocks and walls, so it draws under them.
	 */
	protected void addBackground(Scene pScene) {
		this.mIceTextureRegion.setWidth((int) SHEET_WIDTH);
		this.mIceTextureRegion.setHeight((int) SHEET_HEIGHT);
		Sprite iceSprite = new Sprite(0, 0, this.mIceTextureRegion);
		iceSprite.setSize(SHEET_WIDTH, SHEET_HEIGHT);
		pScene.getBottomLayer().addEntity(iceSprite);
	}

	@Override
	public Scene onLoadScene() {
        // Scores are reset each time the scene loads, and both teams are sized by the
        // application's player count.
        this.mApplication = (CurlingApplication)getApplicationContext();
        this.mApplication.resetScores();
		
//		Setup the teams
		mTeams[TEAM_RED] = new Team("RED", mApplication.getNumPlayers());
		mTeams[TEAM_BLUE] = new Team("BLUE", mApplication.getNumPlayers());
		
        // Create ThrowDetector.
        this.mThrowDetector = new ThrowDetector(this);
        this.mThrowDetector.setEnabled(false);
        
		this.mEngine.setSurfaceSize((int) SHEET_WIDTH, (int) SHEET_HEIGHT);
		
		// With a single layer, the bottom layer, layer 0 and the top layer are the same one, so
		// entities draw in the order they are added.
		final Scene scene = new Scene(1);
		scene.setBackground(new ColorBackground(1.0f, 1.0f, 1.0f));
		scene.setBackgroundEnabled(true);
		scene.setOnSceneTouchListener(this);

//		Setup the physics world.
		this.mPhysicsWorld = new FixedStepPhysicsWorld(60, new Vector2(0, SensorManager.GRAVITY_EARTH), true, 32, 32);
		// Every new contact, rock on rock or rock on wall, plays the hit sound; only wall contacts
		// go on to flag a rock.
		this.mPhysicsWorld.setContactListener(new ContactListener() {
				@Override
				public void endContact(Contact contact) {}

				@Override
				public void preSolve(Contact contact, Manifold oldManifold) {}

				@Override
				public void postSolve(Contact contact, ContactImpulse impulse) {}

				@Override
				public void beginContact(Contact contact) {
					mHitSound.play();
					// walls carry no user data; the other body is the rock that hit the wall
					if(contact.getFixtureA().getBody().getUserData() == null){
						Rock rock = (Rock) contact.getFixtureB().getBody().getUserData();
						if(rock != null) {
							rock.setOutOfBounds();
						}
					}
				}
			});
        // Zero gravity suits the top-down sheet: a rock slows only through its own handling and
        // its contacts.
        this.mPhysicsWorld.setGravity(new Vector2(0,0));
        
        // Setup HUD texts
		this.skipText = new ChangeableText(4, CAMERA_HEIGHT - 45, this.mFont, "Place the aim marker and press ok\nRemember that the rock will curl.", HorizontalAlign.CENTER, 512);
		this.skipText.setColor(HUD_TEXT_RED, HUD_TEXT_GREEN, HUD_TEXT_BLUE);
				
		this.handleText = new ChangeableText(0, 0, this.mFont, "Select the Handle", HorizontalAlign.CENTER, 64);
		// Centred using its own width and raised by half a handle button's height from the bottom,
		// so it sits between the two handle icons.
		this.handleText.setPosition((CAMERA_WIDTH * 0.5f) - (handleText.getWidth() * 0.5f), CAMERA_HEIGHT - (mLeftTextureRegion.getHeight() * 0.5f));
		this.handleText.setColor(HUD_TEXT_RED, HUD_TEXT_GREEN, HUD_TEXT_BLUE);

		this.deliveryText = new ChangeableText(0, 0, this.mFont, "Slide edge of screen to set rock speed\nHint: Aim for a target speed at the hog line", HorizontalAlign.CENTER, 128);
		this.deliveryText.setPosition((CAMERA_WIDTH * 0.5f) - (deliveryText.getWidth() * 0.5f), CAMERA_HEIGHT - 45);
		this.deliveryText.setColor(HUD_TEXT_RED, HUD_TEXT_GREEN, HUD_TEXT_BLUE);
				
		this.throwText = new ChangeableText(35, CAMERA_HEIGHT - 45, this.mFont, "Sweep the screen to control the speed!", HorizontalAlign.CENTER, 128);
		this.throwText.setColor(HUD_TEXT_RED, HUD_TEXT_GREEN, HUD_TEXT_BLUE);
        
        // leftText shows both teams' status and the end count, velText the speed during DELIVERY,
        // and hudText the rock speed, throw speed and button distance during THROWING, refreshed
        // by the timer below.
        this.leftText = new ChangeableText(5,5,this.mMonoFont, "", HorizontalAlign.LEFT, 128);
        this.leftText.setColor(HUD_TEXT_RED, HUD_TEXT_GREEN, HUD_TEXT_BLUE);
        this.velText = new ChangeableText(5,5,this.mBigMonoFont, "SPEED: 00.00", HorizontalAlign.LEFT, 16);
        this.hudText = new ChangeableText(5, 5, this.mMonoFont, "", HorizontalAlign.LEFT, 256);
        this.hudText.setColor(HUD_TEXT_RED, HUD_TEXT_GREEN, HUD_TEXT_BLUE);
        
//		Setup the walls around the scene
		Shape ground = new Rectangle(0, SHEET_HEIGHT - 2, SHEET_WIDTH, 2);
		Shape roof = new Rectangle(0, 0, SHEET_WIDTH, 2);
		Shape left = new Rectangle(0, 0, 2, SHEET_HEIGHT);
		Shape right = new Rectangle(SHEET_WIDTH  - 2, 0, 2, SHEET_HEIGHT);

		// Density 0, elasticity 0.05 and friction 1, so rocks rebound only slightly from the
		// walls.
		final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0f, 0.05f, 1f);
        // PXPM is the pixel-to-metre ratio passed to Box2D. The walls are 2 px thick around the sheet edge.
        PhysicsFactory.createBoxBody(this.mPhysicsWorld, ground, BodyDef.BodyType.StaticBody, wallFixtureDef, PXPM);
        PhysicsFactory.createBoxBody(this.mPhysicsWorld, roof, BodyDef.BodyType.StaticBody, wallFixtureDef, PXPM);
        PhysicsFactory.createBoxBody(this.mPhysicsWorld, left, BodyDef.BodyType.StaticBody, wallFixtureDef, PXPM);
        PhysicsFactory.createBoxBody(this.mPhysicsWorld, right, BodyDef.BodyType.StaticBody, wallFixtureDef, PXPM);

        // Six units wide and drawn from y -500 to 9500, past both ends of the sheet.
        Sprite centerLineSprite = new Sprite(499, -500, mSquareTextureRegion);
        centerLineSprite.setSize(6, SHEET_HEIGHT + 1000);
        centerLineSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        centerLineSprite.setAlpha(0.5f);

        // Each line is centred on its constant by shifting half its thickness: 4 units for tee and
        // back lines, 6 for hog lines, e.g. the first tee line spans 998.5 to 1002.5.
        Sprite teeLine = new Sprite(0, TEE_LINE_Y - 2, mSquareTextureRegion);
        teeLine.setSize(SHEET_WIDTH, 4);
        teeLine.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        teeLine.setAlpha(0.5f);
        
        Sprite backLine = new Sprite(0, BACK_LINE_Y - 2, mSquareTextureRegion);
        backLine.setSize(SHEET_WIDTH, 4);
        backLine.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        backLine.setAlpha(0.5f);

        Sprite hogLine = new Sprite(0, HOG_LINE_Y - 3, mSquareTextureRegion);
        hogLine.setSize(SHEET_WIDTH, 6);
        hogLine.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        hogLine.setAlpha(0.5f);
        

        Sprite teeLine2 = new Sprite(0, TEE_LINE2_Y - 2, mSquareTextureRegion);
        teeLine2.setSize(SHEET_WIDTH, 4);
        teeLine2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        teeLine2.setAlpha(0.5f);
        
        Sprite backLine2 = new Sprite(0, BACK_LINE2_Y - 2, mSquareTextureRegion);
        backLine2.setSize(SHEET_WIDTH, 4);
        backLine2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        backLine2.setAlpha(0.5f);

        Sprite hogLine2 = new Sprite(0, HOG_LINE2_Y - 3, mSquareTextureRegion);
        hogLine2.setSize(SHEET_WIDTH, 6);
        hogLine2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        hogLine2.setAlpha(0.5f);
        
        teeLine.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        teeLine2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        backLine.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        backLine2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        hogLine.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        hogLine2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Every sheet line takes the all-zero HUD colour, so with the alpha above each is drawn
        // black at half opacity.
        teeLine.setColor(HUD_TEXT_RED, HUD_TEXT_GREEN, HUD_TEXT_BLUE);
        backLine.setColor(HUD_TEXT_RED, HUD_TEXT_GREEN, HUD_TEXT_BLUE);
        hogLine.setColor(HUD_TEXT_RED, HUD_TEXT_GREEN, HUD_TEXT_BLUE);
        teeLine2.setColor(HUD_TEXT_RED, HUD_TEXT_GREEN, HUD_TEXT_BLUE);
        backLine2.setColor(HUD_TEXT_RED, HUD_TEXT_GREEN, HUD_TEXT_BLUE);
        hogLine2.setColor(HUD_TEXT_RED, HUD_TEXT_GREEN, HUD_TEXT_BLUE);
//		background
        this.addBackground(scene);
		
		// Both houses are scaled by 2 about their centres and drawn at half alpha; turning off
		// their update physics keeps the shapes from moving themselves.
		final Sprite house = new Sprite(((CENTER_LINE_X) - mHouseTextureRegion.getWidth() / 2), 817, mHouseTextureRegion);
        final Sprite house2 = new Sprite(((CENTER_LINE_X) - mHouseTextureRegion.getWidth() / 2), BACK_LINE2_Y - mHouseTextureRegion.getHeight() - 182.5f, mHouseTextureRegion);
        house.setScale(2f);
        house2.setScale(2f);
        house.setUpdatePhysics(false);
        house2.setUpdatePhysics(false);
        house.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        house2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        house.setAlpha(0.5f);
        house2.setAlpha(0.5f);

        scene.getLayer(0).addEntity(house);
        scene.getLayer(0).addEntity(house2);
        scene.getLayer(0).addEntity(centerLineSprite);
        scene.getLayer(0).addEntity(teeLine);
        scene.getLayer(0).addEntity(backLine);
        scene.getLayer(0).addEntity(hogLine);
        scene.getLayer(0).addEntity(teeLine2);
        scene.getLayer(0).addEntity(backLine2);
        scene.getLayer(0).addEntity(hogLine2);
        
        // The wall shapes are added so the bodies have visible counterparts along the sheet edges.
        scene.getTopLayer().addEntity(ground);
        scene.getTopLayer().addEntity(roof);
        scene.getTopLayer().addEntity(left);
        scene.getTopLayer().addEntity(right);
        
		// Registering the world as an update handler steps the physics with each scene update.
		scene.registerUpdateHandler(this.mPhysicsWorld);

        mTopBar = new Sprite(0,0,mBarTextureRegion.getWidth(), mBarTextureRegion.getHeight(), mBarTextureRegion);
				
		// Two layers: the bottom holds the top bar and the top holds texts, icons and the slider,
		// so they draw over the bar; touch-area binding keeps a gesture's later events on the area
		// it started on.
		this.mHud = new HUD(2);
        this.mHud.setTouchAreaBindingEnabled(true);
		
        this.leftText.setColor(HUD_TEXT_RED, HUD_TEXT_GREEN, HUD_TEXT_BLUE);
        this.velText.setVisible(false);
        this.velText.setColor(HUD_TEXT_RED, HUD_TEXT_GREEN, HUD_TEXT_BLUE);
        this.hudText.setVisible(false);
        this.hudText.setColor(HUD_TEXT_RED, HUD_TEXT_GREEN, HUD_TEXT_BLUE);
        this.mHud.getTopLayer().addEntity(this.leftText);
        this.mHud.getTopLayer().addEntity(this.velText);
        this.mHud.getTopLayer().addEntity(this.hudText);
        
        // Add zoom mSlider control.
        mSlider = new Slider(25, (CAMERA_HEIGHT * 0.5f) - (this.mSliderBackTextureRegion.getHeight() * 0.5f), mSliderBackTextureRegion, mSliderHandleTextureRegion);
        mSlider.setListener(this);
        this.mHud.getTopLayer().addEntity(mSlider);
        this.mHud.registerTouchArea(mSlider);
        
        this.throwText.setVisible(false);
        this.throwText.setPosition((CAMERA_WIDTH * 0.5f) - (throwText.getWidth() * 0.5f), CAMERA_HEIGHT - throwText.getHeight() - 5);
        this.mHud.getTopLayer().addEntity(this.throwText);
        
        // Add the HUD to the camera.
        this.mCamera.setHUD(mHud);
        
        // Blue throws first in a game; finishEnd later hands the first throw of an end to the team
        // that scored.
        mCurrentTeam = TEAM_BLUE;
        
        mTurnState = Curling.TURN_STATE_INIT;
        
        // Drawn at twice the region size.
        this.mMarker = new Sprite(0, 0, mMarkerTextureRegion.getWidth() * 2, mMarkerTextureRegion.getHeight() * 2, mMarkerTextureRegion);
        this.mSweepBox = new Sprite(0, 0, mSweepTextureRegion);
        // Anchored at the rock start point and four units wide; setMarker moves its far end to the
        // marker.
        this.mMarkerLine = new Line(CENTER_LINE_X, 8756, 0, 0, 4); 
        this.mMarkerLine.setColor(MARKER_LINE_RED, MARKER_LINE_GREEN, MARKER_LINE_BLUE);
		
        this.mBlueIcon = new Sprite(0, 0, mBlueIconTextureRegion.getWidth(), mBlueIconTextureRegion.getHeight(), mBlueIconTextureRegion);
        this.mRedIcon = new Sprite(0, 0, mRedIconTextureRegion.getWidth(), mRedIconTextureRegion.getHeight(), mRedIconTextureRegion);

		// Sits in the bottom-right corner; a release posts SKIP to HANDLE only when a marker is
		// set and the turn is still SKIP, and returning true consumes every action on it.
		this.mOkIcon = new Sprite(CAMERA_WIDTH - mOkTextureRegion.getWidth(), CAMERA_HEIGHT - mOkTextureRegion.getHeight(),
        		mOkTextureRegion.getWidth(), mOkTextureRegion.getHeight(), mOkTextureRegion) {
        			@Override
        			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
        					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
        					// Move to next turn state
        					Curling.this.runOnUpdateThread(new Runnable() {
        		                @Override
        		                public void run() {
		        					if(Curling.this.mMarkerSet && (Curling.this.mTurnState == Curling.TURN_STATE_SKIP)) {
		        						Curling.this.setTurnState(Curling.TURN_STATE_HANDLE);
		        					}
        		                }
        					});
        				}
        				
        				return true;
        			};
        		};

        mMainScene = scene;

        // Ticks about 15 times a second rather than every frame; speeds are negated because
        // forward travel is toward smaller y.
        mMainScene.registerUpdateHandler(new TimerHandler(0.066f, true, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    if((Curling.this.mTurnState == Curling.TURN_STATE_DELIVERY) && (Curling.this.mCurrentRock != null)) {
                        Curling.this.velText.setText("SPEED " + mDecFormat.format(-Curling.this.mCurrentRock.getVelocity().y));
                    }
                    if(Curling.this.mTurnState == Curling.TURN_STATE_THROWING) {
                        if(Curling.this.mCurrentRock != null) {
                            Curling.this.hudText.setText("ROCK SPEED "+ mDecFormat.format(-Curling.this.mCurrentRock.getVelocity().y) +
                                                        "\nTHROW SPEED " + mDecFormat.format(Curling.this.mThrowSpeed) +
                                                        "\nBUTTON DISTANCE " + mDecFormat.format(mCurrentRock.getButtonDistance()));
                        }
                        hudText.setPosition(5,5);
                    }
                }
            }));
        
		return scene;
	}

	@Override
	public void onLoadComplete() {
		// mSkipZoom is set before newGame, whose queued nextEnd enters SKIP and applies it.
		this.mSkipZoom = 0.5f;
		this.mCamera.setCenter(500, 1400.5f);
        newGame(mApplication.getNumEnds());
	}
	
	/**
	 * An aim lower on the sheet than the hog line is clamped onto it, e.g. a touch at y=3000 gives
	 * y=2280.5; a marker straight up the centre line has dx 0, so mMarkerAngle is 0 and the force
	 * goes wholly into y.
	 */
	public void setMarker(float x, float y) {
		if(y > Curling.HOG_LINE_Y) {
			y = Curling.HOG_LINE_Y;
		}
		this.mMarker.setPosition(x - (this.mMarker.getWidth() * 0.5f), y - (this.mMarker.getHeight() * 0.5f));
		this.mMarkerLine.setPosition(CENTER_LINE_X, 8756, x, y);
		this.mMarkerAngle = (float) Math.atan2(CENTER_LINE_X - x, 8756 - y);
	}
		
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Every scene touch goes to the ThrowDetector before the turn-state handling below.
        this.mThrowDetector.onTouchEvent(pSceneTouchEvent);
        
        float x = pSceneTouchEvent.getX();
        float y = pSceneTouchEvent.getY();

        switch(pSceneTouchEvent.getAction()) {
        case TouchEvent.ACTION_DOWN:
        	if(mTurnState == Curling.TURN_STATE_SKIP) {
        		this.setMarker(x,y);
				// The first press of a turn attaches the marker and line on the update thread and
				// fades the ok icon from 0.5 to full alpha over one second; later presses only
				// move the marker.
				if (!mMarkerSet) {
					mMarkerSet = true;
					Curling.this.runOnUpdateThread(new Runnable() {
		                @Override
		                public void run() {
                            Log.v(TAG, "Adding markers to scene");
                            mEngine.getScene().getTopLayer().addEntity(mMarkerLine);
                            mEngine.getScene().getTopLayer().addEntity(mMarker);
                            Curling.this.mOkIcon.addShapeModifier(new AlphaModifier(1, 0.5f, 1));
		                }
					});
				}
        		this.mMarkerDown = true;
        	}
        	break;
        // In SKIP a drag moves an already placed marker; in THROWING each move event sweeps the
        // current rock once.
        case TouchEvent.ACTION_MOVE:
        	if(this.mTurnState == Curling.TURN_STATE_SKIP) {
				if(mMarkerSet) {
	        		setMarker(x,y);
				}
			} else if (this.mTurnState == Curling.TURN_STATE_THROWING) {
                if (this.mCurrentRock != null) {
				mCurrentRock.sweep();
                }
			}
        	break;

        case TouchEvent.ACTION_UP:
        	// Recentres on the marker's centre after the press that placed or moved it.
        	if((this.mTurnState == Curling.TURN_STATE_SKIP) && (mMarkerDown)) {
        		mMarkerSet = true;
        		mMarkerDown = false;
				this.mCamera.setCenter(this.mMarker.getX() + (this.mMarker.getWidth() * 0.5f),
						this.mMarker.getY() + (this.mMarker.getHeight() * 0.5f));
        	}
        	break;
        }
        
		// Returns true for every action, so the scene consumes all touches.
		return true;
	}
	
	/**
	 * Clearing mMarkerSet lets the next SKIP press attach the marker and line again.
	 */
	private void removeMarker() {
		this.mMarkerSet = false;
		Log.v(TAG, "Removing markers");
		this.mMainScene.getTopLayer().removeEntity(this.mMarker);
		this.mMainScene.getTopLayer().removeEntity(this.mMarkerLine);
	}
	
    /**
     * Removes every HUD control and unregisters every touch area, runs exit work for the current
     * state, builds the controls of newState, and only then stores it; leftText is rebuilt on
     * every call from both teams' status and the end count.
     */
    private void setTurnState(final int newState) {
    	Log.v(TAG, "setTurnState Current: " + mTurnState + " New: " + newState);
		leftText.setText(this.mTeams[Curling.TEAM_RED].statusString() + "\n" + this.mTeams[Curling.TEAM_BLUE].statusString() + 
																	"\nEND " + mApplication.getCurrentEnd() + " OF " + mGameEnds);
    	this.mHud.unregisterTouchArea(this.mOkIcon);
    	this.mHud.unregisterTouchArea(this.mLeftIcon);
    	this.mHud.unregisterTouchArea(this.mRightIcon);
    	this.mHud.unregisterTouchArea(this.mSlider);
    	this.mSlider.setVisible(false);
    	this.mHud.getTopLayer().removeEntity(this.skipText);
    	this.mHud.getTopLayer().removeEntity(this.mOkIcon);
    	this.mHud.getTopLayer().removeEntity(this.mLeftIcon);
    	this.mHud.getTopLayer().removeEntity(this.mRightIcon);
    	this.mHud.getTopLayer().removeEntity(this.handleText);
    	this.mHud.getTopLayer().removeEntity(this.deliveryText);
    	this.mMainScene.getTopLayer().removeEntity(this.mSweepBox);
    	
   		switch(this.mTurnState) {
		case TURN_STATE_THROWING:
			this.throwText.setVisible(false);
            break;
		case TURN_STATE_DELIVERY:
            this.mThrowDetector.setEnabled(false);
			break;
		}
    	
    	switch(newState) {
    		case TURN_STATE_SKIP:
		    	this.mSlider.setVisible(true);
		    	this.mHud.registerTouchArea(this.mSlider);
		    	this.leftText.setVisible(true);
		    	showTeamIcon();
	    		this.mMarkerSet = false;
	    		this.mHud.getTopLayer().addEntity(this.mOkIcon);
	    		this.mOkIcon.setAlpha(0.5f);
	    		this.mHud.registerTouchArea(this.mOkIcon);
	    		this.mHud.getTopLayer().addEntity(this.skipText);
	    		this.mCamera.setChaseShape(null);
	    		this.mCamera.setCenter(500, (1457.5f - (mTopBar.getHeight())));
	    		this.mCamera.setZoomFactor(mSkipZoom);
	    		this.mSlider.setValue(1);
	    		break;
		    case TURN_STATE_HANDLE:
		    	// The handle icons are created on the first HANDLE and reused for later turns:
		    	// left at the bottom-left, right at the bottom-right.
		    	if(mLeftIcon == null) {
                    Log.v(TAG, "Creating left icon");
                    mLeftIcon = new Sprite(0, CAMERA_HEIGHT - mLeftTextureRegion.getHeight(), mLeftTextureRegion.getWidth(), mLeftTextureRegion.getHeight(), mLeftTextureRegion) {
                        @Override
                        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                            // The release commits only if a press on a handle icon set SELECTING
                            // first; committing posts the move to DELIVERY.
                            if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                                mHandlePosition = HANDLE_SELECTING;
                            }
                            else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                                if(mHandlePosition == HANDLE_SELECTING) {
                                    mHandlePosition = HANDLE_LEFT;
                                    Curling.this.runOnUpdateThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setTurnState(Curling.TURN_STATE_DELIVERY);
                                        }
                                    });
                                }
                            }
                                return true;
                        }
                    };
		    	}
		    	if(mRightIcon == null) {
                    Log.v(TAG, "Creating right icon");
                    mRightIcon = new Sprite(CAMERA_WIDTH - mRightTextureRegion.getWidth(), CAMERA_HEIGHT - mRightTextureRegion.getHeight(), mRightTextureRegion.getWidth(), mRightTextureRegion.getHeight(), mRightTextureRegion) {
                        @Override
                        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                            if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                                mHandlePosition = HANDLE_SELECTING;
                            }
                            else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                                if(mHandlePosition == HANDLE_SELECTING) {
                                    mHandlePosition = HANDLE_RIGHT;
                                    Curling.this.runOnUpdateThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setTurnState(Curling.TURN_STATE_DELIVERY);
                                        }
                                    });
                                }
                            }
                            return true;
                        }
                    };
		    	}
		    	leftText.setVisible(false);
				Log.v(TAG, "Calling newThrow");
		    	// The rock for this turn is created here, before the handle icons appear.
		    	newThrow();
		    	this.mHud.getTopLayer().addEntity(mLeftIcon);
		    	this.mHud.getTopLayer().addEntity(mRightIcon);
		    	this.mHud.registerTouchArea(mLeftIcon);
		    	this.mHud.registerTouchArea(mRightIcon);
		    	this.mHud.getTopLayer().addEntity(this.handleText);
		    	break;
		    case TURN_STATE_DELIVERY:
		    	// Swipes now drive the rock through onStartThrow, onVelocityChanged and onThrow.
		    	this.mHud.getTopLayer().addEntity(this.deliveryText);
                this.mThrowDetector.setEnabled(true);
		    	break;
		    case TURN_STATE_THROWING:
		    	// velText made way for throwText and hudText, which the timer fills while the rock
		    	// travels.
		    	this.velText.setVisible(false);
		    	this.throwText.setVisible(true);
				this.hudText.setVisible(true);
		    	break;
		}
    	this.mTurnState = newState;
    }
	
    /**
     * Teams alternate each turn; the finished rock stays in mRocks for scoring while mCurrentRock
     * is cleared, and the end ends once both teams have zero rocks remaining.
     */
    private void nextTurn() {
		Log.v(TAG, "NextTurn");
		if(this.mCurrentTeam == TEAM_BLUE) {
			mCurrentTeam = TEAM_RED;
		} else {
			mCurrentTeam = TEAM_BLUE;
		}
		
		this.mCurrentRock = null;
		removeMarker();
        
		if(this.mTeams[TEAM_RED].getRocksRemaining() == 0 && this.mTeams[TEAM_BLUE].getRocksRemaining() == 0) {
			finishEnd();
		} else {
            setTurnState(TURN_STATE_SKIP);
		}
	}

	/**
	 * Scores only when the first rock after sorting with RockComparator is in the house; that team
	 * gets one point, plus one for each later in-house rock of its own until an in-house rock of
	 * the other team, and rocks outside the house are skipped.
	 */
	private void finishEnd() {
		int score = 0;
		Team scoredTeam = null;
		
		int i = 0;

		Log.v(TAG, "End " + mApplication.getCurrentEnd() + " of " + this.mGameEnds + " finished.");
		Log.v(TAG, "Calculating score for end " + mApplication.getCurrentEnd() + " with " + mRocks.size() + " rocks.");

		Collections.sort(mRocks, new RockComparator());
		
		// Find the closest scoring rock
		if(mRocks.size() > 0) {
			Rock rock = mRocks.get(0);
			if(rock.isInHouse()) {
				scoredTeam = rock.getTeam();
				score = 1;
			}
		}
		
		// Worked example: sorted blue in, blue in, red out, blue in, red in, blue in gives 2, 2,
		// skipped, 3, then stop, so blue scores 3.
		if(scoredTeam != null) {
			// Count rocks in the house until one of the other team is reached
			for(i = 1; i < mRocks.size(); i++) {
				Rock rock = mRocks.get(i);
				if(!rock.isInHouse()) {
					continue;
				}
				if(rock.getTeam() == scoredTeam) {
					score++;
				} else {
					break;
				}
			}
			Log.v(TAG, "Team: " + scoredTeam.getName() + " Scored: " + score);
			if(this.mTeams[Curling.TEAM_RED] == scoredTeam) {
				mApplication.setEndScore(Curling.TEAM_RED, mApplication.getCurrentEnd(), score);
				// The scoring team becomes current and throws first in the next end; with no score
				// mCurrentTeam keeps the value nextTurn gave it.
				mCurrentTeam = TEAM_RED;
			} else {
                mApplication.setEndScore(Curling.TEAM_BLUE, mApplication.getCurrentEnd(), score);
				mCurrentTeam = TEAM_BLUE;
            }
		} else {
			Log.v(TAG, "No Score");
		}
		
		// newGame sets the end to 0 and nextEnd adds one, so the first end is 1 and finishing end
		// mGameEnds leads to the score screen.
		if(mApplication.getCurrentEnd() < this.mGameEnds) {
			nextEnd();
		} else {
			mCamera.setZoomFactor(1);
			// The game is marked over before the score screen opens and this activity finishes.
			mApplication.setGameOver(true);
            startScoreActivity();
            this.finish();
		}
	}

    /**
     * Removes every rock of the finished end, refills both teams' rocks, advances the end counter
     * and returns to SKIP.
     */
    private void nextEnd() {
		Log.v(TAG, "Next End.\n");
    	int i;
    	
    	Rock r;

    	// Remove all Rocks
    	for(i = 0; i < mRocks.size(); i++) {
    		r = mRocks.get(i);
    		r.remove();
    	}
    	mRocks.clear();

		this.mTeams[TEAM_RED].resetRocks();
		this.mTeams[TEAM_BLUE].resetRocks();
		
        mApplication.setCurrentEnd(mApplication.getCurrentEnd() + 1);
		if(mCurrentRock != null) {
			mCurrentRock.remove();
			this.mCurrentRock = null;
		}
		setTurnState(Curling.TURN_STATE_SKIP);
	}

    /**
     * Creates the current team's rock at the start point, registers it with mRocks and its team,
     * and points the camera at it.
     */
    private void newThrow() {
		TextureRegion region;
		Log.v(TAG, "NewThrow");
		
		if(mCurrentTeam == TEAM_BLUE) {
			region = mBlueRockTextureRegion;
		} else {
			region = mRedRockTextureRegion;
		}
		if(this.mCurrentRock != null) {
			Log.v(TAG, "mCurrentRock != null before creating new Rock!\n");
			this.mCurrentRock.remove();
		}
		this.mCurrentRock = new Rock(CENTER_LINE_X, 8756, region, this.mPhysicsWorld, this.mEngine.getScene(), this.mTeams[mCurrentTeam], new Rock.IRockListener() {

			@Override
			public void onTouchedHog(Rock pRock) {
				Curling.this.mCamera.setZoomFactor(0.5f);
			}

			@Override
			public void onThrowRelease(Rock pRock) {
			}

			@Override
			public void onTouchedHackHog(Rock pRock) {
				if(pRock == mCurrentRock) {
					if(mHandlePosition == HANDLE_LEFT) {
						pRock.setSpin(1.5f);
					} else {
						pRock.setSpin(-1.5f);
					}
					if(mTurnState == Curling.TURN_STATE_DELIVERY)
						mThrowSpeed = -pRock.getVelocity().y;
                    // The detector is disabled at once so no more force is applied, while stopping
                    // the throw and entering THROWING are queued on the update thread.
                    mThrowDetector.setEnabled(false);
					Curling.this.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							mCurrentRock.stopThrow();
							setTurnState(Curling.TURN_STATE_THROWING);
						}
					});
				}
			}

			@Override
			public void onOutOfBounds(Rock pRock) {
				if(pRock == mCurrentRock) {
					Log.v(TAG, "Current rock OOB");
					Curling.this.runOnUpdateThread(new Runnable() {
		                @Override
		                public void run() {
		                    hudText.setVisible(false);
							nextTurn();
		                }
					});
				} else {
					Log.v(TAG, "Other rock OOB");
				}
			}

			@Override
			public void onStopped(Rock pRock) {
				if(pRock == mCurrentRock) {
					Log.v(TAG, "Current rock stopped");
					Curling.this.runOnUpdateThread(new Runnable() {
		                @Override
		                public void run() {
		                    hudText.setVisible(false);
							nextTurn();
		                }
					});
				} else {
					Log.v(TAG, "Other rock stopped");
				}
			}

			@Override
			public void onHoggedRock(Rock pRock) {
				if(pRock == mCurrentRock) {
					showDialog(DIALOG_ID_HOGGED);
					Curling.this.runOnUpdateThread(new Runnable() {
		                @Override
		                public void run() {
		                    hudText.setVisible(false);
							nextTurn();
		                }
					});
				}
			}
			
		});

        // The rock joins mRocks and its team so finishEnd and the remaining count see it.
        this.mRocks.add(this.mCurrentRock);
        this.mCurrentRock.getTeam().addRock(this.mCurrentRock);

        this.mCamera.setChaseShape(this.mCurrentRock);
        this.mCamera.setZoomFactor(this.mThrowZoomFactor);
        this.mCamera.setCenter(CENTER_LINE_X, 8756);
	}

    /**
     * Queued on the update thread: the top bar is removed then re-added so it is on the HUD once,
     * teams and end counter are reset, and nextEnd moves the end to 1 and enters SKIP.
     */
    private void newGame(final int pEnds) {
    	this.mGameEnds = pEnds;
    	this.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
        		Log.v(TAG, "NewGame");
                mApplication.setGameOver(false);
                mHud.getBottomLayer().removeEntity(mTopBar);
                mHud.getBottomLayer().addEntity(mTopBar);

                if(mCurrentRock != null) {
                    mCurrentRock.remove();
                }
                
                Curling.this.mTeams[Curling.TEAM_RED].resetRocks();
                Curling.this.mTeams[Curling.TEAM_BLUE].resetRocks();

                mApplication.setCurrentEnd(0);
                
                Curling.this.removeMarker();
                mHud.getTopLayer().removeEntity(mRedIcon);
                mHud.getTopLayer().removeEntity(mBlueIcon);
                
                nextEnd();
            }
        });
    }

    
    public void reset() {
    }




	/**
	 * Runs only after DELIVERY is entered, by which time newThrow has created mCurrentRock.
	 */
	@Override
	public void onStartThrow(ThrowDetector pThrowDetector, TouchEvent pTouchEvent) {
		this.mCurrentRock.startThrow();
        this.hudText.setVisible(false);
        this.velText.setText("SPEED 00.00");
        this.velText.setVisible(true);
	}




	@Override
	public void onVelocityChanged(ThrowDetector pThrowDetector, TouchEvent pTouchEvent, float pVelocityX, float pVelocityY) {
		// Only the vertical swipe velocity is used; e.g. scale 0.01875, velocity -400 and angle 0
		// give the force (0, -7.5).
		final Vector2 force = new Vector2(mThrowScale * pVelocityY * (float) Math.sin(this.mMarkerAngle), mThrowScale * pVelocityY * (float) Math.cos(this.mMarkerAngle));
		if(this.mCurrentRock != null) {
			this.mCurrentRock.setForce(force);
		}

	}




	@Override
	public void onThrow(ThrowDetector pThrowDetector, TouchEvent pTouchEvent, float pVelocityX, float pVelocityY) {
        Curling.this.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
		// Released on the update thread, as in onTouchedHackHog, so that the turn a hogged rock
		// passes on is queued after this runnable rather than before it.
		mCurrentRock.stopThrow();
		if(mTurnState == Curling.TURN_STATE_DELIVERY)
			mThrowSpeed = -mCurrentRock.getVelocity().y;
                setTurnState(Curling.TURN_STATE_THROWING);
            }
        });
	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// Back asks before exiting; menu opens the score screen without ending the game.
		if((pKeyCode == KeyEvent.KEYCODE_BACK) && pEvent.getAction() == KeyEvent.ACTION_DOWN){
			this.showDialog(Curling.DIALOG_ID_EXIT);
			return true;
		}
		if((pKeyCode == KeyEvent.KEYCODE_MENU) && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			startScoreActivity();
			return true;
		}

		return super.onKeyDown(pKeyCode, pEvent);
	}


	@Override
	public void onSliderChanged(float pValue) {
		// Slider value 1 gives mSkipZoom and value 0 gives 1.2; e.g. with mSkipZoom 0.5, a value
		// of 0.5 gives 0.5 + 0.7 * 0.5 = 0.85. SKIP sets the slider to 1, matching the zoom it
		// applies.
		float newZoom = mSkipZoom + (1.2f - mSkipZoom) * (1 - pValue);
		mCamera.setZoomFactor(newZoom);
	}	
}
