package unnamed;

// Layout values for a 480x800 screen.
public  class LayoutConstants {

    /**
     * None of these fields is final, so any class can overwrite a layout value at run time and
     * every later reader sees the change.
     */
    public static int stumpsBottomMargin = 13;
    // shot timing bands around the ball's target y: early > timing > late
    public static int earlyWindow = 15;
    public static int timingWindow = 10;
    public static int shadowStep = 1;
    public static int lateWindow = 5;


    // batsman drawn left (right-hander) or right (left-hander) of the centre by this much
    public static int characterOffsetX = 10;





    // side of one cell of the 4x4 ball-target grid (set in CricketGame.computeTargets)
    public static int cellSize = 30;
    public static int layoutParam8 = 25;
    // ball kinds: fast, medium (the default) and spin
    public static int fastBall = 65;
    public static int mediumBall = 50;

    public static int spinBall = 20;
    // width of the stumps' hit box and of the target ring
    public static int stumpWidth = 24;

    public static int ballStartWidth = 3;
    public static int ballStartHeight = 3;
    public static int shadowStartWidth = 3;
    public static int shadowStartHeight = 3;



    /**
     * The array reference is final but its elements are not, so the three powers can still be
     * changed in place.
     */
    public static final int[] shotPowers = new int[]{25, 35, 15};
    // seconds (of 15 ticks) a result, a ball reset and the bat's last frame are held
    public static byte holdSeconds = 2;

    public static int belowTargetBand = 18;


    // batting card: headings at battingColumnX + battingColumnGap * k, text columns padded to these widths
    public static int battingColumnX = 145;
    // width of one ball's slot in the over strip of the HUD
    public static int scoreSlotWidth = 22;
    /**
     * With battingColumnX 145, the batting headings fall at 145, 215, 285 and 355 for k = 0 to 3.
     */
    public static int battingColumnGap = 70;

    public static int battingFlagX = 4;
    public static int battingTeamX = 30;
    public static int batNameWidth = 110;
    public static int batStatusWidth = 84;
    public static int batRunsWidth = 62;
    public static int batBallsWidth = 75;
    public static int batFoursWidth = 70;
    public static int battingTableOffset = 45;
    public static int bowlingTableOffset = 48;


    // bowling card: headings at bowlingColumnX + bowlingColumnGap * k
    public static int bowlingColumnX = 115;
    /**
     * With bowlingColumnX 115, the bowling headings fall at 115, 215 and 315 for k = 0 to 2.
     */
    public static int bowlingColumnGap = 100;
    public static int bowlingFlagX = 4;
    public static int bowlingTeamX = 30;

    public static int bowlNameWidth = 180;
    public static int bowlOversWidth = 103;
    public static int bowlRunsWidth = 98;
    // text lines shown at once on the batting and bowling cards
    public static int battingTextArea = 24;
    public static int bowlingTextArea = 18;
    public static int layoutParam41 = 10;
    public static int layoutParam42 = 8;
    // y of the text in the HUD's first row
    public static int hudRow1Y = 4;

    // carousel: selector brackets at the centre +- selectorOffsetX, gap between pictures, shift of the band
    public static int selectorOffsetX = 140;
    public static int layoutParam45 = 120;
    public static int layoutParam46 = 150;
    public static int carouselGap = 34;
    public static int carouselOffsetY = 20;
    public static int layoutParam49 = 120;
    // label under a carousel, this far above the bottom
    public static int bottomLabelOffset = 90;
    public static int layoutParam51 = 25;
    public static int layoutParam52 = 87;
    // y of the banner (under the header), of its text, and of the strip under it
    public static int bannerY = 15;
    public static int bannerTextY = 25;
    public static int stripY = 62;
    // standings: team names at tableLeftX, M/W/L/PTS at columnStartX + columnWidth * k, header at headerRow << 2
    public static int tableLeftX = 5;
    /**
     * headerRow << 2 puts the standings header at y = 100.
     */
    public static int headerRow = 25;
    public static int columnWidth = 75;
    /**
     * The M/W/L/PTS columns land at x = 100, 175, 250 and 325.
     */
    public static int columnStartX = 100;
    public static int layoutParam60 = 24;
    public static int layoutParam61 = 58;
    public static int layoutParam62 = 62;
    public static int layoutParam63 = 72;
    public static int layoutParam64 = 335;
    public static int groupALabelOffset = 20;
    public static int layoutParam66 = 72;
    public static int layoutParam67 = 87;
    public static int layoutParam68 = 349;
    public static int groupALineOffset = 40;
    public static int groupBLabelOffset = 226;
    public static int groupBLineOffset = 246;
    public static int tableRightX = 475;
    // rows of group A start at (groupARow << 2) - 10, of group B at (groupBRow << 2) + 230, 20 px apart
    public static int groupARow = 37;
    /**
     * Group A rows start at 37 * 4 - 10 = 138, then 158, 178 and so on. Group B rows start at 26 *
     * 4 + 230 = 334.
     */
    public static int groupBRow = 26;
    // team lists: "Group" captions, shift of the rows, names and flags of the right (B) and left (A) list
    public static int teamListLabelY = 104;
    public static int teamListOffsetY = -50;
    public static int teamBListOffsetX = 85;
    public static int teamAListOffsetX = 80;
    
    
    public static int teamAIconOffsetX = 0;


    public static int teamBIconOffsetX = 5;
    // y of the text in the HUD's second row (second score cell)
    public static int hudRow2Y = 30;


    // x of the menu title box and of the scroll arrows' touch boxes
    public static int titleX = 240;
    public static int layoutParam77 = 20;
    public static int bowlerOffsetY = 2;
    public static int blockedNameSlots = 458;
    public static int layoutParam80 = 20;

}
