package com.welbevel.curling;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Sprite driven by a Box2D body at 200 pixels per meter. A throw moves toward negative y.
 */
public class Rock extends Sprite {
	public interface IRockListener {
		public void onThrowRelease(final Rock pRock);
		public void onOutOfBounds(final Rock pRock);
		public void onHoggedRock(final Rock pRock);
		public void onTouchedHog(final Rock pRock);
		public void onTouchedHackHog(final Rock pRock);	
		public void onStopped(final Rock pRock);
	}
	
	private static final float DENSITY 		  = 60.0f;
	private static final float ELASTIC 		  = 1.0f;
	private static final float FRICTION 	  = 0.05f;
	private static final float LINEAR_DAMPING = 0.28f;
	private static final float ANGULAR_DAMPING = 0.12f;
	
	private static final int ROCK_STATE_READY = 0x00;
	private static final int ROCK_STATE_OUT   = 0x04;
	
	/**
	 * One fixture definition shared by every rock, so all rocks have the same density, restitution
	 * and friction.
	 */
	private static final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(DENSITY, ELASTIC, FRICTION);
	
	private boolean mCrossedHackHog = false;
	private boolean mCrossedHog = false;
	
	/* the velocity of the last throw */
	private Vector2 mHoldVelocity = new Vector2();
	
	/* the listener we send events to */
	private final IRockListener mRockListener;
	
	/* The scene the rock belongs to */
	private Scene mScene;
	
	/* The physics body pointer */
	private Body mBody;
	/* The physics world to simulate the rock in */
	private PhysicsWorld mPhysicsWorld;
	
	private int mState;		  /* state of the rock, using ROCK_STATE_* above */
	private boolean mSweeping; 
	private boolean mStopped; /* true if the rock has stopped moving on the ice */
	
	private boolean mThrowing; 
	private boolean mReleased;
	
	private float mThrowSpeed;
	private Team mTeam; 
	
	/*
	 * Constructs a rock and attaches it to the scene
	 */
	public Rock(final float pX, final float pY, final TextureRegion pTextureRegion, final PhysicsWorld pPhysicsWorld, Scene pScene, final Team pTeam, final IRockListener pRockListener) {
		super(pX, pY, pTextureRegion);
		// Shift so that pX, pY becomes the sprite's center instead of its top-left corner.
		setPosition(getX()-getWidth()/2, getY()-getHeight()/2);
		setRotation(1.57f);
		mRockListener = pRockListener; 
		 
		mScene = pScene;
		mPhysicsWorld = pPhysicsWorld;
		/* create a circle body in the physics world */
		mBody = PhysicsFactory.createCircleBody(pPhysicsWorld, this, BodyDef.BodyType.DynamicBody, FIXTURE_DEF, Curling.PXPM);
		mBody.setLinearDamping(LINEAR_DAMPING);
		mBody.setAngularDamping(ANGULAR_DAMPING);
		mBody.setUserData(this);
		mBody.setBullet(false);
		
		setUpdatePhysics(false);
		
		/* physics connector updates the position and orientation of the sprite based on 
		 * the position of the rigid body */
		PhysicsConnector physicsConnector = new PhysicsConnector(this, mBody, true, true, false, false, Curling.PXPM);
		pPhysicsWorld.registerPhysicsConnector(physicsConnector);

		/* attach the child */
		pScene.getTopLayer().addEntity(this);
		
		// Starts stopped; a throw sets it moving.
		mStopped = true;
		
		mState = ROCK_STATE_READY;
		mThrowSpeed = 0;
		mTeam = pTeam;
		mSweeping = false;
		mThrowing = false;
		mReleased = false;
		Log.v("Curling", "Created Rock X: " + pX + "Y: " + pY	);
	}

	public Team getTeam() {
		return mTeam;  
	}
	
	/*
	 * Returns the distance between the back of the rock and the hog line in meters
	 */
	public float getHogLineDistance() {
		// 2280.5 px is the far hog line and center y plus half the height is the back edge. The
		// result is positive only once the whole rock is past the line. Example: center 11.0 m
		// (2200 px) with a 40 px sprite gives (2280.5 - 2220) / 200 = 0.3025 m.
		return (((Curling.HOG_LINE_Y - (mBody.getWorldCenter().y * Curling.PXPM + this.getHeight()/2))) / Curling.PXPM);
	}

	/*
	 * Returns the distance between the back of the rock and the hack (hog) line in meters
	 */
	public float getHogLine2Distance() {
		// This uses the front edge (center minus half the height), so it turns non-negative as
		// soon as the rock touches the 6670.5 px line.
		return ((Curling.HOG_LINE2_Y - (mBody.getWorldCenter().y * Curling.PXPM - this.getHeight()/2))) / Curling.PXPM;
	}

	/*
	 * Returns the distance between the back of the rock and the back line in meters
	 */
	public float getBackLineDistance() {
		// Sprite y is the top edge, so y plus height is the back edge. The value is positive once
		// the whole rock is beyond 634.5 px.
		return ((Curling.BACK_LINE_Y - this.getY() - this.getHeight())) / Curling.PXPM;
	}

	/*
	 * Returns the distance between the center of the rock and the button in meters
	 */
	public float getButtonDistance() {
		float distance;
		// A removed rock reports Float.MAX_VALUE, which puts it last in RockComparator.
		if (mBody == null) {
			distance = Float.MAX_VALUE;
		}
		else {
			Vector2 pos = mBody.getWorldCenter();
			// The button is at (2.5, 5.0025) m, that is (500, 1000.5) px.
			float dx = 2.5f - pos.x;
			float dy = 5.0025f - pos.y;
			distance = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
		}
	
		return distance;
	}
	
	/*
	 * Return the position of the rock in meters from the corner of the physics world
	 */
	public Vector2 getPositionCenter() {
		return (mBody != null) ? mBody.getWorldCenter() : new Vector2(0, 0);
	}

	public int getState() {
		return mState;
	}
	
	public void sweep() { 
		mSweeping = true;
	}
	
	/*
	 * Return the throw speed of the rock
	 */
	public float getThrowSpeed() { 
		return mThrowSpeed;
	}
	/*
	 * Return the vector of the rock's current velocity in m/s
	 */
	public Vector2 getVelocity() { 
		return (mBody != null) ? mBody.getLinearVelocity() : new Vector2(0, 0);
	}
	
	public void startThrow() { 
		mThrowing = true;
		mStopped = false;
	}

	/*
	 * This should be called when the rock is released at the end of the pushoff
	 */
	public void stopThrow() {
		if (mThrowing) {
			mThrowing = false;
			
			// set copies the components, so later changes to the body do not alter the held
			// velocity.
			mHoldVelocity.set(mBody.getLinearVelocity());
			
			Log.v("Curling", "Throwing stopped");
			this.mReleased = true;
			
			// a release that is too slow counts as a hogged rock
			if (mHoldVelocity.y > -6) { 
				this.hoggedRock();
			}
		}
	}
	

	/*
	 * Set the force of a rock being thrown, this can only be called while the rock is held by the player.
	 * 
	 * @param force The velocity of the thrown rock in m/s
	 */
	public void setForce(Vector2 force) {

		if (mThrowing) {
			if (mBody != null) {
				// Caps forward speed at 10 m/s by modifying the caller's vector. x is not limited.
				if (force.y <= -10.0f) {
					force.y = -10.0f;
				}
				mBody.setLinearVelocity(force);
			}
		}
	}
	
	/*
	 * Set the spin rate of the rock
	 * 
	 * @param omega The angular velocity of the rock
	 */
	public void setSpin(float omega) {
		if (mBody != null) {
			mBody.setAngularVelocity(omega);
		}
	}
	
   	/*
   	 * Remove the rock from the scene
   	 */
	public void remove() {
		// Nulling the body makes a repeated call, such as a second posted removal, do nothing.
		if (mBody != null) {
			mPhysicsWorld.destroyBody(mBody);
			mBody = null;
			mScene.getTopLayer().removeEntity(this);	
		}
	}

	/*
	 * Returns true if the rock has stopped moving
	 */
	public boolean isStopped() {
		return mStopped;
	}
	
	/*
	 * Returns whether the rock is in the house or not
	 * 
	 */
	public boolean isInHouse() {
		if (mBody == null) {
			return false;
		}
		
		// Subtracting the radius in meters counts the rock as in when any part of it lies within
		// 1.83 m of the button.
		float distance = getButtonDistance() - ((this.getWidth()/2/Curling.PXPM));
		return (distance <= (1.83f));
	}
	
	/**
	 * The body is removed through a posted runnable rather than here, so the removal runs outside
	 * the current update.
	 */
	private void hoggedRock() { 
		mRockListener.onHoggedRock(this);
		mScene.postRunnable(new Runnable() { 
			public void run() { 
				remove();
			}
		});
	}
	
	public void setOutOfBounds() { 
		mStopped = true;
		mState = ROCK_STATE_OUT;
		Log.v("Curling","Rock set to out of bounds\n");
		mRockListener.onOutOfBounds(this);
		mScene.postRunnable(new Runnable() { 
			public void run() { 
				remove();
			}
		});
	}
	
	public boolean isOutOfBounds() { 
		return (mState == ROCK_STATE_OUT);
	}
	
	private void update(float pSecondsElapsed) {
		if (mBody == null) {
			return;
		}
		
		float omega = mBody.getAngularVelocity();
		Vector2 v = mBody.getLinearVelocity();
		
		if (mSweeping) { 
			// Lowering y speeds the rock along the throw. The flag is cleared, so sweep must be
			// called on every frame it should apply.
			v.y = (float)(v.y - 0.012 * pSecondsElapsed);
			mSweeping = false;
		}
		
		// lateral drift caused by the spin of the rock
		float deltaX = omega * 0.03f * pSecondsElapsed;

		if (Math.abs(v.y) < 0.5f) { 
			deltaX = 0.0f;
		}
		// Example: omega 2 rad/s and dt 0.02 s give 0.0012. At v.y -3 the pull-back 3 * 0.002 *
		// 0.02 = 0.00012 leaves 0.00108 m/s added to v.x.
		if (deltaX > 0) { 
			deltaX = deltaX - (Math.abs(v.y) * 0.002f * pSecondsElapsed);
		}
		else if (deltaX < 0) { 
			deltaX = deltaX + (Math.abs(v.y) * 0.002f * pSecondsElapsed);
		}
		
		v.x = v.x + deltaX;
		mBody.setLinearVelocity(v);
		
	}
	 
	
	@Override
	public void onManagedUpdate(float pSecondsElapsed)
	{
		//if we don't have a body then nothing to do
		if (mBody == null) { 
			return;
		}
		Vector2 v = mBody.getLinearVelocity();
		
		//Check for out of bounds
		if (getBackLineDistance() > 0.0f) {
			// Checked first, so a rock past the back line fires no hog events in that frame.
			setOutOfBounds();
		}
		else {
		
			//Check for touched hog
			if ((getHogLineDistance() >= 0.0f) && !mCrossedHog) {
				// Each hog event fires at most once per rock, guarded by its flag.
				mRockListener.onTouchedHog(this);
				mCrossedHog = true;
			}
	
			if ((getHogLine2Distance() >= 0.0f) && !mCrossedHackHog) {
				mRockListener.onTouchedHackHog(this);
				mCrossedHackHog = true;
				// Reaching the hack-hog line ends the pushoff even without stopThrow, so setForce
				// stops taking effect.
				if (mThrowing) { 
					mThrowing = false;
				}
			}
		
			//if the rock was released before the hack-hog line, keep it at the release velocity
			if (mReleased && !mCrossedHackHog) {
				if ((mBody != null) && (mHoldVelocity != null)) {
					// Reapplying the release velocity every frame cancels damping until the rock
					// reaches that line.
					mBody.setLinearVelocity(mHoldVelocity);
					Log.v("Curling", "Holding velocity " + mHoldVelocity);
				}
			}
			else if (!mThrowing) {
								
				// Snap to rest once both components are under 0.05 m/s, then report the stop.
				if (((Math.abs(v.x) > 0.0001) || (Math.abs(v.y) > 0.0001)) && (Math.abs(v.x) < 0.05f) && (Math.abs(v.y) < 0.05f)) {
					v.x = 0;
					v.y = 0;
					mBody.setAngularVelocity(0.0f);
					mBody.setLinearVelocity(v);
					mStopped = true;
					Log.v("Curling", "STOPPING Hog Distance " + getHogLineDistance());
					// A rock resting before its back edge passes the far hog line is treated as
					// out of bounds.
					if (getHogLineDistance() < 0.0f) { 
						setOutOfBounds();
					}
					else { 
						mRockListener.onStopped(this);
					}
				}
				else {
					// Spin drift and sweeping apply only while the rock runs free, not while it is
					// held or before the hack-hog line.
					update(pSecondsElapsed);	
				}
			}
		}
	}
}
