/*
 * Cat is the player character: an Entity whose jump, flight, flap, slip and death behaviour is
 * driven by a small integer state machine. Each state change through chState picks a clip and
 * frames and starts or stops the step music. Input calls (jump, onScreenTouch), collision calls
 * (hitWall, hitPlane, hitPipe) and lost change velocity and state, and fire CatmanEvent messages
 * such as "cat_die", "cat_fly" and "cat_stop_fly" to listeners. Each frame, update runs the Entity
 * physics first, then counts down the flight, flap, slip and lock timers and sets the state from
 * the vertical velocity.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.melvevio.games.Clip;
import com.melvevio.games.catman.media.MediaManager;
import com.melvevio.games.platformerLib.Entity;

public class Cat extends Entity {
	/**
	 * jump multiplies its power by jumpSpeed and raises the result to at least minJumpSpeed: power
	 * 0.5 gives 500, and power 0.1 gives 100, which becomes 200.
	 */
	private float jumpSpeed = 1000;
	private float jumpFlySpeed = 1500;
	private float minJumpSpeed = 200;
	/**
	 * State codes kept in state; 0 means no state, which chState(newState, true) uses so that any
	 * new state is accepted.
	 */
	private final int RUN = 1;
	private final int JUMP_UP = 2;
	private final int JUMP_DOWN = 3;
	private final int DIE = 4;
	private final int DIE2 = 5;
	private final int FLAP = 6;
	private final int SLIP = 7;
	private final int DIE3 = 8;
	private final int DIE4 = 9;
	
	private int state = 0;
	
	private boolean isFly;
	/**
	 * Once the cat starts falling after the first jump of a flight, flyTime counts down from
	 * flyTimeFull seconds to zero.
	 */
	private float flyTimeFull = 10;
	private float flyTime;
	
	private float normalSpeed = 240;
	private float flySpeed = 320;
	
	private float flapTime;
	
	private boolean isFirstJump;
	
	private Music stepMusic;
	/**
	 * While this is above zero, unforced chState calls are ignored, so a flap or slip animation is
	 * not replaced by the velocity-based state in update.
	 */
	private float lockStateTime;
	
	private float slipTimeFull = 1;
	private float slipTime;
	
	
	private MediaManager media;
	
	/**
	 * Set by hitWall and read by die to choose the death animation.
	 */
	public Entity justHit;
	/**
	 * Multiplier that getSpeed applies to both the running speed and the flying speed.
	 */
	public float speedR = 1;
	
	private Clip runClip;
	private Clip otherClip;
	
	public Cat(TextureAtlas atlas,MediaManager media) {
		
		// Upright hitbox; fly switches it to 100x40, and stopFly sets it back to 60x100.
		setSize(60, 100);
		
		this.media = media;
		
		runClip = new Clip(atlas.findRegion("cat_run"),120, 120);
		runClip.setFPS(35);
		
		otherClip = new Clip(atlas.findRegion("cat_other_anim"),120, 120);
		otherClip.setFPS(12);
		
		this.restitution = 0;
		friction = 0;
		airFriction = 0;
		aFriction = 0;
		
		edgeUpdateLimRatio = 0.3f;
		
		// state is still 0 here, so RUN is accepted and starts the run loop and the step music.
		chState(RUN);
		
	}
	
	public boolean isFlying(){
		return isFly;
	}
	
	/**
	 * Returns the full flight duration; the share left is given by getFlyTimeRatio.
	 */
	public float getFlyTime(){
		return flyTimeFull;
	}
	
	public float getFlyTimeRatio(){
		// Goes from 1 at take-off down to 0; it is 0 when not flying, because stopFly resets
		// flyTime.
		return flyTime / flyTimeFull;
	}
	
	public void playStepMusic(){
		media.playMusic("step.ogg");
	}
	
	public void stopStepMusic(){
		media.stopMusic("step.ogg");
	}
	
	/**
	 * Ends the flight first, so that getSpeed reads normalSpeed, which is then set to 0 and stops
	 * forward motion.
	 */
	public void lost(){
		CatmanEvent evt = new CatmanEvent("cat_die");
		fire(evt);
		
		if(isFly) stopFly();
		
		
		normalSpeed  = 0;
	}
	
	public void hitWall(Entity ent){
		super.hitWall(ent);
		// Only a hit on an entity whose x lies beyond the cat's right edge counts as a frontal
		// crash that kills.
		if(ent.getX() > getRight()){
			
			
			justHit = ent;
			
			CatmanEvent evt = new CatmanEvent("cat_die");
			fire(evt);
			
			media.playSnd("hit");
		}
	}

	/**
	 * Returns after ending the flight if justHit is null. Otherwise, an obstacle whose top is more
	 * than 10 units below the cat's y, or anything that is not a Building or Roof, knocks the cat
	 * back with DIE2. A Building or Roof stops it dead with DIE and land collisions turned off.
	 * The forced state change goes through even while the state is locked.
	 */
	public void die(){
		if(isFly) stopFly();
		
		
		Entity ent = justHit;
		if(ent != null){
			if(ent.getTop() < getY() - 10){
				
				chState(DIE2,true);
				setVX(400);
				setVY(120);
				// The cat is lifted by 10 units so that the knock-back starts clear of the
				// obstacle.
				setY(getY() + 10);
				friction = 0.1f;
				
			}else if(ent instanceof  Building || ent instanceof Roof){
				setNoLandCollision(true);
				chState(DIE,true);
				setV(0,0);
				
			}else{
				chState(DIE2,true);
				setVX(400);
				setVY(120);
				setY(getY() + 10);
				friction = 0.1f;
			}
			
			
			normalSpeed  = 0;
		}
		
		
	}
	
	private void fly(){
		setSize(100,40);
		isFly = true;
		// isFirstJump stops the flight countdown until update sees the cat start to fall.
		isFirstJump = true;
		flyTime = flyTimeFull;
		setVY(jumpFlySpeed);
		maxFallSpeed = -200;
		
		
		
		CatmanEvent evt = new CatmanEvent("cat_fly");
		fire(evt);
		
	}
	
	
	/**
	 * Forces JUMP_DOWN, which overrides any lock; because isFly is already false, it plays frames
	 * 1-3, the falling frames used when not flying.
	 */
	public void stopFly(){
		setSize(60,100);
		isFly = false;
		isFirstJump = false;
		maxFallSpeed = 0;
		
		CatmanEvent evt = new CatmanEvent("cat_stop_fly");
		fire(evt);
		
		flyTime = 0;
		chState(JUMP_DOWN,true);
		
	}
	
	
	public void jump(float power){
		// Jumping is ignored while airborne or during a slip.
		if(isInAir()) return;
		if(slipTime > 0) return;
		
		float sp = power * jumpSpeed;
		if(sp < minJumpSpeed) sp = minJumpSpeed;
		
		// A full-power press (power of 1 or more) also starts a flight before the vertical speed
		// is set.
		if(power >= 1) fly();
		setVY(sp);	
		chState(JUMP_UP,true);
		
		media.playSnd("jump");
		
	}
	
	public void update(float delta){
		// The physics run first, so v and isInAir reflect this frame before any state is chosen.
		super.update(delta);
		
		if(lockStateTime > 0) lockStateTime -= delta;
		
		if(isFly){
			if(isFirstJump){
				if(v.y < 0) isFirstJump = false;
			}else if(flyTime > 0){
				flyTime -= delta;
				if(flyTime < 0){
					stopFly();
				}
			}
			
			if(flapTime > 0) flapTime -= delta; 
			
			// Landing while falling ends the flight.
			if(v.y < 0 && isInAir() == false){
				stopFly();
			}
				
		}
		
		// Upward speed gives JUMP_UP, downward speed gives RUN on the ground or JUMP_DOWN in the
		// air, and zero keeps the current state. These calls are unforced, so locks and death
		// states block them.
		if(v.y > 0){
			chState(JUMP_UP);
		}else if(v.y < 0){
			if(isInAir() == false){
				chState(RUN);
			}else{
				chState(JUMP_DOWN);
			}
		}
		
		
		if(slipTime > 0){
			slipTime -= delta;
			// The end of the slip clears the 10-second lock that slip set, so the state follows
			// velocity again.
			if(slipTime <= 0){
				lockStateTime = 0;
			}
		}
		
		// The DIE3 fall spins the cat at 660 degrees per second until it passes 160 degrees; at 60
		// fps that is about 11 degrees a frame.
		if(state == DIE3 && getRotation() < 160){
			rotateBy(660 * delta);
		}
		
		
	}
	

	/**
	 * Forcing resets state and the lock, so the new state is always applied, even out of a death
	 * state.
	 */
	private void chState(int newState, boolean force) {
		if(force){
			state = 0;
			lockStateTime = 0;
		}
		chState(newState);
		
	}
	private void chState(int newState){
	
		// Death states are final for unforced calls. A repeated state returns early, so a clip
		// restarts only when the state changes.
		if(lockStateTime > 0) return;
		if(state == DIE) return;
		if(state == DIE2) return;
		if(state == DIE3) return;
		if(state == DIE4) return;
		if(newState == state) return;
		
		if(state == JUMP_DOWN && newState == RUN){
		}
		
		state = newState;
		
		
		
		if(state == RUN){
			setClip(runClip);
			runClip.playFrames(0, 24, true);
			playStepMusic();
			
		}else if(state == JUMP_UP){
			setClip(otherClip);
			
			// Frame 4 on the first rise of a flight, frame 0 when not flying; a later rise in
			// flight keeps the clip's current frame.
			if(isFirstJump){
				otherClip.singleFrame(4);
				
			}
			
			if(isFly == false){
				otherClip.singleFrame(0);
			}
			
			stopStepMusic();
			
		}else if(state == FLAP){
			setClip(otherClip);
			otherClip.playFrames(new int[]{17,17,18,18,17,17,16},false);
			
		}else if(state == JUMP_DOWN){ 
			setClip(otherClip);
			if(isFly){ 
				otherClip.singleFrame(16);
			}else{
				otherClip.playFrames(1,3, false);
			}
			stopStepMusic();
			
		}else if(state == SLIP){
			setClip(otherClip);
			otherClip.playFrames(new int[]{19,20,21,20}, true);
			
			stopStepMusic();
			
			media.playSnd("wheee");
			
		}else if(state == DIE){
			setClip(otherClip);
			// The DIE hitbox shrinks to a width of 10.
			setWidth(10);
			otherClip.playFrames(new int[] {12,12,13,14,15},false);
			
			stopStepMusic();
			
		}else if(state == DIE2){
			setClip(otherClip);
			// DIE2 flattens the hitbox to 60x30 for the lying-down frames 5-11.
			setSize(60,30);
			contentOffsetY = 0;
			otherClip.playFrames(5, 11,false);
			stopStepMusic();
			
		}else if(state == DIE3){
			setClip(otherClip);
			otherClip.singleFrame(22);
			
			stopStepMusic();
			
		}else if(state == DIE4){
			setClip(otherClip);
			otherClip.singleFrame(22);
			
			stopStepMusic();
		}
		
		
	}
	
	
	/**
	 * Flapping works only in flight after the first rise. flapTime ends at 0, so the guard lets
	 * each touch flap. The 0.3 s lock keeps FLAP from being replaced by update.
	 */
	public void onScreenTouch(){
		if(isFly){
			if(isFirstJump == false && flapTime <= 0){
				flapTime = .5f;
				flapTime = 0;
				setVY(400);
				chState(FLAP);
				lockStateTime = 0.3f;
				
				media.playSnd("flap");
				
				
			}
		}
	}
	
	/**
	 * Sets a one-second slip that blocks jumps; the 10-second lock holds SLIP until update clears
	 * it when slipTime runs out. The chState call is unforced, so a lock already running or a
	 * death state ignores it.
	 */
	public void slip(){
		slipTime = slipTimeFull;
		chState(SLIP);
		lockStateTime = 10;
	}

	public void hitPlane() {
		// Returns early if already in DIE3, so repeated contact fires a single death event.
		if(state == DIE3) return;
		
		CatmanEvent evt = new CatmanEvent("cat_die");
		fire(evt);
		
		if(isFly) stopFly();
		
		chState(DIE3,true);
		setV(0,-300);
		
		media.playSnd("hit2");
		
	}

	public void hitPipe(Pipe pipe) {
		if(state == DIE4) return;
		
		CatmanEvent evt = new CatmanEvent("cat_die");
		fire(evt);
		
		if(isFly) stopFly();
		
		chState(DIE4,true);
		// The knock-back depends on where the cat is relative to the pipe: left of it, it is
		// pushed back; below, it is pushed down; above, it is pushed up. Otherwise only the state
		// changes.
		if(getX() < pipe.getLeft()){
			setVX(-200);
			setASpeed(500);
			
		}else if(getY() < pipe.getBottom()){
			setVY(-300);
			setASpeed(-500);
			
		}else if(getY() > pipe.getTop()){
			setVY(300);
			setASpeed(-500);
		}
		
		media.playSnd("hit2");
		
	}
	
	/**
	 * For example, with speedR 1.5 the cat flies at 480 and runs at 360 until normalSpeed is set
	 * to 0.
	 */
	public float getSpeed(){
		if(isFly) return flySpeed * speedR;
		return normalSpeed * speedR;
		
	}
}
