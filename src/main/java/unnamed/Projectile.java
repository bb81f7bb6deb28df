/*
 * Models the ball's flight and how it is drawn. reset puts the ball and its shadow beside the
 * stumps, setTarget turns a target point into per-step velocities, and launch sets power, angle
 * and a flight limit. update is called once per step: it glides toward the target before launch,
 * follows the shot afterwards, and sinks along an arc once stopped. The step methods share the
 * ball position and size, the shadow position and size, arcAngle and flightTime. drawBurst paints
 * the shadow, ball and seams once advanceFrame has reached the last sprite frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Projectile {

	int posY;
	int width;
	int height;
	int shadowWidth;
	int shadowHeight;

	int spawnX;
	int spawnY;

	int targetX;
	int targetY;

	public int shadowY;

	float velocityX;
	float posX;
	float shadowX;

	float velocityY;


	public int power = 0;
	public int angle = 0;
	public int startAngle = 0;
	public int flightTime;

	int maxFlight; // power*(power+1)/2, clamped to the screen
	byte trajectory;
	boolean landed;
	boolean launched;

	FrameSet spriteSet;
	public int halfWidth; // width>>1 cached
	public int frameHeight; // height cached

	float scale;
	int kindIndex;
	int spawnCount;
	String label = "";

	boolean hit = false;
	boolean dead = false;
	int arcAngle = 0;
	int kind = 0;
	int frameOffset;
	int frameIndex;
	int animTick;
	boolean finished; // animation reached its last frame

	int timer;
	boolean stopped = false;
	int bottomPad;
	int margin;
	CricketGame2 gameState;

	int fallCount = 0;   // counts steps before the fall formula applies
	int fallDelay = 3;

	public Projectile () {

		// The sprite bank is loaded before halfWidth and frameHeight are cached, because reset
		// uses both to place the spawn point.
		gameState = new CricketGame2();
		if (spriteSet == null) {
			spriteSet = new FrameSet ();
			spriteSet.loadBank (12289, gameState.getPalette(CricketGame2.opponentTeam), gameState.getTables (1));
			spriteSet.readData (12288);
		}
		halfWidth = spriteSet.frames[frameIndex].frameWidth >> 1;
		frameHeight = spriteSet.frames[frameIndex].frameHeight;
		kind = LayoutConstants.mediumBall;
		reset();

	}

	public void update () {
		if ( ! launched) {
			glideStep ();
		} else if (launched && ! stopped) {
			// Post-decrement passes the current values and then lowers the fields, so each step is
			// one unit weaker and one degree lower; the field power reaching 0 is what
			// applyImpulse checks.
			applyImpulse (power--, angle--);
		} else {
			dropStep ();
		}
	}

	// after stopping: sink along a short arc, shrinking near the end
	void dropStep () {

		flightTime = 0;
		arcAngle -= 3;

		// Each offset is cast to int before it is stored, so the drop moves in whole-pixel steps.
		float traajectoryDropX = (int)(0.05f * LayoutConstants.mediumBall * Math.cos(Math.toRadians(arcAngle)));
		float traajectoryDropY = (int)(0.09f * LayoutConstants.mediumBall * Math.sin(Math.toRadians(arcAngle)));

		timer--;

		// The ball shrinks one pixel per step only in its last 13 timer ticks.
		if (timer <= 13) {
			width--;
			height--;
		}

		shadowWidth = 0;
		shadowHeight = 0;

		posY -= traajectoryDropY;
		posX += velocityY * traajectoryDropX;

		// The shadow snaps to the ball once the timer runs out or the ball sinks below the shadow.
		if (timer <=  0 || shadowY < posY) {
			shadowY = posY;
			shadowX = posX;
		}

	}

	// flight before launch: glide towards the target
	void glideStep () {

		// landed latches here and is cleared only by reset.
		if (posY >= targetY) {
			landed = true;
		}
		if (!landed) {

			shadowY = shadowY + LayoutConstants.shadowStep + (kind>>2);
			posX += velocityX;
			shadowX += velocityY;

			arcAngle ++;
			if (arcAngle >= 180) arcAngle = 0;
			float traajectoryDropY = (int)(kind * Math.sin(Math.toRadians(arcAngle)) * 5);

			if(traajectoryDropY >= 21) traajectoryDropY  = 21;

			fallCount++;
			// For the first fallDelay steps (3 after reset) the ball rises one pixel per step.
			// After that it drops by kind times sin(arcAngle) times 5, capped at 21.
			if(fallCount <= fallDelay) {
				// Not falling yet — just rise
				posY = posY - 1;
			} else {
				posY = posY + (int)(traajectoryDropY);
			}

			// The shadow is never left above the ball.
			if(posY > shadowY) {
				shadowY = posY;
			}
		} else if (!stopped) {
			shadowX += velocityY;
			posX += velocityX;
			arcAngle ++;
			if (arcAngle >= 180) arcAngle = 0;
			// Only these three kinds get a multiplier; any other kind gets 0 and has no vertical
			// drift.
			float dropMultiplier = 0;
			if(kind == LayoutConstants.fastBall) {
				dropMultiplier = 0.001f; ;
			}else if (kind == LayoutConstants.mediumBall) {
				dropMultiplier = 0.001f;
			}else if (kind == LayoutConstants.spinBall) {
				dropMultiplier = 0.001f; 
			}
			float traajectoryDropY = (int)(dropMultiplier* kind * Math.sin(Math.toRadians(arcAngle)) * 1);
			posY += traajectoryDropY * 1.5f;
			shadowY += traajectoryDropY  + LayoutConstants.layoutParam8;

			// The spin ball also sways sideways, following the cosine of the same angle.
			if(kind == LayoutConstants.spinBall) {
				float traajectoryDropX = (int)(0.12 * kind * Math.cos(Math.toRadians(arcAngle)));
				posX += traajectoryDropX;
			}
		} else {
			dropStep ();
		}

		// Before landing, the shadow matches the ball's size. After landing it shrinks one pixel
		// per step. The ball itself grows one pixel per step once the fall delay has passed.
		if (!stopped) {
			if (!landed) {
				shadowWidth = width;
				shadowHeight = height;
			}
			else {
				shadowWidth--;
				shadowHeight--;
			}
			if (fallCount > fallDelay) {
				width++;
				height++;
			}

			// once large enough, add a wobble
			if (width  >= LayoutConstants.layoutParam8) {
				arcAngle ++;
				if (arcAngle >= 180) arcAngle = 0;
				float traajectoryDropY = (int)(10 * Math.sin(Math.toRadians(arcAngle)));
				float traajectoryDropX = (int)(2 * Math.cos(Math.toRadians(arcAngle)));
				posY += traajectoryDropY;
				posX += traajectoryDropX;
			}
		}
	}

	/**
	 * The horizontal step is power times cos(angle) and the vertical step is power times
	 * sin(angle). Trajectory 0 follows the ground path. Any other value follows an arc bounded by
	 * maxFlight, with flightTime adding up the power of each step.
	 */
	public void applyImpulse (int power, int angle) {

		int traajectoryDropY = 0;
		int traajectoryDropX = (int)(power * Math.cos(Math.toRadians(angle)));
		if (trajectory == 0) {

			traajectoryDropY = (int)(power * Math.sin(Math.toRadians(angle++)));

			if (!CricketGame.replayMode) {
				// The shadow moves only in live play and only while the ball is below the bottom
				// margin.
				if ( posY > CricketGame2.screenHeight - margin) {
					shadowX += traajectoryDropX;
				}
				if ( posY > CricketGame2.screenHeight - margin) {
					shadowY = shadowY - traajectoryDropY;
				}
			}
			posX = shadowX;

			flightTime += power;

			// The ball closes on its shadow 3 px per step. Once within 3 px it snaps to the
			// shadow, but only near the bottom edge.
			if ( posY  <= shadowY - 3) {
				posY = posY + 3;

			} else if ( posY > CricketGame2.screenHeight - margin) {
				posY = shadowY;
			}
			// Shrinks one pixel per step, stopping at 4.
			if (width >= 5) {
				width--;
				height--;
			}
			shadowWidth = width;
			shadowHeight = height;
			// Once the shared power field is spent, the shadow is pinned to the ball.
			if (this.power <= 0) {
				shadowY = posY;
				shadowX = posX;
			}

		} else {

			traajectoryDropY = (int)(power * Math.sin(Math.toRadians(angle++)));
			boolean flag = CricketGame.replayMode;
			if (posY > CricketGame2.screenHeight - (bottomPad + margin)) {
				posX = shadowX;
			}

			flightTime += power;
			// The arc has phases. With maxFlight 100, the ball rises while flightTime is below 50,
			// only shrinks from 50 to 85, and above 85 falls 2 px per step.
			if (flightTime < (maxFlight >> 1)) {
				shadowX = shadowX + traajectoryDropX;

				posY = posY - traajectoryDropY;
				if (posY > CricketGame2.screenHeight - (bottomPad + margin))
				shadowY = shadowY - (traajectoryDropY + 5);

			} else if (flightTime > maxFlight - 15) {

				posY = posY + 2;

				shadowX = shadowX + traajectoryDropX;
				if (posY > CricketGame2.screenHeight - (bottomPad + margin))
					shadowY = shadowY + 2;
				width--;
				height--;
				// Sets x to -10, placing the ball left of the screen.
				if (posY > CricketGame2.screenHeight - (bottomPad + margin))
					posX = -10;

				if (flightTime >= maxFlight || this.power == 0) {
					width = 0;
					height = 0;
					shadowWidth = 0;
					shadowHeight = 0;
				}
			} else {
				width--;
				height--;
			}
			shadowWidth = 0;
			shadowHeight = 0;
			if (shadowY <= posY) {
				shadowY = posY;
			}

			// Zero sizes hide the ball and shadow once the flight budget or power runs out.
			if (flightTime >= maxFlight || this.power == 0) {
				width = 0;
				height = 0;
				shadowWidth = 0;
				shadowHeight = 0;
			}
		}
	}


	/**
	 * powerIdx indexes the shot power table and zoneIndex picks an angle from the table for the
	 * batsman's hand. A handedness other than 0 or 1 keeps the previous angle.
	 */
	public void launch (int zoneIndex, byte powerIdx, byte trajectory) {
		power  = LayoutConstants.shotPowers[powerIdx];
		power += CricketGame2.randomRange(0,4);
		if (CricketGame2.handedness == 0) {
			angle = ZoneClassifier.rightHandedAngles[zoneIndex];
		} else if (CricketGame2.handedness == 1) {
			angle = ZoneClassifier.leftHandedAngles[zoneIndex];
		}

		// The random spread pushes angles further from 90: values of 90 or more go up, values
		// below 90 go down.
		if(angle >= 90) {
			angle += CricketGame2.randomRange(0,10);
		}else {
			angle -= CricketGame2.randomRange(0,10);
		}

		startAngle = angle;
		flightTime = 0;

		launched = true;
		// For example, power 20 gives 20*21/2 = 210, which is then lowered to the smaller screen
		// dimension if needed.
		maxFlight = (power * (power+1)) >> 1;
		if(maxFlight > CricketGame2.screenHeight) {
			maxFlight = CricketGame2.screenHeight; 
		}
		if(maxFlight > CricketGame2.screenWidth) {
			maxFlight = CricketGame2.screenWidth; 
		}
		this.trajectory = trajectory;
	}

	/**
	 * The parameter targetY is reused as the step count. That count is the vertical gap from the
	 * shadow divided by 3, raised to 1 if the quotient is 0. A gap of 30 gives 10 steps, and an x
	 * gap of 50 then gives a velocity of 5 per step.
	 */
	public void setTarget (int targetX, int targetY) {

		this.targetX = targetX;
		this.targetY = targetY;

		// number of steps to the target
		targetY = (this.targetY - shadowY) / 3;
		if (targetY == 0) {
			targetY = 1;
		}
		velocityX = (this.targetX - posX) / targetY;
		velocityY = (this.targetX - shadowX) / targetY;
	}

	public void reset () {

		// timer is the countdown used by dropStep.
		timer = 15 * (LayoutConstants.holdSeconds - 1);
		stopped = false;

		width = LayoutConstants.ballStartWidth;
		height = LayoutConstants.ballStartHeight;
		shadowWidth = LayoutConstants.shadowStartWidth;
		shadowHeight = LayoutConstants.shadowStartHeight;

		// The ball spawns right of the stump, or left of it when the batsman is flipped.
		if (!CricketGame2.batsmanFlipped) {
			spawnX = CricketGame.stumpX + halfWidth;
		} else {
			spawnX = CricketGame.stumpX - (halfWidth << 1);
		}
		spawnY = CricketGame.stumpY - (frameHeight >> 1);
		posX = spawnX;
		posY = spawnY;
		shadowX = posX ;

		// The shadow starts one frame height below the ball.
		shadowY = posY + frameHeight;
		arcAngle = 0;
		flightTime = 0;
		power = 0;
		landed = false;
		launched = false;
		finished = false;
		frameIndex =  0;
		animTick = 0;
		startAngle = 0;
		// kindIndex cycles through the three kinds in order: medium, fast, spin.
		if(kindIndex %3 == 0) {
			kind = LayoutConstants.mediumBall;
		}else if(kindIndex %3 == 1) {
			kind = LayoutConstants.fastBall;
		}else if(kindIndex %3 == 2) {
			kind = LayoutConstants.spinBall;
		}
		label = "";
		fallCount = 0;
		fallDelay = 3;   // wait 3 steps before gravity takes over
	}

	public void advanceFrame () {

		animTick++;
        // animTick stops at the last frame and sets finished, which drawBurst needs before it
        // draws anything.
        if (animTick >= spriteSet.frames[frameIndex].frameTotal ) {
            animTick = spriteSet.frames[frameIndex].frameTotal - 1;
			finished = true;
		}
	}

	public void drawBurst (Graphics g) {

		if (finished) {
			g.setColor(0x80633D);

			// shadow
			g.fillArc((int)shadowX, shadowY, shadowWidth, shadowHeight , 0, 360);

			g.setColor(0x00FFFFFF);  // ball body

			g.fillArc((int)posX, posY, width, height , 0, 360);
			g.setColor(0x91744E);

			// The outline is drawn only while power remains.
			if ( (power) > 0) {
				g.drawArc((int)posX - 1, posY - 1, width + 2, height + 2, 0, 360);
			}

			// seam lines
			int fx = (width >> 1);
			// Seams are drawn only on balls wider than 5 px. drawArc with width 0 draws a vertical
			// line close to the ball's middle.
			if(width > 5) {
				
				
				g.setColor(0xE42836);
				g.drawArc((int)posX + fx + 1, posY, 0, height, 0, 360);
				g.setColor(0x000000);
				g.drawArc((int)posX + fx - 1, posY, 0, height, 0, 360);
				g.drawArc((int)posX + fx + 1 +1, posY, 0, height, 0, 360);
			}
		}

	}

	/**
	 * spawnX is recomputed on every draw, so a change of batsmanFlipped shows up at once.
	 */
	public void render (Graphics g) {
		if ( ! CricketGame2.batsmanFlipped) {
			spawnX = CricketGame.stumpX + halfWidth;
		} else {
			spawnX = CricketGame.stumpX - (halfWidth << 1);
		}
		spriteSet.paintFrame (g, CricketGame2.camera, false, frameIndex, animTick, spawnX, spawnY + LayoutConstants.bowlerOffsetY, 0);
	}

}
