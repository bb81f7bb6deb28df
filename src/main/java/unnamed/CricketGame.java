/*
 * Runs one batting innings of a cricket run chase, along with the menus, scorecards and result
 * screens around it. paintOverlay is the per-frame entry point. While CricketGame2.loading is set,
 * it steps drawLoading and loadImages through twenty load steps and calls initMatch on the last
 * one. After loading, it calls updateState for logic and drawForState for drawing, and both switch
 * on the shared CricketGame2.sceneId. In scene 4, updateGame takes each delivery through
 * countdown, flight, bat contact, fielder collection, stump or panel hits and scoring, writing
 * batting rows to matchInfo.sprites and bowling rows to matchInfo.tiles. Key presses go through
 * onKeyPress to the menu handlers in scene 2 and to handleGameKey otherwise, which arms swings and
 * moves sceneId between scorecards, bowler panels, play and result screens; in gameMode 0 a
 * finished innings is reported to CricketGame2.sequencer.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

/**
 * Holds all match and screen state for this phase; setState, settings and getSharedData used below
 * are inherited from GameState.
 */
public class CricketGame extends GameState {

    /**
     * The shared GameScreen instance taken in the constructor, used for pressButton calls and for
     * the hudRenderer that lays out and scrolls the batting and bowling tables.
     */
    GameScreen gameState;
    /**
     * Rebuilt on every onVisibilityChanged(false) and set to null by onFocusChanged(false), so
     * menu key handling and drawing in scene 2 depend on the first call having run since the last
     * focus loss.
     */
    public static MenuScreen menu;
    /**
     * Receives the previous value of currentMenu each time setMenu switches menus.
     */
    int lastMenuItem;
    CricketGame2 canvas;
    public static int currentMenu;
    public static int menuCounter;
    /**
     * Guards the one-time controller time reset and score save at load step 10; the restart path
     * in scene 15 clears it so the next load repeats them.
     */
    public boolean introDone;
    public boolean menuActive;
    /**
     * Created together with the menu in onVisibilityChanged; scene 11 starts its worker and the
     * back key in scenes 9 and 12 clears its worker and finished flag.
     */
    ConnectingScreen connectingScreen;
    /**
     * Each dirty flag asks updateState to rebuild that table's text outside scene 4; the score
     * table is rebuilt first and the bowler table waits for a later frame.
     */
    private boolean scoreTableDirty = true;
    private boolean bowlerTableDirty = true;
    /**
     * Number of fielders: 3 on screens wider than 240 pixels, otherwise 2. Every loop over
     * fielders uses it, and fielders[2] is only touched behind the same width test.
     */
    public byte fielderCount;
    AnimatedSprite overlay;
    Projectile ball;
    TransitionAnimation pitch;
    CharacterAnimation bat;
    TimedAnimation[] fielders;
    LoopingAnimation commentary;
    SpriteTable matchInfo;
    /**
     * True from the moment the delivery animation finishes until a strike releases the ball or the
     * delivery ends; swing keys only act while it is set.
     */
    boolean ballInPlay;
    /**
     * Timing band returned by getShotZone when the swing key is pressed: -1 if the bat was not
     * playing, otherwise 0, 1 or 2. scoreForShot reads it to choose runs.
     */
    byte shotZone;
    /**
     * Frames left before the next delivery starts, loaded with 45. Counting down, it reaches 35
     * first, where collecting fielders are restarted, then 30, where a new target is drawn.
     */
    int readyTimer;
    /**
     * Set when a struck ball has been scored and updateGame is waiting for resolveTimer to run out
     * before clearing the scene for the next ball.
     */
    boolean ballResolving;
    /**
     * The three dismissal flags. While any of them is set, or ballResolving is set, the
     * pre-delivery countdown is suspended and updateGame only counts resolveTimer down.
     */
    boolean batHit;
    boolean stumpHit;
    boolean wicket;
    /**
     * Armed by a swing key only when the ball's target lies on the side that key covers;
     * updateGame releases the ball on the bat only while it is set, and clears it once the ball
     * has been resolved.
     */
    boolean canStrike;
    public static boolean replayMode;
    /**
     * Horizontal shift applied to the ground, fielders, bat and pitch while replayMode is set; it
     * moves by ball.power each frame, in a direction chosen by ZoneClassifier.state.
     */
    int replayOffset;
    /**
     * Runs credited to the current ball. It is zeroed at every reset, so it only holds a value
     * between scoring and the next reset.
     */
    int ballRuns;
    int runsScored;
    /**
     * Counts dismissals, not deliveries. It is incremented only where a wicket, panel hit or stump
     * hit is recorded, drawn after the slash in the score, and compared with spriteCount - 1 to
     * end the innings all out.
     */
    int ballsBowled;
    /**
     * Index into matchInfo.sprites and into team 0's players. A dismissal sets it to one past the
     * larger of the striker and non-striker indices.
     */
    int strikerIndex;
    /**
     * Index into matchInfo.tiles of the bowler of the current over. It advances at every over end
     * and wraps to 0 after the last tile.
     */
    int bowlerIndex;
    int nonStrikerIndex;
    int battersUsed;
    /**
     * Random 0 or 1 chosen when a swing is armed. A ball collected by a fielder counts as a catch
     * only when it is 1 and the shadow has reached the ball; it also selects four or six in
     * scoreForShot.
     */
    byte shotSide;
    Image groundImage;
    /**
     * Frames of pause after a ball is decided, set to 15 * LayoutConstants.holdSeconds. The last
     * 14 frames show commentary, and the midpoint triggers one overlay update.
     */
    int resolveTimer;
    /**
     * Counts down after an over ends and decides, on the frame it reaches 0, whether play
     * continues. Starting from 0 it drops to -1 on the first update and stays there, so it fires
     * only after an over end has loaded it.
     */
    int overTimer = 0;
    Image bannerImage;
    Image crowdImage;
    Image scoreBg;
    Image scoreCell;
    Image outIcon;
    Image meterImage;
    Image extraImage;
    Image panelImage;
    public static Image batsmanIcon;
    public static Image winIcon;
    public static Image[] teamLogos;
    public Image resultIconA;
    public Image resultIconB;
    public Image resultIconC;
    public Image resultBackground;
    public Image resultOverlay;
    public Image fieldImage;
    ColorSwapImage bowlerSprite;
    /**
     * Balls per over, set to 6 in initMatch. Every over-end test is ball.scale % ballsPerOver ==
     * 0.
     */
    private int ballsPerOver;
    /**
     * The first confirm in scene 22 after the setup screen sends play through scene 23; later
     * confirms take the reset path to scene 24 instead.
     */
    private boolean pendingIntro = true;
    private boolean pendingOutro = true;
    /**
     * Left edges of the four columns and top edges of the four rows of the target grid, one
     * cellSize apart, filled by computeTargets.
     */
    int[] colX;
    int[] rowY;
    /**
     * Candidate target columns (three) and rows (up to four) for the current bowling style.
     * drawBallTrail compares ball.targetY with targetYs to size its ring.
     */
    public static int[] targetXs;
    public static int[] targetYs;
    /**
     * Written in scene 22 from the parity of ball.kindIndex - 1, that is, whether the number of
     * completed overs is odd.
     */
    boolean evenOver;
    /**
     * Index of the fielder whose box last overlapped the ball in isBallCaught. It is reset to -1
     * each in-flight frame and used right after a successful check.
     */
    int hitFielder = -1;
    /**
     * Offset in pixels of the score-bar marker from the meter centre, drawn between a quarter and
     * a half of the meter width and raised to at least 35.
     */
    private int lineOffset;
    /**
     * Set when the dismissed striker had no runs. It holds back the end-of-dismissal reset until
     * drawSplashScroll has moved its animation off screen and cleared the flag.
     */
    boolean inningsEnding;
    /**
     * X position of the scrolling splash, reset to mid-screen for each use and parked at
     * screenWidth + 20 once it has passed the right edge.
     */
    int scrollX = 0;
    /**
     * Batting rows shown in the two scoreboard name slots. positionBatsman gives a dismissed row's
     * slot to the newest batter.
     */
    int lastBatter;
    int nextBatter;
    public static Image fielderIconLeft;
    public static Image fielderIconRight;
    Image titleImage;
    Image headerImage;
    Image stripImage;
    FrameSet crowd;
    int crowdFrame;
    /**
     * Four team ids filled with the teams of each fixture, two per match, when finishOver advances
     * a round.
     */
    int[] batterIds;
    /**
     * One padded line per batting row, rebuilt by updateTextCache and joined into the HUD batting
     * table.
     */
    String[] scoreLines;
    String[] bowlerLines;
    /**
     * Lower bounds of the random target per sequencer mode; updateTargetScore adds 20, 20 or 30
     * for the upper bound.
     */
    public int[] targetRanges = {40, 100, 120};
    boolean wicketFlash = false;
    /**
     * Top-left of the crowd image: centred horizontally and placed so its top sits one
     * ground-image height above the bottom of the screen. The ball spawn and bowler sprite are
     * laid out from it.
     */
    public static int stumpX;
    public static int stumpY;
    /**
     * Stump rectangle rebuilt by every checkStumpHit call: stumpWidth wide, centred on the screen,
     * from a quarter stumpWidth above panelY down to panelY + 2.
     */
    int catchLeft;
    int catchTop;
    int catchRight;
    int catchBottom;
    ColorSwapImage particleLayer;
    /**
     * Source rectangles of six particle tiles in particleLayer, kept as four parallel arrays;
     * drawParticles selects one by a particle's frame modulo the array length.
     */
    int[] tileOffsetX;
    int[] tileOffsetY;
    int[] tileWidths;
    int[] tileHeights;
    int particleBase;
    int[] particleX;
    int[] particleSpeedX;
    int[] particleFrame;
    int[] particleScreenX;
    int[] particleScreenY;
    /**
     * Particle count and the ranges used to randomise particle frames, positions and speeds in
     * clearParticles.
     */
    public static int particleCount = 70;
    public static int particleFrames = 6;
    public static int particleMinSpeed = -2;
    public static int particleMaxSpeed = 2;
    public static int particleMinX = 2;
    public static int particleMaxX = 4;
    public static int particleStepSmall = 10;
    public static int particleStepMedium = 20;
    public static int particleStepLarge = 30;
    int particleOriginX;
    int particleOriginY;
    /**
     * Loading progress in percent, five per load step over twenty steps.
     */
    int loadPercent;
    /**
     * Number of loading dots drawn filled. It steps 0 to dotCount and wraps to 0, so a full row of
     * filled dots is followed by an empty row.
     */
    int frameIndex;
    int dotX;
    long prevFrameTime;
    long frameTime;
    int dotCount;
    int dotSize;
    /**
     * Six anchor points for menu and HUD icons, recomputed by initBallImages on every
     * drawBatsmanIcon call; slots 2 and 3 are the left and right marker positions used by
     * drawTargetIndicator.
     */
    public static int[] iconX = new int[6];
    public static int[] iconY = new int[6];
    public static int sideIconH;
    public static int sideIconW;
    public static int centerIconW;
    public static int centerIconH;
    /**
     * Icon slot at which drawBatsmanIcon draws the highlight when GameScreen.actionTaken is set,
     * chosen through setHighlight.
     */
    public static int highlightIndex;
    public static int highlightLimit;
    public static int shotSpeedBase = 10;
    public static int shotSpeedMax = 50;
    /**
     * Icon frames loaded at stage 15, with a copy of each produced by derive(255). Frames 3 to 5
     * supply the icon sizes used by initBallImages.
     */
    public static SpriteFrame[] iconSprites;
    public static SpriteFrame[] iconSpritesScaled;
    static int centerOffsetX;
    static int centerOffsetY;

    /**
     * Sets up the particle tile tables and starts the phase on the match setup screen, scene 21.
     * fielderCount is decided once here from screen width.
     */
    public CricketGame() {
        tileOffsetX = new int[]{0, 29, 46, 66, 86, 94};
        tileOffsetY = new int[]{0, 5, 4, 4, 7, 7};
        tileWidths = new int[]{29, 17, 20, 20, 8, 8};
        tileHeights = new int[]{28, 17, 21, 21, 13, 13};
        frameIndex = 0;
        prevFrameTime = 0L;
        frameTime = 0L;
        dotCount = 5;
        canvas = (CricketGame2) getSharedData();
        settings.paused = true;
        CricketGame2.sceneId = 21;
        gameState = GameScreen.instance;
        settings.frameDelay = -10L;
        // placeFielders and the wicket branch only touch fielders[2] when the screen is wider than
        // 240, which matches the third fielder created here.
        if (CricketGame2.screenWidth > 240) {
            fielderCount = 3;
        } else {
            fielderCount = 2;
        }
        batterIds = new int[4];
    }

    /**
     * Builds a fresh match. paintOverlay calls it on the frame loading completes: drawLoading
     * resets loadStep to 0 after step 20, so every stage 1 to 19 of loadImages has already run and
     * crowdImage, groundImage and bannerImage are loaded.
     */
    void initMatch() {
        colX = new int[4];
        rowY = new int[4];
        targetXs = new int[3];
        targetYs = new int[4];
        evenOver = false;
        // Subtraction binds before the shift, so this centres the image: a 240-wide screen and a
        // 60-wide crowd image give stumpX 90.
        stumpX = CricketGame2.screenWidth - crowdImage.getWidth() >> 1;
        stumpY = CricketGame2.screenHeight - groundImage.getHeight();
        ball = new Projectile();
        overlay = new AnimatedSprite();
        pitch = new TransitionAnimation();
        bat = new CharacterAnimation();
        commentary = new LoopingAnimation();
        matchInfo = new SpriteTable();
        scoreLines = new String[matchInfo.spriteCount];
        CricketGame2.rosters.loadRoster(0, CricketGame2.playerTeam);
        CricketGame2.rosters.loadRoster(1, CricketGame2.opponentTeam);
        // Counts opponent players carrying flag 2, scanning from index 10 down to 0; they become
        // the bowler rows.
        for (int i = 10; i >= 0; i--) {
            if (CricketGame2.rosters.teams[1].players[i].hasFlags(2)) {
                matchInfo.tileCount++;
            }
        }

        // The count is final before reset() and before the tiles are filled. The second scan runs
        // in the same descending order, so tile k holds the k-th flagged player counting down from
        // index 10.
        matchInfo.reset();
        int count = 0;
        for (int i = 10; i >= 0 && count < matchInfo.tileCount; i--) {
            int playerIndex = i;
            if (CricketGame2.rosters.teams[1].players[playerIndex].hasFlags(2)) {
                matchInfo.tiles[count++].playerIndex = playerIndex;
            }
        }

        // The batting order starts with rows 0 and 1 at the crease, and the same two fill the
        // scoreboard name slots.
        ballInPlay = false;
        hitFielder = -1;
        canStrike = false;
        runsScored = 0;
        ballsBowled = 0;
        lastBatter = 0;
        strikerIndex = 0;
        bowlerIndex = 0;
        nextBatter = 1;
        nonStrikerIndex = 1;
        battersUsed = 2;

        // Every batting row gets the same starting status text; positionBatsman and drawScoreboard
        // later compare statuses with the literal "out".
        for (int i = 0; i < matchInfo.spriteCount; i++) {
            matchInfo.sprites[i].status = GameScreen.textTable.getString(98);
        }

        resolveTimer = 0;
        batHit = false;
        wicket = false;
        stumpHit = false;
        overTimer = 0;
        // The first delivery waits the full 45-frame countdown, and computeTargets gives it a
        // target immediately.
        readyTimer = 45;
        computeTargets();
        ballResolving = false;
        bowlerLines = new String[matchInfo.tileCount];
        replayMode = false;
        replayOffset = 0;
        shotSide = 0;
        ballsPerOver = 6;
        // positionBatsman must run before placeFielders because it sets handedness, which decides
        // which side each fielder stands on.
        positionBatsman();
        createFielders();
        placeFielders();
        scrollX = CricketGame2.screenWidth >> 1;
        // Ball paddings come from the banner and ground heights, so those images must already be
        // loaded.
        ball.bottomPad = bannerImage.getHeight();
        ball.margin = groundImage.getHeight();
    }

    void createFielders() {
        // Each fielder is built with its own index, and placeFielders positions them afterwards.
        fielders = new TimedAnimation[fielderCount];
        for (int i = 0; i < fielderCount; i++) {
            fielders[i] = new TimedAnimation(i);
        }
    }

    /**
     * Places fielders in mirror image for the two handedness values. On a 240-wide screen with
     * handedness 0 and frameWidth 20, fielder 0 goes to x 20 and fielder 1 to 120 + 20 + 10 = 150.
     * With handedness 1 they go to 210 and 90.
     */
    public void placeFielders() {
        for (int i = 0; i < fielderCount; i++) {
            // Every fielder starts half a frame below the ball spawn height; only the third is
            // raised 5 pixels further below.
            fielders[i].drawY = ball.spawnY + (fielders[i].frameHeight >> 1);
            // Fielders 0 and 1 use their own positions on each side. On screens wider than 240
            // those positions are replaced by ones measured from the centre or the quarter lines,
            // e.g. on a 360-wide screen fielder 1 sits at 270 for handedness 0.
            if (i < 2) {
                if (i % 2 == 0) {
                    if (CricketGame2.handedness == 0) {
                        fielders[i].drawX = fielders[i].frameWidth;
                        if (CricketGame2.screenWidth > 240) {
                            fielders[i].drawX = (CricketGame2.screenWidth >> 1) - (fielders[i].frameWidth << 1);
                        }
                    } else if (CricketGame2.handedness == 1) {
                        fielders[i].drawX = CricketGame2.screenWidth - fielders[i].frameWidth - 10;
                        if (CricketGame2.screenWidth > 240) {
                            fielders[i].drawX = (CricketGame2.screenWidth >> 1) + (fielders[i].frameWidth << 1);
                        }
                    }
                } else if (CricketGame2.handedness == 0) {
                    fielders[i].drawX = (CricketGame2.screenWidth >> 1) + fielders[i].frameWidth + (fielders[i].frameWidth >> 1);
                    if (CricketGame2.screenWidth > 240) {
                        fielders[i].drawX = CricketGame2.screenWidth - (CricketGame2.screenWidth >> 2);
                    }
                } else if (CricketGame2.handedness == 1) {
                    fielders[i].drawX = (CricketGame2.screenWidth >> 1) - fielders[i].frameWidth - (fielders[i].frameWidth >> 1);
                    if (CricketGame2.screenWidth > 240) {
                        fielders[i].drawX = CricketGame2.screenWidth >> 2;
                    }
                }
            } else if (i % 2 == 0) {
                if (CricketGame2.handedness == 0) {
                    fielders[i].drawX = fielders[i].frameWidth;
                    fielders[i].drawY = ball.spawnY + (fielders[i].frameHeight >> 1) - 5;
                } else if (CricketGame2.handedness == 1) {
                    fielders[i].drawX = CricketGame2.screenWidth - fielders[i].frameWidth - 8;
                    fielders[i].drawY = ball.spawnY + (fielders[i].frameHeight >> 1) - 5;
                }
            } else {
                fielders[i].drawX = (CricketGame2.screenWidth >> 1) + (fielders[i].frameWidth << 1);
            }
        }
    }

    void computeTargets() {
        int targetX = 0;
        int targetY = 0;
        // The playing area between boundLeft and boundRight is split into four equal cells. For
        // bounds 60 and 180, cellSize is 30 and colX becomes 60, 90, 120, 150.
        LayoutConstants.cellSize = (TransitionAnimation.boundRight - TransitionAnimation.boundLeft) / 4;

        for (int col = 0; col < 4; col++) {
            colX[col] = TransitionAnimation.boundLeft + col * LayoutConstants.cellSize;
            for (int row = 0; row < 4; row++) {
                rowY[row] = TransitionAnimation.boundTop + row * LayoutConstants.cellSize;
            }
        }
        // Fast and medium balls aim at three columns; spin aims only at rows 1 to 3. With
        // handedness 1 the third column becomes colX[0], mirroring the choice to the other side.
        if (ball.kind == LayoutConstants.fastBall) {
            if (CricketGame2.handedness == 0) {
                targetXs[0] = colX[1];
                targetXs[1] = colX[2];
                targetXs[2] = colX[3];
                targetYs[0] = rowY[0];
                targetYs[1] = rowY[1];
                targetYs[2] = rowY[2];
            } else if (CricketGame2.handedness == 1) {
                targetXs[0] = colX[1];
                targetXs[1] = colX[2];
                targetXs[2] = colX[0];
                targetYs[0] = rowY[0];
                targetYs[1] = rowY[1];
                targetYs[2] = rowY[2];
            }
            // Column and row are drawn independently. The top-row, middle-column cell is moved to
            // the third column, so that cell is never a target for fast balls.
            targetX = targetXs[CricketGame2.randomRange(0, 2)];
            targetY = targetYs[CricketGame2.randomRange(0, 2)];
            if (targetY == targetYs[0] && targetX == targetXs[1]) {
                targetX = targetXs[2];
            }
        } else if (ball.kind == LayoutConstants.mediumBall) {
            if (CricketGame2.handedness == 0) {
                targetXs[0] = colX[1];
                targetXs[1] = colX[2];
                targetXs[2] = colX[3];
                targetYs[0] = rowY[0];
                targetYs[1] = rowY[1];
                targetYs[2] = rowY[2];
                targetYs[3] = rowY[3];
            } else if (CricketGame2.handedness == 1) {
                targetXs[0] = colX[1];
                targetXs[1] = colX[2];
                targetXs[2] = colX[0];
                targetYs[0] = rowY[0];
                targetYs[1] = rowY[1];
                targetYs[2] = rowY[2];
                targetYs[3] = rowY[3];
            }
            targetX = targetXs[CricketGame2.randomRange(0, 2)];
            targetY = targetYs[CricketGame2.randomRange(0, 3)];
            if (targetY == targetYs[0] && targetX == targetXs[1]) {
                targetX = targetXs[2];
            }
        } else if (ball.kind == LayoutConstants.spinBall) {
            if (CricketGame2.handedness == 0) {
                targetXs[0] = colX[1];
                targetXs[1] = colX[2];
                targetXs[2] = colX[3];
                targetYs[0] = rowY[1];
                targetYs[1] = rowY[2];
                targetYs[2] = rowY[3];
            } else if (CricketGame2.handedness == 1) {
                targetXs[0] = colX[1];
                targetXs[1] = colX[2];
                targetXs[2] = colX[0];
                targetYs[0] = rowY[1];
                targetYs[1] = rowY[2];
                targetYs[2] = rowY[3];
            }
            targetX = targetXs[CricketGame2.randomRange(0, 2)];
            targetY = targetYs[CricketGame2.randomRange(0, 2)];
        }

        // The target is fixed here, before the delivery starts; drawBallTrail,
        // drawTargetIndicator, the swing keys and getShotZone all read it from the ball.
        ball.setTarget(targetX, targetY);
    }

    /**
     * Scene 4 logic entry, called by updateState once per frame.
     */
    public void update() {
        updateGame();
    }

    /**
     * One frame of play. With no ball moving, it either counts down to the next delivery, finishes
     * a scored ball, or finishes a dismissal. With a ball moving, it checks the bat, stumps,
     * fielders and field edge and scores the ball. It then advances the over timer, a pending
     * strike, the fielders, the overlay and the commentary.
     */
    void updateGame() {
        // No ball is moving: neither delivered and hittable nor struck.
        if (!ballInPlay && !ball.launched) {
            // Plain countdown is only possible when no outcome is still being shown.
            if (!ballResolving && !batHit && !wicket && !stumpHit) {
                readyTimer--;
                // Retargeting at 30, after the fielder restart at 35, keeps the ring in
                // drawBallTrail on the new target for its last 30 frames.
                if (readyTimer == 30) {
                    computeTargets();
                }
                // Fielders left in state 3 after collecting the last ball go back to state 0 and
                // resume animating.
                if (readyTimer == 35) {
                    for (int i = 0; i < fielderCount; i++) {
                        if (fielders[i].stateIndex == 3) {
                            fielders[i].frameIndex = 0;
                            fielders[i].playing = true;
                            fielders[i].stateIndex = 0;
                        }
                    }
                }
                // Once the countdown is spent, the delivery animation is driven with frame 1 every
                // frame until the ball reports finished.
                if (readyTimer <= 0) {
                    ball.frameIndex = 1;
                    ball.advanceFrame();
                }
                // The ball becomes hittable, and the countdown is reloaded so the next delivery
                // waits the full 45 frames again.
                if (ball.finished) {
                    ballInPlay = true;
                    readyTimer = 45;
                }
            } else if (ballResolving) {
                resolveTimer--;
                // With holdSeconds 3 the hold starts at 45, and the ball is reset on every frame
                // once the timer is below 30.
                if (resolveTimer < 15 * (LayoutConstants.holdSeconds - 1)) {
                    ball.reset();
                }
                // The win check leaves the rest of this block to run as well, so the scene is
                // still reset on the winning ball.
                if (resolveTimer == 0) {
                    if (runsScored >= CricketGame2.targetScore) {
                        CricketGame2.sceneId = 18;
                        gameState.pressButton((byte) 4);
                        ball.dead = true;
                        endInnings(true);
                    }
                    // Every scored ball adds 5 to the running total score, whatever the runs.
                    CricketGame2.totalScore += 5L;
                    replayMode = false;
                    replayOffset = 0;
                    for (int i = 0; i < fielderCount; i++) {
                        fielders[i].reset();
                    }
                    bat.reset();
                    overlay.restart();
                    // an odd number of runs changes the striker
                    if (ballRuns == 3 && !ball.hit) {
                        swapBatsmen();
                    }
                    ballResolving = false;
                    ballRuns = 0;
                    commentary.reset();
                }
            } else if (!batHit && !stumpHit) {
                if (wicket) {
                    resolveTimer--;
                    if (resolveTimer <= 0 && !inningsEnding) {
                        // ball.scale is the ball number within the over and is reset to 0 when an
                        // over ends. Mid-over, the scene is reset and the scorecard shown; at an
                        // over end overTimer decides what follows.
                        if (ball.scale % ballsPerOver != 0.0F) {
                            overlay.restart();
                            wicket = false;
                            ball.reset();
                            ballRuns = 0;
                            bat.reset();
                            for (int i = 0; i < fielderCount; i++) {
                                fielders[i].reset();
                            }
                            CricketGame2.sceneId = 22;
                            GameScreen.pressCount = GameScreen.touchLimit;
                            scoreTableDirty = true;
                        }
                        // With spriteCount 11 rows, the innings ends after the 10th dismissal,
                        // when no new batter remains.
                        if (ballsBowled >= matchInfo.spriteCount - 1) {
                            CricketGame2.sceneId = 19;
                            gameState.pressButton((byte) 1);
                            ball.dead = true;
                            endInnings(false);
                        }
                        commentary.reset();
                    }
                }
            } else {
                // Panel hit or stump hit. The handling matches the wicket branch, and the pitch
                // animation is also reset.
                resolveTimer--;
                // inningsEnding postpones this until drawSplashScroll has finished its scroll.
                if (resolveTimer <= 0 && !inningsEnding) {
                    if (ball.scale % ballsPerOver != 0.0F) {
                        overlay.restart();
                        if (batHit) {
                            batHit = false;
                        }
                        if (stumpHit) {
                            stumpHit = false;
                        }
                        ball.reset();
                        ballRuns = 0;
                        pitch.reset();
                        bat.reset();
                        for (int i = 0; i < fielderCount; i++) {
                            fielders[i].reset();
                        }
                        CricketGame2.sceneId = 22;
                        GameScreen.pressCount = GameScreen.touchLimit;
                        scoreTableDirty = true;
                    }
                    // Same all-out test as in the wicket branch, since both kinds of dismissal
                    // increment ballsBowled.
                    if (ballsBowled >= matchInfo.spriteCount - 1) {
                        CricketGame2.sceneId = 19;
                        gameState.pressButton((byte) 1);
                        ball.dead = true;
                        endInnings(false);
                    }
                    commentary.reset();
                }
            }
        } else {
            // A ball is moving. hitFielder is cleared so only an overlap found this frame can
            // select a fielder.
            hitFielder = -1;
            ball.update();
            // A ball that has landed unstruck and rests against the bat is stopped, which lets the
            // end-of-delivery test below finish it once ball.timer is 0.
            if (ball.landed && !ball.launched) {
                checkCatch();
            }
            // && binds tighter than ||, so this reads (!batHit && batHitBall()) || (!stumpHit &&
            // checkStumpHit()). checkStumpHit sets stumpHit itself, and batHitBall is tested again
            // below to decide which of the two happened.
            if (!batHit && batHitBall() || !stumpHit && checkStumpHit()) {
                resolveTimer = 15 * LayoutConstants.holdSeconds;
                if (!batHit && batHitBall()) {
                    batHit = true;
                    pitch.startOutro();
                }
                // A striker dismissed without scoring triggers the splash scroll and holds back
                // the reset until it ends.
                if (matchInfo.sprites[strikerIndex].runs == 0) {
                    inningsEnding = true;
                }
                // All fielders stop in state 1 for the dismissal.
                for (int i = 0; i < fielderCount; i++) {
                    fielders[i].frameIndex = 0;
                    fielders[i].playing = false;
                    fielders[i].stateIndex = 1;
                }
                ball.frameIndex = 2;
                // Dismissal bookkeeping: one more dismissal, one more ball faced, a wicket to the
                // bowler, and overlay frame 1.
                ballsBowled++;
                overlay.frameIndex = 1;
                matchInfo.sprites[strikerIndex].balls++;
                matchInfo.tiles[bowlerIndex].wickets++;
                commentary.stateIndex = 0;
                // Tracks dismissals by the current bowler on consecutive values of ballCount. If
                // ballCount was 7 at the first, 8 at the second and 9 at the third, the third sets
                // commentary state 1 and the tracker returns to state 0.
                matchInfo.tiles[bowlerIndex].overActive = true;
                if (matchInfo.tiles[bowlerIndex].overActive) {
                    if (matchInfo.tiles[bowlerIndex].maidenState == 0) {
                        matchInfo.tiles[bowlerIndex].maidenStartBall = matchInfo.tiles[bowlerIndex].ballCount;
                        matchInfo.tiles[bowlerIndex].maidenState = 1;
                    } else if (matchInfo.tiles[bowlerIndex].maidenState == 1) {
                        if (matchInfo.tiles[bowlerIndex].ballCount - matchInfo.tiles[bowlerIndex].maidenStartBall == 1) {
                            matchInfo.tiles[bowlerIndex].maidenState = 2;
                        }
                    } else if (matchInfo.tiles[bowlerIndex].maidenState == 2
                            && matchInfo.tiles[bowlerIndex].ballCount - matchInfo.tiles[bowlerIndex].maidenStartBall == 2) {
                        matchInfo.tiles[bowlerIndex].maidenState = 3;
                        commentary.stateIndex = 1;
                        matchInfo.tiles[bowlerIndex].overActive = false;
                        matchInfo.tiles[bowlerIndex].maidenState = 0;
                    }
                }
                gameState.pressButton((byte) 1);
                // The row's status text changes, and positionBatsman later gives the slot of a row
                // whose status reads "out" to the newest batter.
                matchInfo.sprites[strikerIndex].status = GameScreen.textTable.getString(99);
                // The incoming batter is one past the higher of the two crease indices: striker 0
                // and non-striker 1 bring in 2, and later striker 2 with non-striker 1 brings in
                // 3. No batter comes in once spriteCount - 1 dismissals are near.
                if (ballsBowled <= matchInfo.spriteCount - 2) {
                    strikerIndex = Math.max(strikerIndex, nonStrikerIndex) + 1;
                    battersUsed++;
                    matchInfo.sprites[strikerIndex].reset();
                }
            }
            // The delivery ends unstruck when the ball leaves the bottom of the screen, or when it
            // was stopped against the bat and its timer has run out.
            if (ball.posY >= CricketGame2.screenHeight || ball.stopped && ball.timer == 0) {
                resolveTimer = 15 * LayoutConstants.holdSeconds;
                ballInPlay = false;
                ball.reset();
                ballRuns = 0;
                bat.reset();
                commentary.reset();
                // ball.scale counts balls within the over and ball.frameOffset counts every ball
                // of the innings, which getTargetStats uses for balls left.
                ball.scale += 1.0F;
                ball.frameOffset++;
                matchInfo.tiles[bowlerIndex].ballCount++;
                if (!batHit && !wicket && !stumpHit) {
                    // A dismissal has already credited the ball faced, so it is only added here
                    // for a plain delivery.
                    matchInfo.sprites[strikerIndex].balls++;
                }
                if (!wicket && !batHit && !stumpHit) {
                    // ballRuns was zeroed at the reset above, so a plain delivery writes "0" into
                    // its slot of the over strip; a dismissal writes a fixed text entry.
                    CricketGame2.scoreStrings[(int) ball.scale - 1] = ballRuns + "";
                } else {
                    CricketGame2.scoreStrings[(int) ball.scale - 1] = GameScreen.textTable.getString(83);
                }
                // After the sixth ball: start the over timer, mark the over finished with
                // ball.hit, keep all six strip slots drawn through spawnCount, restart the ball
                // count, count a completed over in kindIndex and hand the ball to the next bowler.
                if (ball.scale % ballsPerOver == 0.0F) {
                    overTimer = 15 * LayoutConstants.holdSeconds;
                    ball.hit = true;
                    ball.spawnCount = ballsPerOver;
                    ball.scale = 0.0F;
                    ball.kindIndex++;
                    // With four bowler tiles, bowler 3 is followed by bowler 0.
                    bowlerIndex++;
                    if (bowlerIndex > matchInfo.tileCount - 1) {
                        bowlerIndex = 0;
                    }
                }
            }
            // The ball has been struck and is travelling.
            if (ball.launched) {
                // The replay scroll follows the ball: ZoneClassifier.state 0 moves the view by
                // -power per frame, otherwise by +power.
                if (replayMode) {
                    if (ZoneClassifier.state == 0) {
                        replayOffset -= ball.power;
                    } else {
                        replayOffset += ball.power;
                    }
                }
                // A fielder reached the ball. That fielder switches to state 3, and its paused
                // flag records whether the ball is left of the fielder's x.
                if (isBallCaught()) {
                    if (ZoneClassifier.state == 1) {
                        fielders[hitFielder].frameIndex = 0;
                        fielders[hitFielder].playing = false;
                        fielders[hitFielder].stateIndex = 3;
                        if (ball.posX < fielders[hitFielder].drawX) {
                            fielders[hitFielder].paused = true;
                        } else {
                            fielders[hitFielder].paused = false;
                        }
                    } else {
                        fielders[hitFielder].frameIndex = 0;
                        fielders[hitFielder].playing = false;
                        fielders[hitFielder].stateIndex = 3;
                        if (ball.posX < fielders[hitFielder].drawX) {
                            fielders[hitFielder].paused = true;
                        } else {
                            fielders[hitFielder].paused = false;
                        }
                    }
                    // With shotSide 0 a collected ball is never a catch: runs come from
                    // scoreForShot on the flight distance, and the commentary state follows the
                    // runs (2, 3, 4 and 6 map to 5, 6, 7 and 9; anything else to -1, meaning
                    // none).
                    if (shotSide == 0) {
                        ballResolving = true;
                        ballRuns = scoreForShot(ball.flightTime);
                        switch (ballRuns) {
                            case 2:
                                commentary.stateIndex = 5;
                                break;
                            case 3:
                                commentary.stateIndex = 6;
                                break;
                            case 4:
                                commentary.stateIndex = 7;
                                break;
                            case 6:
                                commentary.stateIndex = 9;
                                break;
                            default:
                                commentary.stateIndex = -1;
                                break;
                        }
                        // Runs go to the team total, the striker's row and the bowler's row
                        // together.
                        runsScored += ballRuns;
                        matchInfo.sprites[strikerIndex].runs += ballRuns;
                        matchInfo.tiles[bowlerIndex].runsConceded += ballRuns;
                        resolveTimer = 15 * LayoutConstants.holdSeconds;
                        ball.scale += 1.0F;
                        ball.frameOffset++;
                        matchInfo.sprites[strikerIndex].balls++;
                        matchInfo.tiles[bowlerIndex].ballCount++;
                        if (!wicket && !batHit && !stumpHit) {
                            CricketGame2.scoreStrings[(int) ball.scale - 1] = ballRuns + "";
                        } else {
                            CricketGame2.scoreStrings[(int) ball.scale - 1] = GameScreen.textTable.getString(83);
                        }
                        // Same over-end handling as for an unstruck ball.
                        if (ball.scale % ballsPerOver == 0.0F) {
                            overTimer = 15 * LayoutConstants.holdSeconds;
                            ball.hit = true;
                            ball.spawnCount = ballsPerOver;
                            ball.scale = 0.0F;
                            ball.kindIndex++;
                            bowlerIndex++;
                            if (bowlerIndex > matchInfo.tileCount - 1) {
                                bowlerIndex = 0;
                            }
                        }
                    } else if (shotSide == 1) {
                        // With shotSide 1, a collection counts as a catch only once the ball's
                        // shadow has caught up with the ball; otherwise the ball is scored as
                        // runs.
                        if (ball.shadowY >= ball.posY) {
                            wicket = true;
                            wicketFlash = true;
                            if (matchInfo.sprites[strikerIndex].runs == 0) {
                                inningsEnding = true;
                            }
                            ballRuns = 0;
                            // ZoneClassifier.state chooses which of the two front fielders dives
                            // (state 2); the others switch to state 1.
                            if (ZoneClassifier.state == 1) {
                                fielders[0].frameIndex = 0;
                                fielders[0].playing = false;
                                fielders[0].stateIndex = 2;
                                fielders[1].stateIndex = 1;
                                if (CricketGame2.screenWidth > 240) {
                                    fielders[2].stateIndex = 1;
                                }
                            } else {
                                fielders[1].frameIndex = 0;
                                fielders[1].playing = false;
                                fielders[1].stateIndex = 2;
                                fielders[0].stateIndex = 1;
                                if (CricketGame2.screenWidth > 240) {
                                    fielders[2].stateIndex = 1;
                                }
                            }
                            ball.frameIndex = 2;
                            ballsBowled++;
                            matchInfo.sprites[strikerIndex].balls++;
                            overlay.frameIndex = 1;
                            gameState.pressButton((byte) 1);
                            matchInfo.tiles[bowlerIndex].wickets++;
                            commentary.stateIndex = 0;
                            matchInfo.tiles[bowlerIndex].overActive = true;
                            if (matchInfo.tiles[bowlerIndex].overActive) {
                                if (matchInfo.tiles[bowlerIndex].maidenState == 0) {
                                    matchInfo.tiles[bowlerIndex].maidenStartBall = matchInfo.tiles[bowlerIndex].ballCount;
                                    matchInfo.tiles[bowlerIndex].maidenState = 1;
                                } else if (matchInfo.tiles[bowlerIndex].maidenState == 1) {
                                    if (matchInfo.tiles[bowlerIndex].ballCount - matchInfo.tiles[bowlerIndex].maidenStartBall == 1) {
                                        matchInfo.tiles[bowlerIndex].maidenState = 2;
                                    }
                                } else if (matchInfo.tiles[bowlerIndex].maidenState == 2
                                        && matchInfo.tiles[bowlerIndex].ballCount - matchInfo.tiles[bowlerIndex].maidenStartBall == 2) {
                                    matchInfo.tiles[bowlerIndex].maidenState = 3;
                                    commentary.stateIndex = 1;
                                    matchInfo.tiles[bowlerIndex].overActive = false;
                                    matchInfo.tiles[bowlerIndex].maidenState = 0;
                                }
                            }
                            matchInfo.sprites[strikerIndex].status = GameScreen.textTable.getString(99);
                            if (ballsBowled <= matchInfo.spriteCount - 2) {
                                strikerIndex = Math.max(strikerIndex, nonStrikerIndex) + 1;
                                battersUsed++;
                                matchInfo.sprites[strikerIndex].reset();
                            }
                        } else {
                            // A shotSide 1 ball collected before the shadow reaches it is scored
                            // like a shotSide 0 one, with the bookkeeping shared below.
                            ballRuns = scoreForShot(ball.flightTime);
                            runsScored += ballRuns;
                            matchInfo.sprites[strikerIndex].runs += ballRuns;
                            matchInfo.tiles[bowlerIndex].runsConceded += ballRuns;
                            ballResolving = true;
                            switch (ballRuns) {
                                case 2:
                                    commentary.stateIndex = 5;
                                    break;
                                case 3:
                                    commentary.stateIndex = 6;
                                    break;
                                case 4:
                                    commentary.stateIndex = 7;
                                    break;
                                case 6:
                                    commentary.stateIndex = 9;
                                    break;
                                default:
                                    commentary.stateIndex = -1;
                                    break;
                            }
                            matchInfo.sprites[strikerIndex].balls++;
                        }
                        // Runs the shared end-of-ball step for both the catch and the runs
                        // outcome, including over-end handling.
                        resolveTimer = 15 * LayoutConstants.holdSeconds;
                        ball.scale += 1.0F;
                        ball.frameOffset++;
                        matchInfo.tiles[bowlerIndex].ballCount++;
                        if (!wicket && !batHit && !stumpHit) {
                            CricketGame2.scoreStrings[(int) ball.scale - 1] = ballRuns + "";
                        } else {
                            CricketGame2.scoreStrings[(int) ball.scale - 1] = GameScreen.textTable.getString(83);
                        }
                        if (ball.scale % ballsPerOver == 0.0F) {
                            overTimer = 15 * LayoutConstants.holdSeconds;
                            ball.hit = true;
                            ball.spawnCount = ballsPerOver;
                            ball.scale = 0.0F;
                            ball.kindIndex++;
                            bowlerIndex++;
                            if (bowlerIndex > matchInfo.tileCount - 1) {
                                bowlerIndex = 0;
                            }
                        }
                    }
                    // A ball is resolved at most once: clearing launched takes updateGame out of
                    // this branch on the next frame, and clearing canStrike disarms the swing.
                    ball.launched = false;
                    canStrike = false;
                } else if (ball.power == 0 || ball.flightTime > CricketGame2.screenWidth) {
                    if (shotSide == 0) {
                        ballResolving = true;
                        ballRuns = scoreForShot(ball.flightTime);
                        switch (ballRuns) {
                            case 2:
                                commentary.stateIndex = 5;
                                break;
                            case 3:
                                commentary.stateIndex = 6;
                                break;
                            case 4:
                                commentary.stateIndex = 7;
                                break;
                            case 6:
                                commentary.stateIndex = 9;
                                break;
                            default:
                                commentary.stateIndex = -1;
                                break;
                        }
                        runsScored += ballRuns;
                        matchInfo.sprites[strikerIndex].runs += ballRuns;
                        matchInfo.tiles[bowlerIndex].runsConceded += ballRuns;
                        resolveTimer = 15 * LayoutConstants.holdSeconds;
                        ball.scale += 1.0F;
                        ball.frameOffset++;
                        matchInfo.sprites[strikerIndex].balls++;
                        matchInfo.tiles[bowlerIndex].ballCount++;
                        if (!wicket && !batHit && !stumpHit) {
                            CricketGame2.scoreStrings[(int) ball.scale - 1] = ballRuns + "";
                        } else {
                            CricketGame2.scoreStrings[(int) ball.scale - 1] = GameScreen.textTable.getString(83);
                        }
                        if (ball.scale % ballsPerOver == 0.0F) {
                            overTimer = 15 * LayoutConstants.holdSeconds;
                            ball.hit = true;
                            ball.spawnCount = ballsPerOver;
                            ball.scale = 0.0F;
                            ball.kindIndex++;
                            bowlerIndex++;
                            if (bowlerIndex > matchInfo.tileCount - 1) {
                                bowlerIndex = 0;
                            }
                        }
                    } else if (shotSide == 1) {
                        ballResolving = true;
                        ballRuns = scoreForShot(ball.flightTime);
                        switch (ballRuns) {
                            case 2:
                                commentary.stateIndex = 5;
                                break;
                            case 3:
                                commentary.stateIndex = 6;
                                break;
                            case 4:
                                commentary.stateIndex = 7;
                                break;
                            case 6:
                                commentary.stateIndex = 9;
                                break;
                            default:
                                commentary.stateIndex = -1;
                                break;
                        }
                        runsScored += ballRuns;
                        matchInfo.sprites[strikerIndex].runs += ballRuns;
                        matchInfo.tiles[bowlerIndex].runsConceded += ballRuns;
                        resolveTimer = 15 * LayoutConstants.holdSeconds;
                        ball.scale += 1.0F;
                        ball.frameOffset++;
                        matchInfo.sprites[strikerIndex].balls++;
                        matchInfo.tiles[bowlerIndex].ballCount++;
                        if (!wicket && !batHit && !stumpHit) {
                            CricketGame2.scoreStrings[(int) ball.scale - 1] = ballRuns + "";
                        } else {
                            CricketGame2.scoreStrings[(int) ball.scale - 1] = GameScreen.textTable.getString(83);
                        }
                        if (ball.scale % ballsPerOver == 0.0F) {
                            overTimer = 15 * LayoutConstants.holdSeconds;
                            ball.hit = true;
                            ball.spawnCount = ballsPerOver;
                            ball.scale = 0.0F;
                            ball.kindIndex++;
                            bowlerIndex++;
                            if (bowlerIndex > matchInfo.tileCount - 1) {
                                bowlerIndex = 0;
                            }
                        }
                    }
                    ball.launched = false;
                    canStrike = false;
                }
                // commentary for a batsman reaching fifty or a hundred
                if (!matchInfo.sprites[strikerIndex].fiftyDone && matchInfo.sprites[strikerIndex].runs >= 50) {
                    matchInfo.sprites[strikerIndex].fiftyDone = true;
                    commentary.stateIndex = 10;
                }
                if (!matchInfo.sprites[strikerIndex].hundredDone && matchInfo.sprites[strikerIndex].runs >= 100) {
                    matchInfo.sprites[strikerIndex].hundredDone = true;
                    commentary.stateIndex = 3;
                }
            }
        }
        // Counts down the pause after an over and decides what follows once it reaches 0.
        if (overTimer >= 0) {
            overTimer--;
            if (overTimer == 0) {
                overlay.restart();
                // ball.scale / 10 + kindIndex writes the overs as, for example, 2.3 for three
                // balls into the third over. While it is below matchOvers, play goes back to the
                // scorecard unless the batters are all out or the target is reached.
                if (ball.scale / 10.0F + ball.kindIndex < CricketGame2.matchOvers) {
                    // The order gives the all-out result precedence over the win when both happen
                    // on the same ball.
                    if (ballsBowled < matchInfo.spriteCount - 1 && runsScored < CricketGame2.targetScore) {
                        CricketGame2.sceneId = 22;
                        GameScreen.pressCount = GameScreen.touchLimit;
                        scoreTableDirty = true;
                    } else if (ballsBowled >= matchInfo.spriteCount - 1) {
                        CricketGame2.sceneId = 19;
                        gameState.pressButton((byte) 1);
                        ball.dead = true;
                        endInnings(false);
                    } else if (runsScored >= CricketGame2.targetScore) {
                        CricketGame2.sceneId = 18;
                        gameState.pressButton((byte) 4);
                        ball.dead = true;
                        endInnings(true);
                    } else {
                        CricketGame2.sceneId = 19;
                        gameState.pressButton((byte) 1);
                        ball.dead = true;
                        endInnings(false);
                    }
                } else if (runsScored >= CricketGame2.targetScore) {
                    CricketGame2.sceneId = 18;
                    gameState.pressButton((byte) 4);
                    ball.dead = true;
                    endInnings(true);
                } else {
                    CricketGame2.sceneId = 19;
                    gameState.pressButton((byte) 1);
                    ball.dead = true;
                    endInnings(false);
                }
            }
        }
        // The bat animation advances every frame, including during countdowns and holds.
        bat.update();
        // An armed swing releases the ball while the bat is mid-swing and the ball is between the
        // top of the area and panelY, before it reaches the panel. releaseBall clears ballInPlay,
        // so this fires once per delivery.
        if (canStrike && !bat.idle && ballInPlay && ball.posY < TransitionAnimation.panelY + 0
                && ball.posY >= TransitionAnimation.boundTop && bat.isValid() && !batHitBall()) {
            // The marker offset for drawScoreBar is drawn here: with a 160-wide meter it lies
            // between 40 and 80, and below 35 it is raised to 35.
            lineOffset = CricketGame2.randomRange(meterImage.getWidth() >> 2, meterImage.getWidth() >> 1);
            if (lineOffset < 35) {
                lineOffset = 35;
            }
            releaseBall();
        }
        // Fielders are updated with argument 0 every frame, whatever their state.
        for (int i = 0; i < fielderCount; i++) {
            fielders[i].update((byte) 0);
        }
        // The shift binds after the multiplication, so with holdSeconds 3 the overlay advances
        // once, on the frame resolveTimer equals 22.
        if (resolveTimer == 15 * LayoutConstants.holdSeconds >> 1) {
            overlay.update();
        }
        // Commentary frames advance only in the last 14 frames of a hold, and only when a
        // commentary state was chosen.
        if ((ballResolving || wicket || batHit || stumpHit) && resolveTimer < 15
                && !commentary.finished && commentary.stateIndex != -1) {
            commentary.advanceFrame();
        }
    }

    /**
     * Returns {runs needed, balls left, required runs per over}. With target 60, 30 runs, 5 overs
     * and 12 balls bowled, it gives 30, 18 and, after two completed overs, 30 / (5 - 2) = 10.0.
     */
    public float[] getTargetStats() {
        float[] stats = new float[3];
        float runsNeeded = CricketGame2.targetScore - runsScored;
        // Balls left count from the match length, using ball.frameOffset as the number of balls
        // already bowled.
        float ballsLeft = CricketGame2.matchOvers * ballsPerOver - ball.frameOffset;
        stats[0] = runsNeeded;
        stats[1] = ballsLeft;
        // The overs used are written as balls in tenths plus completed overs, the same form the
        // scoreboard shows. With no overs left the float divisor is 0, which gives infinity rather
        // than an exception.
        if (ball.kindIndex == 0) {
            stats[2] = runsNeeded / (CricketGame2.matchOvers - ball.scale / 10.0F);
        } else {
            stats[2] = runsNeeded / (CricketGame2.matchOvers - (ball.scale / 10.0F + ball.kindIndex));
        }
        // Rounds to two decimals by adding 0.005 and truncating hundredths: 30 / 2.7 = 11.111
        // becomes 11.11.
        stats[2] = (float) ((int) ((stats[2] + 0.005) * 100.0) / 100.0);
        return stats;
    }

    /**
     * Exchanges the batters at the crease, then re-lays out the batsman and fielders, because the
     * new striker's flag can change handedness and every mirrored position.
     */
    void swapBatsmen() {
        int striker = this.strikerIndex;
        this.strikerIndex = nonStrikerIndex;
        nonStrikerIndex = striker;
        positionBatsman();
        placeFielders();
    }

    /**
     * Only gameMode 0 reports the result to the sequencer, with outcome 2 for a win and 0 for a
     * loss.
     */
    void endInnings(boolean won) {
        if (CricketGame2.gameMode == 0) {
            int outcome;
            if (!won) {
                outcome = 0;
            } else {
                outcome = 2;
            }
            System.out.println(CricketGame2.playerTeam + "opponent\t" + CricketGame2.opponentTeam);
            CricketGame2.sequencer.playMatch(CricketGame2.playerTeam, CricketGame2.opponentTeam, outcome);
        }
    }

    /**
     * Draws play back to front: ground and banner, overlay, crowd and bowler, ball and its bursts,
     * mode 1 aids, fielders, bat and pitch, then the scoreboard and icons on top. Many calls use
     * MIDP anchors: 20 is TOP|LEFT, 17 TOP|HCENTER, 3 HCENTER|VCENTER.
     */
    void paintGame(Graphics graphics) {
        drawBackground(graphics);
        overlay.paint(graphics);
        // The crowd image is drawn at the stump position from initMatch; the bowler sprite is
        // placed left or right of it.
        graphics.drawImage(crowdImage, stumpX, stumpY, 20);
        // The two bowler calls differ in x and in the transform argument, 0 or 2, chosen by
        // batsmanFlipped, so the bowler is drawn on the opposite side for each handedness.
        if (!CricketGame2.batsmanFlipped) {
            CricketGame2.camera.drawRegion(graphics, bowlerSprite, stumpX - (bowlerSprite.getWidth() << 1),
                    stumpY - (bowlerSprite.getHeight() >> 1) + 2, 0, 0, bowlerSprite.getWidth(),
                    bowlerSprite.getHeight(), 0, 1);
        } else {
            CricketGame2.camera.drawRegion(graphics, bowlerSprite, stumpX + bowlerSprite.getWidth(),
                    stumpY - (bowlerSprite.getHeight() >> 1) + 2, 0, 0, bowlerSprite.getWidth(),
                    bowlerSprite.getHeight(), 2, 1);
        }
        ball.render(graphics);
        // After a catch the ball shrinks by 2 pixels per frame in each dimension, with its shadow
        // hidden, until its width falls below 2 and the flash ends.
        if (wicket && wicketFlash) {
            if (ball.width >= 2) {
                ball.width -= 2;
                ball.height -= 2;
            } else {
                wicketFlash = false;
            }
            ball.shadowWidth = 0;
            ball.shadowHeight = 0;
            ball.drawBurst(graphics);
        } else if (!isBallCaught()) {
            ball.drawBurst(graphics);
        }
        // Calling isBallCaught while painting also updates hitFielder. A collected ball worth four
        // or more gets an extra burst.
        if (isBallCaught() && ballRuns >= 4 && ball.power >= 0) {
            ball.drawBurst(graphics);
        }
        // Mode 1 adds the target ring and the side marker as aids. The ring is not drawn while
        // ball.hit marks a finished over.
        if (CricketGame2.gameMode == 1) {
            if (!ball.hit) {
                drawBallTrail(graphics);
            }
            drawTargetIndicator(graphics);
        }
        // In replay, fielders, bat and pitch are drawn shifted by replayOffset, and the hint
        // overlays are left out.
        if (!replayMode) {
            for (int i = 0; i < fielderCount; i++) {
                fielders[i].draw(graphics, 0);
            }
            bat.draw(graphics, 0);
            pitch.draw(graphics, 6);
            if (batHit) {
                ball.drawBurst(graphics);
            }
            if (ballResolving) {
                drawHint(graphics);
            }
            if ((batHit || wicket || stumpHit) && resolveTimer < 15) {
                drawHintOverlay(graphics);
            }
        } else {
            for (int i = 0; i < fielderCount; i++) {
                fielders[i].draw(graphics, replayOffset);
            }
            bat.draw(graphics, replayOffset);
            pitch.draw(graphics, replayOffset);
        }
        drawScoreboard(graphics);
        drawBatsmanIcon(graphics);
        if (inningsEnding && resolveTimer < 15) {
            drawSplashScroll(graphics);
        }
        if (CricketGame2.gameMode == 1) {
            drawScoreBar(graphics);
        }
    }

    /**
     * Advances the sequencer after an innings has ended in gameMode 0. It picks the next opponent
     * and notes when the player's team is no longer in the fixtures. At the end of a round it
     * either stops with scene 25 for a team without enough wins or moves to the next round. A
     * round of 3 ends on scene 20; otherwise control returns to the main screen in state 12 or 13.
     */
    private void finishOver() {
        CricketGame2.opponentTeam = CricketGame2.sequencer.nextTeam();
        TextStyle fixture = CricketGame2.sequencer.getCurrentMatch();
        // If neither side of the upcoming fixture is the player's team, the player is marked
        // knocked out.
        if (fixture.teamA != CricketGame2.playerTeam && fixture.teamB != CricketGame2.playerTeam) {
            CricketGame2.playerKnockedOut = true;
        }
        CricketGame2.rosters.loadRoster(1, CricketGame2.opponentTeam);
        // A finished round other than round 3 either stops on scene 25, after resetting the
        // sequencer and saving scores, or moves the sequencer to the next round.
        if (CricketGame2.sequencer.isFinished() && CricketGame2.sequencer.round() != 3) {
            if (!CricketGame2.sequencer.hasMinimumWins()) {
                System.out.println("team not qualified");
                CricketGame2.sceneId = 25;
                CricketGame2.sequencer.reset();
                CricketGame2.controller.saveScores();
                return;
            }
            CricketGame2.sequencer.setMode(CricketGame2.sequencer.round() + 1);
            CricketGame2.opponentTeam = CricketGame2.sequencer.nextTeam();
            TextStyle nextFixture = CricketGame2.sequencer.getCurrentMatch();
            if (!CricketGame2.playerKnockedOut && nextFixture.teamA != CricketGame2.playerTeam
                    && nextFixture.teamB != CricketGame2.playerTeam) {
                CricketGame2.playerKnockedOut = true;
            }
            // Copies two team ids per match into batterIds. With four slots, the later rounds may
            // hold at most two matches.
            TextStyle[] fixtures = CricketGame2.sequencer.copyMatches();
            int slot = 0;
            if (CricketGame2.sequencer.round() >= 1) {
                for (int i = 0; i < CricketGame2.sequencer.getMatchCount(); i++) {
                    batterIds[slot++] = fixtures[i].teamA;
                    batterIds[slot++] = fixtures[i].teamB;
                }
            }
            // Once knocked out, the player and opponent ids are replaced with the two teams of the
            // next fixture, and CricketGame2.finalTeamA and finalTeamB record them.
            if (CricketGame2.playerKnockedOut) {
                CricketGame2.finalTeamA = nextFixture.teamA;
                CricketGame2.finalTeamB = nextFixture.teamB;
                CricketGame2.playerTeam = CricketGame2.finalTeamA;
                CricketGame2.opponentTeam = CricketGame2.finalTeamB;
                SaveRecord[] records = CricketGame2.sequencer.copyTeams();
                if (records[0].time >= records[CricketGame2.sequencer.getTeamCount() >> 1].time) {
                    int leaderId = records[0].id;
                } else {
                    int leaderId = records[CricketGame2.sequencer.getTeamCount() >> 1].id;
                }
            }
            CricketGame2.rosters.loadRoster(1, CricketGame2.opponentTeam);
        }
        // Round 3 ends the run on scene 20, loading the particle layer through loadImages(0, 20),
        // then resetting the sequencer and saving scores.
        if (CricketGame2.sequencer.round() == 3) {
            System.out.println("the finals team  won");
            CricketGame2.sceneId = 20;
            loadImages(0, CricketGame2.sceneId);
            CricketGame2.sequencer.reset();
            CricketGame2.controller.saveScores();
            return;
        }
        // Both branches leave for the main screen the same way and differ only in the MainScreen
        // state set, 12 for round 0 and 13 otherwise.
        if (CricketGame2.sequencer.round() == 0) {
            MainScreen.currentState = 12;
            CricketGame2.savedMenuIndex = 0;
            unloadImages(4);
            setState(1, true);
            GameScreen.pressCount = GameScreen.touchLimit + 2;
        } else {
            MainScreen.currentState = 13;
            CricketGame2.savedMenuIndex = 0;
            unloadImages(4);
            setState(1, true);
            GameScreen.pressCount = GameScreen.touchLimit + 2;
        }
    }

    /**
     * Moves the splash 5 pixels per frame from mid-screen. On a 240-wide screen it passes the
     * right edge after 24 frames, which clears inningsEnding and parks it off screen so updateGame
     * can finish the dismissal.
     */
    private void drawSplashScroll(Graphics graphics) {
        scrollX += 5;
        if (scrollX > CricketGame2.screenWidth) {
            inningsEnding = false;
            scrollX = CricketGame2.screenWidth + 20;
        }
        // The crowd frame cycles through the frame count of the first frame set.
        crowdFrame++;
        if (crowdFrame >= crowd.frames[0].frameTotal) {
            crowdFrame = 0;
        }
        crowd.paintFrame(graphics, CricketGame2.camera, true, 0, crowdFrame, scrollX, TransitionAnimation.panelY, 0);
    }

    /**
     * Draws an elliptical ring at the ball's target during the last 30 countdown frames, until the
     * delivery animation finishes. The x position is shifted by the ball width times its
     * horizontal velocity, and the ring is flatter and narrower for the top two rows.
     */
    void drawBallTrail(Graphics graphics) {
        if (readyTimer < 30 && !ball.finished) {
            // The ring is pulled left by half a cell and lowered by the ball height plus half a
            // cell, so it sits under the target cell rather than at its corner.
            int x = ball.targetX + ((int) (ball.width * -2 * ball.velocityX) - (LayoutConstants.cellSize >> 1));
            int y = ball.targetY + ball.height + (LayoutConstants.cellSize >> 1);
            int extraWidth;
            int ringHeight;
            // Top row: a quarter-stumpWidth ring with 2 pixels extra width. Second row: half
            // height with 2 extra. Lower rows: half height with 4 extra.
            if (ball.targetY == targetYs[0]) {
                extraWidth = 2;
                ringHeight = LayoutConstants.stumpWidth >> 2;
            } else if (ball.targetY == targetYs[1]) {
                extraWidth = 2;
                ringHeight = LayoutConstants.stumpWidth >> 1;
            } else if (ball.targetY == targetYs[2]) {
                extraWidth = 4;
                ringHeight = LayoutConstants.stumpWidth >> 1;
            } else {
                extraWidth = 4;
                ringHeight = LayoutConstants.stumpWidth >> 1;
            }
            graphics.setColor(7422505);
            graphics.fillArc(x - 3, y - 3, LayoutConstants.stumpWidth + 6 + extraWidth, ringHeight + 6, 0, 360);
            graphics.setColor(29210815);
            graphics.drawArc(x - 3, y - 3, LayoutConstants.stumpWidth + 6 + extraWidth, ringHeight + 6, 0, 360);
        }
    }

    /**
     * Marks the left or right batting icon to show which swing key covers the current target. The
     * dividing lines are the same ones handleGameKey uses to arm canStrike.
     */
    void drawTargetIndicator(Graphics graphics) {
        if (ballInPlay && !ball.landed) {
            if (CricketGame2.handedness == 0) {
                if (ball.targetX <= CricketGame2.screenWidth >> 1) {
                    graphics.drawImage(batsmanIcon,
                            iconX[2] - (centerIconW - sideIconW >> 1) - batsmanIcon.getWidth() / 3 + 4,
                            iconY[2] - (centerIconH - sideIconH >> 1) - batsmanIcon.getWidth() / 4 - 3, 20);
                } else if (ball.targetX > CricketGame2.screenWidth >> 1) {
                    graphics.drawImage(batsmanIcon,
                            iconX[3] - (centerIconW - sideIconW >> 1) - batsmanIcon.getWidth() / 3 + 4,
                            iconY[3] - (centerIconH - sideIconH >> 1) - batsmanIcon.getWidth() / 4 - 3, 20);
                }
            } else if (CricketGame2.handedness == 1) {
                // For handedness 1 the dividing line moves left by half the panel width, mirroring
                // where that batsman stands.
                if (ball.targetX <= (CricketGame2.screenWidth >> 1) - (TransitionAnimation.panelWidth >> 1)) {
                    graphics.drawImage(batsmanIcon,
                            iconX[2] - (centerIconW - sideIconW >> 1) - batsmanIcon.getWidth() / 3 + 4,
                            iconY[2] - (centerIconH - sideIconH >> 1) - batsmanIcon.getWidth() / 4 - 3, 20);
                } else if (ball.targetX > (CricketGame2.screenWidth >> 1) - (TransitionAnimation.panelWidth >> 1)) {
                    graphics.drawImage(batsmanIcon,
                            iconX[3] - (centerIconW - sideIconW >> 1) - batsmanIcon.getWidth() / 3 + 4,
                            iconY[3] - (centerIconH - sideIconH >> 1) - batsmanIcon.getWidth() / 4 - 3, 20);
                }
            }
        }
    }

    /**
     * Draws the timing meter and a 3-pixel-wide marker. The marker is centred for label 78 or for
     * balls worth four or more, left by lineOffset for label 79, and right for label 80. A
     * dismissal shows it left and a ball stopped after launch shows it right.
     */
    void drawScoreBar(Graphics graphics) {
        int barY = CricketGame2.screenHeight - scoreCell.getHeight() - 7;
        // Subtraction binds before the shift, so the meter is centred horizontally.
        int barX = CricketGame2.screenWidth - meterImage.getWidth() >> 1;
        int lineTop = (scoreCell.getHeight() >> 1) + 3;
        graphics.drawImage(meterImage, barX, CricketGame2.screenHeight - meterImage.getHeight() - 5, 20);
        // This marker shows only for a scored ball, not for a dismissal.
        if (!batHit && !wicket && !stumpHit && ballResolving) {
            graphics.setColor(16777215);
            // The label set by getShotZone at the swing decides the marker side, unless the ball
            // was worth four or more.
            if (!ball.label.equals(GameScreen.textTable.getString(78)) && ballRuns < 4) {
                if (ball.label.equals(GameScreen.textTable.getString(79)) && ballRuns < 4) {
                    graphics.drawLine(barX + (meterImage.getWidth() >> 1) - lineOffset, barY + lineTop,
                            barX + (meterImage.getWidth() >> 1) - lineOffset, barY + scoreCell.getHeight());
                    graphics.drawLine(barX + (meterImage.getWidth() >> 1) - 1 - lineOffset, barY + lineTop,
                            barX + (meterImage.getWidth() >> 1) - 1 - lineOffset, barY + scoreCell.getHeight());
                    graphics.drawLine(barX + (meterImage.getWidth() >> 1) + 1 - lineOffset, barY + lineTop,
                            barX + (meterImage.getWidth() >> 1) + 1 - lineOffset, barY + scoreCell.getHeight());
                } else if (ball.label.equals(GameScreen.textTable.getString(80)) && ballRuns < 4) {
                    graphics.drawLine(barX + (meterImage.getWidth() >> 1) + lineOffset, barY + lineTop,
                            barX + (meterImage.getWidth() >> 1) + lineOffset, barY + scoreCell.getHeight());
                    graphics.drawLine(barX + (meterImage.getWidth() >> 1) - 1 + lineOffset, barY + lineTop,
                            barX + (meterImage.getWidth() >> 1) - 1 + lineOffset, barY + scoreCell.getHeight());
                    graphics.drawLine(barX + (meterImage.getWidth() >> 1) + 1 + lineOffset, barY + lineTop,
                            barX + (meterImage.getWidth() >> 1) + 1 + lineOffset, barY + scoreCell.getHeight());
                }
            } else {
                graphics.drawLine(barX + (meterImage.getWidth() >> 1), barY + lineTop,
                        barX + (meterImage.getWidth() >> 1), barY + scoreCell.getHeight());
                graphics.drawLine(barX + (meterImage.getWidth() >> 1) - 1, barY + lineTop,
                        barX + (meterImage.getWidth() >> 1) - 1, barY + scoreCell.getHeight());
                graphics.drawLine(barX + (meterImage.getWidth() >> 1) + 1, barY + lineTop,
                        barX + (meterImage.getWidth() >> 1) + 1, barY + scoreCell.getHeight());
            }
        }
        // && binds tighter than ||: a caught wicket always shows the left marker, and a panel or
        // stump hit shows it only while the ball is still launched.
        if (wicket || (batHit || stumpHit) && ball.launched) {
            graphics.setColor(16777215);
            graphics.drawLine(barX + (meterImage.getWidth() >> 1) - lineOffset, barY + lineTop,
                    barX + (meterImage.getWidth() >> 1) - lineOffset, barY + scoreCell.getHeight());
            graphics.drawLine(barX + (meterImage.getWidth() >> 1) - 1 - lineOffset, barY + lineTop,
                    barX + (meterImage.getWidth() >> 1) - 1 - lineOffset, barY + scoreCell.getHeight());
            graphics.drawLine(barX + (meterImage.getWidth() >> 1) + 1 - lineOffset, barY + lineTop,
                    barX + (meterImage.getWidth() >> 1) + 1 - lineOffset, barY + scoreCell.getHeight());
        }
        // A launched ball that has stopped shows the right marker, possibly together with one of
        // the markers above.
        if (ball.stopped && ball.launched) {
            graphics.setColor(16777215);
            graphics.drawLine(barX + (meterImage.getWidth() >> 1) + lineOffset, barY + lineTop,
                    barX + (meterImage.getWidth() >> 1) + lineOffset, barY + scoreCell.getHeight());
            graphics.drawLine(barX + (meterImage.getWidth() >> 1) - 1 + lineOffset, barY + lineTop,
                    barX + (meterImage.getWidth() >> 1) - 1 + lineOffset, barY + scoreCell.getHeight());
            graphics.drawLine(barX + (meterImage.getWidth() >> 1) + 1 + lineOffset, barY + lineTop,
                    barX + (meterImage.getWidth() >> 1) + 1 + lineOffset, barY + scoreCell.getHeight());
        }
    }

    /**
     * Clears the screen, tiles the field image three times, then draws the ground. In replay the
     * ground is drawn shifted by replayOffset after a full-screen fill; otherwise the banner sits
     * above the ground and the ground is bottom-centred.
     */
    void drawBackground(Graphics graphics) {
        graphics.setColor(3651067);
        graphics.fillRect(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
        graphics.drawImage(fieldImage, 0, fieldImage.getHeight(), 20);
        graphics.drawImage(fieldImage, CricketGame2.screenWidth - fieldImage.getWidth(), 3 * fieldImage.getHeight(), 20);
        graphics.drawImage(fieldImage, CricketGame2.screenWidth >> 1, 3 * fieldImage.getHeight(), 20);
        if (replayMode) {
            RenderUtil.fillColor(graphics, 0xFF00);
            graphics.drawImage(groundImage, replayOffset, 0, 20);
        } else {
            graphics.drawImage(bannerImage, 0,
                    CricketGame2.screenHeight - groundImage.getHeight() - bannerImage.getHeight(), 20);
            // With anchor 17 (TOP|HCENTER) and y at screenHeight minus the ground height, the
            // ground's bottom edge sits on the bottom of the screen.
            graphics.drawImage(groundImage, CricketGame2.screenWidth >> 1,
                    CricketGame2.screenHeight - groundImage.getHeight(), 17);
        }
    }

    /**
     * Draws the HUD: the team code with runs and dismissals, the overs, the opponent code and
     * target, a strip with one slot per ball of the current over, and the two batter names with a
     * marker beside the striker's slot.
     */
    void drawScoreboard(Graphics graphics) {
        GameScreen.spriteSheet.setFont(GameScreen.frameBufB);
        String teamCode = CricketGame2.teamCodes[CricketGame2.playerTeam];
        int codeWidth = GameScreen.spriteSheet.stringWidth(teamCode);
        String oversLabel = GameScreen.textTable.getString(82);
        graphics.drawImage(scoreBg, 0, 0, 20);
        GameScreen.spriteSheet.drawText(graphics, teamCode, 8, LayoutConstants.hudRow1Y, 20);
        // The value after the slash is ballsBowled, which counts dismissals.
        GameScreen.spriteSheet.drawText(graphics, "     " + runsScored + "/" + ballsBowled, codeWidth + 10,
                LayoutConstants.hudRow1Y, 20);
        graphics.drawImage(scoreCell, 0, scoreBg.getHeight(), 20);
        GameScreen.spriteSheet.drawText(graphics, oversLabel, 8, scoreBg.getHeight() + LayoutConstants.hudRow1Y, 20);
        String opponentCode = CricketGame2.teamCodes[CricketGame2.opponentTeam];
        GameScreen.spriteSheet.drawText(graphics, "(" + opponentCode, (scoreBg.getWidth() >> 1) + 10,
                LayoutConstants.hudRow1Y, 20);
        // The opponent code and this value are wrapped in parentheses, showing targetScore minus
        // one.
        GameScreen.spriteSheet.drawText(graphics, (CricketGame2.targetScore - 1) + ")",
                scoreBg.getWidth() - 10 - codeWidth, LayoutConstants.hudRow1Y, 20);
        GameScreen.spriteSheet.drawText(graphics,
                "     " + (ball.scale / 10.0F + ball.kindIndex) + "/" + CricketGame2.matchOvers,
                codeWidth << 1, scoreBg.getHeight() + LayoutConstants.hudRow1Y, 20);
        graphics.drawImage(scoreCell, 2, scoreBg.getHeight() << 1, 20);
        graphics.setColor(12433600);
        // Five dividers split the strip into scoreSlotWidth slots; the fifth is drawn one pixel
        // further left. With a 20-pixel score background, the lines run from y 42 to y 57.
        for (int i = 0; i < 5; i++) {
            if (i < 4) {
                graphics.drawLine(4 + (i + 1) * LayoutConstants.scoreSlotWidth, 1 + scoreBg.getHeight() << 1,
                        4 + (i + 1) * LayoutConstants.scoreSlotWidth,
                        scoreBg.getHeight() + (scoreBg.getHeight() << 1) - 3);
            } else {
                graphics.drawLine(4 + (i + 1) * LayoutConstants.scoreSlotWidth - 1, 1 + scoreBg.getHeight() << 1,
                        4 + (i + 1) * LayoutConstants.scoreSlotWidth - 1,
                        scoreBg.getHeight() + (scoreBg.getHeight() << 1) - 3);
            }
        }
        try {
            // The strip shows one string per ball of the current over. After an over ends
            // spawnCount is 6, so all six stay drawn until scene 24 clears them. Any exception
            // raised while drawing is printed and ends the strip for that frame.
            for (int i = 0; i < (int) ball.scale || i < ball.spawnCount; i++) {
                GameScreen.spriteSheet.drawText(graphics, CricketGame2.scoreStrings[i],
                        (i + 1) * LayoutConstants.scoreSlotWidth
                                - (GameScreen.spriteSheet.stringWidth(CricketGame2.scoreStrings[i]) + 4),
                        (scoreBg.getHeight() << 1) + 5, 20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Two score cells stacked at the right edge hold the two batter names.
        for (int i = 0; i < 2; i++) {
            graphics.drawImage(scoreCell, CricketGame2.screenWidth - scoreCell.getWidth(), i * scoreCell.getHeight(), 20);
        }
        // The marker goes in the top slot when the striker is lastBatter or that row reads "out".
        // Otherwise it goes in the bottom slot, but only if the striker is nextBatter or that row
        // reads "out".
        if (strikerIndex != lastBatter && !matchInfo.sprites[lastBatter].status.equals("out")) {
            if (strikerIndex == nextBatter || matchInfo.sprites[nextBatter].status.equals("out")) {
                graphics.drawImage(outIcon, CricketGame2.screenWidth - scoreCell.getWidth() + 6,
                        LayoutConstants.hudRow2Y, 20);
            }
        } else {
            graphics.drawImage(outIcon, CricketGame2.screenWidth - scoreCell.getWidth() + 6,
                    LayoutConstants.hudRow1Y, 20);
        }
        graphics.drawLine(CricketGame2.screenWidth - scoreCell.getWidth() + outIcon.getWidth() + 10, 2,
                CricketGame2.screenWidth - scoreCell.getWidth() + outIcon.getWidth() + 10, scoreCell.getHeight() - 3);
        graphics.drawLine(CricketGame2.screenWidth - scoreCell.getWidth() + outIcon.getWidth() + 10,
                scoreCell.getHeight(), CricketGame2.screenWidth - scoreCell.getWidth() + outIcon.getWidth() + 10,
                2 * scoreCell.getHeight() - 3);
        GameScreen.spriteSheet.drawText(graphics,
                CricketGame2.bytesToString(CricketGame2.rosters.teams[0].players[lastBatter].name),
                CricketGame2.screenWidth - ((scoreCell.getWidth() >> 1) + 30), LayoutConstants.hudRow1Y, 20);
        GameScreen.spriteSheet.drawText(graphics,
                CricketGame2.bytesToString(CricketGame2.rosters.teams[0].players[nextBatter].name),
                CricketGame2.screenWidth - ((scoreCell.getWidth() >> 1) + 30), LayoutConstants.hudRow2Y, 20);
    }

    /**
     * Commentary for a scored ball, drawn only in the last 14 frames of the hold and only while
     * its animation is unfinished.
     */
    void drawHint(Graphics graphics) {
        if (commentary.stateIndex != -1 && !commentary.finished && resolveTimer < 15) {
            commentary.draw(graphics);
        }
    }

    /**
     * Same as drawHint without the timer test, because paintGame calls it only when resolveTimer
     * is already below 15.
     */
    void drawHintOverlay(Graphics graphics) {
        if (commentary.stateIndex != -1 && !commentary.finished) {
            commentary.draw(graphics);
        }
    }

    /**
     * Turns a struck ball into runs from the launch angle, timing zone, shotSide and flight
     * distance, and counts fours and sixes as it goes. The counters, overlay frame and button
     * press are set before the mapping at the end, so they follow the unmapped value.
     */
    int scoreForShot(int distance) {
        int runs = 0;
        // For launch angles from 30 to 150, a ball still above the ground's top edge scores 6 with
        // shotSide 1 and 4 with shotSide 0; a ball at or below it scores 2.
        if (ball.startAngle >= 30 && ball.startAngle <= 150) {
            if (shotSide == 1 && ball.posY <= CricketGame2.screenHeight - groundImage.getHeight()) {
                runs = 6;
                matchInfo.sprites[strikerIndex].sixes++;
                overlay.frameIndex = 2;
                gameState.pressButton((byte) 4);
            } else if (shotSide == 0 && ball.posY <= CricketGame2.screenHeight - groundImage.getHeight()) {
                runs = 4;
                overlay.frameIndex = 3;
                matchInfo.sprites[strikerIndex].fours++;
                gameState.pressButton((byte) 4);
            } else {
                runs = 2;
            }
        } else if (shotZone == 0 && distance >= CricketGame2.minSide) {
            // Zone 0 reaching minSide is a four.
            runs = 4;
            overlay.frameIndex = 3;
            matchInfo.sprites[strikerIndex].fours++;
            gameState.pressButton((byte) 4);
        } else if (shotZone != 0 && shotZone != 2) {
            // Zone 1, and zone -1 from a swing pressed while the bat was not playing, score 2
            // short of minSide and 4 at or beyond it.
            if (distance < CricketGame2.minSide) {
                runs = 2;
            } else {
                runs = 4;
                overlay.frameIndex = 3;
                matchInfo.sprites[strikerIndex].fours++;
                gameState.pressButton((byte) 4);
            }
        } else if (distance >= (CricketGame2.minSide >> 1) + (CricketGame2.minSide >> 4)) {
            // The rest (zone 0 short of minSide, and zone 2) score by distance. With minSide 160
            // the thresholds are 80 + 10 = 90 for three runs and 80 for none: 95 gives 3, 85 gives
            // 0. A three is cut to 2 when the ball is below the middle of the bat.
            runs = 3;
            if (ball.posY >= CharacterAnimation.drawY + (bat.height >> 1)) {
                runs = 2;
            }
        } else if (distance >= CricketGame2.minSide >> 1
                && distance < (CricketGame2.minSide >> 1) + (CricketGame2.minSide >> 4)) {
            runs = 0;
        }
        // a shot that would leave the batting side exactly one run short is altered
        if (CricketGame2.targetScore - 1 - (runsScored + runs) == 0) {
            runs = mapScore(runs);
        }
        return runs;
    }

    /**
     * Used only when the ball would leave the total at targetScore - 1. With target 50 and 45
     * scored, a four becomes 6 and takes the total to 51; a two from 47 becomes 0; a three becomes
     * 2.
     */
    private int mapScore(int runs) {
        int mapped;
        switch (runs) {
            case 2:
                mapped = 0;
                break;
            case 3:
                mapped = 2;
                break;
            case 4:
                mapped = 6;
                break;
            case 6:
                mapped = 4;
                break;
            default:
                mapped = 0;
                break;
        }
        return mapped;
    }

    /**
     * Tests fielders in index order and stops at the first overlap, so the lowest-indexed fielder
     * wins when two overlap. It stores that index in hitFielder as a side effect, which both
     * updateGame and paintGame rely on.
     */
    boolean isBallCaught() {
        for (int i = 0; i < fielderCount; i++) {
            // The fielder box is half the frame width wide and the full frame height tall,
            // starting at the fielder's draw position.
            if (RenderUtil.rectsOverlap((int) ball.posX, ball.posY, ball.width, ball.height, fielders[i].drawX,
                    fielders[i].drawY, fielders[i].frameWidth >> 1, fielders[i].frameHeight)) {
                hitFielder = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Stops a ball that has landed against the bat's box while the bat is not swinging and the
     * ball has not reached the panel. Stopping it lets updateGame end the delivery once the ball's
     * timer reaches 0.
     */
    boolean checkCatch() {
        if (RenderUtil.rectsOverlap((int) ball.posX, ball.posY, ball.width, ball.height, bat.anchorX, bat.anchorY, bat.halfWidth,
                bat.barHeight) && ball.landed && !bat.playing && !batHitBall()) {
            ball.stopped = true;
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the stump rectangle each call. With a 240-wide screen and stumpWidth 16 it spans x
     * 112 to 128. A landed ball against the idle bat is always stopped, and the stump hit is
     * recorded only when its right and bottom edges fall in that rectangle.
     */
    boolean checkStumpHit() {
        catchLeft = (CricketGame2.screenWidth >> 1) - (LayoutConstants.stumpWidth >> 1);
        catchRight = (CricketGame2.screenWidth >> 1) + (LayoutConstants.stumpWidth >> 1);
        catchTop = TransitionAnimation.panelY - (LayoutConstants.stumpWidth >> 2);
        catchBottom = TransitionAnimation.panelY + 2;
        if (RenderUtil.rectsOverlap((int) ball.posX, ball.posY, ball.width, ball.height, bat.anchorX, bat.anchorY, bat.halfWidth,
                bat.barHeight) && ball.landed && !bat.playing && !batHitBall()) {
            ball.stopped = true;
            // The ball's right edge and bottom edge are tested, not its whole box.
            if (ball.posX + ball.width >= catchLeft && ball.posX + ball.width <= catchRight
                    && ball.posY + ball.height <= catchBottom && ball.posY + ball.height >= catchTop) {
                stumpHit = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Classifies the swing timing by how far the ball is from its target height, and sets a label
     * that drawScoreBar later reads. With target 100, timingWindow 10, lateWindow 5 and
     * earlyWindow 20: 90 to 105 is zone 1, 80 to 89 zone 0, 106 to 109 zone 2, and anything else
     * falls back to zone 1.
     */
    public byte getShotZone() {
        int zone = -1;
        if (bat.playing) {
            if (ball.posY >= ball.targetY - LayoutConstants.timingWindow && ball.posY <= ball.targetY + LayoutConstants.lateWindow) {
                zone = 1;
                ball.label = GameScreen.textTable.getString(78);
            } else if (ball.posY >= ball.targetY - LayoutConstants.earlyWindow
                    && ball.posY < ball.targetY - LayoutConstants.timingWindow) {
                zone = 0;
                ball.label = GameScreen.textTable.getString(79);
            } else if (ball.posY > ball.targetY + LayoutConstants.lateWindow
                    && ball.posY < ball.targetY + LayoutConstants.timingWindow) {
                zone = 2;
                ball.label = GameScreen.textTable.getString(80);
            } else {
                // Outside every window the swing still counts as zone 1, with the same label.
                // Without a playing bat, -1 is returned and no label is set.
                zone = 1;
                ball.label = GameScreen.textTable.getString(78);
            }
        }
        return (byte) zone;
    }

    /**
     * Clearing ballInPlay first stops updateGame from releasing again, and the launch uses the bat
     * sequence chosen by the swing key with the zone and side drawn at the press.
     */
    void releaseBall() {
        ballInPlay = false;
        ball.launch(bat.sequence, shotZone, shotSide);
    }

    /**
     * True only while an unlaunched ball overlaps the pitch panel, that is, a delivery that
     * reached the panel without being struck. updateGame records this as batHit.
     */
    boolean batHitBall() {
        if (RenderUtil.rectsOverlap((int) ball.posX, ball.posY, ball.width, ball.height, TransitionAnimation.panelX,
                TransitionAnimation.panelY, TransitionAnimation.panelWidth, TransitionAnimation.panelHeight)) {
            if (!ball.launched) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Zeroes both score totals before a fresh load from scene 15.
     */
    public void resetTimers() {
        CricketGame2.totalScore = 0L;
        CricketGame2.roundScore = 0L;
    }

    /**
     * Zeroes only the round score, as used when leaving a result or message screen.
     */
    public void clearTimers() {
        CricketGame2.roundScore = 0L;
    }

    /**
     * Loads assets for a scene, with scene 4 split into load stages. Every image is loaded only if
     * its field is null, so repeated calls reload just what unloadImages cleared. paintOverlay
     * passes loadStep 1 to 19 as the stage, so only steps 1, 2, 10 and 15 load anything.
     */
    public void loadImages(int stage, int scene) {
        switch (scene) {
            case 2:
                menu.loadBaseImages();
                break;
            case 4:
                // Stage 2 is also requested by onVisibilityChanged, so the header, title and strip
                // images are ready for menu and message screens before play is loaded.
                switch (stage) {
                    case 1:
                        if (groundImage == null) {
                            groundImage = ResourceLoader.getImage(14337);
                        }
                        if (fieldImage == null) {
                            fieldImage = ResourceLoader.getImage(43008);
                        }
                        if (bannerImage == null) {
                            bannerImage = ResourceLoader.getImage(21504);
                        }
                        if (extraImage == null) {
                            extraImage = ResourceLoader.getImage(21505);
                        }
                        if (bowlerSprite == null) {
                            // The bowler layer is built with the player team's palette and table
                            // set 5.
                            bowlerSprite = CricketGame2.ensureLayer(bowlerSprite, 38912,
                                    canvas.getPalette(CricketGame2.playerTeam), canvas.getTables(5));
                        }
                        break;
                    case 2:
                        if (headerImage == null) {
                            headerImage = ResourceLoader.getImage(22528);
                        }
                        if (titleImage == null) {
                            titleImage = ResourceLoader.getImage(24576);
                        }
                        if (stripImage == null) {
                            stripImage = ResourceLoader.getImage(34816);
                        }
                        break;
                    case 10:
                        if (crowdImage == null) {
                            crowdImage = ResourceLoader.getImage(30722);
                        }
                        // Sixteen logos are loaded from consecutive resource ids. drawMatchSetup
                        // indexes them by team id, so team ids must stay below 16.
                        if (teamLogos == null) {
                            teamLogos = new Image[16];
                            for (int i = 0; i < 16; i++) {
                                teamLogos[i] = ResourceLoader.getImage(18448 + i);
                            }
                        }
                        // The crowd animation is set up with one bank and then its frame data.
                        // unloadImages does not clear this field, so a later load reuses it.
                        if (crowd == null) {
                            crowd = new FrameSet();
                            crowd.setupSingleBank(36865);
                            crowd.readData(36864);
                        }
                        break;
                    case 15:
                        if (scoreBg == null) {
                            scoreBg = ResourceLoader.getImage(16384);
                        }
                        if (scoreCell == null) {
                            scoreCell = ResourceLoader.getImage(16385);
                        }
                        if (outIcon == null) {
                            outIcon = ResourceLoader.getImage(16386);
                        }
                        if (meterImage == null) {
                            meterImage = ResourceLoader.getImage(39936);
                        }
                        if (resultIconA == null) {
                            resultIconA = ResourceLoader.getImage(25600);
                        }
                        if (resultIconB == null) {
                            resultIconB = ResourceLoader.getImage(50179);
                        }
                        if (resultIconC == null) {
                            resultIconC = ResourceLoader.getImage(50178);
                        }
                        if (resultBackground == null) {
                            resultBackground = ResourceLoader.getImage(50176);
                        }
                        if (resultOverlay == null) {
                            resultOverlay = ResourceLoader.getImage(50177);
                        }
                        if (winIcon == null) {
                            winIcon = ResourceLoader.getImage(49154);
                        }
                        if (panelImage == null) {
                            panelImage = ResourceLoader.getImage(29696);
                        }
                        // unloadImages clears iconSprites but not the derived copies, so this
                        // block rebuilds both arrays together the next time stage 15 runs.
                        if (iconSprites == null) {
                            iconSprites = ResourceLoader.loadFrames(28672);
                            iconSpritesScaled = new SpriteFrame[iconSprites.length];
                            for (int i = 0; i < iconSprites.length; i++) {
                                iconSpritesScaled[i] = iconSprites[i].derive(255);
                            }
                        }
                        if (fielderIconLeft == null) {
                            fielderIconLeft = ResourceLoader.getImage(31747);
                        }
                        if (fielderIconRight == null) {
                            fielderIconRight = ResourceLoader.getImage(31752);
                        }
                        if (batsmanIcon == null) {
                            batsmanIcon = ResourceLoader.getImage(31754);
                        }
                        break;
                    default:
                        break;
                }
                break;
            // The win screen gets its particle layer and a fresh random particle field.
            case 20:
                if (particleLayer == null) {
                    particleLayer = CricketGame2.ensureLayer(particleLayer, 49152);
                }
                clearParticles();
                break;
            default:
                break;
        }
    }

    /**
     * Gives each particle a random tile frame and a random position within one screen from the
     * origin, plus random x and speed values.
     */
    public void clearParticles() {
        particleBase = 0;
        particleOriginX = 0;
        particleOriginY = 0;
        particleX = new int[particleCount];
        particleSpeedX = new int[particleCount];
        particleFrame = new int[particleCount];
        particleScreenX = new int[particleCount];
        particleScreenY = new int[particleCount];
        for (int i = 0; i < particleCount; i++) {
            particleX[i] = CricketGame2.randomRange(particleMinX, particleMaxX);
            particleSpeedX[i] = CricketGame2.randomRange(particleMinSpeed, particleMaxSpeed);
            particleFrame[i] = CricketGame2.randomRange(0, particleFrames - 1);
            particleScreenX[i] = CricketGame2.randomRange(particleOriginX, particleOriginX + CricketGame2.screenWidth);
            particleScreenY[i] = CricketGame2.randomRange(particleOriginY, particleOriginY + CricketGame2.screenHeight);
        }
    }

    /**
     * Draws particles from last to first at their stored screen positions, each cut from
     * particleLayer with the tile its frame selects.
     */
    public void drawParticles(Graphics graphics) {
        for (int i = particleCount - 1; i >= 0; i--) {
            CricketGame2.camera.drawRegion(graphics, particleLayer, particleScreenX[i], particleScreenY[i],
                    tileOffsetX[particleFrame[i] % tileOffsetX.length],
                    tileOffsetY[particleFrame[i] % tileOffsetY.length],
                    tileWidths[particleFrame[i] % tileWidths.length],
                    tileHeights[particleFrame[i] % tileHeights.length], 0, 1);
        }
    }

    /**
     * Drops the assets of a scene so they can be reloaded. For scene 4 this includes the ball,
     * bat, pitch, overlay and fielders, so initMatch must run again before play resumes.
     */
    public void unloadImages(int scene) {
        switch (scene) {
            case 2:
                menu.unloadBaseImages();
                break;
            case 4:
                // Clearing the game objects here means anything that runs after unloadImages(4),
                // such as a later paint in scene 4, would see nulls. Every shown caller changes
                // state right after.
                ball = null;
                pitch = null;
                bat = null;
                overlay = null;
                fielders = null;
                groundImage = null;
                bannerImage = null;
                extraImage = null;
                crowdImage = null;
                scoreBg = null;
                scoreCell = null;
                outIcon = null;
                meterImage = null;
                bowlerSprite = null;
                panelImage = null;
                headerImage = null;
                titleImage = null;
                stripImage = null;
                fieldImage = null;
                fielderIconRight = null;
                fielderIconLeft = null;
                batsmanIcon = null;
                resultIconA = null;
                resultIconB = null;
                resultIconC = null;
                resultBackground = null;
                resultOverlay = null;
                winIcon = null;
                if (iconSprites != null) {
                    iconSprites = null;
                }
                break;
            case 20:
                particleLayer = null;
                break;
            default:
                break;
        }
    }

    /**
     * While loading, drawLoading advances loadStep before loadImages uses it. On the frame it
     * reaches 100 percent it resets loadStep to 0, ends loading and sets scene 21, and initMatch
     * then runs on that same frame.
     */
    public void paintOverlay(Graphics graphics) {
        if (!CricketGame2.loading) {
            updateState();
            drawForState(graphics);
        } else {
            drawLoading(graphics);
            loadImages(CricketGame2.loadStep, 4);
            // loadStep is 0 only on the frame loading finishes, since drawLoading raises it from 0
            // to 1 before this test on the first frame.
            if (CricketGame2.loadStep == 0) {
                initMatch();
            }
            if (CricketGame2.loadStep == 10 && !introDone) {
                CricketGame2.controller.resetTime();
                CricketGame2.controller.saveScores();
                introDone = true;
            }
        }
    }

    /**
     * Draws dotCount white dots in a centred row and fills the first frameIndex of them, then
     * advances frameIndex. On a 240-wide screen dotSize is 14 and the row starts at (240 - 28 * 6)
     * / 2 = 36, so the first dot is at x 50.
     */
    public void drawBackdrop(Graphics graphics) {
        prevFrameTime = frameTime;
        frameTime = System.currentTimeMillis();
        // dotSize is computed once, as 6 percent of the screen width.
        if (dotSize == 0) {
            dotSize = CricketGame2.screenWidth * 6 / 100;
        }
        graphics.setColor(0);
        graphics.fillRect(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
        graphics.setColor(16777215);
        // Subtraction binds before the shift, centring a row of dotCount + 1 spacings of twice
        // dotSize each.
        dotX = CricketGame2.screenWidth - (dotSize << 1) * (dotCount + 1) >> 1;
        for (int i = 0; i < dotCount; i++) {
            graphics.setColor(16777215);
            graphics.fillArc(dotX + dotSize + (dotSize << 1) * i, (CricketGame2.screenHeight >> 1) + dotSize,
                    dotSize, dotSize, 0, 360);
        }
        for (int i = 0; i < frameIndex; i++) {
            graphics.setColor(1127936);
            graphics.fillArc(dotX + dotSize + (dotSize << 1) * i, (CricketGame2.screenHeight >> 1) + dotSize,
                    dotSize, dotSize, 0, 360);
        }
        // hold each loading frame for at least 200 ms
        while (frameTime - prevFrameTime < 200L) {
            frameTime = System.currentTimeMillis();
        }
        // frameIndex cycles 0 to dotCount. At dotCount + 1 it wraps, so a full row of filled dots
        // is followed by an empty one.
        frameIndex++;
        if (frameIndex == dotCount + 1) {
            frameIndex = 0;
        }
    }

    /**
     * Draws the loading screen and advances one load step per call: step 7 shows 35 percent, and
     * step 20 shows 100 and ends loading on scene 21.
     */
    public void drawLoading(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
        loadPercent = CricketGame2.loadStep * 100 / 20;
        if (loadPercent >= 100) {
            loadPercent = 100;
        }
        graphics.setColor(16777215);
        drawBackdrop(graphics);
        String text = "LOADING  " + loadPercent + "%";
        // MIDP font constants: FACE_SYSTEM (0), STYLE_BOLD (1), SIZE_SMALL (8).
        Font font = Font.getFont(0, 1, 8);
        graphics.setFont(font);
        graphics.setColor(16777215);
        // The text is centred horizontally, with its top at half of the screen height minus two
        // font heights.
        graphics.drawString(text, CricketGame2.screenWidth - font.stringWidth(text) >> 1,
                CricketGame2.screenHeight - (font.getHeight() << 1) >> 1, 20);
        if (loadPercent < 100) {
            CricketGame2.loadStep++;
        } else {
            CricketGame2.sceneId = 21;
            CricketGame2.loading = false;
            CricketGame2.loadStep = 0;
        }
    }

    /**
     * When called with false it builds the menu and connecting screen, opens menu 0, loads stage 2
     * images and, in gameMode 0, draws a new target. When called with true during play, it leaves
     * scene 4 for the menu scene 2.
     */
    public void onVisibilityChanged(boolean resumed) {
        if (!resumed) {
            connectingScreen = new ConnectingScreen(canvas);
            menu = new MenuScreen(canvas);
            menu.init(8, 6);
            setMenu(0, true);
            loadImages(2, 4);
            menuCounter = 0;
            CricketGame2.loadStep = 0;
            gameState.hideButtons();
            // The target is redrawn here for every new entry in gameMode 0, using the sequencer's
            // mode.
            if (CricketGame2.gameMode == 0) {
                updateTargetScore();
            }
        } else if (CricketGame2.sceneId == 4) {
            // Reloading the base menu images and switching to scene 2 makes the next frame draw
            // the menu instead of play.
            menu.loadBaseImages();
            CricketGame2.sceneId = 2;
        }
    }

    /**
     * With retain false, drops the menu and connecting screen so they are rebuilt on the next
     * onVisibilityChanged(false).
     */
    public void onFocusChanged(boolean retain) {
        if (!retain) {
            if (menu != null) {
                menu = null;
            }
            if (connectingScreen != null) {
                connectingScreen = null;
            }
        }
    }

    /**
     * Switches the menu being shown and configures its items. -1 is treated as a full reset to
     * menu 0. Menus 2, 3 and 4 are HUD text screens, and 3 and 4 mark their tables dirty so
     * updateState rebuilds the text before display.
     */
    public void setMenu(int menuId, boolean reset) {
        GameScreen.spriteSheet.setFont(GameScreen.frameBufB);
        // lastMenuItem set here is overwritten three lines later with currentMenu, which is
        // already 0.
        if (menuId == -1) {
            lastMenuItem = 0;
            menuId = 0;
            currentMenu = 0;
            reset = true;
        }
        // The previous menu is recorded before currentMenu changes.
        lastMenuItem = currentMenu;
        currentMenu = menuId;
        menu.setRowCount(MenuScreen.visibleRows);
        menu.setLayoutMode(0);
        if (reset) {
            menu.menus[menuId].reset();
        }
        menu.layoutViewport(7);
        switch (menuId) {
            case 0: {
                // Menu 0 holds six entries, one of them the current soundToggleId, each paired
                // with the menu it leads to; -1 for the first entry means no submenu, and
                // selectMenuEntry handles it directly.
                int[] items = {21, CricketGame2.soundToggleId, 16, 91, 93, 22};
                int[] targets = {-1, 0, 2, 4, 3, 5};
                int count = items.length;
                menu.setupMenu(menuId, items, targets, -1, -1, count, -1, -1, -1, -1);
                menu.positionItems(menuId, items, count);
                break;
            }
            case 2: {
                int rows = (CricketGame2.screenHeight - CricketGame2.fontHeightA - 60) / CricketGame2.fontHeightA;
                menu.setupMenu(menuId, null, null, 16, -1, 0, -1, 0, -1, 1);
                break;
            }
            case 3:
                // Menus 3 and 4 use menu titles 93 and 91, the same text ids that drawToss and
                // drawMatchStats use as their titles.
                bowlerTableDirty = true;
                menu.setupMenu(menuId, null, null, 93, -1, 0, -1, 0, -1, 1);
                break;
            case 4:
                scoreTableDirty = true;
                menu.setupMenu(menuId, null, null, 91, -1, 0, -1, 0, -1, 1);
                break;
            case 5: {
                GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
                GameScreen.fieldRenderer.layoutText(GameScreen.spriteSheet, GameScreen.textTable.getString(45),
                        CricketGame2.screenWidth - (MenuScreen.panelMargin << 2));
                MenuScreen.panelHeight = (GameScreen.spriteSheet.getTextHeight("A") * GameScreen.fieldRenderer.getLineCount() << 1)
                        + (MenuScreen.panelMargin << 1);
                MenuScreen.panelY = CricketGame2.screenHeight - MenuScreen.panelHeight >> 1;
                menu.setupMenu(menuId, null, null, -1, -1, 0, -1, 0, 2, 3);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Keys are ignored while loading. Scene 2 goes to the menu handler and every other scene to
     * handleGameKey.
     */
    public void onKeyPress(int key) {
        if (CricketGame2.loading) {
            return;
        }
        switch (CricketGame2.sceneId) {
            case 2:
                handleMenuKey(key);
                break;
            default:
                handleGameKey(key);
                break;
        }
    }

    /**
     * Handles keys outside the menu. Scene 7 sends them to the name-entry controller. Otherwise
     * scene 4 arms swings, up and down scroll the table scenes, confirm keys (8, 21, 27) advance
     * the current screen, and key 29 goes back.
     */
    public void handleGameKey(int key) {
        // Scene 7 is name entry: 29 leaves for the main screen and every other key is forwarded to
        // the controller.
        if (CricketGame2.sceneId == 7) {
            switch (key) {
                case 29:
                    MainScreen.currentState = 0;
                    CricketGame2.savedMenuIndex = 0;
                    unloadImages(4);
                    setState(1, true);
                    break;
                default: {
                    // map game keys to digit characters
                    if (key == 16) {
                        key = 48;
                    }
                    if (key == 17) {
                        key = 49;
                    }
                    if (key == 18) {
                        key = 50;
                    }
                    if (key == 19) {
                        key = 51;
                    }
                    if (key == 20) {
                        key = 52;
                    }
                    if (key == 21) {
                        key = 53;
                    }
                    if (key == 22) {
                        key = 54;
                    }
                    if (key == 23) {
                        key = 55;
                    }
                    if (key == 24) {
                        key = 56;
                    }
                    if (key == 25) {
                        key = 57;
                    }
                    // Key 3 becomes code 35 and sets autoCommit before the key is forwarded.
                    if (key == 3) {
                        key = 35;
                        CricketGame2.controller.autoCommit = true;
                    }
                    CricketGame2.controller.handleKey(key);
                    break;
                }
            }
        } else {
            switch (CricketGame2.sceneId) {
                case 4:
                    switch (key) {
                        // Keys 2/20 cover targets left of the dividing line and keys 5/22 those to
                        // the right; each also sets the bat sequence through ZoneClassifier with
                        // mirrored direction flags per handedness.
                        case 2:
                        case 20:
                            // A swing can only start while the bat is idle and the ball is
                            // hittable, and the timing zone is sampled at the moment of the press.
                            if (bat.idle && ballInPlay) {
                                bat.playing = true;
                                shotZone = getShotZone();
                                bat.reset();
                                bat.idle = false;
                                if (CricketGame2.handedness == 0) {
                                    bat.sequence = ZoneClassifier.classify(ball.targetX, ball.targetY, 1);
                                } else if (CricketGame2.handedness == 1) {
                                    bat.sequence = ZoneClassifier.classify(ball.targetX, ball.targetY, 0);
                                }
                                // canStrike is armed only when the target lies on this key's side;
                                // a swing to the wrong side animates the bat but never releases
                                // the ball. ZoneClassifier.state records the side for replay
                                // direction and fielder choice.
                                if (CricketGame2.handedness == 0) {
                                    if (ball.targetX <= CricketGame2.screenWidth >> 1) {
                                        // shotSide is a random 0 or 1 taken as randomRange(0, 50)
                                        // modulo 2.
                                        shotSide = (byte) (CricketGame2.randomRange(0, 50) % 2);
                                        canStrike = true;
                                        ZoneClassifier.state = 1;
                                    }
                                } else if (CricketGame2.handedness == 1
                                        && ball.targetX <= (CricketGame2.screenWidth >> 1) - (TransitionAnimation.panelWidth >> 1)) {
                                    shotSide = (byte) (CricketGame2.randomRange(0, 50) % 2);
                                    canStrike = true;
                                    ZoneClassifier.state = 0;
                                }
                            }
                            break;
                        case 5:
                        case 22:
                            if (bat.idle && ballInPlay) {
                                bat.playing = true;
                                shotZone = getShotZone();
                                bat.reset();
                                bat.idle = false;
                                if (CricketGame2.handedness == 0) {
                                    bat.sequence = ZoneClassifier.classify(ball.targetX, ball.targetY, 0);
                                } else if (CricketGame2.handedness == 1) {
                                    bat.sequence = ZoneClassifier.classify(ball.targetX, ball.targetY, 1);
                                }
                                if (CricketGame2.handedness == 0) {
                                    if (ball.targetX > CricketGame2.screenWidth >> 1) {
                                        shotSide = (byte) (CricketGame2.randomRange(0, 50) % 2);
                                        canStrike = true;
                                        ZoneClassifier.state = 0;
                                    }
                                } else if (CricketGame2.handedness == 1
                                        && ball.targetX > (CricketGame2.screenWidth >> 1) - (TransitionAnimation.panelWidth >> 1)) {
                                    shotSide = (byte) (CricketGame2.randomRange(0, 50) % 2);
                                    canStrike = true;
                                    ZoneClassifier.state = 1;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

            // Up and down scroll the HUD table only in scenes 3, 22 and 24; elsewhere they do
            // nothing.
            switch (key) {
                case 1:
                case 18:
                    if (CricketGame2.sceneId != 3 && CricketGame2.sceneId != 22 && CricketGame2.sceneId != 24) {
                        break;
                    }
                    gameState.hudRenderer.scroll(true);
                    break;
                case 6:
                case 24:
                    if (CricketGame2.sceneId != 3 && CricketGame2.sceneId != 22 && CricketGame2.sceneId != 24) {
                        break;
                    }
                    gameState.hudRenderer.scroll(false);
                    break;
                // Confirm keys advance whichever screen is showing. Several scenes act only on key
                // 27, returning or falling through for keys 8 and 21.
                case 8:
                case 21:
                case 27:
                    switch (CricketGame2.sceneId) {
                        // Scene 3 starts play, and scene 4 with key 27 pauses into menu 0.
                        case 3:
                            CricketGame2.sceneId = 4;
                            CricketGame2.leftSoftKey = -1;
                            menuActive = false;
                            break;
                        case 4:
                            if (key == 27) {
                                setMenu(0, true);
                                CricketGame2.sceneId = 2;
                                loadImages(0, CricketGame2.sceneId);
                            }
                            break;
                        case 9:
                            // In scene 9, unless Menu.answer is "YES", the dialog opens, the
                            // prompt is filled with the controller's name and score when input is
                            // present, and the dialog closes again.
                            if (!Menu.answer.equals("YES")) {
                                canvas.menu.openDialog();
                                if (Menu.input != null && Menu.input.length() > 0) {
                                    canvas.menu.setPrompt(CricketGame2.controller.playerName,
                                            "" + CricketGame2.controller.playerScore);
                                }
                                canvas.menu.closeDialog();
                            }
                            break;
                        // Scene 11 starts network task 12 on the connecting screen only for key
                        // 27.
                        case 11:
                            if (key != 8 && key != 21) {
                                CricketGame2.sceneId = 12;
                                ConnectingScreen.taskType = 12;
                                connectingScreen.startWorker();
                                break;
                            }
                            return;
                        // Scene 15 with key 27 restarts the whole load: assets are dropped, scores
                        // zeroed, introDone cleared so step 10 resets time again, and loading
                        // restarted from step 0.
                        case 15:
                            if (key != 21 && key != 8) {
                                unloadImages(4);
                                CricketGame2.paused = false;
                                resetTimers();
                                introDone = false;
                                CricketGame2.loading = true;
                                CricketGame2.loadStep = 0;
                                break;
                            }
                            return;
                        // Scene 16 moves to name entry with the found-name flag cleared.
                        case 16:
                            CricketGame2.nameFound = false;
                            CricketGame2.sceneId = 7;
                            break;
                        case 17:
                            if (key != 21 && key != 8) {
                                break;
                            }
                            return;
                        case 18:
                            CricketGame2.sceneId = 22;
                            GameScreen.pressCount = GameScreen.touchLimit;
                            scoreTableDirty = true;
                            break;
                        // Scenes 18 and 19 are the win and loss screens. Both lead to the
                        // scorecard, and matchLost from a loss hides the runs-needed line there.
                        case 19:
                            CricketGame2.sceneId = 22;
                            GameScreen.pressCount = GameScreen.touchLimit;
                            scoreTableDirty = true;
                            CricketGame2.matchLost = true;
                            break;
                        // Scene 20 drops the particle layer, saves the total score and moves to
                        // name entry.
                        case 20:
                            unloadImages(20);
                            CricketGame2.controller.saveScore(CricketGame2.totalScore);
                            CricketGame2.sceneId = 7;
                            break;
                        // Scene 21, the setup screen, leads to the first scorecard with both
                        // pending flags set, and pressCount is set 3 higher than on other
                        // scorecard entries.
                        case 21:
                            pendingIntro = true;
                            pendingOutro = true;
                            CricketGame2.sceneId = 22;
                            GameScreen.pressCount = GameScreen.touchLimit + 3;
                            scoreTableDirty = true;
                            break;
                        // Scene 22 is the scorecard. The first visit after setup goes to scene 23.
                        // Later visits clear all ball and dismissal state and go to scene 24,
                        // changing ends when an over has just finished.
                        case 22:
                            pendingOutro = false;
                            if (!pendingIntro) {
                                ballResolving = false;
                                batHit = false;
                                wicket = false;
                                stumpHit = false;
                                ball.reset();
                                ballRuns = 0;
                                bat.reset();
                                pitch.reset();
                                for (int i = 0; i < fielderCount; i++) {
                                    fielders[i].reset();
                                }
                                CricketGame2.sceneId = 24;
                                inningsEnding = false;
                                scrollX = CricketGame2.screenWidth >> 1;
                                // ball.scale is 0 right after an over ends, so the batters change
                                // ends here rather than in updateGame.
                                if (ball.scale % ballsPerOver == 0.0F) {
                                    swapBatsmen();
                                }
                                ballRuns = 0;
                                // evenOver is true when kindIndex - 1 is even, e.g. after one or
                                // three completed overs.
                                if ((ball.kindIndex - 1) % 2 == 0) {
                                    evenOver = true;
                                } else {
                                    evenOver = false;
                                }
                                bowlerTableDirty = true;
                                CricketGame2.sceneId = 24;
                            } else {
                                CricketGame2.sceneId = 23;
                                pendingIntro = false;
                            }
                            CricketGame2.matchLost = false;
                            positionBatsman();
                            placeFielders();
                            break;
                        case 23:
                            positionBatsman();
                            CricketGame2.sceneId = 4;
                            CricketGame2.leftSoftKey = -1;
                            break;
                        // Scene 24 shows the bowling table. After a finished over it goes to the
                        // bowler panel, clearing the strip and, for a whole-numbered ball.scale,
                        // spawnCount. Otherwise play resumes. A dead ball means the innings is
                        // over and leaves the match instead.
                        case 24:
                            if (ball.hit) {
                                CricketGame2.sceneId = 23;
                                ball.hit = false;
                                // With a whole-numbered scale, spawnCount is cleared so the strip
                                // again shows only balls of the new over.
                                if (ball.scale % 1.0F == 0.0F) {
                                    ball.spawnCount = 0;
                                }
                                for (int i = 0; i < CricketGame2.scoreStrings.length; i++) {
                                    CricketGame2.scoreStrings[i] = " ";
                                }
                            } else {
                                CricketGame2.sceneId = 4;
                                CricketGame2.leftSoftKey = -1;
                            }
                            // In gameMode 1 the match ends on the main screen; in gameMode 0
                            // finishOver advances the sequencer.
                            if (ball.dead) {
                                if (CricketGame2.gameMode == 1) {
                                    MainScreen.currentState = 0;
                                    CricketGame2.savedMenuIndex = 0;
                                    unloadImages(4);
                                    setState(1, true);
                                    if (GameScreen.inGame) {
                                        gameState.pressButton((byte) 0);
                                    }
                                } else {
                                    finishOver();
                                }
                            }
                            break;
                        case 25:
                            CricketGame2.controller.saveScore(CricketGame2.totalScore);
                            CricketGame2.sceneId = 7;
                            break;
                        default:
                            break;
                    }
                    break;
                // The back key resets the network state and returns to the main screen in scenes 9
                // and 12. In scene 11 it returns without the reset, and in scenes 17 and 19 it
                // clears the round score.
                case 29:
                    switch (CricketGame2.sceneId) {
                        case 9:
                            CricketGame2.networkStatus = 0;
                            connectingScreen.finished = false;
                            connectingScreen.worker = null;
                            CricketGame2.networkReset = true;
                            MainScreen.currentState = 0;
                            CricketGame2.savedMenuIndex = 0;
                            unloadImages(4);
                            setState(1, true);
                            if (GameScreen.inGame) {
                                gameState.pressButton((byte) 0);
                            }
                            break;
                        case 11:
                            MainScreen.currentState = 0;
                            CricketGame2.savedMenuIndex = 0;
                            unloadImages(4);
                            setState(1, true);
                            if (GameScreen.inGame) {
                                gameState.pressButton((byte) 0);
                            }
                            break;
                        case 12:
                            CricketGame2.networkStatus = 0;
                            connectingScreen.finished = false;
                            connectingScreen.worker = null;
                            CricketGame2.networkReset = true;
                            MainScreen.currentState = 0;
                            CricketGame2.savedMenuIndex = 0;
                            unloadImages(4);
                            setState(1, true);
                            if (GameScreen.inGame) {
                                gameState.pressButton((byte) 0);
                            }
                            break;
                        case 15:
                            setState(1, true);
                            break;
                        case 17:
                            MainScreen.currentState = 0;
                            CricketGame2.savedMenuIndex = 0;
                            clearTimers();
                            unloadImages(4);
                            setState(1, true);
                            break;
                        case 19:
                            clearTimers();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Updates the two scoreboard slots and the batsman's layout for the current striker. A row
     * reading "out" hands its slot to the higher crease index, which is the newest batter, and at
     * most one slot changes per call.
     */
    public void positionBatsman() {
        if (matchInfo.sprites[lastBatter].status.equals("out")) {
            lastBatter = Math.max(strikerIndex, nonStrikerIndex);
        } else if (matchInfo.sprites[nextBatter].status.equals("out")) {
            nextBatter = Math.max(strikerIndex, nonStrikerIndex);
        }
        // Player flag 16 picks handedness 0, unflipped, with the ball spawning right of the stumps
        // and the bat 10 pixels left of centre; without it, handedness 1 mirrors all three.
        if (CricketGame2.rosters.teams[0].players[strikerIndex].hasFlags(16)) {
            CricketGame2.handedness = 0;
            CricketGame2.batsmanFlipped = false;
            ball.spawnX = stumpX + ball.halfWidth;
            CharacterAnimation.drawX = (CricketGame2.screenWidth - bat.sprite.frames[bat.sequence].frameWidth >> 1) - 10;
            CharacterAnimation.drawY = CricketGame2.screenHeight - bat.sprite.frames[bat.sequence].frameHeight
                    - (TransitionAnimation.panelHeight >> 1);
        } else {
            CricketGame2.handedness = 1;
            CricketGame2.batsmanFlipped = true;
            ball.spawnX = stumpX - (ball.halfWidth << 1);
            CharacterAnimation.drawX = (CricketGame2.screenWidth - bat.sprite.frames[bat.sequence].frameWidth >> 1) + 10;
            CharacterAnimation.drawY = CricketGame2.screenHeight - bat.sprite.frames[bat.sequence].frameHeight
                    - (TransitionAnimation.panelHeight >> 1);
        }
        // The ball starts two ball widths right of its spawn x, whichever side was chosen.
        ball.posX = ball.spawnX + (ball.width << 1);
    }

    /**
     * Rebuilds the batting table: name, status, runs, balls, fours and sixes per row, each padded
     * to its column width with backtick characters, with rows separated by blank lines.
     */
    public void updateTextCache() {
        for (int i = 0; i < matchInfo.spriteCount; i++) {
            scoreLines[i] = padStringRight(CricketGame2.bytesToString(
                    CricketGame2.rosters.teams[0].players[i].name), LayoutConstants.batNameWidth, false)
                    + padStringRight(matchInfo.sprites[i].status, LayoutConstants.batStatusWidth, false)
                    + padStringRight("" + matchInfo.sprites[i].runs, LayoutConstants.batRunsWidth, false)
                    + padStringRight("" + matchInfo.sprites[i].balls, LayoutConstants.batBallsWidth, false)
                    + padStringRight("" + matchInfo.sprites[i].fours, LayoutConstants.batFoursWidth, false)
                    + padStringRight("" + matchInfo.sprites[i].sixes, 1, false);
        }
        // Two newlines per row leave an empty line between rows in the HUD text area.
        String text = "";
        for (int i = 0; i < matchInfo.spriteCount; i++) {
            text = text + scoreLines[i] + "\n" + "\n";
        }
        gameState.hudRenderer.setText(text, LayoutConstants.battingTextArea);
    }

    /**
     * Rebuilds the bowling table: name, overs, runs conceded and wickets per bowler, padded like
     * the batting table.
     */
    public void buildBowlerText() {
        for (int i = 0; i < matchInfo.tileCount; i++) {
            // Overs are written as whole overs and leftover balls, so a ballCount of 14 shows as
            // 2.2.
            bowlerLines[i] = padStringRight(CricketGame2.bytesToString(CricketGame2.rosters.teams[1]
                    .players[matchInfo.tiles[i].playerIndex].name), LayoutConstants.bowlNameWidth, false)
                    + padStringRight(matchInfo.tiles[i].ballCount / 6 + "." + matchInfo.tiles[i].ballCount % 6,
                    LayoutConstants.bowlOversWidth, false)
                    + padStringRight("" + matchInfo.tiles[i].runsConceded, LayoutConstants.bowlRunsWidth, false)
                    + padStringRight("" + matchInfo.tiles[i].wickets, 0, false);
        }
        String text = "";
        for (int i = 0; i < matchInfo.tileCount; i++) {
            text = text + bowlerLines[i] + "\n" + "\n";
        }
        gameState.hudRenderer.setText(text, LayoutConstants.bowlingTextArea);
    }

    /**
     * In menus 2, 3 and 4, which show HUD text, up and down scroll the text; in the other menus
     * they move the selection. The confirm keys select, and 29 goes back.
     */
    public void handleMenuKey(int key) {
        switch (key) {
            case 1:
            case 18:
                if (currentMenu != 2 && currentMenu != 4 && currentMenu != 3) {
                    menu.selectPrevious(currentMenu);
                    break;
                }
                gameState.hudRenderer.scroll(true);
                break;
            case 6:
            case 24:
                if (currentMenu != 2 && currentMenu != 4 && currentMenu != 3) {
                    menu.selectNext(currentMenu);
                    break;
                }
                gameState.hudRenderer.scroll(false);
                break;
            case 8:
            case 21:
            case 27:
                selectMenuEntry(key);
                break;
            case 29:
                goBack();
                break;
            default:
                break;
        }
    }

    /**
     * Goes to the menu's configured parent, if any, without resetting that menu's position.
     */
    void goBack() {
        if (menu.hasAction(currentMenu)) {
            setMenu(menu.getAction(currentMenu), false);
        }
    }

    /**
     * Acts on the confirmed item of the current menu. In menu 0, text ids 10 and 11 swap
     * soundToggleId and GameScreen.inGame, and id 21 resumes play. Menu 5 with key 27 leaves for
     * the main screen and saves scores. Unless handled, the menu's configured target is then
     * opened, and reset only if it differs from the current one.
     */
    public void selectMenuEntry(int key) {
        int handled = 0;
        // The menu's position is taken from GameScreen.selectedIndex before the slot is read.
        menu.menus[currentMenu].position = (byte) GameScreen.selectedIndex;
        switch (currentMenu) {
            case 0:
                // Slots with text id -1 or -2 are skipped.
                if (menu.slots[menu.menus[currentMenu].position].textId != -1
                        && menu.slots[menu.menus[currentMenu].position].textId != -2) {
                    switch (menu.slots[menu.menus[currentMenu].position].textId) {
                        case 10:
                            CricketGame2.soundToggleId = 11;
                            GameScreen.inGame = false;
                            gameState.hideButtons();
                            break;
                        case 11:
                            CricketGame2.soundToggleId = 10;
                            GameScreen.inGame = true;
                            gameState.hideButtons();
                            gameState.pressButton((byte) 3);
                            break;
                        // Resuming play sets handled, so the navigation step at the end does not
                        // also open a menu.
                        case 21:
                            handled = 1;
                            CricketGame2.fpsCounter.reset();
                            menu.unloadBaseImages();
                            CricketGame2.sceneId = 4;
                            CricketGame2.leftSoftKey = -1;
                            break;
                        default:
                            break;
                    }
                }
                break;
            // Menu 5 acts only on key 27; keys 8 and 21 return without navigating.
            case 5:
                if (key != 8 && key != 21) {
                    MainScreen.currentState = 0;
                    CricketGame2.savedMenuIndex = 0;
                    setState(1, true);
                    unloadImages(4);
                    unloadImages(2);
                    CricketGame2.paused = true;
                    CricketGame2.controller.saveScores();
                    if (GameScreen.inGame) {
                        gameState.pressButton((byte) 0);
                    }
                    break;
                }
                return;
            default:
                break;
        }
        // Reopening the current menu keeps its position, and moving to another menu resets it.
        if (handled == 0 && menu.hasValue(currentMenu)) {
            int nextMenu = menu.getValue(currentMenu);
            boolean changed;
            if (nextMenu != currentMenu) {
                changed = true;
            } else {
                changed = false;
            }
            setMenu(nextMenu, changed);
        }
    }

    /**
     * Releasing any key during play ends the swing. checkCatch, checkStumpHit and getShotZone all
     * depend on bat.playing.
     */
    public void onKeyRelease(int key) {
        switch (CricketGame2.sceneId) {
            case 4:
                bat.playing = false;
                break;
            default:
                break;
        }
    }

    /**
     * Draws the header, a row of strip tiles across the vertical centre, a label just above the
     * centre, and the soft keys. Anchor 6 is VCENTER|LEFT.
     */
    void paintScreenLogo(Graphics graphics) {
        int spacing = 10;
        graphics.drawImage(headerImage, CricketGame2.screenWidth >> 1, 0, 17);
        // One extra tile is drawn beyond the last whole width, so the row reaches the right edge.
        for (int i = 0; i <= CricketGame2.screenWidth / stripImage.getWidth(); i++) {
            graphics.drawImage(stripImage, i * stripImage.getWidth(), CricketGame2.screenHeight >> 1, 6);
        }
        GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
        GameScreen.spriteSheet.drawText(graphics, gameState.getLabel(6), CricketGame2.screenWidth >> 1,
                (CricketGame2.screenHeight >> 1) - spacing * 1, 17);
        graphics.setClip(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
        canvas.drawSoftKeys(2, 3, graphics, false);
    }

    /**
     * Draws a black screen with a centred title and the HUD text 15 pixels plus one font height
     * below it.
     */
    public void drawSplash(Graphics graphics) {
        int top = 8;
        graphics.setColor(0);
        graphics.fillRect(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
        String title = GameScreen.textTable.getString(16);
        GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
        GameScreen.spriteSheet.drawText(graphics, title, CricketGame2.screenWidth >> 1, top, 17);
        gameState.hudRenderer.paint(graphics, 15 + CricketGame2.fontHeightA + top);
        graphics.setClip(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
        canvas.drawSoftKeys(57, -1, graphics, false);
    }

    /**
     * Shows the player's logo, team name, target score and overs on the header layout, stacked at
     * 0, 55 and 110 pixels below the screen centre.
     */
    public void drawMatchSetup(Graphics graphics) {
        graphics.drawImage(headerImage, CricketGame2.screenWidth >> 1, 0, 17);
        graphics.drawImage(titleImage, CricketGame2.screenWidth >> 1, LayoutConstants.bannerY, 17);
        for (int i = 0; i <= CricketGame2.screenWidth / stripImage.getWidth(); i++) {
            graphics.drawImage(stripImage, i * stripImage.getWidth(), LayoutConstants.stripY, 17);
        }
        String title = GameScreen.textTable.getString(90);
        String oversLabel = GameScreen.textTable.getString(107);
        GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
        GameScreen.spriteSheet.drawText(graphics, title, CricketGame2.screenWidth >> 1, LayoutConstants.bannerTextY, 17);
        // The logo is placed two logo heights above the centre; teamLogos[0] supplies the height
        // for every team.
        graphics.drawImage(teamLogos[CricketGame2.playerTeam], CricketGame2.screenWidth / 2,
                (CricketGame2.screenHeight >> 1) - 2 * teamLogos[0].getHeight(), 17);
        GameScreen.spriteSheet.drawText(graphics, CricketGame2.teamNames[CricketGame2.playerTeam],
                CricketGame2.screenWidth >> 1, CricketGame2.screenHeight >> 1, 17);
        GameScreen.spriteSheet.drawText(graphics, "Target Score  :  " + CricketGame2.targetScore,
                CricketGame2.screenWidth >> 1, (CricketGame2.screenHeight >> 1) + 55, 17);
        GameScreen.spriteSheet.drawText(graphics, oversLabel + "  :  " + CricketGame2.matchOvers,
                CricketGame2.screenWidth >> 1, (CricketGame2.screenHeight >> 1) + 110, 17);
        canvas.drawSoftKeys(-1, -1, graphics, false);
    }

    /**
     * Draws the batting scorecard: title bar, header band, team flag and code, column headings,
     * the overs and total line, the runs-needed line, and the HUD batting table below the
     * headings.
     */
    public void drawMatchStats(Graphics graphics) {
        int spacing = 8;
        graphics.drawImage(headerImage, CricketGame2.screenWidth >> 1, 0, 17);
        graphics.drawImage(titleImage, CricketGame2.screenWidth >> 1, LayoutConstants.bannerY, 17);
        for (int i = 0; i <= CricketGame2.screenWidth / stripImage.getWidth(); i++) {
            graphics.drawImage(stripImage, i * stripImage.getWidth(), LayoutConstants.stripY, 17);
        }
        String title = GameScreen.textTable.getString(91);
        GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
        GameScreen.spriteSheet.drawText(graphics, title, CricketGame2.screenWidth >> 1, LayoutConstants.bannerTextY, 17);
        graphics.setColor(49171);
        graphics.setColor(49171);
        graphics.fillRect(0, titleImage.getHeight() + 2 + spacing + GameScreen.spriteSheet.getHeight(),
                CricketGame2.screenWidth, GameScreen.spriteSheet.getHeight() + 2);
        graphics.setClip(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
        String heading1 = GameScreen.textTable.getString(101);
        String heading2 = GameScreen.textTable.getString(102);
        String heading3 = GameScreen.textTable.getString(103);
        String heading4 = GameScreen.textTable.getString(104);
        // imageFlags holds 16 equal flags side by side, and the team's flag is the cell at
        // playerTeam times one sixteenth of the width.
        CricketGame2.camera.drawRegion(graphics, CricketGame2.imageFlags, LayoutConstants.battingFlagX,
                titleImage.getHeight() + (spacing << 2) + 13,
                CricketGame2.playerTeam * (CricketGame2.imageFlags.getWidth() / 16), 0,
                CricketGame2.imageFlags.getWidth() / 16, CricketGame2.imageFlags.getHeight(), 0, 0);
        GameScreen.spriteSheet.drawText(graphics, CricketGame2.teamCodes[CricketGame2.playerTeam],
                LayoutConstants.battingTeamX, titleImage.getHeight() + (spacing << 2) + 8, 20);
        GameScreen.spriteSheet.drawText(graphics, heading1,
                LayoutConstants.battingColumnX + LayoutConstants.battingColumnGap * 1,
                titleImage.getHeight() + (spacing << 2) + 8, 17);
        GameScreen.spriteSheet.drawText(graphics, heading2,
                LayoutConstants.battingColumnX + LayoutConstants.battingColumnGap * 2,
                titleImage.getHeight() + (spacing << 2) + 8, 17);
        GameScreen.spriteSheet.drawText(graphics, heading3,
                LayoutConstants.battingColumnX + LayoutConstants.battingColumnGap * 3,
                titleImage.getHeight() + (spacing << 2) + 8, 17);
        GameScreen.spriteSheet.drawText(graphics, heading4,
                LayoutConstants.battingColumnX + LayoutConstants.battingColumnGap * 4,
                titleImage.getHeight() + (spacing << 2) + 8, 17);
        graphics.setColor(49171);
        graphics.fillRect(0, titleImage.getHeight() + stripImage.getHeight() - 2 * GameScreen.spriteSheet.getHeight() + 11,
                CricketGame2.screenWidth, GameScreen.spriteSheet.getHeight() * 2 + 2);
        graphics.setColor(16777215);
        graphics.drawLine(0, titleImage.getHeight() + stripImage.getHeight() - 2 * GameScreen.spriteSheet.getHeight() + 10,
                CricketGame2.screenWidth,
                titleImage.getHeight() + stripImage.getHeight() - 2 * GameScreen.spriteSheet.getHeight() + 10);
        String oversLabel = GameScreen.textTable.getString(107);
        String totalLabel = "Total";
        GameScreen.spriteSheet.stringWidth(oversLabel);
        GameScreen.spriteSheet.drawText(graphics,
                oversLabel + " :  " + (ball.scale / 10.0F + ball.kindIndex) + "/" + CricketGame2.matchOvers, 10,
                titleImage.getHeight() + stripImage.getHeight() - 1 * GameScreen.spriteSheet.getHeight() - 2, 20);
        int totalWidth = GameScreen.spriteSheet.stringWidth(totalLabel);
        GameScreen.spriteSheet.drawText(graphics, totalLabel + " :  " + runsScored + "/" + ballsBowled,
                CricketGame2.screenWidth - totalWidth * 3,
                titleImage.getHeight() + stripImage.getHeight() - 1 * GameScreen.spriteSheet.getHeight() - 2, 20);
        // Only runs needed and balls left are shown; the line is hidden once the target is met or
        // matchLost is set.
        float[] stats = getTargetStats();
        if ((int) stats[0] > 0 && !CricketGame2.matchLost) {
            GameScreen.spriteSheet.drawText(graphics,
                    "To Win you Need " + (int) stats[0] + " runs in " + (int) stats[1] + " balls",
                    CricketGame2.screenWidth >> 1, CricketGame2.screenHeight - (GameScreen.spriteSheet.getHeight() + 10), 17);
        }
        gameState.hudRenderer.paint(graphics, titleImage.getHeight() + (spacing << 2) + LayoutConstants.battingTableOffset);
        canvas.drawSoftKeys(-1, -1, graphics, false);
        graphics.setClip(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
    }

    /**
     * Draws the bowler panel over play in scene 23: strip tiles, panel, title, "team Vs team", the
     * bowler's name and the bowling style, all centred 20 pixels right of mid-screen.
     */
    public void drawBowlerInfo(Graphics graphics) {
        int spacing = 12;
        // Tiles start one strip width from the left; the panel image covers that first slot.
        for (int i = 0; i <= (CricketGame2.screenWidth - stripImage.getWidth() * 4) / stripImage.getWidth(); i++) {
            graphics.drawImage(stripImage, stripImage.getWidth() + i * stripImage.getWidth(),
                    CricketGame2.screenHeight >> 1, 6);
        }
        graphics.drawImage(panelImage, stripImage.getWidth(), CricketGame2.screenHeight >> 1, 6);
        String title = GameScreen.textTable.getString(92);
        GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
        int titleY = (CricketGame2.screenHeight >> 1) - 3 * (GameScreen.spriteSheet.getHeight() + spacing);
        GameScreen.spriteSheet.drawText(graphics, title, (CricketGame2.screenWidth >> 1) + 20, titleY, 17);
        int teamsY = titleY + 2 * GameScreen.spriteSheet.getHeight() + spacing;
        String widthSample = "ABC";
        // The three-letter sample gives a 48-pixel gap (3 << 4) between the team codes and the
        // "Vs" text.
        GameScreen.spriteSheet.drawText(graphics, CricketGame2.teamCodes[CricketGame2.playerTeam],
                (CricketGame2.screenWidth >> 1) - (widthSample.length() << 4) + 20, teamsY, 17);
        GameScreen.spriteSheet.drawText(graphics, "Vs", (CricketGame2.screenWidth >> 1) + 20, teamsY, 17);
        GameScreen.spriteSheet.drawText(graphics, CricketGame2.teamCodes[CricketGame2.opponentTeam],
                (CricketGame2.screenWidth >> 1) + (widthSample.length() << 4) + 20, teamsY, 17);
        String label = "Bowler : ";
        int bowlerY = teamsY + 2 * GameScreen.spriteSheet.getHeight() + spacing;
        GameScreen.spriteSheet.drawText(graphics, label + CricketGame2.bytesToString(CricketGame2.rosters.teams[1]
                .players[matchInfo.tiles[bowlerIndex].playerIndex].name), (CricketGame2.screenWidth >> 1) + 20,
                bowlerY, 17);
        int styleY = bowlerY + 2 * GameScreen.spriteSheet.getHeight() + spacing;
        // If ball.kind matches none of the three styles, the line shows the "Bowler : " label on
        // its own.
        if (ball.kind == LayoutConstants.mediumBall) {
            label = "Style : Medium Fast";
        } else if (ball.kind == LayoutConstants.fastBall) {
            label = "Style : Fast";
        } else if (ball.kind == LayoutConstants.spinBall) {
            label = "Style : Spinner";
        }
        GameScreen.spriteSheet.drawText(graphics, label, (CricketGame2.screenWidth >> 1) + 20, styleY, 17);
        canvas.drawSoftKeys(-1, -1, graphics, false);
    }

    /**
     * Looks for a "%Ns" or "%-Ns" token for the given width; when it is absent the input comes
     * back unchanged.
     */
    public String padString(String text, int width, boolean rightAlign) {
        int start = 0;
        int index;
        if (rightAlign) {
            index = text.indexOf("%" + width + "s");
        } else {
            index = text.indexOf("%-" + width + "s");
        }
        if (index == -1) {
            return text;
        }
        int length = text.length();
        StringBuffer buffer = new StringBuffer(length);
        for (; index != -1; index = text.indexOf("%s", start)) {
            buffer.append(text.substring(start, index));
            start = index + 2;
        }
        if (start < text.length()) {
            buffer.append(text.substring(start));
        }
        return buffer.toString();
    }

    /**
     * Appends backtick characters until the text's pixel width in font B reaches width, so a
     * column of 0 or 1 adds nothing to non-empty text. It then passes the result through
     * padString.
     */
    public String padStringRight(String text, int width, boolean rightAlign) {
        GameScreen.spriteSheet.setFont(GameScreen.frameBufB);
        GameScreen.spriteSheet.stringWidth(text);
        int textWidth = GameScreen.spriteSheet.stringWidth(text);
        while (textWidth < width) {
            text = text + "`";
            textWidth = GameScreen.spriteSheet.stringWidth(text);
        }
        return padString(text, width, rightAlign);
    }

    /**
     * Draws the bowling scorecard for scene 24: title bar, header band, opponent flag and code,
     * three column headings, and the HUD bowling table below them.
     */
    public void drawToss(Graphics graphics) {
        int spacing = 8;
        graphics.drawImage(headerImage, CricketGame2.screenWidth >> 1, 0, 17);
        graphics.drawImage(titleImage, CricketGame2.screenWidth >> 1, LayoutConstants.bannerY, 17);
        for (int i = 0; i <= CricketGame2.screenWidth / stripImage.getWidth(); i++) {
            graphics.drawImage(stripImage, i * stripImage.getWidth(), LayoutConstants.stripY, 17);
        }
        String title = GameScreen.textTable.getString(93);
        GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
        GameScreen.spriteSheet.drawText(graphics, title, CricketGame2.screenWidth >> 1, LayoutConstants.bannerTextY, 17);
        graphics.setColor(49171);
        graphics.fillRect(0, titleImage.getHeight() + 6 + spacing + GameScreen.spriteSheet.getHeight(),
                CricketGame2.screenWidth, GameScreen.spriteSheet.getHeight() + 2);
        String heading1 = GameScreen.textTable.getString(101);
        String heading2 = GameScreen.textTable.getString(106);
        String heading3 = GameScreen.textTable.getString(107);
        CricketGame2.camera.drawRegion(graphics, CricketGame2.imageFlags, LayoutConstants.bowlingFlagX,
                titleImage.getHeight() + (spacing << 2) + 18,
                CricketGame2.opponentTeam * (CricketGame2.imageFlags.getWidth() / 16), 0,
                CricketGame2.imageFlags.getWidth() / 16, CricketGame2.imageFlags.getHeight(), 0, 0);
        GameScreen.spriteSheet.drawText(graphics, CricketGame2.teamCodes[CricketGame2.opponentTeam],
                LayoutConstants.bowlingTeamX, titleImage.getHeight() + (spacing << 2) + 12, 20);
        GameScreen.spriteSheet.drawText(graphics, heading1,
                LayoutConstants.bowlingColumnX + LayoutConstants.bowlingColumnGap * 2,
                titleImage.getHeight() + (spacing << 2) + 11, 17);
        GameScreen.spriteSheet.drawText(graphics, heading2,
                LayoutConstants.bowlingColumnX + LayoutConstants.bowlingColumnGap * 3,
                titleImage.getHeight() + (spacing << 2) + 11, 17);
        GameScreen.spriteSheet.drawText(graphics, heading3,
                LayoutConstants.bowlingColumnX + LayoutConstants.bowlingColumnGap * 1,
                titleImage.getHeight() + (spacing << 2) + 11, 17);
        gameState.hudRenderer.paint(graphics, titleImage.getHeight() + (spacing << 2) + LayoutConstants.bowlingTableOffset);
        canvas.drawSoftKeys(-1, -1, graphics, false);
    }

    /**
     * Draws the screen chosen by sceneId; scenes without a case draw nothing. Scenes 18, 19, 20
     * and 25 are result screens, each with its own icon over a shared background.
     */
    void drawForState(Graphics graphics) {
        switch (CricketGame2.sceneId) {
            case 1:
                drawMenuBackground(graphics);
                break;
            case 2:
                if (currentMenu == 1 || currentMenu == 5) {
                    drawMenuBackground(graphics);
                }
                menu.paintScreen(graphics, currentMenu, this);
                break;
            case 3:
                drawSplash(graphics);
                break;
            case 4:
                // Play is drawn on a full-screen clip over a black fill.
                graphics.setClip(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
                RenderUtil.fillBlack(graphics);
                paintGame(graphics);
                break;
            case 7:
                graphics.drawImage(headerImage, CricketGame2.screenWidth >> 1, 0, 17);
                for (int i = 0; i <= CricketGame2.screenWidth / stripImage.getWidth(); i++) {
                    graphics.drawImage(stripImage, i * stripImage.getWidth(), LayoutConstants.stripY, 17);
                }
                GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
                CricketGame2.controller.update();
                CricketGame2.controller.render(graphics);
                break;
            case 9:
                graphics.drawImage(headerImage, CricketGame2.screenWidth >> 1, 0, 17);
                graphics.drawImage(titleImage, CricketGame2.screenWidth >> 1, LayoutConstants.bannerY, 17);
                for (int i = 0; i <= CricketGame2.screenWidth / stripImage.getWidth(); i++) {
                    graphics.drawImage(stripImage, i * stripImage.getWidth(), LayoutConstants.stripY, 17);
                }
                GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
                CricketGame2.controller.drawPrompt(graphics, CricketGame2.sceneId);
                break;
            case 11:
                paintScreenLogo(graphics);
                break;
            case 12:
                graphics.drawImage(headerImage, CricketGame2.screenWidth >> 1, 0, 17);
                for (int i = 0; i <= CricketGame2.screenWidth / stripImage.getWidth(); i++) {
                    graphics.drawImage(stripImage, i * stripImage.getWidth(), CricketGame2.screenHeight >> 1, 6);
                }
                GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
                connectingScreen.drawConnecting(graphics);
                break;
            case 15:
                graphics.drawImage(headerImage, CricketGame2.screenWidth >> 1, 0, 17);
                for (int i = 0; i <= CricketGame2.screenWidth / stripImage.getWidth(); i++) {
                    graphics.drawImage(stripImage, i * stripImage.getWidth(), CricketGame2.screenHeight >> 1, 6);
                }
                GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
                drawMessageBox(graphics, GameScreen.textTable.getString(12));
                break;
            case 16: {
                graphics.drawImage(headerImage, CricketGame2.screenWidth >> 1, 0, 17);
                for (int i = 0; i <= CricketGame2.screenWidth / stripImage.getWidth(); i++) {
                    graphics.drawImage(stripImage, i * stripImage.getWidth(), CricketGame2.screenHeight >> 1, 6);
                }
                GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
                GameScreen.fieldRenderer.layoutText(GameScreen.spriteSheet, GameScreen.textTable.getString(62),
                        CricketGame2.screenWidth);
                int boxHeight = (GameScreen.spriteSheet.getTextHeight("A") * GameScreen.fieldRenderer.getLineCount() << 1)
                        + (MenuScreen.panelMargin << 1) - 10;
                int boxY = (CricketGame2.screenHeight >> 1) - (boxHeight >> 1);
                canvas.drawFrame(graphics, 0, boxY, CricketGame2.screenWidth, boxHeight, 4194561);
                GameScreen.fieldRenderer.paint(graphics,
                        CricketGame2.screenWidth - GameScreen.fieldRenderer.getMaxWidth() >> 1,
                        boxY + (GameScreen.spriteSheet.charHeight('R') >> 1), 17);
                canvas.drawSoftKeys(64, -1, graphics, false);
                break;
            }
            case 17:
                drawMenuBackground(graphics);
                drawMessageBox(graphics, GameScreen.textTable.getString(58));
                break;
            // Scene 18, reached when the target is met, and scene 19, reached on an all-out or
            // overs-out result, differ only in the centred icon.
            case 18:
                graphics.drawImage(resultBackground, CricketGame2.screenWidth >> 1, CricketGame2.screenHeight >> 1, 3);
                graphics.drawImage(resultIconA, CricketGame2.screenWidth >> 1, CricketGame2.screenHeight >> 1, 3);
                canvas.drawSoftKeys(-1, -1, graphics, false);
                break;
            case 19:
                graphics.drawImage(resultBackground, CricketGame2.screenWidth >> 1, CricketGame2.screenHeight >> 1, 3);
                graphics.drawImage(resultIconB, CricketGame2.screenWidth >> 1, CricketGame2.screenHeight >> 1, 3);
                canvas.drawSoftKeys(-1, -1, graphics, false);
                break;
            // Scene 20 layers the overlay, the win icon centred, resultIconA anchored at bottom
            // centre (33), and the particle field.
            case 20:
                graphics.drawImage(resultBackground, CricketGame2.screenWidth >> 1, CricketGame2.screenHeight >> 1, 3);
                graphics.drawImage(resultOverlay, 0, 0, 20);
                graphics.drawImage(winIcon, CricketGame2.screenWidth >> 1, CricketGame2.screenHeight >> 1, 3);
                graphics.drawImage(resultIconA, CricketGame2.screenWidth >> 1, CricketGame2.screenHeight - 25, 33);
                drawParticles(graphics);
                canvas.drawSoftKeys(-1, -1, graphics, false);
                break;
            case 21:
                drawMatchSetup(graphics);
                break;
            case 22:
                drawMatchStats(graphics);
                break;
            // Scene 23 paints the current play scene under the bowler panel.
            case 23:
                paintGame(graphics);
                drawBowlerInfo(graphics);
                break;
            case 24:
                drawToss(graphics);
                break;
            // Scene 25 follows a finished round without enough wins.
            case 25:
                graphics.drawImage(resultBackground, CricketGame2.screenWidth >> 1, CricketGame2.screenHeight >> 1, 3);
                graphics.drawImage(resultIconC, CricketGame2.screenWidth >> 1, CricketGame2.screenHeight >> 1, 3);
                canvas.drawSoftKeys(-1, -1, graphics, false);
                break;
            default:
                break;
        }
    }

    /**
     * Lays out message text in the screen width minus two margins. The panel height is twice the
     * text height plus two margins, and the panel is centred vertically with the text a quarter of
     * the spare height below its top.
     */
    public void drawMessageBox(Graphics graphics, String message) {
        GameScreen.fieldRenderer.layoutText(GameScreen.spriteSheet, message,
                CricketGame2.screenWidth - (MenuScreen.panelMargin << 1));
        GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
        MenuScreen.panelHeight = (GameScreen.spriteSheet.getTextHeight("A") * GameScreen.fieldRenderer.getLineCount() << 1)
                + (MenuScreen.panelMargin << 1);
        MenuScreen.panelY = CricketGame2.screenHeight - MenuScreen.panelHeight >> 1;
        canvas.drawFrame(graphics, 0, MenuScreen.panelY - MenuScreen.panelMargin, CricketGame2.screenWidth,
                MenuScreen.panelHeight, 0);
        GameScreen.fieldRenderer.paint(graphics, MenuScreen.panelMargin, MenuScreen.panelY + (MenuScreen.panelHeight
                - GameScreen.spriteSheet.getTextHeight("A") * GameScreen.fieldRenderer.getLineCount() >> 2), 17);
        canvas.drawSoftKeys(2, 3, graphics, false);
    }

    /**
     * Scene 4 runs game logic. Any other scene rebuilds at most one dirty table per frame, the
     * batting table before the bowling table.
     */
    void updateState() {
        switch (CricketGame2.sceneId) {
            case 4:
                update();
                break;
            default:
                // The break after rebuilding the batting table defers a dirty bowling table to the
                // next frame.
                if (scoreTableDirty) {
                    updateTextCache();
                    scoreTableDirty = false;
                    break;
                }
                if (bowlerTableDirty) {
                    buildBowlerText();
                    bowlerTableDirty = false;
                }
                break;
        }
    }

    /**
     * Menu backgrounds show the HUD icons.
     */
    void drawMenuBackground(Graphics graphics) {
        drawBatsmanIcon(graphics);
    }

    /**
     * Draws a new target from the sequencer mode: 40 to 60 for mode 0, 100 to 120 for mode 1, 120
     * to 150 for mode 2. Any other mode keeps the current target. An exception in mode 0 is
     * printed and the target left unchanged.
     */
    private void updateTargetScore() {
        switch (CricketGame2.sequencer.mode) {
            case 0:
                try {
                    CricketGame2.targetScore = RenderUtil.randomRange(targetRanges[0], targetRanges[0] + 20);
                    break;
                } catch (Exception e) {
                    System.out.println(" update target score exception" + e);
                    break;
                }
            case 1:
                CricketGame2.targetScore = RenderUtil.randomRange(targetRanges[1], targetRanges[1] + 20);
                break;
            case 2:
                CricketGame2.targetScore = RenderUtil.randomRange(targetRanges[2], targetRanges[2] + 30);
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes icon sizes and the six anchor points from the icon frames. On a 320-high screen
     * with sideIconH 30 and centerIconH 40, slots 2 and 3 get y 320 - 60 - 5 = 255.
     */
    public static void initBallImages() {
        sideIconH = iconSprites[5].getHeight(5);
        sideIconW = iconSprites[3].getWidth(3);
        centerIconH = iconSprites[4].getHeight(4);
        centerIconW = iconSprites[4].getWidth(4);
        centerOffsetX = (iconSprites[3].width - iconSprites[3].width) / 2;
        centerOffsetY = (iconSprites[3].height - iconSprites[3].height) / 2;
        iconX[1] = CricketGame2.screenWidth >> 1;
        iconY[1] = CricketGame2.screenHeight - 50;
        iconX[0] = 10;
        iconY[0] = 80;
        // Slot 2 starts one centre-icon height from the left edge and slot 3 two heights from the
        // right edge, giving the left and right marker positions.
        iconX[2] = centerIconH;
        iconY[2] = CricketGame2.screenHeight - (sideIconH << 1) - (centerIconH - sideIconH >> 1);
        iconX[3] = CricketGame2.screenWidth - 2 * centerIconH;
        iconY[3] = CricketGame2.screenHeight - (sideIconH << 1) - (centerIconH - sideIconH >> 1);
        iconX[4] = 150;
        iconY[4] = 80;
        iconX[5] = CricketGame2.screenWidth - sideIconW - 10;
        iconY[5] = 42;
    }

    /**
     * Recomputes the anchors, then draws the next-icon at the right edge, the two side icons
     * offset by a quarter of their size, and the batsman highlight at the chosen slot when
     * GameScreen.actionTaken is set.
     */
    public static void drawBatsmanIcon(Graphics graphics) {
        initBallImages();
        graphics.drawImage(CricketGame2.imageNext, CricketGame2.screenWidth - CricketGame2.imageNext.getWidth(),
                iconY[5], 20);
        graphics.drawImage(fielderIconLeft, iconX[2] - fielderIconLeft.getWidth() / 4,
                iconY[2] - fielderIconLeft.getHeight() / 4, 20);
        graphics.drawImage(fielderIconRight, iconX[3] - fielderIconRight.getWidth() / 4,
                iconY[3] - fielderIconRight.getHeight() / 4, 20);
        boolean cheatEnabled = GameMIDlet.cheatEnabled;
        // The highlight uses the same offsets as drawTargetIndicator, so both markers line up on
        // slots 2 and 3.
        if (GameScreen.actionTaken) {
            graphics.drawImage(batsmanIcon,
                    iconX[highlightIndex] - (centerIconW - sideIconW >> 1) - batsmanIcon.getWidth() / 3 + 4,
                    iconY[highlightIndex] - (centerIconH - sideIconH >> 1) - batsmanIcon.getWidth() / 4 - 3, 20);
        }
    }

    /**
     * Selects the slot for the highlight and sets highlightLimit to 4.
     */
    public static void setHighlight(int index) {
        highlightIndex = index;
        highlightLimit = 4;
    }
}
