/*
 * Keeps the data for a set of menus, lays out a vertical list, moves the highlight through a
 * scrolling window, and paints the screen picked by a menu index: text lists, image carousels,
 * standings, team lists and versus screens. init must run first. It allocates slots (one per
 * item), menus (one per group) and the row-sized visibleIndices and cellPositions arrays. After
 * that, setupMenu fills the slots for one group, positionItems places the rows, and selectNext and
 * selectPrevious shift position and visibleIndices between paints. Most images live in static
 * fields that loadAllImages fills before paint or paintScreen read them and that resetLayout
 * drops. Layout results are also written into GameScreen's static button arrays, and the carousel
 * swipe state is static and is stepped forward by the painters themselves.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Data-driven menu system with a vertical item layout.
// Each instance manages: slots[] (per-item data), menus[] (per-menu state),
// and visibleIndices[]/cellPositions[] (which slots are on screen).
public class MenuScreen {

	// ===============================================================
	// Layout, images and rendering state
	// ===============================================================

	public static int visibleRows = 6;       // number of rows that fit on screen
	/**
	 * Top of the framed text panel. The frame is drawn from panelY - panelMargin, and the panel's
	 * text is placed from panelY.
	 */
	public static int panelY;
	/**
	 * Height of the framed panel. It is also the space within which the field text block is
	 * positioned vertically.
	 */
	public static int panelHeight;
	/**
	 * Set to 4 by the constructor. It lifts the frame above panelY and indents the panel text by
	 * panelMargin + 5 pixels.
	 */
	public static int panelMargin;
	/**
	 * init sets this to visibleRows and sizes visibleIndices, cellPositions and
	 * GameScreen.buttonTops to match. The loops over those arrays, and the row cap in
	 * positionItems, are bounded by it.
	 */
	public int rowCount;                     // rows managed by the visible window
	/**
	 * An entry of -1 marks a hidden row; selectNext and selectPrevious write it past the menu's
	 * end. The painters stop at the first -1.
	 */
	public int[] visibleIndices;             // maps screen row → item index
	/**
	 * Only mode 0 has code in positionItems, selectNext and selectPrevious. With any other value
	 * those methods change no positions.
	 */
	public int layoutMode;                   // 0 = vertical list
	/**
	 * Length of slots, fixed by init. setupMenu resets this many slots, and positionItems rejects
	 * a count above it.
	 */
	public int itemCount;                    // max items total
	/**
	 * Length of menus, fixed by init. setupMenu and positionItems ignore a menuIndex outside
	 * 0..groupCount-1.
	 */
	public int groupCount;                   // max menu groups
	/**
	 * Written by positionItems and zeroed by clearVisible and reset. The list painters draw at
	 * most this many rows, and selectNext reads visibleIndices[drawnCount - 1], so a layout must
	 * exist before navigation.
	 */
	public int drawnCount;                   // number of rows laid out
	/**
	 * Chosen in the constructor from screen height. It divides the even font height into the row
	 * gap used by layoutViewport and positionItems.
	 */
	public int cellShift;                    // gap calculation: cellSize >> cellShift

	public byte backOffset;
	public byte forwardOffset;
	/**
	 * Set by updateScroll when the menu holds more items than visibleRows, and cleared at the
	 * start of each updateScroll call.
	 */
	boolean needsScroll;
	/**
	 * Set and cleared together with needsScroll. positionItems places the scroll arrows if either
	 * flag is set.
	 */
	boolean scrollWrap;
	/**
	 * The constructor sets it to true. selectNext jumps from the last item to the first only while
	 * it is set, and selectPrevious from the first to the last.
	 */
	public boolean wrapAround;               // allow wrapping from first to last

	/**
	 * Static images are shared by every MenuScreen instance. The loaders fill only null fields, so
	 * repeated loads keep the image already held.
	 */
	public static Image headerImage;
	public static Image titleImage;
	public static Image bannerImage;
	public static Image stripImage;
	/**
	 * Per-instance images. loadAllImages loads them and resetLayout releases them; menu 8 uses
	 * selectorImage for the brackets and its height to place the label.
	 */
	public Image selectorImage;
	public Image indicatorImage;
	public Image dotImage;
	public Image activeDotImage;

	/**
	 * loadAllImages fills wheelImagesA with 8 entries and wheelImagesB with 16, each from
	 * consecutive resource ids. The carousel painters index these arrays by page number.
	 */
	public static Image[] wheelImagesA;
	public static Image[] wheelImagesB;
	public static Image[] wheelImagesC;
	/**
	 * Eight images loaded from consecutive resource ids by loadAllImages.
	 */
	public static Image[] arrowImages;
	/**
	 * Sixteen logos indexed by team number. paintTeamVersus looks them up with player, opponent
	 * and sequencer team ids.
	 */
	public static Image[] teamLogos;
	public static Image[] spareImages;
	/**
	 * Drawn centered behind the selected page of each static carousel. The animating painters do
	 * not draw it.
	 */
	public static Image highlightImage;
	public static Image overlayImage;
	public static Image frameImage;
	public static Image dialogImage;

	public int[] scratchInts;
	/**
	 * Holds the screen x and y of each visible row. clearVisible sets them to (-1, -1), and
	 * paintScreen draws row k's text at cellPositions[k].y + 7.
	 */
	public Cursor[] cellPositions;
	/**
	 * Created by init and sized by layoutViewport. paint and paintScreen set y to 60 on every
	 * call, and paint's HUD is drawn at y + 20.
	 */
	public ByteBuffer viewport;
	/**
	 * Holds the title position. Only its y is read later, and only as the shared button top when
	 * layoutStyle is 1.
	 */
	public ByteBuffer titleBox;

	/**
	 * Used for frame drawing and for the soft-key labels at the end of paint and paintScreen.
	 */
	CricketGame2 canvas;
	/**
	 * Taken from GameScreen.instance at construction. paint reaches the HUD renderer through it.
	 */
	GameScreen game;

	// ===============================================================
	// Menu model
	// ===============================================================

	public MenuSlot[] slots;                 // per-item data (textId, value, etc.)
	/**
	 * Each accessor indexes menus directly with menuIndex. Only setupMenu and positionItems check
	 * the range first.
	 */
	public TokenState[] menus;               // per-menu state (position, scroll offset, etc.)

	int lastCell = -1;
	int lastRow = -1;
	int lastAction = -1;
	int lastKey = -1;

	public static int pendingX = 0;
	public static int pendingY = 0;

	// Selected entries of the team and player carousels
	public static int teamIndexA = 0;
	/**
	 * Selected page of the menu 11 carousel. teamIndexA plays the same role for the 16-page
	 * carousel of menu 10.
	 */
	public static int teamIndexB = 0;

	final String soundOffLabel = "SOUND OFF";
	final String helpLabel = "HELP";
	final String highScoresLabel = "HIGH SCORES";

	public static Image actionImage;
	/**
	 * Label of the highlighted item, set by paintCarouselMenu and kept after the paint ends.
	 */
	String currentText;

	// Carousel animation state
	public static int swipeDirection = 0; // -1 = swiping left, 1 = swiping right
	/**
	 * The caller sets it before a swipe. Each paint then steps it by 50: a left swipe stops once
	 * it reaches 100 or less, and a right swipe once it reaches 400 or more. For example, a right
	 * swipe from 250 shows 300, 350 and 400, and the next paint ends the swipe.
	 */
	public static int swipeOffset = 0;    // current horizontal offset during swipe animation
	/**
	 * While it is true, the painters call the animating carousel variant. They clear it themselves
	 * once swipeOffset hits its bound, after which the static carousel is drawn.
	 */
	public static boolean swiping = false;
	/**
	 * Copy of the swipe offset, used as the x of the target page in the animating painters.
	 */
	public static int swipeX;
	/**
	 * Written only by paintCarouselAAnimating. The page images there compute their own y.
	 */
	public static int carouselY;

	/**
	 * Arrays stay null until init. The reset call here therefore only zeroes drawnCount, and
	 * navigation or list painting before init would dereference null arrays.
	 */
	public MenuScreen(CricketGame2 gameCanvas) {
		game = GameScreen.instance;
		canvas = gameCanvas;
		slots = null;
		menus = null;
		visibleIndices = null;   // allocated by init
		cellPositions = null;
		layoutMode = 0;
		// visibleRows is static, so constructing any MenuScreen puts the row count back to 6 for
		// every instance.
		visibleRows = 6;
		rowCount = visibleRows;
		wrapAround = true;
		// cellShift: gap = cellSize >> cellShift. Larger screens use bigger gaps.
		if (CricketGame2.screenHeight > 220) {
			cellShift = 1;   // big screens: half-cell gap
		} else {
			cellShift = 2;   // small screens: quarter-cell gap
		}
		reset();
		panelMargin = 4;
		// Title vertically centered on the screen
		titleBox = new ByteBuffer();
		// The font must be chosen before getHeight, so that the measured height belongs to the
		// frameBufA font.
		GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
		// Subtraction binds tighter than >> in Java, so y is (screenHeight - fontHeight) / 2.
		// Example: 320 and 20 give 150.
		titleBox.setBounds(LayoutConstants.titleX, CricketGame2.screenHeight - GameScreen.spriteSheet.getHeight() >> 1, 0, 0);
	}

	// ===============================================================
	// Data model methods
	// ===============================================================

	// Full cleanup — nulls all arrays and their elements
	public void destroy() {
		// Releases everything init allocated. The loop bounds use the old rowCount, itemCount and
		// groupCount, so it must run before init overwrites those counts, which is the order init
		// follows.
		if (visibleIndices != null) visibleIndices = null;
		if (cellPositions != null) {
			for (int i = rowCount-1; i >= 0; i--)
				cellPositions[i] = null;
			cellPositions = null;
		}
		if (slots != null) {
			for (int i = itemCount-1; i >= 0; i--)
				if (slots[i] != null) slots[i] = null;
			slots = null;
		}
		if (menus != null) {
			for (int i = groupCount-1; i >= 0; i--)
				if (menus[i] != null) menus[i] = null;
			menus = null;
		}
	}

	// Lightweight reset — clears visible state and resets all slots/menus without deallocating
	public void reset() {
		// Unlike destroy, this keeps the arrays and only resets their contents. It expects every
		// element of slots and menus to be non-null, which init guarantees.
		if (visibleIndices != null) {
			clearVisible();
		}
		drawnCount = 0;
		if (slots != null) {
			for (int i = itemCount-1; i >= 0; i--)
				slots[i].reset();
		}
		if (menus != null) {
			for (int i = groupCount-1; i >= 0; i--)
				menus[i].reset();
		}
	}

	// Clears visible grid state — visibleIndices to 0, cellPositions to (-1, -1), drawnCount to 0
	void clearVisible() {
		// Needs visibleIndices and cellPositions to be allocated. setupMenu calls it with no null
		// check, so init must come first.
		for (int i = rowCount-1; i >= 0; i--) {
			visibleIndices[i] = 0;
			cellPositions[i].set(-1, -1);
		}
		drawnCount = 0;
	}

	// Scroll window calculation — adjusts a menu's scroll offset and the visibleIndices[] mapping.
	void updateScroll(int menuIndex) {
		// Both flags are cleared on each call, so the previous menu's scroll state does not carry
		// into the arrow placement.
		needsScroll = false;
		scrollWrap = false;
		// A zero scroll offset is derived from the position so the selected row ends up at the bottom,
		// clamped to >= 0
		if (menus[menuIndex].scrollOffset == 0) {
			menus[menuIndex].scrollOffset = menus[menuIndex].position - (visibleRows - 1);
		}
		if (menus[menuIndex].scrollOffset < 0) {
			menus[menuIndex].scrollOffset = 0;
		}
		// Need scroll when total items > visible rows
		if (menus[menuIndex].length > visibleRows) {
			needsScroll = true;
			scrollWrap = true;
		}
		// Map visible screen rows to item indices starting at the scroll offset
		for (int i = 0; i < rowCount && i < itemCount; i++) {
			visibleIndices[i] = i + menus[menuIndex].scrollOffset;
		}
	}

	// Viewport configuration — calculates viewport Y/height from the cell count.
	public void layoutViewport(int cellCount) {
		viewport.reset();
		// Limit cells to available row capacity
		if (cellCount > rowCount) cellCount = rowCount;
		int evenW = CricketGame2.fontHeightA;
		if (evenW % 2 != 0) evenW++;
		int gapW = evenW >> cellShift;  // gap between rows (cellSize >> cellShift)
		int evenN = CricketGame2.fontHeightA;
		if (evenN % 2 != 0) evenN--;
		int evenH = evenN * 2;         // reserved vertical space (top + bottom margin)
		if (evenH % 2 != 0) evenH--;
		viewport.x = 0; // full width
		viewport.width = CricketGame2.screenWidth;
		viewport.height = evenW + cellCount * evenW + (cellCount - 1) * gapW;  // top margin + items + gaps
		// The cap keeps at least evenH pixels, which is two even font heights, outside the
		// viewport.
		if (viewport.height > CricketGame2.screenHeight - evenH) {
			viewport.height = CricketGame2.screenHeight - evenH;
		}
		if (viewport.height % 2 != 0) viewport.height--;
		// Center vertically
		viewport.y = CricketGame2.screenHeight - viewport.height >> 1;
	}

	// Lays out a group: calculates positions for each item and stores them in slots[].
	public void positionItems(int menuIndex, int[] itemIds, int count) {
		// updateScroll runs first so that needsScroll and scrollWrap are current when the arrows
		// are placed below. It runs even when the arguments then fail the range check.
		updateScroll(menuIndex);
		// Invalid arguments leave slots, cellPositions and drawnCount unchanged.
		if (menuIndex >= 0 && menuIndex < groupCount &&
			count > 0 && count <= this.itemCount) {
			int rowSpacing = CricketGame2.fontHeightA;
			if (rowSpacing % 2 != 0) rowSpacing++;
			int gap = rowSpacing >> cellShift;
			int prevSlot = -1;
			int prevCell = -1;
			// Entries of -1 in itemIds are skipped, so they are subtracted from the count
			int nullCount = 0;
			if (itemIds != null) {
				for (int k = 0; k < count; k++)
					if (itemIds[k] == -1) nullCount++;
			}
			int shown = count - nullCount;
			if (shown > rowCount) shown = rowCount;
			switch (layoutMode) {
				case 0: // vertical: single-column centered list
					drawnCount = shown;
					short width = CricketGame2.screenWidth;
					int centerX = CricketGame2.screenWidth >> 1;
					// Vertical centering of rows + gaps
					int halfSpacing = rowSpacing >> 1;
					// The block height is shown rows of fontHeightA plus a gap of half plus a
					// quarter of rowSpacing per row, and it is centered. Example: fontHeightA 13
					// and rowSpacing 14 give gaps of 7 + 3 = 10, so 3 rows take 39 + 30 = 69. On a
					// 320 screen startY is then 125, and rows step by 24 to 149 and 173.
					int startY = CricketGame2.screenHeight - (shown * CricketGame2.fontHeightA + ((rowSpacing >> 1) + (rowSpacing >> 2)) * shown) >> 1;
					// Content taller than the screen makes startY zero or negative, so it is reset
					// to one font height from the top.
					if (startY <= 0) { // content taller than the screen: use minimal top margin
						if (startY < CricketGame2.fontHeightB) {
						}
						startY = CricketGame2.fontHeightA;
					}
					short screenH = CricketGame2.screenHeight;
					byte sizeN = CricketGame2.fontHeightA;
					byte sizeO = CricketGame2.fontHeightB;
					for (int c = 0; c < shown; c++) {
						// Row c fills slot c and cellPositions[c] directly. Every row gets the
						// screen's center x, and only y advances.
						slots[c].slotX = centerX;
						slots[c].slotY = startY;
						// With layoutStyle 1, every button top is set to the title's y with leftX
						// 0. Otherwise each button top follows its row's y and leftX is a quarter
						// of the screen width. Because shown never exceeds rowCount, buttonTops is
						// indexed within its length.
						if (CricketGame2.layoutStyle == 1) {
							GameScreen.leftX = 0;
							GameScreen.buttonTops[c] = titleBox.y;
							GameScreen.panelHeight = CricketGame2.fontHeightA;
						} else {
							GameScreen.leftX = CricketGame2.screenWidth >> 2;
							GameScreen.buttonTops[c] = slots[c].slotY;
						}
						cellPositions[c].x = slots[c].slotX;
						cellPositions[c].y = slots[c].slotY;
						startY += rowSpacing + ((rowSpacing >> 1) + (rowSpacing >> 2));
					}
					// Scroll arrow positions above the first and below the last row
					if (scrollWrap || needsScroll) {
						GameScreen.buttonX[GameScreen.slotSixteenth] = cellPositions[0].x - (CricketGame2.arrowImage.getWidth() >> 1);
						GameScreen.buttonY[GameScreen.slotSixteenth] = cellPositions[0].y - (CricketGame2.arrowImage.getHeight() << 2);
						GameScreen.buttonX[GameScreen.slotSeventeenth] = cellPositions[0].x - (CricketGame2.arrowImage.getWidth() >> 1);
						int bottomY = cellPositions[cellPositions.length - 1].y
							+ CricketGame2.fontHeightA
							+ (CricketGame2.arrowImage.getHeight() >> 1)
							+ (CricketGame2.fontHeightA >> 1);
						GameScreen.buttonY[GameScreen.slotSeventeenth] = bottomY + CricketGame2.arrowImage.getHeight();
					}
					break;
				default:
					break;
			}
			return;
		}
	}

	// ===============================================================
	// Data model accessors
	// ===============================================================

	// Define a menu group: assigns item data and sequential slot indices
	public void setupMenu(int menuIndex, int[] itemIds, int[] values, int titleTextId, int valueFont,
						 int count, int defaultValue, int action,
						 int leftKey, int rightKey) {
		// An out-of-range menuIndex returns before anything is touched. Otherwise the visible
		// window and every slot are cleared, so values from the previous menu cannot show through.
		if (menuIndex < 0 || menuIndex >= groupCount) return;
		clearVisible();
		for (int i = 0; i < itemCount; i++)
			slots[i].reset();
		int emptyCount = 0;
		byte[] bs = null;
		menus[menuIndex].titleTextId = titleTextId;
		menus[menuIndex].lineIndex = valueFont;
		menus[menuIndex].leftKey = leftKey;
		menus[menuIndex].rightKey = rightKey;
		// Clamp position to valid range
		if (menus[menuIndex].position < 0 || menus[menuIndex].position >= count)
			menus[menuIndex].position = 0;
		if (bs != null) bs = null; // always null
		if (itemIds != null) {
			// Assign each item id to a sequential slot, skipping -1 entries.
			int slotIdx = 0;
			for (int k = 0; k < count; k++) {
				if (itemIds[k] != -1) {
					slots[slotIdx].textId = itemIds[k];
					// values is indexed by the source position k, not by the slot. Example:
					// itemIds {5, -1, 7} and values {10, 20, 30} give slot 0 = (5, 10) and slot 1
					// = (7, 30). A missing or short values array leaves the reset value in the
					// slot.
					if (values != null && k < values.length)
						slots[slotIdx].value = values[k];
					bs = null; // always null
					if (++slotIdx >= slots.length)
						slotIdx = slots.length - 1;
				} else {
					emptyCount++;
				}
			}
		} else {
			// With no ids, every slot is marked -2. The list painters treat a first slot of -2
			// with null content as an empty list and draw no rows.
			for (int k = itemCount - 1; k >= 0; k--)
				slots[k].textId = -2;
		}
		if (itemIds != null) {
			// length = count of non-empty items
			menus[menuIndex].length = (byte)(count - emptyCount);
		} else {
			menus[menuIndex].length = 0;
		}
		// Fallback for getValue()
		menus[menuIndex].defaultValue = (byte)defaultValue;
		menus[menuIndex].action = action;
	}

	// Advance highlight in a list-style menu (with wrap)
	public void selectNext(int menuIndex) {
		if (layoutMode == 0) { // vertical: move down one row, scroll window if needed
			if (menus[menuIndex].position < menus[menuIndex].length - 1) {
				menus[menuIndex].position++;
				// The window scrolls only when the new position passes the item shown in the last
				// laid-out row. Moves inside the window leave visibleIndices unchanged.
				if (menus[menuIndex].position > visibleIndices[drawnCount - 1]) {
					int firstVisible = menus[menuIndex].position - (drawnCount - 1); // scroll offset
					menus[menuIndex].scrollOffset = firstVisible;
					for (int k = 0; k < rowCount; k++) {
						if (firstVisible + k < menus[menuIndex].length)
							visibleIndices[k] = firstVisible + k;
						else
							visibleIndices[k] = -1; // hide off-screen rows
					}
				}
			} else if (wrapAround) { // wrap to top
				menus[menuIndex].position = 0;
				menus[menuIndex].scrollOffset = 0;
				// The wrap restores the one-to-one mapping up to rowCount and itemCount. The
				// painters still draw no more than drawnCount rows.
				for (int k = 0; k < rowCount && k < itemCount; k++) {
					visibleIndices[k] = k; // reset to 1:1 mapping
				}
			}
		}
	}

	// Move highlight backward in a list-style menu (with wrap)
	public void selectPrevious(int menuIndex) {
		// Example: with rows 3..8 and position 3, moving up gives 2, which lies above
		// visibleIndices[0]. The offset becomes 2 and the rows show 2..7, with the new item in the
		// top row.
		if (layoutMode == 0) { // vertical: move up one row, scroll window if needed
			if (menus[menuIndex].position > 0) {
				menus[menuIndex].position--;
				if (menus[menuIndex].position < visibleIndices[0]) {
					int scrollToBottom = menus[menuIndex].position; // scroll offset
					menus[menuIndex].scrollOffset = scrollToBottom;
					for (int k = 0; k < rowCount; k++) {
						if (scrollToBottom + k < menus[menuIndex].length)
							visibleIndices[k] = scrollToBottom + k;
						else
							visibleIndices[k] = -1; // off-screen rows hidden
					}
				}
			} else if (menus[menuIndex].length > 1 && wrapAround) { // wrap to bottom
				menus[menuIndex].position = (byte)(menus[menuIndex].length - 1);
				// Example: with length 10, drawnCount 6 and rowCount 6, the jump to 9 sets the
				// offset to 9 - 5 = 4 and fills the rows backward from 9 down to 4. If the last
				// item already sits inside the drawn rows (length 4, drawnCount 4), the mapping is
				// left as it was.
				if (menus[menuIndex].position > drawnCount - 1) {
					int cell = menus[menuIndex].position; // last item index
					menus[menuIndex].scrollOffset = menus[menuIndex].position - (visibleRows - 1); // scroll to show last row at bottom
					if (menus[menuIndex].scrollOffset < 0) menus[menuIndex].scrollOffset = 0;
					for (int k = rowCount - 1; k >= 0; k--)
						visibleIndices[k] = cell--; // fill visible window backward from last item
				}
			}
		}
	}

	// True when the current slot has a value or the menu has a fallback
	public boolean hasValue(int menuIndex) {
		// The slot is looked up by the menu's position, so position must be below itemCount. The
		// result is true when either the slot value or the menu default differs from -1.
		if (slots[menus[menuIndex].position].value != -1 || menus[menuIndex].defaultValue != -1)
			return true;
		return false;
	}

	// False if no action is set
	public boolean hasAction(int menuIndex) {
		if (menus[menuIndex].action == -1)
			return false;
		return true;
	}

	// Return the current slot's value: inline value → fallback → -1
	public int getValue(int menuIndex) {
		// The slot value wins over the menu default. Example: a slot value of -1 with default 2
		// returns 2, and a slot value of 5 returns 5.
		if (slots[menus[menuIndex].position].value != -1)
			return slots[menus[menuIndex].position].value;
		if (menus[menuIndex].defaultValue != -1)
			return menus[menuIndex].defaultValue;
		return -1;
	}

	// Return the action index (-1 if none)
	public int getAction(int menuIndex) {
		if (menus[menuIndex].action != -1)
			return menus[menuIndex].action;
		return -1;
	}

	// ===============================================================
	// Image loading
	// ===============================================================

	public void loadBaseImages() {
		// Each image is loaded only when its field is null. frameBufA is the font the painters set
		// before drawing text, so it is loaded here too.
		if (GameScreen.frameBufA == null) { GameScreen.frameBufA = ResourceLoader.loadFrames(5120); }
		if (stripImage == null) { stripImage = ResourceLoader.getImage(34816); }
		if (headerImage == null) { headerImage = ResourceLoader.getImage(22528); }
		if (titleImage == null) { titleImage = ResourceLoader.getImage(23552); }
		if (dialogImage == null) { dialogImage = ResourceLoader.getImage(20480); }
	}

	public void unloadBaseImages() {
		// Drops the four base images but keeps frameBufA, so the font stays usable after the
		// images are released.
		if (stripImage != null) { stripImage = null; }
		if (headerImage != null) { headerImage = null; }
		if (titleImage != null) { titleImage = null; }
		if (dialogImage != null) { dialogImage = null; }
	}

	public void loadAllImages() {
		// Loads only the null fields, so it can run after loadBaseImages without reloading the
		// shared images. The arrays are filled from runs of consecutive resource ids.
		if (actionImage == null) { actionImage = ResourceLoader.getImage(26625); }
		if (dialogImage == null) { dialogImage = ResourceLoader.getImage(20480); }
		if (highlightImage == null) { highlightImage = ResourceLoader.getImage(18464); }
		if (overlayImage == null) { overlayImage = ResourceLoader.getImage(19459); }
		if (frameImage == null) { frameImage = ResourceLoader.getImage(26624); }
		if (headerImage == null) { headerImage = ResourceLoader.getImage(22528); }
		if (teamLogos == null) {
			teamLogos = new Image[16];
			for (int i = 0; i < 16; i++)
			{ teamLogos[i] = ResourceLoader.getImage(18448 + i); }
		}
		if (wheelImagesB == null) {
			wheelImagesB = new Image[16];
			for (int i = 0; i < 16; i++)
			{ wheelImagesB[i] = ResourceLoader.getImage(18432 + i); }
		}
		if (wheelImagesA == null) {
			wheelImagesA = new Image[8];
			for (int i = 0; i < 8; i++)
			{ wheelImagesA[i] = ResourceLoader.getImage(19456 + i); }
		}
		if (titleImage == null) { titleImage = ResourceLoader.getImage(23552); }
		if (bannerImage == null) { bannerImage = ResourceLoader.getImage(24576); }
		if (stripImage == null) { stripImage = ResourceLoader.getImage(34816); }
		if (arrowImages == null) {
			arrowImages = new Image[8];
			for (int i = 0; i < 8; i++)
			{ arrowImages[i] = ResourceLoader.getImage(19463 + i); }
		}
		if (dotImage == null) { dotImage = ResourceLoader.getImage(33792); }
		if (activeDotImage == null) { activeDotImage = ResourceLoader.getImage(33793); }
		if (selectorImage == null) { selectorImage = ResourceLoader.getImage(19471); }
		if (indicatorImage == null) { indicatorImage = ResourceLoader.getImage(19472); }
		if (scratchInts == null) { scratchInts = new int[15]; }
		if (GameScreen.frameBufA == null) { GameScreen.frameBufA = ResourceLoader.loadFrames(5120); }
		// Places the two arrow buttons at titleX around the centered font line. The up arrow sits
		// half a font height above it, the down arrow one and a half below. Example: fontHeightA
		// 14 puts them 7 above and 21 below. positionItems moves the same two slots when a list
		// needs scrolling.
		GameScreen.buttonX[GameScreen.slotSixteenth] = LayoutConstants.titleX;
		// The font must be set before getHeight is read in the two arrow y values.
		GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
		GameScreen.buttonY[GameScreen.slotSixteenth] = (CricketGame2.screenHeight - GameScreen.spriteSheet.getHeight() >> 1) - (CricketGame2.fontHeightA >> 1);
		GameScreen.buttonX[GameScreen.slotSeventeenth] = LayoutConstants.titleX;
		GameScreen.buttonY[GameScreen.slotSeventeenth] = (CricketGame2.screenHeight - GameScreen.spriteSheet.getHeight() >> 1) + (CricketGame2.fontHeightA << 1) - (CricketGame2.fontHeightA >> 1);
	}

	public void resetLayout() {
		// Releases the images loaded by loadAllImages except actionImage. scratchInts and
		// frameBufA are also kept. The painters read these fields directly, so loadAllImages has
		// to run again before the next paint.
		if (highlightImage != null) { highlightImage = null; }
		if (dialogImage != null) { dialogImage = null; }
		if (overlayImage != null) { overlayImage = null; }
		if (frameImage != null) { frameImage = null; }
		if (headerImage != null) { headerImage = null; }
		if (teamLogos != null) { teamLogos = null; }
		if (wheelImagesB != null) { wheelImagesB = null; }
		if (wheelImagesA != null) { wheelImagesA = null; }
		if (arrowImages != null) { arrowImages = null; }
		if (titleImage != null) { titleImage = null; }
		if (bannerImage != null) { bannerImage = null; }
		if (stripImage != null) { stripImage = null; }
		if (selectorImage != null) { selectorImage = null; }
		if (indicatorImage != null) { indicatorImage = null; }
		if (dotImage != null) { dotImage = null; }
		if (activeDotImage != null) { activeDotImage = null; }
	}

	// ===============================================================
	// Screen-level dispatcher
	// ===============================================================

	public void paintScreen(Graphics g, int menuIndex, CricketGame dialog) {
		// viewport.y is forced to 60 on every call, replacing whatever layoutViewport computed. An
		// index of -1 returns before anything is drawn.
		viewport.y = 60;
		if (menuIndex == -1) {
			return;
		}
		// Top header always drawn
		g.drawImage(headerImage, CricketGame2.screenWidth >> 1, 0, 17);
		// Decorative strip repeated across the full width, twice
		int width = stripImage.getWidth();
		// The strip is tiled screenWidth / width + 1 times, in two rows: one at stripY and one at
		// half of stripY. Anchor 17 (HCENTER | TOP) centers each tile on x = i * width.
		for (int i = 0; i <= CricketGame2.screenWidth / width; i++) {
			g.drawImage(stripImage, i * width, LayoutConstants.stripY, 17);
			g.drawImage(stripImage, i * width, LayoutConstants.stripY / 2, 17);
		}
		g.setClip(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
		if (menuIndex == 2) {
			g.drawImage(dialogImage, CricketGame2.screenWidth >> 1, CricketGame2.screenHeight >> 1, 3); // HCENTER | VCENTER
		} else if (menuIndex == 5) {
			GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
			canvas.drawFrame(g, 0, panelY - panelMargin, CricketGame2.screenWidth, panelHeight, 0);
			// Multiplication, then subtraction, then >> give y = panelY + (panelHeight -
			// lineHeight * lines) / 4. Example: panelHeight 100 with three 12-pixel lines gives
			// panelY + 16.
			GameScreen.fieldRenderer.paint(g, panelMargin + 5, panelY + (panelHeight - GameScreen.spriteSheet.getTextHeight("A") * GameScreen.fieldRenderer.getLineCount() >> 2), 17);
		} else if (menuIndex == 4) {
			dialog.drawMatchStats(g);
		} else if (menuIndex == 3) {
			dialog.drawToss(g);
		} else {
			GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
			// The chained assignment publishes the highlighted position to both
			// GameScreen.selectedIndex and CricketGame.menuCounter.
			GameScreen.selectedIndex = CricketGame.menuCounter = menus[menuIndex].position;
			// An empty first slot means there is nothing to list
			int drawn = drawnCount;
			if (slots[0].textId == -2 && slots[0].content == null) {
				drawn = 0;
			}
			int shownCount = 0;
			// Row k draws the item visibleIndices[k]. The loop ends at the first hidden row or at
			// a slot whose textId is -1.
			for (int k = 0; k < drawn && visibleIndices[k] != -1; k++) {
				int cell = visibleIndices[k];
				if (slots[cell].textId == -1) break; // separator → stop iterating
				int anchor = 17;
				int mode = 0;
				GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
				// mode is 0 here, so the test comes down to textId being neither -1 nor -2. Each
				// drawn label is centered horizontally at its row's y plus 7.
				if (mode == 0 && (slots[cell].textId != -2
							|| slots[cell].content == null)
					&& slots[cell].textId != -1
					&& slots[cell].textId != -2) {
					String text = GameScreen.textTable.getString(
						slots[cell].textId);
					int textWidth = GameScreen.spriteSheet.stringWidth(text.toUpperCase());
					int selected = menus[menuIndex].position;
					GameScreen.spriteSheet.drawText(g, text,
						CricketGame2.screenWidth >> 1,
						cellPositions[k].y + 7,
						anchor);
				}
			}
		}
		if (menuIndex != 2 && menuIndex != 4 && menuIndex != 3) {
			canvas.drawSoftKeys(menus[menuIndex].leftKey, menus[menuIndex].rightKey, g, true);
		} else {
			canvas.drawSoftKeys(menus[menuIndex].leftKey, menus[menuIndex].rightKey, g, true);
		}
		// The clip is reset to the full screen so that later drawing on this Graphics is not
		// limited by any clip set during the paint.
		g.setClip(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
	}

	// ===============================================================
	// State screen paint
	// ===============================================================

	// Title banner, selected item label and a carousel of wheelImagesA with page dots
	public void paintCarouselMenu(Graphics g, int menuIndex) {
		// The drawing order layers the title and banner over the header. The heading text is
		// centered vertically in the banner: banner top plus half the height left over after the
		// font.
		g.drawImage(headerImage, CricketGame2.screenWidth >> 1, 0, 17);
		g.drawImage(titleImage, CricketGame2.screenWidth >> 1, 0, 17);
		g.drawImage(bannerImage, CricketGame2.screenWidth >> 1, titleImage.getHeight(), 17);
		GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
		GameScreen.spriteSheet.drawText(g, GameScreen.textTable.getString(22), CricketGame2.screenWidth / 2, titleImage.getHeight() + (bannerImage.getHeight() - GameScreen.spriteSheet.getHeight()) / 2, 17);
		// Publishes the highlight to CricketGame2.selectedItem before the labels are drawn.
		CricketGame2.selectedItem = menus[menuIndex].position;
		int drawn = drawnCount;
		if (slots[0].textId == -2 && slots[0].content == null) {
			drawn = 0;
		}
		for (int k = 0; k < drawn && visibleIndices[k] != -1; k++) {
			int cell = visibleIndices[k];
			if (slots[cell].textId == -1) break;
			int anchor = 17;
			GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
			// Only the highlighted item's label is drawn, and only when that item is in the
			// visible window. It goes near the bottom of the screen, upper-cased.
			if (slots[cell].textId != -1 && slots[cell].textId != -2 && menus[menuIndex].position == cell) {
				currentText = GameScreen.textTable.getString(slots[cell].textId);
				GameScreen.pendingSlot = (byte)cell;
				currentText = GameScreen.textTable.getString(slots[cell].textId);
				int textWidth = GameScreen.spriteSheet.stringWidth(currentText.toUpperCase());
				// Example: a label 80 pixels wide gives a panel width of 120.
				GameScreen.panelWidth = textWidth + (textWidth >> 1); // text width + half
				int centerX = CricketGame2.screenWidth / 2;
				int textY = CricketGame2.screenHeight - LayoutConstants.bottomLabelOffset; // near bottom of screen
				GameScreen.spriteSheet.drawText(g, currentText.toUpperCase(), centerX, textY, anchor);
			}
		}
		// Carousel animation
		if (swipeDirection == -1 && swiping) { // left swipe: decrement offset until done
			if (swipeOffset > 100) { swipeOffset -= 50; } else { swiping = false; }
		} else if (swiping && swipeDirection == 1) { // right swipe: increment offset until done
			if (swipeOffset < 400) { swipeOffset += 50; } else { swiping = false; }
		}
		// The menu's length is the page count and its position is the page number. Both index
		// wheelImagesA, which loadAllImages fills with 8 images.
		if (!swiping) {
			paintCarouselA(g, menus[menuIndex].length, menus[menuIndex].position);
		} else {
			paintCarouselAAnimating(g, menus[menuIndex].length, menus[menuIndex].position, swipeOffset);
		}
		paintPageDots(g, menus[menuIndex].length, menus[menuIndex].position);
	}

	// Paints the state screen for the given menu — decorations plus the
	// sub-painter for each state type (toss, dialog, carousels, standings, versus, etc.).
	public void paint(Graphics g, int menuIndex) {
		// The header is drawn before the -1 check, so even an index of -1 leaves the header on
		// screen.
		g.drawImage(headerImage, CricketGame2.screenWidth >> 1, 0, 17); // HCENTER | TOP
		viewport.y = 60;
		if (menuIndex == -1) {
			return;
		}
		// Menus 2 and 3 get the strip, then a banner title when titleTextId is not -1, then the
		// HUD 20 pixels below viewport.y, which the line above has just set to 60.
		if (menuIndex == 2 || menuIndex == 3) {
			int width = stripImage.getWidth();
			for (int i = 0; i <= CricketGame2.screenWidth / width; i++) {
				g.drawImage(stripImage, i * width, LayoutConstants.stripY, 17);
			}
			if (menus[menuIndex].titleTextId != -1) {
				g.setClip(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
				GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
				g.drawImage(bannerImage, CricketGame2.screenWidth >> 1, LayoutConstants.bannerY, 17);
				GameScreen.spriteSheet.drawText(g, GameScreen.textTable.getString(menus[menuIndex].titleTextId),
					CricketGame2.screenWidth >> 1,
					LayoutConstants.bannerTextY, 17);
			}
			game.hudRenderer.paint(g, viewport.y + 20);
			g.setClip(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
		} else if (menuIndex == 2) {
			g.drawImage(dialogImage, CricketGame2.screenWidth >> 1, CricketGame2.screenHeight >> 1, 3); // HCENTER | VCENTER
		} else if (menuIndex == 4 || menuIndex == 9 || menuIndex == 15) {
			GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
			canvas.drawFrame(g, 0, panelY - panelMargin, CricketGame2.screenWidth, panelHeight, 0); // panel background
			GameScreen.fieldRenderer.paint(g, panelMargin + 5, panelY + (panelHeight - GameScreen.spriteSheet.getTextHeight("A") * GameScreen.fieldRenderer.getLineCount() >> 2), 17);
		} else if (menuIndex == 10) {
			// Team carousel
			g.drawImage(bannerImage, CricketGame2.screenWidth >> 1, LayoutConstants.bannerY, 17);
			GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
			GameScreen.spriteSheet.drawText(g, GameScreen.textTable.getString(menus[menuIndex].titleTextId),
				CricketGame2.screenWidth >> 1,
				LayoutConstants.bannerTextY, 17);
			// Carousel animation
			if (swipeDirection == -1 && swiping) { // left swipe: decrement offset until done
				if (swipeOffset > 100) { swipeOffset -= 50; } else { swiping = false; }
			} else if (swiping && swipeDirection == 1) { // right swipe: increment offset until done
				if (swipeOffset < 400) { swipeOffset += 50; } else { swiping = false; }
			}
			if (!swiping) {
				paintCarouselB(g, 16, teamIndexA);
			} else {
				paintCarouselBAnimating(g, 16, teamIndexA, swipeOffset);
			}
			paintPageDots(g, 16, teamIndexA);
		} else if (menuIndex == 11) {
			// Player carousel
			g.drawImage(bannerImage, CricketGame2.screenWidth >> 1, LayoutConstants.bannerY, 17);
			GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
			GameScreen.spriteSheet.drawText(g, GameScreen.textTable.getString(menus[menuIndex].titleTextId),
				CricketGame2.screenWidth >> 1,
				LayoutConstants.bannerTextY, 17);
			// Carousel animation
			if (swipeDirection == -1 && swiping) { // left swipe: decrement offset until done
				if (swipeOffset > 100) { swipeOffset -= 50; } else { swiping = false; }
			} else if (swiping && swipeDirection == 1) { // right swipe: increment offset until done
				if (swipeOffset < 400) { swipeOffset += 50; } else { swiping = false; }
			}
			if (!swiping) {
				paintCarouselC(g, 15, teamIndexB);
			} else {
				paintCarouselCAnimating(g, 15, teamIndexB, swipeOffset);
			}
			paintPageDots(g, 15, teamIndexB);
		} else if (menuIndex == 12) {
			// Team lists or standings
			g.drawImage(headerImage, 0, 0, 20);
			int width = stripImage.getWidth();
			for (int i = 0; i <= CricketGame2.screenWidth / width; i++) {
				g.drawImage(stripImage, i * width, LayoutConstants.stripY + 5, 17);
			}
			GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
			if (!CricketGame2.hasSavedGame) {
				paintTeamList(g);
			} else {
				paintStandings(g, menuIndex);
			}
			g.setClip(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
		} else if (menuIndex == 13) {
			// Stage message
			g.drawImage(headerImage, CricketGame2.screenWidth >> 1, 0, 17);
			g.drawImage(bannerImage, CricketGame2.screenWidth >> 1, LayoutConstants.bannerY, 17);
			GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
			GameScreen.spriteSheet.drawText(g, GameScreen.textTable.getString(menus[menuIndex].titleTextId),
				CricketGame2.screenWidth >> 1,
				LayoutConstants.bannerTextY, 17);
			int width = stripImage.getWidth();
			for (int i = 0; i <= CricketGame2.screenWidth / width; i++) {
				g.drawImage(stripImage, i * width, LayoutConstants.stripY, 17);
			}
			// Sequencer mode 1 or 2 picks one of two centered messages. Any other mode shows only
			// the banner and strip.
			if (CricketGame2.sequencer.mode == 1) {
				GameScreen.spriteSheet.drawText(g, GameScreen.textTable.getString(108), CricketGame2.screenWidth / 2, CricketGame2.screenHeight / 2, 17);
			} else if (CricketGame2.sequencer.mode == 2) {
				GameScreen.spriteSheet.drawText(g, GameScreen.textTable.getString(109), CricketGame2.screenWidth / 2, CricketGame2.screenHeight / 2, 17);
			}
		} else if (menuIndex == 14) {
			// Head-to-head
			g.drawImage(headerImage, CricketGame2.screenWidth >> 1, 0, 17);
			g.drawImage(bannerImage, CricketGame2.screenWidth >> 1, LayoutConstants.bannerY, 17);
			int width = stripImage.getWidth();
			for (int i = 0; i <= CricketGame2.screenWidth / width; i++) {
				g.drawImage(stripImage, i * width, LayoutConstants.stripY, 17);
			}
			GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
			paintTeamVersus(g, menuIndex);
		} else if (menuIndex == 8) {
			// Menu 8 shows only the highlighted item's label. It is centered between two selector
			// brackets that share its y, and the page dots track the menu's position.
			g.drawImage(bannerImage, CricketGame2.screenWidth >> 1, LayoutConstants.bannerY, 17);
			int width = stripImage.getWidth();
			for (int i = 0; i <= CricketGame2.screenWidth / width; i++) {
				g.drawImage(stripImage, i * width, LayoutConstants.stripY, 17);
			}
			GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
			GameScreen.spriteSheet.drawText(g, GameScreen.textTable.getString(18), CricketGame2.screenWidth / 2, LayoutConstants.bannerTextY, 17);
			CricketGame2.selectedItem = menus[menuIndex].position;
			int drawn = drawnCount;
			if (slots[0].textId == -2 && slots[0].content == null) {
				drawn = 0;
			}
			for (int k = 0; k < drawn && visibleIndices[k] != -1; k++) {
				int cell = visibleIndices[k];
				if (slots[cell].textId == -1) break;
				int anchor = 17;
				GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
				if (slots[cell].textId != -1 && slots[cell].textId != -2 && menus[menuIndex].position == cell) {
					GameScreen.textTable.getString(slots[cell].textId);
					GameScreen.pendingSlot = (byte)cell;
					String text = GameScreen.textTable.getString(slots[cell].textId);
					int textWidth = GameScreen.spriteSheet.stringWidth(text.toUpperCase());
					GameScreen.panelWidth = textWidth + (textWidth >> 1); // text width + half
					int centerX = CricketGame2.screenWidth / 2;
					int centerY = (CricketGame2.screenHeight - selectorImage.getHeight()) / 2
						+ LayoutConstants.carouselOffsetY;
					GameScreen.spriteSheet.drawText(g, text.toUpperCase(), centerX, centerY, anchor);
				}
			}
			paintPageDots(g, menus[menuIndex].length, menus[menuIndex].position);
			// Selector brackets on both sides of the label
			CricketGame2.drawRepeated(g, selectorImage, (CricketGame2.screenWidth >> 1) + LayoutConstants.selectorOffsetX - selectorImage.getWidth(), (CricketGame2.screenHeight - selectorImage.getHeight()) / 2 + LayoutConstants.carouselOffsetY, selectorImage.getWidth(), selectorImage.getHeight(), 0, 0, CricketGame2.MODE_HORIZONTAL);
			g.drawImage(selectorImage, (CricketGame2.screenWidth >> 1) - LayoutConstants.selectorOffsetX, (CricketGame2.screenHeight - selectorImage.getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
		} else {
			// Default: black background + carousel menu
			g.setColor(0);
			g.fillRect(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
			g.setClip(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
			paintCarouselMenu(g, menuIndex);
		}
		// Soft-key labels at bottom corners
		canvas.drawSoftKeys(menus[menuIndex].leftKey, menus[menuIndex].rightKey, g, true);
	}

	// Standings table: two groups of teams with matches, wins, losses and points
	public void paintStandings(Graphics g, int menuIndex) {
		// Draws the banner title and strip, then a table of two halves of the sequencer's teams
		// under the columns M, W, L and PTS.
		g.drawImage(bannerImage, CricketGame2.screenWidth >> 1, LayoutConstants.bannerY, 17);
		GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
		GameScreen.spriteSheet.drawText(g, GameScreen.textTable.getString(menus[menuIndex].titleTextId),
			CricketGame2.screenWidth >> 1,
			LayoutConstants.bannerTextY, 17);
		int width = stripImage.getWidth();
		for (int i = 0; i <= CricketGame2.screenWidth / width; i++) {
			g.drawImage(stripImage, i * width, LayoutConstants.stripY + 5, 17);
		}
		GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
		g.setClip(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
		int columnWidth = LayoutConstants.columnWidth;
		int headerRow = LayoutConstants.headerRow;
		int teamCount = CricketGame2.sequencer.getTeamCount();
		// The table is drawn in the frameBufB font, while the banner title above uses frameBufA.
		GameScreen.spriteSheet.setFont(GameScreen.frameBufB);
		// Each translate here is paired with an opposite one: -10/+10, -20/+20, -130/+130 and
		// +170/-170. The Graphics origin therefore ends where it began.
		g.translate(0, -10);
		g.setColor(49171);
		// Column header bar
		g.fillRect(0, (headerRow << 2) - 2, CricketGame2.screenWidth, 14);
		GameScreen.spriteSheet.drawText(g, "TEAM", 40, headerRow << 2, 17);
		GameScreen.spriteSheet.drawText(g, "M", LayoutConstants.columnStartX + columnWidth * 1, headerRow << 2, 17);
		GameScreen.spriteSheet.drawText(g, "W", LayoutConstants.columnStartX + columnWidth * 2, headerRow << 2, 17);
		GameScreen.spriteSheet.drawText(g, "L", LayoutConstants.columnStartX + columnWidth * 3, headerRow << 2, 17);
		GameScreen.spriteSheet.drawText(g, "PTS", LayoutConstants.columnStartX + columnWidth * 4, headerRow << 2, 17);
		// Group A label and underline
		GameScreen.spriteSheet.drawText(g, GameScreen.textTable.getString(114) + " A",
			LayoutConstants.tableLeftX, (headerRow << 2) + LayoutConstants.groupALabelOffset, 20);
		g.setColor(16777215);
		g.drawLine(LayoutConstants.tableLeftX, (headerRow << 2) + LayoutConstants.groupALineOffset,
			LayoutConstants.tableRightX, (headerRow << 2) + LayoutConstants.groupALineOffset);
		g.translate(0, 10);
		// Group B label and underline
		g.translate(0, -20);
		GameScreen.spriteSheet.drawText(g, GameScreen.textTable.getString(114) + " B", LayoutConstants.tableLeftX,
			(headerRow << 2) + LayoutConstants.groupBLabelOffset, 20);
		g.drawLine(LayoutConstants.tableLeftX, (headerRow << 2) + LayoutConstants.groupBLineOffset,
			LayoutConstants.tableRightX, (headerRow << 2) + LayoutConstants.groupBLineOffset);
		g.translate(0, 20);
		// Group A rows
		g.translate(0, -130);
		// The first half of the teams uses indices 0..teamCount/2-1, rounded down. Example: 7
		// teams put 0..2 here and 3..6 in the second half. Row y is groupARow * 4 + (index + 6) *
		// 20 less the 130-pixel shift, so index 0 lands at groupARow * 4 - 10.
		for (int index = 0; index < teamCount >> 1; index++) {
			int firstRowY = LayoutConstants.groupARow;
			int rowHeight = 20;
			// The marked team gets an asterisk
			if (index == CricketGame2.playerTeamRow) {
				GameScreen.spriteSheet.drawText(g, CricketGame2.sequencer.teams[index].label + " *",
					LayoutConstants.tableLeftX, (firstRowY << 2) + (index + 6) * rowHeight, 20);
			} else {
				GameScreen.spriteSheet.drawText(g, CricketGame2.sequencer.teams[index].label,
					LayoutConstants.tableLeftX, (firstRowY << 2) + (index + 6) * rowHeight, 20);
			}
			// The four columns show the level, lives, hits and time fields of each team entry, in
			// header order.
			GameScreen.spriteSheet.drawNumber(g, CricketGame2.sequencer.teams[index].level, 0,
				LayoutConstants.columnStartX + columnWidth * 1,
				(firstRowY << 2) + (index + 6) * rowHeight, 17);
			GameScreen.spriteSheet.drawNumber(g, CricketGame2.sequencer.teams[index].lives, 0,
				LayoutConstants.columnStartX + columnWidth * 2,
				(firstRowY << 2) + (index + 6) * rowHeight, 17);
			GameScreen.spriteSheet.drawNumber(g, CricketGame2.sequencer.teams[index].hits, 0,
				LayoutConstants.columnStartX + columnWidth * 3,
				(firstRowY << 2) + (index + 6) * rowHeight, 17);
			GameScreen.spriteSheet.drawNumber(g, CricketGame2.sequencer.teams[index].time, 0,
				LayoutConstants.columnStartX + columnWidth * 4,
				(firstRowY << 2) + (index + 6) * rowHeight, 17);
		}
		g.translate(0, 130);
		// Group B rows
		g.translate(0, 170);
		// Second half rows use (index - 5) * 20 below groupBRow * 4 plus the 170-pixel shift.
		// Example: with 8 teams, indices 4..7 give offsets -20, 0, 20 and 40.
		for (int index = teamCount >> 1; index < teamCount; index++) {
			int secondRowY = LayoutConstants.groupBRow;
			int rowHeight = 20;
			if (index == CricketGame2.playerTeamRow) {
				GameScreen.spriteSheet.drawText(g, CricketGame2.sequencer.teams[index].label + " *",
					LayoutConstants.tableLeftX, (secondRowY << 2) + (index - 5) * rowHeight, 20);
			} else {
				GameScreen.spriteSheet.drawText(g, CricketGame2.sequencer.teams[index].label,
					LayoutConstants.tableLeftX,
					(secondRowY << 2) + (index - 5) * rowHeight, 20);
			}
			GameScreen.spriteSheet.drawNumber(g, CricketGame2.sequencer.teams[index].level, 0,
				LayoutConstants.columnStartX + columnWidth * 1,
				(secondRowY << 2) + (index - 5) * rowHeight, 17);
			GameScreen.spriteSheet.drawNumber(g, CricketGame2.sequencer.teams[index].lives, 0,
				LayoutConstants.columnStartX + columnWidth * 2,
				(secondRowY << 2) + (index - 5) * rowHeight, 17);
			GameScreen.spriteSheet.drawNumber(g, CricketGame2.sequencer.teams[index].hits, 0,
				LayoutConstants.columnStartX + columnWidth * 3,
				(secondRowY << 2) + (index - 5) * rowHeight, 17);
			GameScreen.spriteSheet.drawNumber(g, CricketGame2.sequencer.teams[index].time, 0,
				LayoutConstants.columnStartX + columnWidth * 4,
				(secondRowY << 2) + (index - 5) * rowHeight, 17);
		}
		g.translate(0, -170);
	}

	// Renders two vertical lists of team names with icons (right = entries 0-7, left = entries 8-15).
	public void paintTeamList(Graphics g) {
		// Draws two columns of eight team names with flags: indices 0..7 on the right half of the
		// screen and 8..15 on the left. The player's team gets an asterisk. Since listCount is 2,
		// each outer loop runs exactly once.
		g.drawImage(bannerImage, CricketGame2.screenWidth >> 1, LayoutConstants.bannerY, 17);
		GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
		GameScreen.spriteSheet.drawText(g, GameScreen.textTable.getString(110), CricketGame2.screenWidth >> 1,
			LayoutConstants.bannerTextY, 17);
		int lineHeight = GameScreen.spriteSheet.getHeight();
		int listCount = 2;
		int spaceY = 2 + 1;
		int colStride = 2;
		// teamFlags is a strip of 16 equal frames side by side, and team index i is cut from x = i
		// * itemWidth. Example: a 320-pixel strip gives 20-pixel frames.
		int itemWidth = CricketGame2.teamFlags.getWidth() / 16;
		int itemHeight = CricketGame2.teamFlags.getHeight();
		int teamBStartCol = (CricketGame2.screenWidth >> 1) + (colStride >> 1);    // right list: starts past center
		int teamBSpacing = (CricketGame2.screenWidth >> 1) + colStride + itemWidth - 2;
		// Starts from a block of eight lines centered on the screen. Example: lineHeight 14 gives
		// 17 * 8 - 3 = 133, and -133 >> 1 = -67, since the arithmetic shift rounds down.
		int rowY = (CricketGame2.screenHeight >> 1) + (-((lineHeight + spaceY) * 8 - spaceY) >> 1) + LayoutConstants.teamListOffsetY;
		// Right list
		for (int group = 0; group < listCount >> 1; group++) {
			GameScreen.spriteSheet.drawText(g, GameScreen.textTable.getString(114) + " A", CricketGame2.screenWidth / 2 + CricketGame2.screenWidth / 4, LayoutConstants.teamListLabelY, 17);
			// The first row moves up by 60 - lineHeight - spaceY, and each next row steps by 3 *
			// lineHeight + 3 - 20. Example: lineHeight 14 gives -43 and then 25 per row.
			rowY += lineHeight + spaceY - 60;
			int index = group * 8;
			int end = index + 8;
			for (; index < end; index++) {
				// The player's team gets an asterisk
				if (index == CricketGame2.playerTeam) {
					GameScreen.spriteSheet.drawText(g, CricketGame2.teamNames[index] + "*",
						CricketGame2.screenWidth / 2 + CricketGame2.screenWidth / 4 - LayoutConstants.teamBListOffsetX,
						rowY, 20);
				} else {
					GameScreen.spriteSheet.drawText(g, CricketGame2.teamNames[index],
						CricketGame2.screenWidth / 2 + CricketGame2.screenWidth / 4 - LayoutConstants.teamBListOffsetX,
						rowY, 20);
				}
				// The flag sits 7 pixels below its name. For group 0 the 2 * group * teamBSpacing
				// term is zero, so the x is teamBStartCol plus the icon offset.
				CricketGame2.camera.drawRegion(g, CricketGame2.teamFlags,
					teamBStartCol + 2 * group * teamBSpacing + LayoutConstants.teamBIconOffsetX,
					rowY + 7, index * itemWidth, 0, itemWidth, itemHeight, 0, 0);
				rowY += 3 * lineHeight + spaceY - 20;
			}
		}
		// Left list
		int teamATileCol = (colStride >> 1) + 10;
		int teamACol = 10 + colStride + itemWidth;
		// The left column starts from the same centered y as the right one and steps the same way.
		int rowYA = (CricketGame2.screenHeight >> 1) + (-((lineHeight + spaceY) * 8 - spaceY) >> 1) + LayoutConstants.teamListOffsetY;
		for (int group = listCount >> 1; group < listCount; group++) {
			GameScreen.spriteSheet.drawText(g, GameScreen.textTable.getString(114) + " B", CricketGame2.screenWidth / 4, LayoutConstants.teamListLabelY, 17);
			rowYA += lineHeight + spaceY - 60;
			int index = group * 8;
			int end = index + 8;
			for (; index < end; index++) {
				if (index == CricketGame2.playerTeam) {
					GameScreen.spriteSheet.drawText(g, CricketGame2.teamNames[index] + "*",
						CricketGame2.screenWidth / 4 - LayoutConstants.teamAListOffsetX, rowYA, 20);
				} else {
					GameScreen.spriteSheet.drawText(g, CricketGame2.teamNames[index],
						CricketGame2.screenWidth / 4 - LayoutConstants.teamAListOffsetX, rowYA, 20);
				}
				CricketGame2.camera.drawRegion(g, CricketGame2.teamFlags,
					teamATileCol + LayoutConstants.teamAIconOffsetX,
					rowYA + 7, index * itemWidth, 0, itemWidth, itemHeight, 0, 0);
				rowYA += 3 * lineHeight + spaceY - 20;
			}
		}
	}

	// Draws pagination dots below the carousel
	public void paintPageDots(Graphics g, int pageCount, int pageIndex) {
		int y = CricketGame2.screenHeight - 20;                       // dots at 20px above bottom
		// Dots are spaced by the active dot's width plus 3 and the strip is centered. Example:
		// with screenWidth 240, 8 pages and a 7-pixel dot, the step is 10, the strip 80, and x
		// starts at 80.
		int x = (CricketGame2.screenWidth - pageCount * (activeDotImage.getWidth() + 3)) / 2;
		for (int i = 0; i < pageCount; i++) {
			if (i != pageIndex) {
				g.drawImage(dotImage, x + (activeDotImage.getWidth() + 3) * i,
							y, 20);
			} else {
				// The active dot is raised by half the height difference, so both kinds share a
				// vertical center. Example: heights 10 and 6 lift it by 5 - 3 = 2 pixels.
				g.drawImage(activeDotImage, x + (activeDotImage.getWidth() + 3) * i,
							y - ((activeDotImage.getHeight() >> 1) -
							(dotImage.getHeight() >> 1)), 20);
			}
		}
	}

	public void paintCarouselA(Graphics g, int totalPages, int selectedIndex) {
		// Draws the selected page at the center over the highlight band, with its neighbours at
		// plus and minus one page width plus carouselGap. The modulo wraps them: with 8 pages and
		// page 0 selected, the neighbours are 7 and 1. Both swipe branches compute the same pair,
		// so every non-selected iteration draws the same two neighbours at the same places.
		int bandY = (CricketGame2.screenHeight - wheelImagesA[selectedIndex].getHeight()) / 2 + LayoutConstants.carouselOffsetY;
		int centerX = (CricketGame2.screenWidth - wheelImagesA[selectedIndex].getWidth()) / 2; // horizontal center
		for (int i = 0; i < totalPages; i++) {
			if (i != selectedIndex) {
				// Adjacent pages (previous and next)
				int prevPage, nextPage;
				if (swipeDirection == 1) {
					prevPage = (selectedIndex - 1 + totalPages) % totalPages;
					nextPage = (selectedIndex + 1 + totalPages) % totalPages;
				} else {
					prevPage = (selectedIndex - 1 + totalPages) % totalPages;
					nextPage = (selectedIndex + 1 + totalPages) % totalPages;
				}
				g.drawImage(
					wheelImagesA[prevPage],
					centerX - (wheelImagesA[prevPage].getWidth() + LayoutConstants.carouselGap),
					bandY, 20);
				g.drawImage(
					wheelImagesA[nextPage],
					centerX + wheelImagesA[nextPage].getWidth() + LayoutConstants.carouselGap,
					bandY, 20);
			} else {
				// Selected page drawn at exact center over the highlight band
				g.drawImage(
					highlightImage,
					(CricketGame2.screenWidth - highlightImage.getWidth()) / 2,
					(CricketGame2.screenHeight - highlightImage.getHeight()) / 2 + LayoutConstants.carouselOffsetY,
					20);
				g.drawImage(
					wheelImagesA[selectedIndex],
					(CricketGame2.screenWidth - wheelImagesA[selectedIndex].getWidth()) / 2,
					(CricketGame2.screenHeight - wheelImagesA[selectedIndex].getHeight()) / 2 + LayoutConstants.carouselOffsetY,
					20);
			}
		}
	}

	public void paintCarouselAAnimating(Graphics g, int totalPages, int selectedIndex, int offset) {
		// Page that will be centered after the swipe
		int targetSelect;
		if (swipeDirection == 1) {
			targetSelect = (selectedIndex + 1 + totalPages) % totalPages;
		} else {
			targetSelect = (selectedIndex - 1 + totalPages) % totalPages;
		}
		carouselY = (CricketGame2.screenHeight - wheelImagesA[targetSelect].getHeight()) / 2 + LayoutConstants.carouselOffsetY;
		MenuScreen.swipeX = offset;
		// Pages are placed relative to swipeX, which is the target's left edge (anchor 20).
		// Neighbours go one step of page width plus gap either side. For a right swipe the far
		// pages go 2 and 3 steps to the left; for a left swipe, 2 and 3 steps to the right. The
		// highlight band is not drawn during the swipe.
		for (int i = 0; i < totalPages + 1; i++) {
			if (i != targetSelect) {
				int prevPage, nextPage, far1, far2;
				// Far pages — 2 and 3 positions away from the target
				if (swipeDirection == 1) {
					far1 = (targetSelect - 3 + totalPages) % totalPages;
					far2 = (targetSelect - 2 + totalPages) % totalPages;
					prevPage = (targetSelect - 1 + totalPages) % totalPages;
					nextPage = (targetSelect + 1 + totalPages) % totalPages;
					g.drawImage(
						wheelImagesA[far1],
						MenuScreen.swipeX - (wheelImagesA[prevPage].getWidth() + LayoutConstants.carouselGap) * 3,
						(CricketGame2.screenHeight - wheelImagesA[prevPage].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
					g.drawImage(
						wheelImagesA[far2],
						MenuScreen.swipeX - (wheelImagesA[prevPage].getWidth() + LayoutConstants.carouselGap) * 2,
						(CricketGame2.screenHeight - wheelImagesA[prevPage].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
				} else {
					prevPage = (targetSelect - 1 + totalPages) % totalPages;
					nextPage = (targetSelect + 1 + totalPages) % totalPages;
					far1 = (targetSelect + 2 + totalPages) % totalPages;
					far2 = (targetSelect + 3 + totalPages) % totalPages;
					g.drawImage(
						wheelImagesA[far2],
						MenuScreen.swipeX + (wheelImagesA[targetSelect].getWidth() + LayoutConstants.carouselGap) * 3,
						(CricketGame2.screenHeight - wheelImagesA[prevPage].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
					g.drawImage(
						wheelImagesA[far1],
						MenuScreen.swipeX + (wheelImagesA[targetSelect].getWidth() + LayoutConstants.carouselGap) * 2,
						(CricketGame2.screenHeight - wheelImagesA[prevPage].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
				}
				// Target and its neighbours
				g.drawImage(
					wheelImagesA[targetSelect],
					MenuScreen.swipeX,
					(CricketGame2.screenHeight - wheelImagesA[targetSelect].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
				g.drawImage(
					wheelImagesA[prevPage],
					MenuScreen.swipeX - (wheelImagesA[prevPage].getWidth() + LayoutConstants.carouselGap),
					(CricketGame2.screenHeight - wheelImagesA[prevPage].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
				g.drawImage(
					wheelImagesA[nextPage],
					MenuScreen.swipeX + (wheelImagesA[targetSelect].getWidth() + LayoutConstants.carouselGap),
					(CricketGame2.screenHeight - wheelImagesA[nextPage].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
			}
		}
	}

	public void paintCarouselB(Graphics g, int totalPages, int selectedIndex) {
		// Same layout as paintCarouselA, using wheelImagesB. It adds the team name of the selected
		// page at the bottom, with teamNames indexed by page number.
		int bandY = (CricketGame2.screenHeight - wheelImagesB[selectedIndex].getHeight()) / 2 + LayoutConstants.carouselOffsetY;
		int centerX = (CricketGame2.screenWidth - wheelImagesB[selectedIndex].getWidth()) / 2; // horizontal center
		for (int i = 0; i < totalPages; i++) {
			if (i != selectedIndex) {
				// Adjacent pages (previous and next)
				int prevPage, nextPage;
				if (swipeDirection == 1) {
					prevPage = (selectedIndex - 1 + totalPages) % totalPages;
					nextPage = (selectedIndex + 1 + totalPages) % totalPages;
				} else {
					prevPage = (selectedIndex - 1 + totalPages) % totalPages;
					nextPage = (selectedIndex + 1 + totalPages) % totalPages;
				}
				g.drawImage(
					wheelImagesB[prevPage],
					centerX - (wheelImagesB[prevPage].getWidth() + LayoutConstants.carouselGap),
					bandY, 20);
				g.drawImage(
					wheelImagesB[nextPage],
					centerX + wheelImagesB[nextPage].getWidth() + LayoutConstants.carouselGap,
					bandY, 20);
			} else {
				// Selected page at exact center over the highlight band, with team name label
				g.drawImage(
					highlightImage,
					(CricketGame2.screenWidth - highlightImage.getWidth()) / 2,
					(CricketGame2.screenHeight - highlightImage.getHeight()) / 2 + LayoutConstants.carouselOffsetY,
					20);
				g.drawImage(
					wheelImagesB[selectedIndex],
					(CricketGame2.screenWidth - wheelImagesB[selectedIndex].getWidth()) / 2,
					(CricketGame2.screenHeight - wheelImagesB[selectedIndex].getHeight()) / 2 + LayoutConstants.carouselOffsetY,
					20);
				GameScreen.spriteSheet.drawText(g, CricketGame2.teamNames[selectedIndex],
					CricketGame2.screenWidth / 2,
					CricketGame2.screenHeight - LayoutConstants.bottomLabelOffset,
					17);
			}
		}
	}

	public void paintCarouselBAnimating(Graphics g, int totalPages, int selectedIndex, int offset) {
		// Page that will be centered after the swipe
		int targetSelect;
		if (swipeDirection == 1) {
			targetSelect = (selectedIndex + 1 + totalPages) % totalPages;
		} else {
			targetSelect = (selectedIndex - 1 + totalPages) % totalPages;
		}
		int bandTop = (CricketGame2.screenHeight - wheelImagesB[targetSelect].getHeight()) / 2;
		int offsetY = LayoutConstants.carouselOffsetY;
		MenuScreen.swipeX = offset;
		for (int i = 0; i < totalPages + 1; i++) {
			if (i != targetSelect) {
				int prevPage, nextPage, far1, far2;
				// Far pages
				if (swipeDirection == 1) {
					far1 = (targetSelect - 3 + totalPages) % totalPages;
					far2 = (targetSelect - 2 + totalPages) % totalPages;
					prevPage = (targetSelect - 1 + totalPages) % totalPages;
					nextPage = (targetSelect + 1 + totalPages) % totalPages;
					g.drawImage(
						wheelImagesB[far1],
						MenuScreen.swipeX - (wheelImagesB[prevPage].getWidth() + LayoutConstants.carouselGap) * 3,
						(CricketGame2.screenHeight - wheelImagesB[prevPage].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
					g.drawImage(
						wheelImagesB[far2],
						MenuScreen.swipeX - (wheelImagesB[prevPage].getWidth() + LayoutConstants.carouselGap) * 2,
						(CricketGame2.screenHeight - wheelImagesB[prevPage].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
				} else {
					prevPage = (targetSelect - 1 + totalPages) % totalPages;
					nextPage = (targetSelect + 1 + totalPages) % totalPages;
					far1 = (targetSelect + 2 + totalPages) % totalPages;
					far2 = (targetSelect + 3 + totalPages) % totalPages;
					g.drawImage(
						wheelImagesB[far2],
						MenuScreen.swipeX + (wheelImagesB[targetSelect].getWidth() + LayoutConstants.carouselGap) * 3,
						(CricketGame2.screenHeight - wheelImagesB[prevPage].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
					g.drawImage(
						wheelImagesB[far1],
						MenuScreen.swipeX + (wheelImagesB[targetSelect].getWidth() + LayoutConstants.carouselGap) * 2,
						(CricketGame2.screenHeight - wheelImagesB[prevPage].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
				}
				// Target, its neighbours and the team name label
				g.drawImage(
					wheelImagesB[targetSelect],
					MenuScreen.swipeX,
					(CricketGame2.screenHeight - wheelImagesB[targetSelect].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
				g.drawImage(
					wheelImagesB[prevPage],
					MenuScreen.swipeX - (wheelImagesB[prevPage].getWidth() + LayoutConstants.carouselGap),
					(CricketGame2.screenHeight - wheelImagesB[prevPage].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
				g.drawImage(
					wheelImagesB[nextPage],
					MenuScreen.swipeX + (wheelImagesB[targetSelect].getWidth() + LayoutConstants.carouselGap),
					(CricketGame2.screenHeight - wheelImagesB[nextPage].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
				GameScreen.spriteSheet.drawText(g, CricketGame2.teamNames[targetSelect],
					CricketGame2.screenWidth / 2,
					CricketGame2.screenHeight - LayoutConstants.bottomLabelOffset, 17);
			}
		}
	}

	public void paintCarouselC(Graphics g, int totalPages, int selectedIndex) {
		// Same layout as paintCarouselB, using wheelImagesC. The label comes from playerNames
		// indexed by page number, with 15 pages when called from menu 11.
		int bandY = (CricketGame2.screenHeight - wheelImagesC[selectedIndex].getHeight()) / 2 + LayoutConstants.carouselOffsetY;
		int centerX = (CricketGame2.screenWidth - wheelImagesC[selectedIndex].getWidth()) / 2; // horizontal center
		for (int i = 0; i < totalPages; i++) {
			if (i != selectedIndex) {
				// Adjacent pages (previous and next)
				int prevPage, nextPage;
				if (swipeDirection == 1) {
					prevPage = (selectedIndex - 1 + totalPages) % totalPages;
					nextPage = (selectedIndex + 1 + totalPages) % totalPages;
				} else {
					prevPage = (selectedIndex - 1 + totalPages) % totalPages;
					nextPage = (selectedIndex + 1 + totalPages) % totalPages;
				}
				g.drawImage(
					wheelImagesC[prevPage],
					centerX - (wheelImagesC[prevPage].getWidth() + LayoutConstants.carouselGap),
					bandY, 20);
				g.drawImage(
					wheelImagesC[nextPage],
					centerX + wheelImagesC[nextPage].getWidth() + LayoutConstants.carouselGap,
					bandY, 20);
			} else {
				// Selected page at exact center over the highlight band, with player name label
				g.drawImage(
					highlightImage,
					(CricketGame2.screenWidth - highlightImage.getWidth()) / 2,
					(CricketGame2.screenHeight - highlightImage.getHeight()) / 2 + LayoutConstants.carouselOffsetY,
					20);
				g.drawImage(
					wheelImagesC[selectedIndex],
					(CricketGame2.screenWidth - wheelImagesC[selectedIndex].getWidth()) / 2,
					(CricketGame2.screenHeight - wheelImagesC[selectedIndex].getHeight()) / 2 + LayoutConstants.carouselOffsetY,
					20);
				GameScreen.spriteSheet.drawText(g, CricketGame2.playerNames[selectedIndex],
					CricketGame2.screenWidth / 2,
					CricketGame2.screenHeight - LayoutConstants.bottomLabelOffset,
					17);
			}
		}
	}

	public void paintCarouselCAnimating(Graphics g, int totalPages, int selectedIndex, int offset) {
		// Page that will be centered after the swipe
		int targetSelect;
		if (swipeDirection == 1) {
			targetSelect = (selectedIndex + 1 + totalPages) % totalPages;
		} else {
			targetSelect = (selectedIndex - 1 + totalPages) % totalPages;
		}
		int bandTop = (CricketGame2.screenHeight - wheelImagesC[targetSelect].getHeight()) / 2;
		int offsetY = LayoutConstants.carouselOffsetY;
		MenuScreen.swipeX = offset;
		for (int i = 0; i < totalPages + 1; i++) {
			if (i != targetSelect) {
				int prevPage, nextPage, far1, far2;
				// Far pages
				if (swipeDirection == 1) {
					far1 = (targetSelect - 3 + totalPages) % totalPages;
					far2 = (targetSelect - 2 + totalPages) % totalPages;
					prevPage = (targetSelect - 1 + totalPages) % totalPages;
					nextPage = (targetSelect + 1 + totalPages) % totalPages;
					g.drawImage(
						wheelImagesC[far1],
						MenuScreen.swipeX - (wheelImagesC[prevPage].getWidth() + LayoutConstants.carouselGap) * 3,
						(CricketGame2.screenHeight - wheelImagesC[prevPage].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
					g.drawImage(
						wheelImagesC[far2],
						MenuScreen.swipeX - (wheelImagesC[prevPage].getWidth() + LayoutConstants.carouselGap) * 2,
						(CricketGame2.screenHeight - wheelImagesC[prevPage].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
				} else {
					prevPage = (targetSelect - 1 + totalPages) % totalPages;
					nextPage = (targetSelect + 1 + totalPages) % totalPages;
					far1 = (targetSelect + 2 + totalPages) % totalPages;
					far2 = (targetSelect + 3 + totalPages) % totalPages;
					g.drawImage(
						wheelImagesC[far2],
						MenuScreen.swipeX + (wheelImagesC[targetSelect].getWidth() + LayoutConstants.carouselGap) * 3,
						(CricketGame2.screenHeight - wheelImagesC[prevPage].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
					g.drawImage(
						wheelImagesC[far1],
						MenuScreen.swipeX + (wheelImagesC[targetSelect].getWidth() + LayoutConstants.carouselGap) * 2,
						(CricketGame2.screenHeight - wheelImagesC[prevPage].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
				}
				// Target, its neighbours and the player name label
				g.drawImage(
					wheelImagesC[targetSelect],
					MenuScreen.swipeX,
					(CricketGame2.screenHeight - wheelImagesC[targetSelect].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
				g.drawImage(
					wheelImagesC[prevPage],
					MenuScreen.swipeX - (wheelImagesC[prevPage].getWidth() + LayoutConstants.carouselGap),
					(CricketGame2.screenHeight - wheelImagesC[prevPage].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
				g.drawImage(
					wheelImagesC[nextPage],
					MenuScreen.swipeX + (wheelImagesC[targetSelect].getWidth() + LayoutConstants.carouselGap),
					(CricketGame2.screenHeight - wheelImagesC[nextPage].getHeight()) / 2 + LayoutConstants.carouselOffsetY, 20);
				GameScreen.spriteSheet.drawText(g, CricketGame2.playerNames[targetSelect],
					CricketGame2.screenWidth / 2,
					CricketGame2.screenHeight - LayoutConstants.bottomLabelOffset, 17);
			}
		}
	}

	// Versus screen for the current stage:
	// stage 0: two teams side by side, stage 1: four teams in two pairs, stage 2: two teams
	public void paintTeamVersus(Graphics g, int menuIndex) {
		// The sequencer's mode picks the layout. Mode 0 shows the player's and opponent's teams,
		// modes 1 and 2 show teams from sequencer.teams by id, and any other mode draws nothing.
		int tileWidth;
		int tileHeight;
		int teamCount;
		switch (CricketGame2.sequencer.mode) {
			// The player's team is drawn at a quarter of the width and the opponent at three
			// quarters. Logos are raised two logo heights above the center, names go below, "Vs"
			// sits between them higher up, and the current match label goes at the bottom after
			// text 111.
			case 0:
				tileWidth = CricketGame2.teamFlags.getWidth() / 16;
				tileHeight = CricketGame2.teamFlags.getHeight();
				GameScreen.spriteSheet.drawText(g, GameScreen.textTable.getString(menus[menuIndex].titleTextId),
					CricketGame2.screenWidth >> 1,
					LayoutConstants.bannerTextY,
					17);
				g.drawImage(teamLogos[CricketGame2.playerTeam],
					CricketGame2.screenWidth / 4,
					CricketGame2.screenHeight / 2 - 2 * teamLogos[CricketGame2.playerTeam].getHeight(), 17);
				GameScreen.spriteSheet.drawText(g, CricketGame2.teamNames[CricketGame2.playerTeam],
					CricketGame2.screenWidth / 4,
					CricketGame2.screenHeight / 2 + (5 + GameScreen.spriteSheet.getHeight()) - teamLogos[CricketGame2.playerTeam].getHeight(), 17);
				g.drawImage(teamLogos[CricketGame2.opponentTeam],
					CricketGame2.screenWidth / 2 + CricketGame2.screenWidth / 4,
					CricketGame2.screenHeight / 2 - 2 * teamLogos[CricketGame2.opponentTeam].getHeight(), 17);
				GameScreen.spriteSheet.drawText(g, CricketGame2.teamNames[CricketGame2.opponentTeam],
					CricketGame2.screenWidth / 2 + CricketGame2.screenWidth / 4,
					CricketGame2.screenHeight / 2 + (5 + GameScreen.spriteSheet.getHeight()) - teamLogos[CricketGame2.playerTeam].getHeight(), 17);
				GameScreen.spriteSheet.drawText(g, "Vs",
					CricketGame2.screenWidth / 2,
					CricketGame2.screenHeight / 2 - 30 - teamLogos[CricketGame2.playerTeam].getHeight(), 17);
				GameScreen.spriteSheet.drawText(g, GameScreen.textTable.getString(111) + CricketGame2.sequencer.getCurrentMatch().label,
					CricketGame2.screenWidth / 2,
					CricketGame2.screenHeight / 2 + (teamLogos[CricketGame2.opponentTeam].getHeight() + 2 * GameScreen.spriteSheet.getHeight()), 17);
				break;
			// tileWidth is reused as a 200-pixel vertical step between pairs. The first half of
			// the teams fills the left column and the second half the right column at row (i - 2).
			// Example: 4 teams put teams 0 and 2 in row 0 and teams 1 and 3 in row 1, with a "Vs"
			// in each row.
			case 1:
				teamCount = CricketGame2.sequencer.getTeamCount();
				tileWidth = 200;
				for (int i = 0; i < teamCount / 2; i++) {
					GameScreen.spriteSheet.drawText(g, CricketGame2.teamNames[CricketGame2.sequencer.teams[i].id],
						CricketGame2.screenWidth / 4, CricketGame2.screenHeight / 4 + teamLogos[0].getHeight() + 10 + i * tileWidth, 17);
					g.drawImage(teamLogos[CricketGame2.sequencer.teams[i].id],
						CricketGame2.screenWidth / 4, CricketGame2.screenHeight / 4 + i * tileWidth, 17);
					GameScreen.spriteSheet.drawText(g, "Vs",
						CricketGame2.screenWidth / 2, CricketGame2.screenHeight / 4 + teamLogos[0].getHeight() / 2 + i * tileWidth, 17);
				}
				for (int i = teamCount / 2; i < teamCount; i++) {
					GameScreen.spriteSheet.drawText(g, CricketGame2.teamNames[CricketGame2.sequencer.teams[i].id],
						CricketGame2.screenWidth / 2 + CricketGame2.screenWidth / 4, CricketGame2.screenHeight / 4 + teamLogos[0].getHeight() + 10 + (i - 2) * tileWidth, 17);
					g.drawImage(teamLogos[CricketGame2.sequencer.teams[i].id],
						CricketGame2.screenWidth / 2 + CricketGame2.screenWidth / 4, CricketGame2.screenHeight / 4 + (i - 2) * tileWidth, 17);
				}
				GameScreen.spriteSheet.drawText(g, GameScreen.textTable.getString(112),
					CricketGame2.screenWidth >> 1,
					LayoutConstants.bannerTextY,
					17);
				break;
			// Team i is placed at a quarter width plus i half widths. Example: on a 240-pixel
			// screen, teams 0 and 1 go at x 60 and 180, with "Vs" at 120.
			case 2:
				teamCount = CricketGame2.sequencer.getTeamCount();
				for (int i = 0; i < teamCount; i++) {
					GameScreen.spriteSheet.drawText(g, CricketGame2.teamNames[CricketGame2.sequencer.teams[i].id],
						CricketGame2.screenWidth / 4 + i * CricketGame2.screenWidth / 2, CricketGame2.screenHeight / 2 + teamLogos[0].getHeight() - 30, 17);
					g.drawImage(teamLogos[CricketGame2.sequencer.teams[i].id],
						CricketGame2.screenWidth / 4 + i * CricketGame2.screenWidth / 2, CricketGame2.screenHeight / 2 - 50, 17);
				}
				GameScreen.spriteSheet.drawText(g, "Vs",
					CricketGame2.screenWidth / 2, CricketGame2.screenHeight / 2 - teamLogos[0].getHeight() / 2, 17);
				GameScreen.spriteSheet.drawText(g, GameScreen.textTable.getString(113),
					CricketGame2.screenWidth >> 1,
					LayoutConstants.bannerTextY,
					17);
				break;
			default:
				break;
		}
	}

	// ===============================================================
	// Configuration
	// ===============================================================

	// Accepts at most 8 rows
	public void setRowCount(int rowCount) {
		// Any value up to 8 is accepted, including zero or negatives. The arrays that init sized
		// to visibleRows are not reallocated.
		if (rowCount <= 8) {
			this.rowCount = rowCount;
		}
	}

	// Accepts layout modes 0 and 1
	public void setLayoutMode(int layoutMode) {
		// Mode 1 is accepted, but only mode 0 has layout and navigation code.
		if (layoutMode < 2 && layoutMode >= 0) {
			this.layoutMode = layoutMode;
		}
	}

	// Allocates slots, menus and the visible window; ignored when either count is zero
	public void init(int itemCount, int groupCount) {
		// Both counts must be nonzero, or nothing happens. destroy runs first, while the old
		// counts still match the old arrays. The row arrays and the shared GameScreen.buttonTops
		// are then sized to visibleRows, and reset runs last to give the new slots and menus their
		// initial state.
		if (itemCount != 0 && groupCount != 0) {
			destroy();
			viewport = new ByteBuffer();
			rowCount = visibleRows;
			visibleIndices = new int[rowCount];
			cellPositions = new Cursor[rowCount];
			GameScreen.buttonTops = new int[rowCount];
			for (int i = rowCount - 1; i >= 0; i--) {
				cellPositions[i] = new Cursor();
			}
			this.itemCount = itemCount;
			slots = new MenuSlot[itemCount];
			for (int i = itemCount - 1; i >= 0; i--) {
				slots[i] = new MenuSlot(this);
			}
			this.groupCount = groupCount;
			menus = new TokenState[groupCount];
			for (int i = groupCount - 1; i >= 0; i--) {
				menus[i] = new TokenState(this);
			}
			reset();
		}
	}
}
