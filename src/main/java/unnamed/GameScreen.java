/*
 * Drives the game's full-screen canvas: while loading, each render call advances a load step,
 * builds one part of the game (state, frames, fonts, layout, scenes) and draws a progress screen;
 * after that, render delegates to the scene manager or draws a pause notice. processInput runs
 * once per tick, performs a queued close and, on a 480-pixel-wide screen, polls one pointer event
 * and routes press, drag and release to the onPointer methods. Those methods hit-test the point
 * against rectangles from initLayout and icon positions, then send key codes to the scene manager,
 * sharing the static start point and the dragging flag. onStateChange pauses or resumes scenes and
 * sound before passing the state to the superclass.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import main.GameMIDlet;

public class GameScreen extends BaseCanvas {

	private CommandBar softKeyBar;
	/**
	 * Copied into selectedIndex when the central button of a menu is tapped.
	 */
	public static byte pendingSlot;
	public static FontRenderer spriteSheet;
	public SceneManager sceneManager;
	public CricketGame2 gameState;
	private boolean pauseScreenEnabled;
	private boolean renderBlocked;
	private boolean gameReady;
	public static boolean pausedNow;
	public static boolean showLoading;
	public static SpriteFrame[] frameBufA;
	public static SpriteFrame[] frameBufB;
	public static SpriteFrame[] frameBufC;
	public static SpriteFrame[] frameBufD;
	public static TextTable textTable;
	public static TextLayout fieldRenderer;
	int loadPercent;
	boolean loading;
	public static GameScreen instance;
	public static boolean inGame;
	public ScrollingText hudRenderer;
	public static boolean pendingClose;
	public static boolean dirty;
	public SplashScreen gameScene;
	/**
	 * Decremented once per processInput and clamped at 0; while it is above 0, release events are
	 * dropped.
	 */
	public static int pressCount = 0;
	public static int touchLimit = 2;
	public boolean dragging;
	FrameSettings frameSettings;
	public static byte screenState;
	public static Image logoImage;
	public static int INTERVAL = 0;
	int fps;
	int frameIndex = 0;
	int dotX;
	long prevFrameTime = 0L;
	long frameTime = 0L;
	int dotCount = 5;
	int dotSize;
	int keyCode;
	public static int thumbWidth = 70;
	public static int thumbHeight = 50;
	public static int thumbGap = 32;
	public static int leftX = 0;
	/**
	 * Top edge of each HUD row hit-tested in scene 2; it must be non-null before scene 2 gets
	 * taps, since its length drives that loop.
	 */
	public static int[] buttonTops;
	public static int panelWidth = CricketGame2.screenWidth;
	public static int panelHeight = CricketGame2.fontHeightA;
	public static int[] buttonX;
	public static int[] buttonY;
	public static boolean actionTaken;
	/**
	 * Sizes buttonX and buttonY; the slot constants below are indices 0 to 18 into those arrays.
	 */
	public static int slotCount = 19;
	public static byte slotBottom = 0;
	public static byte slotSide = 1;
	public static byte slotMain = 2;
	public static byte slotSecond = 3;
	public static byte slotThird = 4;
	public static byte slotFourth = 5;
	public static byte slotFifth = 6;
	public static byte slotSixth = 7;
	public static byte slotSeventh = 8;
	public static byte slotEighth = 9;
	public static byte slotNinth = 10;
	public static byte slotTenth = 11;
	public static byte slotEleventh = 12;
	public static byte slotTwelfth = 13;
	public static byte slotThirteenth = 14;
	public static byte slotFourteenth = 15;
	public static byte slotFifteenth = 16;
	public static byte slotSixteenth = 17;
	public static byte slotSeventeenth = 18;
	public static int boxWidth = 50;
	public static int boxHeight = 50;
	public static byte rowHeight = 12;
	public static byte pressedSlot;
	public static boolean slotPressed;
	public static int pointerX;
	public static int pointerY;
	public static int lastX;
	/**
	 * startX and startY hold where the current gesture began; the release and drag handlers
	 * measure swipe distance from them.
	 */
	public static int startX;
	public static int startY;
	byte pointerType;
	public static int selectedIndex;

	/**
	 * Loading starts at step 0; the first render calls then run initialize step by step until the
	 * progress reaches 100 percent.
	 */
	public GameScreen(MIDlet midlet) {
		super(midlet);
		this.setFullScreenMode(true);
		instance = this;
		this.loading = true;
		showLoading = false;
		CricketGame2.loadStep = 0;
		screenState = 1;
		CricketGame2.soundToggleId = 11;
	}

	/**
	 * Each case adjusts sound and scenes, and every state, handled or not, is passed to the
	 * superclass at the end.
	 */
	public void onStateChange(int state) {
		switch(state) {
		case 0:
		default:
			break;
		case 1:
			if(softKeyBar != null) {
				softKeyBar.stopPlayback(-1);
				softKeyBar.setEnabled(false);
			}

			// With no match running the current scene is paused; during a match, when the pause
			// screen is enabled, the pause overlay is used instead unless the scene at index 2 is
			// current.
			if(!this.loading && !CricketGame2.gameActive) {
				this.sceneManager.pauseScene();
			}

			if(this.pauseScreenEnabled && !this.loading && CricketGame2.gameActive) {
				pausedNow = true;
				if(this.sceneManager.getCurrentIndex() == 2) {
					pausedNow = false;
				}
			}

			// During loading only this flag is set.
			if(this.loading) {
				showLoading = true;
			}
			break;
		case 2:
			// resumeEngine always runs; the scene manager resumes only if no pause overlay is
			// showing, loading has finished and sceneId is not 10.
			this.resumeEngine();
			if(!pausedNow && !this.loading && CricketGame2.sceneId != 10) {
				this.sceneManager.resume();
			}
			break;
		case 3:
			CricketGame2.controller.saveScores();
			break;
		case 4:
		case 6:
		case 7:
		case 8:
			break;
		// Re-enables sound and replays the menu cue unless a close is pending.
		case 5:
			if(softKeyBar != null) {
				softKeyBar.setEnabled(true);
			}

			if(!pendingClose) {
				this.updateMenuState();
			}
		}

		super.onStateChange(state);
	}

	/**
	 * Order per tick: decay pressCount, perform a pending close, then poll at most one pointer
	 * event.
	 */
	public void processInput() {
		--pressCount;
		if(pressCount < 0) {
			pressCount = 0;
		}

		int width = this.getWidth();

		// A queued close switches to phase 2 and ends the frame; the flag is cleared right after,
		// so it acts once.
		if(pendingClose) {
			this.setPhase(2);
			this.endFrame();
		}

		pendingClose = false;
		dirty = false;
		// Pointer input is read only after loading has finished and only when the canvas is
		// exactly 480 pixels wide; beginFrame and endFrame bracket the poll.
		if(this.gameReady && 480 == width) {
			this.beginFrame();
			if(PointerQueue.pollEvent()) {
				this.pointerType = PointerQueue.getEventId();
				switch(PointerQueue.getEventType()) {
				// Press resets dragging and records the start point; lastX is set after the
				// handler so later drags compare against the press position.
				case 1:
					this.dragging = false;
					pointerX = PointerQueue.getEventX();
					pointerY = PointerQueue.getEventY();
					startX = pointerX;
					startY = pointerY;
					this.onPointerPressed(pointerX, pointerY);
					lastX = pointerX;
					break;
				case 2:
					pointerX = PointerQueue.getEventX();
					pointerY = PointerQueue.getEventY();
					if(CricketGame2.sceneId == 22 && CricketGame2.sceneId == 24) {
						if(lastX != pointerX) {
							this.dragging = true;
							this.onPointerReleased(pointerX, pointerY);
							lastX = pointerX;
							break;
						}

						this.dragging = false;
						break;
					}

					// Any move marks a drag, which onPointerDragged requires and which the release
					// case checks.
					this.dragging = true;
					this.onPointerDragged(pointerX, pointerY);
					break;
				case 3:
					// A release while pressCount is still positive returns before endFrame and is
					// not handled.
					if(pressCount > 0) {
						return;
					}

					// The handler gets the position stored by the last press or drag, because the
					// release coordinates are read only afterward; in scenes 22 and 24 a release
					// after a drag is not sent, since the drag already sent its key.
					if(CricketGame2.sceneId != 22 && CricketGame2.sceneId != 24) {
						this.onPointerReleased(pointerX, pointerY);
					} else if(!this.dragging) {
						this.onPointerReleased(pointerX, pointerY);
					}

					pointerX = PointerQueue.getEventX();
					pointerY = PointerQueue.getEventY();
					// Zeroing the start point ends the gesture; onPointerReleased sets dragging on
					// a menu swipe, so this reset follows swipes too.
					if(this.dragging) {
						this.dragging = false;
						startX = 0;
						startY = 0;
					}
				}
			}

			this.endFrame();
		}
	}

	/**
	 * Called from render on every loading frame and acts only at steps 4 to 10, one step per
	 * frame, while screen size is refreshed on each call. Later steps rely on earlier ones: game
	 * state at 4 before initGame at 7, frames at 5 before fonts at 6, frame settings at 8 before
	 * the splash scene at 9.
	 */
	public void initialize() {
		CricketGame2.screenWidth = (short)this.getScreenWidth();
		CricketGame2.screenHeight = (short)this.getScreenHeight();
		if(CricketGame2.loadStep == 4) {
			this.pauseScreenEnabled = false;
			pausedNow = false;
			this.gameState = new CricketGame2();
			this.sceneManager = new SceneManager();
			this.sceneManager.init(5, this.gameState);
		}

		if(CricketGame2.loadStep == 5) {
			frameBufB = ResourceLoader.loadFrames(8192);
			frameBufA = ResourceLoader.loadFrames(5120);
			frameBufC = ResourceLoader.loadFrames(9216);
		}

		if(CricketGame2.loadStep == 6) {
			// One FontRenderer is switched between the three frame sets to read each height;
			// fontHeightA must be known before initLayout sizes the HUD panel.
			spriteSheet = new FontRenderer();
			spriteSheet.setFont(frameBufB);
			CricketGame2.fontHeightB = (byte)spriteSheet.getHeight();
			spriteSheet.setFont(frameBufA);
			CricketGame2.fontHeightA = (byte)spriteSheet.getHeight();
			spriteSheet.setFont(frameBufC);
			CricketGame2.fontHeightC = (byte)spriteSheet.getHeight();
			PointerQueue.setEnabled(true);
			PointerQueue.negate(false);
			initLayout();
		}

		if(CricketGame2.loadStep == 7) {
			fieldRenderer = new TextLayout(this);
			this.gameState.initGame();
			this.hudRenderer = new ScrollingText(this);
			CricketGame2.controller.resetTime();
		}

		if(CricketGame2.loadStep == 8) {
			// Settings for the splash scene: 70 ms per frame, repeating, starting paused.
			this.frameSettings = new FrameSettings();
			this.frameSettings.paused = true;
			this.frameSettings.repeating = true;
			this.frameSettings.frameDelay = 70L;
		}

		if(CricketGame2.loadStep == 9) {
			this.gameScene = new SplashScreen();
			this.sceneManager.setScene(0, this.gameScene, this.frameSettings);
			this.sceneManager.setScene(1, new MainScreen(), null);
			this.sceneManager.setScene(2, new CricketGame(), null);
			// Releasing first makes allocBuffer reload frameBufD, because it loads only when the
			// field is null.
			this.releaseBuffer();
			this.allocBuffer();
		}

		if(CricketGame2.loadStep == 10) {
			// Queues the splash scene at index 0 and lets render draw scenes from now on.
			this.sceneManager.queueScene(0, true);
			CricketGame2.screenMode = 0;
			this.renderBlocked = false;
			this.gameReady = true;
		}
	}

	/**
	 * Loads the large frame set only when absent; repeated calls keep the existing array.
	 */
	public void allocBuffer() {
		if(frameBufD == null) {
			frameBufD = ResourceLoader.loadFrames(52224);
		}

	}

	public void releaseBuffer() {
		frameBufD = null;
	}

	public void render(Graphics graphics) {
		if(!this.loading) {
			if(pausedNow) {
				graphics.setColor(0);
				graphics.fillRect(0, 0, (int)CricketGame2.screenWidth, (int)CricketGame2.screenHeight);
				spriteSheet.setFont(frameBufB);
				// Draws string 53 in the frameBufB font, horizontally centered, with anchor
				// TOP|HCENTER.
				spriteSheet.drawText(graphics, textTable.getString(53), (int)CricketGame2.screenWidth >> 1, ((CricketGame2.screenHeight - CricketGame2.fontHeightA) >> 1), 16 | 1);
			} else if(this.gameReady && !this.renderBlocked) {
				this.sceneManager.paint(graphics);
				// Example: a frame time of 30 ms gives a 50 ms sleep; 0, or 80 and above, gives
				// none.
				this.fps = CricketGame2.fpsCounter.getFrameTime();
				// Pad short frames up to about 80 ms
				if(this.fps > 0 && this.fps < 80) {
					INTERVAL = 80 - this.fps;

					try {
						Thread.sleep((long)INTERVAL);
					} catch (Exception ex) {
					}
				}
			}
		} else {
			graphics.setColor(0);
			graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
			// initialize runs before loadStep is incremented, so the step it sees equals the
			// number of earlier loading frames.
			this.initialize();
			graphics.setColor(0);
			graphics.fillRect(0, 0, (int)CricketGame2.screenWidth, (int)CricketGame2.screenHeight);
			if(CricketGame2.loadStep < 100) {
				CricketGame2.loadStep++;
			}

			// Twenty steps fill the bar: step 1 shows 5 percent, step 10 shows 50, and step 20
			// reaches 100 and ends loading; steps 11 to 19 do no setup.
			this.loadPercent = CricketGame2.loadStep * 100 / 20;
			if(this.loadPercent >= 100) {
				this.loadPercent = 100;
			}

			graphics.setColor(16777215);
			int barWidth = CricketGame2.screenWidth / 100 * 100 + 4;
			int barHeight = 15;
			short height = CricketGame2.screenHeight;
			short width = CricketGame2.screenWidth;
			// drawLoadingDots clears the screen again and busy-waits, so each loading frame after
			// the first takes at least 200 ms.
			this.drawLoadingDots(graphics);
			String text = "LOADING  " + this.loadPercent + "%";
			// Small bold system font; the text is centered by its measured width and placed one
			// font height above the vertical center.
			Font font = Font.getFont(0, 1, 8);
			graphics.setFont(font);
			graphics.setColor(16777215);
			graphics.drawString(text, (CricketGame2.screenWidth - font.stringWidth(text)) >> 1, (CricketGame2.screenHeight - 2 * font.getHeight()) >> 1, 16 | 4);
			if(this.loadPercent >= 100) {
				// Resetting loadStep lets the counter be reused; the next render takes the scene
				// path.
				this.loading = false;
				CricketGame2.loadStep = 0;
			}
		}

	}

	/**
	 * Draws dotCount dots in white, refills the first frameIndex of them in a second color, and
	 * paces itself to 200 ms per call.
	 */
	public void drawLoadingDots(Graphics graphics) {
		this.prevFrameTime = this.frameTime;
		this.frameTime = System.currentTimeMillis();
		if(this.dotSize == 0) {
			// Example at 480 px width: dotSize is 28, the row spans 56 × 6 = 336 px, so dotX is 72
			// and dots start at x 100, 156, 212, 268 and 324.
			this.dotSize = CricketGame2.screenWidth * 6 / 100;
		}

		graphics.setColor(0);
		graphics.fillRect(0, 0, (int)CricketGame2.screenWidth, (int)CricketGame2.screenHeight);
		graphics.setColor(16777215);
		this.dotX = ((CricketGame2.screenWidth - ((this.dotSize << 1) * (this.dotCount + 1))) >> 1);

		int i;
		for(i = 0; i < this.dotCount; ++i) {
			graphics.setColor(16777215);
			graphics.fillArc(this.dotX + this.dotSize + (this.dotSize << 1) * i, ((int)CricketGame2.screenHeight >> 1) + this.dotSize, this.dotSize, this.dotSize, 0, 360);
		}

		for(i = 0; i < this.frameIndex; ++i) {
			graphics.setColor(1127936);
			graphics.fillArc(this.dotX + this.dotSize + (this.dotSize << 1) * i, ((int)CricketGame2.screenHeight >> 1) + this.dotSize, this.dotSize, this.dotSize, 0, 360);
		}

		// Busy-wait until at least 200 ms have passed since the previous call
		while(this.frameTime - this.prevFrameTime < 200L) {
			this.frameTime = System.currentTimeMillis();
		}

		// frameIndex runs 0 to 5; at 5 all five dots are filled, then it wraps to 0.
		++this.frameIndex;
		if(this.frameIndex == this.dotCount + 1) {
			this.frameIndex = 0;
		}

	}

	/**
	 * Static shortcut into the MIDlet's destroyApp, which sets this screen's phase to 3.
	 */
	public static void destroy() {
		GameMIDlet.getInstance().destroyApp(false);
	}

	/**
	 * Creates the sound bar on first use and loads slots 0 to 6, each only if not yet loaded, then
	 * clears the resource loader cache.
	 */
	public void createButtons() {
		if(softKeyBar == null) {
			softKeyBar = new SoundPlayer(this, 9);
		}

		if(!softKeyBar.hasSound(0)) {
			softKeyBar.loadSound(0, 7175, -1, 1);
		}

		if(!softKeyBar.hasSound(1)) {
			softKeyBar.loadSound(1, 7169, 1, 1);
		}

		if(!softKeyBar.hasSound(2)) {
			softKeyBar.loadSound(2, 7168, 1, 1);
		}

		if(!softKeyBar.hasSound(3)) {
			softKeyBar.loadSound(3, 7168, 1, 1);
		}

		if(!softKeyBar.hasSound(4)) {
			softKeyBar.loadSound(4, 7170, 1, 1);
		}

		if(!softKeyBar.hasSound(5)) {
			softKeyBar.loadSound(5, 7171, 1, 1);
		}

		if(!softKeyBar.hasSound(6)) {
			softKeyBar.loadSound(6, 7176, 1, 1);
		}

		ResourceLoader.clearCache();
	}

	/**
	 * Plays sound slot 0 with the given code only in game and only if slot 0 is not already
	 * playing; the sound bar is created on first use.
	 */
	public void pressButton(byte code) {
		if(inGame) {
			if(softKeyBar == null) {
				this.createButtons();
			}

			if(softKeyBar.isPlaying(0)) {
				;
			} else {
				softKeyBar.setEnabled(true);
				softKeyBar.requestPlay(0, code);
				this.keyCode = code;
			}
		}
	}

	public void hideButtons() {
		if(softKeyBar != null) {
			softKeyBar.stopPlayback(-1);
			softKeyBar.setEnabled(false);
		}

	}

	/**
	 * Replays the menu cue when the splash is at phase 3 or the main screen at index 1 is in state
	 * 0, unless paused or not in game.
	 */
	private void updateMenuState() {
		if(inGame && !pausedNow) {
			if(this.sceneManager.getCurrentIndex() == 0 && SplashScreen.phase == 3) {
				this.pressButton((byte)0);
			}

			if(this.sceneManager.getCurrentIndex() == 1 && MainScreen.currentState == 0) {
				this.pressButton((byte)0);
			}
		}

	}

	/**
	 * Places the soft-key boxes at the bottom corners, left at x 0 and right at screen width minus
	 * 50, both 32 px above the bottom edge; on 480×800 the right box starts at (430, 768). Slots 2
	 * to 5 sit at the origin and all others stay 0.
	 */
	public static void initLayout() {
		buttonX = new int[slotCount];
		buttonY = new int[slotCount];
		buttonX[slotMain] = 0;
		buttonY[slotMain] = 0;
		buttonX[slotSecond] = 0;
		buttonY[slotSecond] = 0;
		buttonX[slotBottom] = 0;
		buttonY[slotBottom] = CricketGame2.screenHeight - thumbGap;
		buttonX[slotSide] = CricketGame2.screenWidth - thumbHeight;
		buttonY[slotSide] = CricketGame2.screenHeight - thumbGap;
		buttonX[slotThird] = 0;
		buttonY[slotThird] = 0;
		buttonX[slotFourth] = 0;
		buttonY[slotFourth] = 0;
		panelWidth = CricketGame2.screenWidth;
		panelHeight = CricketGame2.fontHeightA;
	}

	/**
	 * The index is ignored: a 76-pixel square, centered horizontally, whose top is 25 px above
	 * screen center; on 480×800 that covers x 202 to 278 and y 375 to 451.
	 */
	private boolean inCentralButton(int x, int y, int index) {
		return inRect(x, y, (CricketGame2.screenWidth - 76) / 2, CricketGame2.screenHeight / 2 - 25, 76, 76) ? true : false;
	}

	/**
	 * The row index picks the top from buttonTops plus 7; the row spans panelWidth from leftX and
	 * is 5 px taller than panelHeight.
	 */
	private boolean inHudButton(int x, int y, int index) {
		return inRect(x, y, leftX, buttonTops[index] + 7, panelWidth, panelHeight + 5) ? true : false;
	}

	/**
	 * Both edges are inclusive, so a width of 50 accepts 51 columns; every hit test in this class
	 * goes through here.
	 */
	public static boolean inRect(int x, int y, int left, int top, int width, int height) {
		return x >= left && x <= left + width && y >= top && y <= top + height ? true : false;
	}

	/**
	 * The icon at index is padded by 10 px on every side, and every icon uses the size of
	 * iconSprites[2].
	 */
	private boolean inPlayerButton(int x, int y, int index) {
		int margin = 10;
		return inRect(x, y, CricketGame.iconX[index] - margin, CricketGame.iconY[index] - margin, CricketGame.iconSprites[2].width + 2 * margin, CricketGame.iconSprites[2].height + 2 * margin) ? true : false;
	}

	/**
	 * Padded 7 px horizontally, but the top is not moved up, so the extra 14 px of height extend
	 * below the icon.
	 */
	private boolean inSideButton(int x, int y, int index) {
		int margin = 7;
		return inRect(x, y, CricketGame.iconX[index] - margin, CricketGame.iconY[index], CricketGame.iconSprites[2].width + 2 * margin, CricketGame.iconSprites[2].height + 2 * margin) ? true : false;
	}

	/**
	 * Every call in this class passes margin 0, giving the plain boxWidth by boxHeight box at the
	 * slot's stored position.
	 */
	private boolean inButtonAt(int x, int y, int index, int margin) {
		return inRect(x, y, buttonX[index] - margin, buttonY[index] - margin, boxWidth + margin * 2, boxHeight + margin * 2) ? true : false;
	}

	/**
	 * Index and margin are ignored and callers pass x as 0, so only y decides and any y on screen
	 * matches.
	 */
	private boolean inScreen(int x, int y, int index, int margin) {
		return inRect(x, y, 0, 0, (int)CricketGame2.screenWidth, (int)CricketGame2.screenHeight) ? true : false;
	}

	/**
	 * Ignored while a menu swipe animates. Checks run in priority order and most return on the
	 * first hit, so a splash tap or a soft key wins over everything below.
	 */
	public void onPointerPressed(int x, int y) {
		if(!MenuScreen.swiping) {
			byte action = 0;
			if(!this.loading && !pausedNow && !dirty) {
				// At splash phase 3 any tap sends key 21 and moves the splash to phase 10.
				if(SplashScreen.phase == 3) {
					this.sceneManager.pressKey(21);
					SplashScreen.phase = 10;
					return;
				}

				// Each soft-key box reacts only when its soft key is not -1.
				if(CricketGame2.leftSoftKey != -1 && this.inButtonAt(x, y, slotBottom, 0)) {
					this.sceneManager.pressKey(27);
					return;
				}

				if(CricketGame2.rightSoftKey != -1 && this.inButtonAt(x, y, slotSide, 0)) {
					this.sceneManager.pressKey(29);
					return;
				}

				if(CricketGame2.screenMode == 1) {
					// In these menu states a tap on the central button confirms the pending
					// choice.
					if((CricketGame2.menuState == 0 || CricketGame2.menuState == 5 || CricketGame2.menuState == 8 || CricketGame2.menuState == 10 || CricketGame2.menuState == 11) && this.inCentralButton(x, y, 0)) {
						selectedIndex = pendingSlot;
						this.sceneManager.pressKey(27);
						return;
					}

					if((CricketGame2.menuState == 12 || CricketGame2.menuState == 13 || CricketGame2.menuState == 14) && this.inScreen(0, y, slotMain, 20)) {
						this.sceneManager.pressKey(27);
						return;
					}
				}

				if(CricketGame2.screenMode == 2) {
					// Scene 4 icon presses set a highlight and actionTaken, which the next release
					// clears; the three extra icons respond only when cheats are enabled.
					if(CricketGame2.sceneId == 4) {
						if(this.inSideButton(x, y, 5)) {
							this.sceneManager.pressKey(27);
							CricketGame.setHighlight(5);
							actionTaken = true;
							return;
						}

						if(this.inPlayerButton(x, y, 2)) {
							this.sceneManager.pressKey(2);
							CricketGame.setHighlight(2);
							actionTaken = true;
							return;
						}

						if(this.inPlayerButton(x, y, 3)) {
							this.sceneManager.pressKey(5);
							CricketGame.setHighlight(3);
							actionTaken = true;
							return;
						}

						if(GameMIDlet.cheatEnabled) {
                            if(this.inPlayerButton(x, y, 4)) {
                                this.sceneManager.pressKey(19);
                                CricketGame.setHighlight(4);
                                actionTaken = true;
                                return;
                            }

                            if(this.inPlayerButton(x, y, 0)) {
                                this.sceneManager.pressKey(17);
                                CricketGame.setHighlight(0);
                                actionTaken = true;
                                return;
                            }

                            if(this.inPlayerButton(x, y, 1)) {
								this.sceneManager.pressKey(18);
								CricketGame.setHighlight(1);
                                actionTaken = true;
								return;
							}
                        }
					}

					if(CricketGame2.sceneId == 2) {
						// Rows are tested in order, and the first row hit becomes selectedIndex.
						for(int i = 0; i < buttonTops.length; ++i) {
							if(this.inHudButton(x, y, i)) {
								selectedIndex = i;
								this.sceneManager.pressKey(27);
								return;
							}
						}

						if(CricketGame.currentMenu == 2) {
							if(this.inButtonAt(x, y, slotMain, 0)) {
								this.sceneManager.pressKey(1);
								return;
							}

							if(this.inButtonAt(x, y, slotSecond, 0)) {
								this.sceneManager.pressKey(6);
								return;
							}
						}
					}

					if(CricketGame2.sceneId == 3) {
						if(this.inButtonAt(x, y, slotMain, 0)) {
							this.sceneManager.pressKey(1);
							return;
						}

						if(this.inButtonAt(x, y, slotSecond, 0)) {
							this.sceneManager.pressKey(6);
							return;
						}
					}

					if((CricketGame2.sceneId == 21 || CricketGame2.sceneId == 22 || CricketGame2.sceneId == 23 || CricketGame2.sceneId == 24 || CricketGame2.sceneId == 18 || CricketGame2.sceneId == 19 ||
							CricketGame2.sceneId == 20 || CricketGame2.sceneId == 25) && this.inScreen(0, y, slotMain, 20)) {
						this.sceneManager.pressKey(27);
						return;
					}
				}

				// These checks do not return, so every box containing the point sends its key and
				// the last one hit is left in pressedSlot.
				if(CricketGame2.sceneId == 7) {
					if(this.inButtonAt(x, y, slotFourteenth, 0)) {
						this.sceneManager.pressKey(16);
						pressedSlot = slotFourteenth;
						slotPressed = true;
					}

					if(this.inButtonAt(x, y, slotFifth, 0)) {
						this.sceneManager.pressKey(17);
						pressedSlot = slotFifth;
						slotPressed = true;
					}

					if(this.inButtonAt(x, y, slotSixth, 0)) {
						this.sceneManager.pressKey(18);
						pressedSlot = slotSixth;
						slotPressed = true;
					}

					if(this.inButtonAt(x, y, slotSeventh, 0)) {
						this.sceneManager.pressKey(19);
						pressedSlot = slotSeventh;
						slotPressed = true;
					}

					if(this.inButtonAt(x, y, slotEighth, 0)) {
						this.sceneManager.pressKey(20);
						pressedSlot = slotEighth;
						slotPressed = true;
					}

					if(this.inButtonAt(x, y, slotNinth, 0)) {
						this.sceneManager.pressKey(21);
						pressedSlot = slotNinth;
						slotPressed = true;
					}

					if(this.inButtonAt(x, y, slotTenth, 0)) {
						this.sceneManager.pressKey(22);
						pressedSlot = slotTenth;
						slotPressed = true;
					}

					if(this.inButtonAt(x, y, slotEleventh, 0)) {
						this.sceneManager.pressKey(23);
						pressedSlot = slotEleventh;
						slotPressed = true;
					}

					if(this.inButtonAt(x, y, slotTwelfth, 0)) {
						this.sceneManager.pressKey(24);
						pressedSlot = slotTwelfth;
						slotPressed = true;
					}

					if(this.inButtonAt(x, y, slotThirteenth, 0)) {
						this.sceneManager.pressKey(25);
						pressedSlot = slotThirteenth;
						slotPressed = true;
					}

					if(this.inButtonAt(x, y, slotFifteenth, 0)) {
						this.sceneManager.pressKey(3);
						pressedSlot = slotFifteenth;
						slotPressed = true;
					}
				}
			}

			// Any tap while the pause overlay shows dismisses it, resumes the scene and replays
			// the menu cue, even though the checks above are skipped while paused.
			if(pausedNow) {
				pausedNow = false;
				this.sceneManager.resume();
				this.updateMenuState();
			}

		}
	}

	/**
	 * Clears the press flags, sends soft-key releases, then turns menu gestures into keys; action
	 * stays 0 unless a soft-key box matched, and that is the value the non-drag menu branches
	 * release.
	 */
	public void onPointerReleased(int x, int y) {
		byte action = 0;
		if(!MenuScreen.swiping) {
			actionTaken = false;
			slotPressed = false;
			if(this.inButtonAt(x, y, slotBottom, 0)) {
				action = 27;
				// With swapSoftKeys set, the bottom-left box reports 29 and the side box 27.
				if(GameMIDlet.swapSoftKeys) {
					action = 29;
				}

				this.sceneManager.releaseKey(action);
			}

			if(this.inButtonAt(x, y, slotSide, 0)) {
				action = 29;
				if(GameMIDlet.swapSoftKeys) {
					action = 27;
				}

				this.sceneManager.releaseKey(action);
			}

			if(CricketGame2.screenMode == 1) {
				if(CricketGame2.menuState == 0 || CricketGame2.menuState == 5 || CricketGame2.menuState == 10 || CricketGame2.menuState == 11) {
					action = -1;
					// A horizontal move over 20 px starts the wheel swipe: left gives direction -1
					// and key 5, right gives 1 and key 2; swipeOffset centers the wheel image, for
					// example (480 − 200) / 2 = 140. A shorter move still sends -1 with direction
					// 0.
					if(startX - x > 20) {
						MenuScreen.swipeDirection = -1;
						MenuScreen.swiping = true;
						MenuScreen.swipeOffset = (CricketGame2.screenWidth - MenuScreen.wheelImagesA[0].getWidth()) / 2;
						action = 5;
						this.dragging = true;
					} else if(x - startX > 20) {
						MenuScreen.swipeDirection = 1;
						MenuScreen.swiping = true;
						MenuScreen.swipeOffset = (CricketGame2.screenWidth - MenuScreen.wheelImagesA[0].getWidth()) / 2;
						action = 2;
						this.dragging = true;
					} else {
						MenuScreen.swipeDirection = 0;
					}

					this.sceneManager.pressKey(action);
					return;
				}

				// Vertical drags in these states: moving up more than 1 px sends 6, moving down
				// sends 1.
				if(CricketGame2.menuState == 2 || CricketGame2.menuState == 3) {
					if(this.dragging) {
						action = -1;
						if(startY - y > 1) {
							action = 6;
						} else if(y - startY > 1) {
							action = 1;
						}

						this.sceneManager.pressKey(action);
						return;
					}

					this.sceneManager.releaseKey(action);
				}

				// Drags here need more than 10 px: left sends 5, right sends 2.
				if(CricketGame2.menuState == 8) {
					if(this.dragging) {
						action = -1;
						if(startX - x > 10) {
							action = 5;
							this.dragging = true;
						} else if(x - startX > 10) {
							action = 2;
							this.dragging = true;
						}

						this.sceneManager.pressKey(action);
						return;
					}

					this.sceneManager.releaseKey(action);
				}

				// In state 6 the mapping is reversed: left sends 2, right sends 5.
				if(CricketGame2.menuState == 6) {
					if(this.dragging) {
						action = -1;
						if(startX - x > 1) {
							action = 2;
						} else if(x - startX > 1) {
							action = 5;
						}

						this.sceneManager.pressKey(action);
						return;
					}

					this.sceneManager.releaseKey(action);
				}
			}

			// Releases mirror the scene 4 presses with the same key codes.
			if(CricketGame2.screenMode == 2 && CricketGame2.sceneId == 4) {
				if(GameMIDlet.cheatEnabled) {
                    if(this.inPlayerButton(x, y, 0)) {
                        this.sceneManager.releaseKey(17);
                        return;
                    }

                    if(this.inPlayerButton(x, y, 1)) {
                        this.sceneManager.releaseKey(18);
                        return;
                    }

                    if(this.inPlayerButton(x, y, 4)) {
                        this.sceneManager.releaseKey(19);
                        return;
                    }
                }

				if(this.inPlayerButton(x, y, 2)) {
					this.sceneManager.releaseKey(2);
					return;
				}

				if(this.inPlayerButton(x, y, 3)) {
					this.sceneManager.releaseKey(5);
					return;
				}
			}

		}
	}

	/**
	 * startY is not moved during a drag, so once the 20 px threshold is passed every further drag
	 * event repeats the key; below it, -1 is sent.
	 */
	public void onPointerDragged(int x, int y) {
		byte action = 0;
		if((CricketGame2.sceneId == 22 || CricketGame.currentMenu == 4 || CricketGame.currentMenu == 3 || CricketGame2.sceneId == 24) && this.dragging) {
			action = -1;
			if(startY - y > 20) {
				action = 6;
			} else if(y - startY > 20) {
				action = 1;
			}

			this.sceneManager.pressKey(action);
		}
	}
}
