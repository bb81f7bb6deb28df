/*
 * Holds the game's shared static state (screen size, font heights, scene ids, team names and
 * codes, soft-key icons, rosters, tournament) and the helper routines the screens share. The
 * constructor fills the blocked-name list from a text resource and loads the soft-key icons.
 * initGame then builds the per-session objects and derives minSide from the screen size, so the
 * screen size must be set before it runs. The rest supplies per-team colour palettes and index
 * tables for recoloured images, soft-key drawing, random numbers in a range, and mirrored image
 * drawing.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public class CricketGame2
{
	// shorter side of the screen; distance scale for the runs of a shot
	public static int minSide;

	// line heights of fonts A (frameBufA), B (frameBufB) and C (frameBufC)
	public static byte fontHeightA;

	public static byte fontHeightB;
	
	public static byte fontHeightC;
	
	// menu row MainScreen selects again when it is shown
	public static byte savedMenuIndex;
	
	public static byte flagR;
	
	// scene of CricketGame (2 pause menu, 4 batting, 7 name entry, 9/11/12 leaderboard, 15 restart prompt, ...)
	public static byte sceneId;
	
	/**
	 * Starts at the first row of the score table.
	 */
	public static byte scoreTableIndex = 0;
	
	public static byte gameMode;
	
	/**
	 * Given 14 slots by initGame.
	 */
	public static int[] cellColors;
	
	public static byte modeW;
	
	public static short screenWidth;
	
	public static short screenHeight;
	
	public static short scrollZ = 0;

	public static int valueAa;
	
	// status of the leaderboard request (200 = done)
	public static int networkStatus;
	
	// set when a leaderboard request is cancelled, cleared when one starts
	public static boolean networkReset;
	
	public static long totalScore;
	
	public static long roundScore;
	
	// a match was left from the pause menu: the next match start asks to restart (scene 15)
	public static boolean paused;
	
	public static boolean flagAg;
	
	public static boolean flagAh;
	
	public static String textBuffer = "";
	
	public static Image arrowImage;
	
	/**
	 * The one generator behind randomRange and randomInt, shared by all callers.
	 */
	public static XorShiftRandom random = new XorShiftRandom();
	
	public static FpsCounter fpsCounter;
	
	/**
	 * Taken from GameScreen.instance when this object is built, so that instance must exist first.
	 */
	public GameScreen screen = GameScreen.instance;
	
	/**
	 * Static and created only when still null, so one HighScoreScreen lasts across repeated
	 * initGame calls.
	 */
	public static HighScoreScreen controller;
	
	public Menu menu;
	
	public static String[] blockedNames;
	
	// the typed name is in the blocked-name list blockedNames
	public static boolean nameFound = false;
	
	/**
	 * Text id shown on each soft key after any swap; written by drawSoftKeys so key handling
	 * matches what was drawn. -1 means no label.
	 */
	public static int leftSoftKey;
	
	public static int rightSoftKey;
	
	public static int countAs;
	
	public static RegionRenderer camera;
	
	/**
	 * Default match length in overs and default target runs.
	 */
	public static int matchOvers = 5;
	
	public static int targetScore = 40;
	
	public static boolean flagAw = false;
	
	public static boolean flagAx = false;

	// result of each ball of the current over
	public static String[] scoreStrings;

	public static boolean flagAz = true;

	// text id of the sound menu entry: 10 while sound is on, 11 while it is off
	public static int soundToggleId = 10;

	// team the player plays (its palette colours the batsmen)
	public static int playerTeam;

	// team the player plays against (its palette colours the fielders and the ball)
	public static int opponentTeam;

	public static int finalTeamA;

	public static int finalTeamB;

	public static GameState gameState;

	// a tournament has been started (points table shows standings; offered to continue)
	public static boolean hasSavedGame;

	public static boolean flagAH;

	public static boolean flagAI = false;

	public static boolean flagAJ = true;

	public static byte modeAK;

	// scene the SceneManager shows: 0 splash, 1 MainScreen, 2 CricketGame
	public static byte screenMode;

	// MainScreen state last painted
	public static int menuState;

	// step of the loading screens, counted 0..20
	public static int loadStep = 0;

	// CricketGame loads a new match before it plays
	public static boolean loading = false;

	// 0 striker bats right-handed, 1 left-handed
	public static byte handedness;

	// the striker is drawn mirrored (left-handed)
	public static boolean batsmanFlipped = false;

	// the two teams' rosters: 0 the player's team, 1 the opponent
	public static SoundSettings rosters;

	public static int chosenTeam;

	public static boolean gameActive = false;

	public static int layoutStyle = 0;

	public static boolean matchLost = false;

	public static int selectedItem;

	public static int startPhase;

	public static boolean tieBreakOff = false;

	
	/**
	 * Parallel to teamCodes: the same index names the same team in both arrays, and it also
	 * indexes getPalette.
	 */
	public static String[] teamNames = { 
		"INDIA", 
		"SOUTH AFRICA", 
		"WEST INDIES",
		"PAKISTAN", 
		"ENGLAND", 
		"AUSTRALIA", 
		"SRI LANKA", 
		"NEW ZEALAND",
		"BANGLADESH",
		"AFGHANISTAN",
		"NEPAL",
		"HONG KONG",
		"ZIMBABWE",
		"IRELAND",
		"UAE",
		"NETHERLANDS"
		};


	public static String[] teamCodes = { 
		"IND", 
		"RSA", 
		"WI", 
		"PAK", 
		"ENG", 
		"AUS", 
		"SL", 
		"NZ",
		"BAN",
		"AFG",
		"NEP",
		"HK",
		"ZIM",
		"IRE",
		"UAE",
		"NED"
		};

	/**
	 * Given 15 empty strings by initGame.
	 */
	public static String[] playerNames;

	public static Tournament sequencer;

	public static Image imageBack;

	public static Image imageSelect;

	public static Image imageNo;

	public static Image imageMenu;

	public static Image imageNext;

	public static Image imageFlags;

	public static Image imageBackIcon;

	public static int playerTeamRow = 0;

	// the player's team is out of the tournament
	public static boolean playerKnockedOut = false;

	/**
	 * Flag image loaded in initGame from resource 40960 with no palette.
	 */
	public static ColorSwapImage teamFlags;

	public DataReader input;

	/**
	 * Values for the mode argument of drawRepeated; any other value draws nothing.
	 */
	public static int MODE_HORIZONTAL = 0;
	public static int MODE_VERTICAL = 1;
	
	public CricketGame2()
	{
		// Six slots, one for each ball of an over.
		scoreStrings = new String[6];
		// The resource read here must have no more lines than this array has slots, or loadStrings
		// runs past its end.
		blockedNames = new String[LayoutConstants.blockedNameSlots];
		loadStrings(53248, blockedNames);
		loadImages();
	}

	/**
	 * Static images, so each is loaded only while still null; a repeat call or a second instance
	 * reuses them.
	 */
	public void loadImages()
	{
		if (imageBack == null)
		{
			imageBack = ResourceLoader.getImage(31744);
		}
		if (imageSelect == null)
		{
			imageSelect = ResourceLoader.getImage(31753);
		}
		if (imageNo == null)
		{
			imageNo = ResourceLoader.getImage(31749);
		}
		if (imageMenu == null)
		{
			imageMenu = ResourceLoader.getImage(31746);
		}
		if (imageNext == null)
		{
			imageNext = ResourceLoader.getImage(31748);
		}
		if (imageBackIcon == null)
		{
			imageBackIcon = ResourceLoader.getImage(31751);
		}
		if (imageFlags == null)
		{
			imageFlags = ResourceLoader.getImage(31750);
		}
	}

	/**
	 * Resets the match flags, then builds the tournament, flag image, player-name slots, text
	 * table, high-score screen, menu, input reader and renderer. The text table is opened before
	 * screen.loadTexts reads from it. The renderer is sized only on the first call, so a later
	 * change of screen size does not reach it.
	 */
	public void initGame() 
	{
		paused = false;
		modeW = 0;
		flagAg = false;
		// -1 means no game mode has been chosen yet.
		gameMode = -1;
		sequencer = new Tournament();
		cellColors = new int[14];
		teamFlags = new ColorSwapImage();
		teamFlags.loadImage(40960, null);
		playerNames = new String[15];
		for (int i = 0; i < playerNames.length; i++)
		{
			playerNames[i] = new String();
		}
		fpsCounter = new FpsCounter();
		GameScreen.textTable = ResourceLoader.openReader(4096);
		screen.loadTexts(4096);
		if (controller == null)
		{
			controller = new HighScoreScreen(screen, this);
		}
		menu = new Menu(this);
		if (arrowImage == null)
		{
			arrowImage = ResourceLoader.getImage(44032);
		}
		input = new DataReader();
		if (camera == null)
		{
			camera = new RegionRenderer(screenWidth, screenHeight);
		}
		// Clears the loader cache only after every resource above has been fetched.
		ResourceLoader.clearCache();
		// Takes the shorter side; on a square screen this is the height. For example, 240x320
		// gives 240.
		if (screenWidth >= screenHeight)
		{
			minSide = screenHeight;
		}
		else if (screenWidth < screenHeight)
		{
			minSide = screenWidth;
		}
	}

	/**
	 * Decodes with the platform's default character encoding.
	 */
	public static String bytesToString(byte[] bytes)
	{
		return new String(bytes);
	}

	/**
	 * Nulls every element and then returns null. Clearing the local parameter does not clear the
	 * caller's reference, so the caller must assign the result, e.g. names = clearStrings(names).
	 * A null input also returns null.
	 */
	public static String[] clearStrings(String[] strings)
	{
		if (strings != null)
		{
			for (int i = strings.length - 1; i >= 0; i--)
			{
				strings[i] = null;
			}
			strings = null;
			return strings;
		}
		return strings;
	}

	// Reads one string per line until '#'; '~' inside a line stands for a line break.
	public void loadStrings(int id, String[] lines)
	{
		// Each byte becomes one char, so the text is read as single-byte characters. For example
		// "AB~C\r\nD\n#" gives lines "AB\nC" and "D".
		byte[] bytes = ResourceLoader.readBytes(id);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
		int line = 0;
		char c = (char)byteArrayInputStream.read();
		while (c != '#')
		{
			// A line starting with '#' ends the list, so '#' can appear inside a line but not as
			// its first character.
			lines[line] = "";


			while (c != '\n' && c != '\r')
			{
				if (c == '~')
				{
					lines[line] += '\n';
				}
				else
				{
					lines[line] += c;
				}
				c = (char)byteArrayInputStream.read();
			}
			// Reads past the line break. If the next char is a second break (the \n of a CR-LF
			// pair), it is skipped too, so CR-LF and LF endings both end one line.
			c = (char)byteArrayInputStream.read();
			if (c == '\n' || c == '\r')
			{
				c = (char)byteArrayInputStream.read();
			}
			
			line++;
		}
		bytes = null;
	}

	/**
	 * Creates the holder only if null and loads the image only if it has none, so repeat calls
	 * reuse the first load. The result may be a new object, so callers must store it.
	 */
	public static ColorSwapImage ensureLayer(ColorSwapImage swapImage, int imgId)
	{
		if (swapImage == null)
			swapImage = new ColorSwapImage();
		if (swapImage.image == null)
			swapImage.loadImage(imgId, null);
		return swapImage;
	}

	/**
	 * Same as the overload above, except that a missing image is loaded recoloured with the given
	 * palette and tables, the forms getPalette and getTables return.
	 */
	public static ColorSwapImage ensureLayer(ColorSwapImage swapImage, int imgId, int[] palette, byte[][] tables)
	{
		if (swapImage == null)
			swapImage = new ColorSwapImage();
		if (swapImage.image == null)
			swapImage.loadPalettedImage(imgId, palette, tables);
		return swapImage;
	}

	/**
	 * Returns the colour list for a team index. -1 or 16 and above give null; any other negative
	 * id is not checked and fails on the array index. The whole table is rebuilt on each call.
	 * Entries 8 to 15 repeat entries 0 to 7 value for value.
	 */
	public int[] getPalette(int id)
	{
		if(id==-1 || id>=16)
			return null;
		
		int[][] palettes = {
				new int[] {                                                		// 0
					16777215, 16777215, 6733550, 12307626, 2246289, 2439548, 7505003, 
					2044765, 1976142, 4675907, 10399892, 13471275, 2634856, 
					7824964, 15842180, 2906045, 4665108, 11966056, 16700761, 
					1976142, 3706610, 14415568, 6454368, 14424088, 1860819, 16671254
				},
				new int[] {                                                		// 1
					16777215, 16777215, 3592628, 12307626, 1536866, 676164, 7505003, 
					1389339, 209449, 4675907, 10399892, 13471275, 343860, 7824964, 
					15842180, 6457708, 4665108, 11966056, 16700761, 209449, 3385747, 
					14415568, 6454368, 14424088, 2263671, 15649826
				},
				new int[] {                                               		// 2
					16777215, 16777215, 11998274, 12307626, 7217976, 5248810, 7505003, 
					2559246, 3151383, 4675907, 10399892, 13471275, 4070178, 7824964, 
					15842180, 3805716, 4665108, 11966056, 16700761, 3151383, 9967676, 
					14415568, 6454368, 14424088, 8069434, 7648232
				},
				new int[] {                                                		// 3
					16777215, 16777215, 2079570, 12307626, 214040, 75790, 7505003, 
					927250, 0, 4675907, 10399892, 13471275, 4870, 7824964, 15842180, 
					4942675, 4665108, 11966056, 16700761, 0, 625490, 14415568, 
					6454368, 14424088, 419108, 12576870
				},
				new int[] {                                                		// 4
					16777215, 16777215, 1261044, 12307626, 1256076, 1123707, 7505003, 
					1184801, 594491, 4675907, 10399892, 13471275, 594494, 7824964, 
					15842180, 2572809, 4665108, 11966056, 16700761, 594491, 995783, 
					14415568, 6454368, 14424088, 1191591, 15204873
				},
				new int[] {                                                		// 5
					16777215, 16777215, 16768512, 12307626, 16746530, 14513937, 
					7505003, 1452289, 11167249, 4675907, 10399892, 13471275, 
					12478734, 7824964, 15842180, 2572809, 4665108, 11966056, 
					16700761, 11162897, 16761132, 14415568, 6454368, 14424088, 
					16559380, 1980674
				},
				new int[] {                                                		// 6
					16777215, 16777215, 1991929, 12307626, 469623, 336739, 7505003, 
					991805, 132412, 4675907, 10399892, 13471275, 198474, 7824964, 
					15842180, 5730707, 4665108, 11966056, 16700761, 2106684, 543189, 
					14415568, 6454368, 14424088, 800399, 16571162
				},
				new int[] {                                                		// 7
					16777215, 16777215, 3684665, 12307626, 1513495, 987151, 7505003, 
					1381909, 0, 4675907, 10399892, 13471275, 395275, 7824964, 15842180, 
					2633264, 4665108, 11966056, 16700761, 0, 2500390, 14415568, 6454368, 
					14424088, 1974046, 12962507
				},
				new int[] {                                                		// 8
					16777215, 16777215, 6733550, 12307626, 2246289, 2439548, 7505003, 
					2044765, 1976142, 4675907, 10399892, 13471275, 2634856, 7824964, 
					15842180, 2906045, 4665108, 11966056, 16700761, 1976142, 3706610, 
					14415568, 6454368, 14424088, 1860819, 16671254
				},
				new int[] {                                                		// 9
					16777215, 16777215, 3592628, 12307626, 1536866, 676164, 7505003, 
					1389339, 209449, 4675907, 10399892, 13471275, 343860, 7824964, 
					15842180, 6457708, 4665108, 11966056, 16700761, 209449, 3385747, 
					14415568, 6454368, 14424088, 2263671, 15649826
				},
				new int[] {                                                		// 10
					16777215, 16777215, 11998274, 12307626, 7217976, 5248810, 7505003, 
					2559246, 3151383, 4675907, 10399892, 13471275, 4070178, 7824964, 
					15842180, 3805716, 4665108, 11966056, 16700761, 3151383, 9967676, 
					14415568, 6454368, 14424088, 8069434, 7648232
				},
				new int[] {                                               		// 11
					16777215, 16777215, 2079570, 12307626, 214040, 75790, 7505003, 
					927250, 0, 4675907, 10399892, 13471275, 4870, 7824964, 15842180, 
					4942675, 4665108, 11966056, 16700761, 0, 625490, 14415568, 6454368, 
					14424088, 419108, 12576870
				},
				new int[] {                                               		// 12
					16777215, 16777215, 1261044, 12307626, 1256076, 1123707, 7505003, 
					1184801, 594491, 4675907, 10399892, 13471275, 594494, 7824964, 
					15842180, 2572809, 4665108, 11966056, 16700761, 594491, 995783, 
					14415568, 6454368, 14424088, 1191591, 15204873
				},
				new int[] {                                                		// 13
					16777215, 16777215, 16768512, 12307626, 16746530, 14513937, 
					7505003, 1452289, 11167249, 4675907, 10399892, 13471275, 12478734, 
					7824964, 15842180, 2572809, 4665108, 11966056, 16700761, 11162897, 
					16761132, 14415568, 6454368, 14424088, 16559380, 1980674
				},
				new int[] {                                                		// 14
					16777215, 16777215, 1991929, 12307626, 469623, 336739, 7505003, 
					991805, 132412, 4675907, 10399892, 13471275, 198474, 7824964, 
					15842180, 5730707, 4665108, 11966056, 16700761, 2106684, 543189, 
					14415568, 6454368, 14424088, 800399, 16571162
				},
				new int[] {                                               		// 15
					16777215, 16777215, 3684665, 12307626, 1513495, 987151, 7505003, 
					1381909, 0, 4675907, 10399892, 13471275, 395275, 7824964, 15842180, 
					2633264, 4665108, 11966056, 16700761, 0, 2500390, 14415568, 6454368, 
					14424088, 1974046, 12962507
				}
		};
				
		return palettes[id];
	}

	/**
	 * Ids 1, 2, 4 and 5 return {lut, indices}, and all four share the same lut. Any other id
	 * returns an array whose two rows are both null.
	 */
	public byte[][] getTables(int id)
	{
		byte tables[][];
                
		byte[] lut = new byte[]{       // 61
			-1, 0, -1, -87, 86, 31, -3, -51, 111, -88, -88, 59, 115, 53, 4, -26, -92, 
			14, 34, 65, 40, 87, 76, 74, -90, -86, -80, 19, 46, 32, 70, -90, 106, -14, 
			-103, 73, 114, -106, 124, -112, 91, 0, -7, -65, 52, -72, 111, 0, -124, 
			-124, -102, 64, 64, 97, 37, 75, 61, -79, 57, -118, 29,
		};
		
		switch(id)
		{
			case 1:
				byte[] indices1 = new byte[] { -1, 16, 7, 15, 5, 1, 20, 14, 18, 17, 2, 3, 6, 19, 4, 13, 12 };
				tables = new byte[][] {lut, indices1};
				break;
			case 2:
				byte[] indices2 = new byte[] { -1, 16, 7, 11, 15, 5, 1, 20, 14, 8, 10, 17, 2, 3, 6, 4, 13, 12, 9 };
				tables = new byte[][] {lut, indices2};
				break;
			case 4:
				byte[] indices4 = new byte[] { -1, 16, 7, 15, 5, 20, 6, 19, 14, 4 };
				tables = new byte[][] {lut, indices4};
				break;
			case 5:
				byte[] indices5 = new byte[] { -1, 10, 16, 7, 17, 15, 5, 20, 6, 4, 8 };
				tables = new byte[][] {lut, indices5};
				break;
			default:
				tables = new byte[2][];
				break;
		}
		
		return tables;
	}	
	
	/**
	 * Each fill is inset 2 pixels further. The first two fills use the same colour, so together
	 * they make one solid frame 4 pixels wide around the inner fill. For example, x=10 and
	 * width=100 put the inner fill at x=14, 92 wide.
	 */
	public void drawFrame(Graphics g, int x, int y, int width, int height, int lineWidth)
	{
		final int xVal = 2;
		g.setColor(49171);
		g.fillRect(x, y, width, height);
		
		g.setColor(49171);
		g.fillRect(x + xVal, y + xVal
				, width - xVal * 2, height - xVal * 2);
		
		g.setColor(1127936);
		g.fillRect(x + xVal * 2, y + xVal * 2
				, width - xVal * 4, height - xVal * 4);
	}

	/**
	 * Picks an icon by the English text of each key's string, not by its id. Left icons sit 5
	 * pixels in from the bottom-left corner and right icons 5 pixels in from the bottom-right,
	 * except Back, which is flush with the right edge.
	 */
	public void drawSoftKeys(int leftKey, int rightKey, Graphics g, boolean drawRect)
	{
		// Resets the clip first so an earlier clip cannot cut off the icons.
		g.setClip(0, 0, screenWidth, screenHeight);
		// Swapping happens before drawing and before the ids are stored, so the stored soft keys
		// match the sides the icons appear on.
		if (GameMIDlet.swapSoftKeys)
		{
			int temp = leftKey;
			leftKey = rightKey;
			rightKey = temp;
		}
		GameScreen.spriteSheet.setFont(GameScreen.frameBufB);
		int textY = screenHeight - GameScreen.spriteSheet.getTextHeight("A") - 2;
		if (leftKey != -1 && GameScreen.textTable.getString(leftKey) != null)
		{
			String text = GameScreen.textTable.getString(leftKey);
			if (text.equals("Select") || text.equals("Yes") || text.equals("Save")
					|| text.equals("Submit") || text.equals("Ok"))
			{
				g.drawImage(imageSelect, 5, screenHeight - imageSelect.getHeight() - 5, Graphics.TOP | Graphics.LEFT);
			}
			if (text.equals("Next"))
			{
				g.drawImage(imageNext, 5, screenHeight - imageNext.getHeight() - 5, Graphics.TOP | Graphics.LEFT);
			}
			if (text.equals("Menu"))
			{
				g.drawImage(imageMenu, 5, screenHeight - imageMenu.getHeight() - 5, Graphics.TOP | Graphics.LEFT);
			}
		}
		if (rightKey != -1 && GameScreen.textTable.getString(rightKey) != null)
		{
			String text = GameScreen.textTable.getString(rightKey);
			if (text.equals("No"))
			{
				g.drawImage(imageNo, screenWidth - imageNo.getWidth() - 5, screenHeight - imageNo.getHeight() - 5, Graphics.TOP | Graphics.LEFT);
			}
			if (text.equals("Menu"))
			{
				g.drawImage(imageMenu, screenWidth - imageMenu.getWidth() - 5, screenHeight - imageMenu.getHeight() - 5, Graphics.TOP | Graphics.LEFT);
			}
			if (text.equals("Back"))
			{
				g.drawImage(imageBack, screenWidth - imageBack.getWidth(), screenHeight - imageBack.getHeight() - 5, Graphics.TOP | Graphics.LEFT);
			}
		}
		leftSoftKey = leftKey;
		rightSoftKey = rightKey;
	}

	/**
	 * Inclusive at both ends, and the bounds may come in either order. For example (7, 3) becomes
	 * a=3, b=7, and 3 + |n % 5| gives 3..7. The remainder's magnitude is below b-a+1, so Math.abs
	 * stays in range.
	 */
	public static int randomRange(int a, int b)
	{
		if(b == a)
			return a;
		else if(b < a)
		{
			int temp = a;
			a = b;
			b = temp;
		}
			
		return a + Math.abs(random.nextInt()%(b-a+1));
	}
	
	/**
	 * Java's % keeps the sign of the dividend, so the result lies in -(a-1)..a-1 and is negative
	 * when the draw is. a = 0 throws ArithmeticException.
	 */
	public static int randomInt(int a)
	{
		return random.nextInt()%a;
	}
	
	// Draws the image one pixel line at a time, each line shifted by a decreasing offset.
	public static void drawRepeated(Graphics g, Image img, int x, int y, int width, int height, int dx, int dy, int mode)
	{	
		// Clips to one column at a time. Column i draws the image at x - dx - (width-1) + 2i, so
		// it shows image column dx + width - 1 - i, and the region comes out mirrored left to
		// right. For example, width 3 and dx 0 show image columns 2, 1, 0.
		if (mode == MODE_HORIZONTAL)		// mode == 0
		{
			int offset = width - 1;
			for (int i = 0; i < width; i++)
			{
				g.setClip(x + i, y, 1, height);
				g.drawImage(img, x + i - dx - offset, y - dy, Graphics.TOP | Graphics.LEFT);
                // The clip is reset to the full screen, not restored, so any clip the caller set
                // is lost after this call.
                g.setClip(0, 0, screenWidth, screenHeight);
                offset--;
			}
		}
		else if (mode == MODE_VERTICAL)	// mode == 1
		{
			int offset = height - 1;
			for (int i = 0; i < height; i++)
			{
				g.setClip(x, y + i, width, 1);
				g.drawImage(img, x - dx, y + i - dy - offset, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, screenWidth, screenHeight);
                offset--;
			}
		}
	}
	
		
	

}
