/*
 * Runs the front-end menu state machine. setMenu takes a state number, fills the shared MenuScreen
 * with item text ids and their target values, and sets up screen-specific text or panels. Key
 * presses move the highlight or call confirmSelection and goBack, which act on the current state
 * and then call setMenu again with the value or back action the menu holds. The static
 * currentState, the static MenuScreen carousel indices (teamIndexA, teamIndexB, pendingX,
 * pendingY) and CricketGame2's static game fields are the shared state. onVisibilityChanged(false)
 * must build menu and connectingScreen before painting or key handling, and onFocusChanged(false)
 * drops them again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public class MainScreen extends GameState {

    /**
     * Shared data from GameState, cast to CricketGame2 in the constructor and passed to every
     * MenuScreen and ConnectingScreen this class creates.
     */
    CricketGame2 canvas;

    /**
     * Created lazily in onVisibilityChanged and set to null when focus is lost, so every handler
     * that dereferences menu relies on that rebuild having run.
     */
    MenuScreen menu;
    GameScreen app;

    /**
     * Same lifecycle as menu; states 6 and 7 read its finished flag and state 7 starts its worker.
     */
    ConnectingScreen connectingScreen;

    /**
     * Index into menu.menus and the selector for every switch in this class; paintOverlay copies
     * it to CricketGame2.menuState on each frame.
     */
    public static int currentState;
    /**
     * Holds the state that setMenu most recently left.
     */
    int previousState;

    int[] slots;

    /**
     * Sets a 70 ms frame delay and the paused flag, resets the saved menu index to 0, and creates
     * the rosters holder only if none exists, so rosters loaded earlier survive a new MainScreen.
     */
    public MainScreen() {
        this.canvas = (CricketGame2) getSharedData();
        settings.frameDelay = 70;
        settings.paused = true;
        app = GameScreen.instance;

        CricketGame2.savedMenuIndex = 0;
        if (CricketGame2.rosters == null) {
            CricketGame2.rosters = new SoundSettings();
        }
        slots = new int[4];
    }

    /**
     * nextState -1 is a request to return to the main menu with its item state reset. Otherwise
     * the state is recorded, the row count and layout mode are reset for every menu, the target
     * menu is reset only when cleanupFirst is true, and the switch below configures the chosen
     * screen.
     */
    void setMenu(int nextState, boolean cleanupFirst) {

        if (nextState == -1) {
            previousState = currentState = 0;
            nextState = currentState;
            cleanupFirst = true;
        }
        previousState = currentState;
        currentState = nextState;
        menu.setRowCount(MenuScreen.visibleRows);
        menu.setLayoutMode(0);

        if (cleanupFirst) {
            menu.menus[nextState].reset();
        }

        // Set for every state, including states that do no network work.
        ConnectingScreen.taskType = nextState;
        switch (nextState) {
            case 0:
                // The upsell list has eight items and adds id 19, leading to 15; the other branch
                // has the same items without it.
                if (GameMIDlet.upsellActive) {
                    // Each values entry pairs with the id at the same index and holds a state
                    // number handled in this switch. Ids 13 and 84 carry -1 because
                    // confirmSelection switches state for them itself.
                    final int[] ids = {13, 84, 18, CricketGame2.soundToggleId, 16, 17, 19, 20};
                    int[] values = {-1, -1, 8, 0, 2, 3, 15, 4};

                    // The third item (id 18) leads to state 8, the leaderboard choice, only when
                    // leaderboards are enabled and a non-empty URL is set; otherwise it leads to
                    // state 6.
                    if (GameMIDlet.leaderboardEnabled.equals("true") && GameMIDlet.leaderboardUrl != null && !GameMIDlet.leaderboardUrl.equals("")) {
                        values[2] = 8;
                    } else {
                        values[2] = 6;
                    }

                    int ilen = ids.length;
                    menu.layoutViewport(ilen);

                    menu.setupMenu(nextState, ids, values, -1, -1, ilen, -1, -1, -1, -1);
                    this.menu.positionItems(nextState, ids, ilen);

                    // In game, slot 3 of the wheel shows the overlay image and button 0 is
                    // pressed; otherwise it shows the frame image.
                    if (GameScreen.inGame) {
                        MenuScreen.wheelImagesA[3] = MenuScreen.overlayImage;
                        app.pressButton((byte) 0);
                    } else {
                        MenuScreen.wheelImagesA[3] = MenuScreen.frameImage;
                    }

                    // pendingX and pendingY are the indices either side of the highlighted item on
                    // a ring of 0..6. For example, position 0 gives 6 and 1, position 6 gives 5
                    // and 0, and position 3 gives 2 and 4.
                    if (menu.menus[currentState].position == 0) {
                        MenuScreen.pendingX = 6;
                        MenuScreen.pendingY = 1;
                    } else if (menu.menus[currentState].position == 6) {
                        MenuScreen.pendingX = 5;
                        MenuScreen.pendingY = 0;
                    } else {
                        MenuScreen.pendingX = menu.menus[currentState].position - 1;
                        MenuScreen.pendingY = menu.menus[currentState].position + 1;
                    }
                } else {
                    final int[] ids = {13, 84, 18, CricketGame2.soundToggleId, 16, 17, 20};
                    int[] values = {-1, -1, 8, 0, 2, 3, 4};

                    if (GameMIDlet.leaderboardEnabled.equals("true") && GameMIDlet.leaderboardUrl != null && !GameMIDlet.leaderboardUrl.equals("")) {
                        values[2] = 8;
                    } else {
                        values[2] = 6;
                    }

                    int ilen = ids.length;
                    menu.layoutViewport(ilen);

                    menu.setupMenu(nextState, ids, values, -1, -1, ilen, -1, -1, -1, -1);
                    this.menu.positionItems(nextState, ids, ilen);

                    if (GameScreen.inGame) {
                        MenuScreen.wheelImagesA[3] = MenuScreen.overlayImage;
                        app.pressButton((byte) 0);
                    } else {
                        MenuScreen.wheelImagesA[3] = MenuScreen.frameImage;
                    }

                    if (menu.menus[currentState].position == 0) {
                        MenuScreen.pendingX = 6;
                        MenuScreen.pendingY = 1;
                    } else if (menu.menus[currentState].position == 6) {
                        MenuScreen.pendingX = 5;
                        MenuScreen.pendingY = 0;
                    } else {
                        MenuScreen.pendingX = menu.menus[currentState].position - 1;
                        MenuScreen.pendingY = menu.menus[currentState].position + 1;
                    }
                }
                break;

            case 2:
                app.hideButtons();
                String textVal = GameScreen.textTable.getString(51);
                // Line height here is fontHeightA * 1.25 and 30 px are kept back. With an 800 px
                // screen and 20 px font, 770 / 25 = 30 lines, and 3 more are removed, leaving 27.
                int numlines = (CricketGame2.screenHeight - 30) / (CricketGame2.fontHeightA + (CricketGame2.fontHeightA >> 2));
                numlines = numlines - 3;

                app.hudRenderer.setText(textVal, numlines);
                menu.setupMenu(nextState, null, null, 16, -1, 0, -1, 0, -1, 1);
                break;
            case 3:
                app.hideButtons();

                textVal = GameScreen.textTable.getString(29);
                // Plain font-height lines with one line and 60 px kept back, for example (800 - 20
                // - 60) / 20 = 36 lines.
                numlines = (CricketGame2.screenHeight - CricketGame2.fontHeightA - 60) / CricketGame2.fontHeightA;
                app.hudRenderer.setText(textVal, numlines);
                menu.setupMenu(nextState, null, null, 17, -1, 0, -1, 0, -1, 1);
                break;
            case 4:
                app.hideButtons();

                GameScreen.spriteSheet.setFont(GameScreen.frameBufA);

                // Text is wrapped to the screen width minus four margins, and the panel height is
                // twice the line height times the line count plus two margins. For example, a 16
                // px line, 3 lines and a 10 px margin give 96 + 20 = 116, centred at (800 - 116) /
                // 2 = 342.
                GameScreen.fieldRenderer.layoutText(GameScreen.spriteSheet, GameScreen.textTable.getString(24), CricketGame2.screenWidth - (MenuScreen.panelMargin << 2));
                GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
                MenuScreen.panelHeight = (GameScreen.spriteSheet.getTextHeight("A") * GameScreen.fieldRenderer.getLineCount()) << 1;
                MenuScreen.panelHeight += MenuScreen.panelMargin << 1;
                MenuScreen.panelY = (CricketGame2.screenHeight - MenuScreen.panelHeight) >> 1;
                menu.setupMenu(nextState, null, null, -1, -1, 0, -1, 0, 2, 3);
                break;
            case 6:
                app.hideButtons();
                // Marking the connecting screen finished makes paintOverlay draw the controller's
                // prompt instead of the connecting animation.
                connectingScreen.finished = true;
                if (GameMIDlet.leaderboardEnabled != null) {
                    // With a configured leaderboard the page shows text 46 with 8 as its next
                    // state; otherwise it shows text 18.
                    if (GameMIDlet.leaderboardEnabled.equals("true") && GameMIDlet.leaderboardUrl != null && !GameMIDlet.leaderboardUrl.equals("")) {
                        menu.setupMenu(nextState, null, null, 46, -1, 0, -1, 8, -1, 1);
                        break;
                    }
                    menu.setupMenu(nextState, null, null, 18, -1, 0, -1, 0, -1, 1);
                    break;
                }
                menu.setupMenu(nextState, null, null, 18, -1, 0, -1, 0, -1, 1);
                break;
            case 7:
                app.hideButtons();

                menu.setupMenu(nextState, null, null, 49, -1, 0, -1, 8, -1, 1);
                // paintOverlay shows the connecting animation until the worker sets finished.
                connectingScreen.startWorker();
                break;
            case 8:
                app.hideButtons();
                // A two-way choice: id 46 leads to state 6 and id 49 to state 7.
                int[] ids = {46, 49};
                int[] values = {6, 7};
                int ilen = ids.length;
                menu.layoutViewport(ilen);
                menu.setupMenu(nextState, ids, values, -1, -1, ilen, -1, 0, -1, 1);
                menu.positionItems(nextState, ids, ilen);
                break;
            case 9:
                GameScreen.spriteSheet.setFont(GameScreen.frameBufA);

                // Question panel sized with the same line-count formula as state 4, then centred
                // vertically.
                GameScreen.fieldRenderer.layoutText(GameScreen.spriteSheet, "Do you want to continue from the previous saved data ?", CricketGame2.screenWidth - (MenuScreen.panelMargin << 2));
                MenuScreen.panelHeight = GameScreen.fieldRenderer.getHeight();
                GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
                MenuScreen.panelHeight = (GameScreen.spriteSheet.getTextHeight("A") * GameScreen.fieldRenderer.getLineCount()) << 1;
                MenuScreen.panelHeight += MenuScreen.panelMargin << 1;
                MenuScreen.panelY = (CricketGame2.screenHeight - MenuScreen.panelHeight) >> 1;
                menu.setupMenu(nextState, null, null, -1, 0, -1, -1, 10, 2, 3);
                break;
            case 10:
                // The team-A carousel always restarts at team 0, which has neighbours 15 and 1 on
                // a 16-team ring.
                MenuScreen.teamIndexA = 0;
                if (MenuScreen.teamIndexA == 0) {
                    MenuScreen.pendingX = 15;
                    MenuScreen.pendingY = 1;
                } else if (MenuScreen.teamIndexA == 15) {
                    MenuScreen.pendingX = 14;
                    MenuScreen.pendingY = 0;
                } else {
                    MenuScreen.pendingX = MenuScreen.teamIndexA - 1;
                    MenuScreen.pendingY = MenuScreen.teamIndexA + 1;
                }
                app.hideButtons();

                // In tournament mode (0) with a saved game, the sequencer is reset and scores
                // saved before a new selection. The two setupMenu calls differ only in the seventh
                // argument, 12 in mode 0 and 11 in mode 1.
                if (CricketGame2.gameMode == 0) {
                    if (CricketGame2.hasSavedGame) {
                        CricketGame2.sequencer.reset();
                        CricketGame2.controller.saveScores();
                    }
                    menu.setupMenu(nextState, null, null, 85, -1, 0, 12, 0, -1, 1);
                } else if (CricketGame2.gameMode == 1) {
                    menu.setupMenu(nextState, null, null, 85, -1, 0, 11, 0, -1, 1);
                }
                // Clears the opponent lists built by an earlier visit to state 11 so they are
                // rebuilt for the newly chosen team.
                clearSavedData();
                break;

            case 11:
                // Builds 15-entry name and image lists without the player's team; scratchInts maps
                // each list index back to the real team index.
                CricketGame2.playerNames = removeSelectedNames(CricketGame2.teamNames);
                MenuScreen.wheelImagesC = removeSelectedImages(MenuScreen.wheelImagesB, true);
                MenuScreen.spareImages = removeSelectedImages(MenuScreen.teamLogos, false);
                // teamIndexB and its neighbours wrap on a ring of 0..14, one shorter than the
                // team-A ring.
                if (MenuScreen.teamIndexB == 0) {
                    MenuScreen.pendingX = 14;
                    MenuScreen.pendingY = 1;
                } else if (MenuScreen.teamIndexB == 14) {
                    MenuScreen.pendingX = 13;
                    MenuScreen.pendingY = 0;
                } else {
                    MenuScreen.pendingX = MenuScreen.teamIndexB - 1;
                    MenuScreen.pendingY = MenuScreen.teamIndexB + 1;
                }

                app.hideButtons();

                menu.setupMenu(nextState, null, null, 86, -1, 0, -1, 10, -1, 1);
                break;

            case 12:
                app.hideButtons();
                // The seventh argument is 13 when the sequencer mode is 1 or more and 14
                // otherwise. The last argument is 1 without a saved game and -1 with one.
                if (CricketGame2.sequencer.mode >= 1) {
                    if (!CricketGame2.hasSavedGame) {
                        menu.setupMenu(nextState, null, null, 87, -1, 0, 13, 10, -1, 1);
                    } else {
                        menu.setupMenu(nextState, null, null, 87, -1, 0, 13, 10, -1, -1);
                    }
                } else {
                    if (!CricketGame2.hasSavedGame) {
                        menu.setupMenu(nextState, null, null, 87, -1, 0, 14, 10, -1, 1);
                    } else {
                        menu.setupMenu(nextState, null, null, 87, -1, 0, 14, 10, -1, -1);
                    }
                }
                break;
            case 13:
                app.hideButtons();
                menu.setupMenu(nextState, null, null, 89, -1, 0, 14, -1, -1, -1);
                break;
            case 14:
                app.hideButtons();
                menu.setupMenu(nextState, null, null, 88, -1, 0, -1, -1, -1, -1);
                break;
            case 15:
                textVal = GameScreen.textTable.getString(42);
                app.hideButtons();
                GameScreen.spriteSheet.setFont(GameScreen.frameBufA);

                GameScreen.fieldRenderer.layoutText(GameScreen.spriteSheet, textVal, CricketGame2.screenWidth - (MenuScreen.panelMargin << 2));
                MenuScreen.panelHeight = (GameScreen.spriteSheet.getTextHeight("A") * GameScreen.fieldRenderer.getLineCount()) << 1;
                MenuScreen.panelHeight += MenuScreen.panelMargin << 1;
                MenuScreen.panelY = (CricketGame2.screenHeight - MenuScreen.panelHeight) >> 1;
                menu.setupMenu(nextState, null, null, 19, -1, 0, 0, 0, 2, 3);
                break;
            default:
                break;
        }
    }

    /**
     * Losing focus drops the menu and connecting screen; the next onVisibilityChanged(false)
     * rebuilds them.
     */
    public void onFocusChanged(boolean gained) {
        System.out.println("In suspend");
        if (!gained) {
            menu = null;
            connectingScreen = null;
        }
    }

    public void onVisibilityChanged(boolean visible) {
        // Rebuild path: clears the game scene, creates any missing screens, loads images and an
        // 8192-entry frame buffer, then re-enters the current state without resetting its items.
        if (!visible) {
            if (app.gameScene != null) {
                app.gameScene = null;
                System.out.println("Logo null");
            }

            if (menu == null) {
                menu = new MenuScreen(canvas);
            }
            if (connectingScreen == null) {
                connectingScreen = new ConnectingScreen(canvas);
            }
            menu.loadAllImages();

            GameScreen.frameBufB = ResourceLoader.loadFrames(4096 * 2);

            menu.init(8, 17);

            setMenu(currentState, false);
            // The saved index is applied after setMenu, so the neighbour indices that setMenu
            // computes for state 0 come from the position the menu held before.
            menu.menus[currentState].position = CricketGame2.savedMenuIndex;
        }
    }

    public void paintOverlay(Graphics g) {

        // The whole screen is cleared to black before each state draws. States 6 and 7 draw the
        // connecting animation or the prompt, and all others draw the menu.
        g.setColor(0);
        g.fillRect(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);

        switch (currentState) {
            case 0:
            case 5:
                menu.paint(g, currentState);
                break;
            case 6:
            case 7:
                if (!connectingScreen.finished) {
                    connectingScreen.drawConnecting(g);
                } else {
                    CricketGame2.controller.drawPrompt(g, currentState);
                }
                break;
            default:
                menu.paint(g, currentState);

                break;
        }
        CricketGame2.menuState = currentState;
    }

    protected void onKeyPress(int keyCode) {
        // Key groups: 1/18 and 6/24 scroll the text pages (states 2 and 3), 2/20 and 5/22 move the
        // selection, 8/21 and 27 confirm, and 29 goes back.
        switch (keyCode) {
            case 1:
            case 18:
                if (currentState == 2 || currentState == 3) {
                    app.hudRenderer.scroll(true);
                }
                break;
            case 2:
            case 20:
                if (currentState == 2 || currentState == 3) {
                    break;
                }
                // On the team-A ring of 16, teamIndexA, pendingX and pendingY each step back and
                // wrap from -1 to 15, so the neighbours stay one either side of the selection.
                if (currentState == 10) {

                    menu.selectPrevious(currentState);
                    MenuScreen.teamIndexA--;
                    if (MenuScreen.teamIndexA < 0) {
                        MenuScreen.teamIndexA = 15;
                    }
                    MenuScreen.pendingX--;
                    if (MenuScreen.pendingX < 0) {
                        MenuScreen.pendingX = 15;
                    }
                    MenuScreen.pendingY--;
                    if (MenuScreen.pendingY < 0) {
                        MenuScreen.pendingY = 15;
                    }

                    // The offsets stay set until onKeyRelease zeroes them.
                    menu.backOffset = -2;
                    menu.forwardOffset = 0;


                } else if (currentState == 11) {
                    // Same as above on the 15-team ring, where -1 wraps to 14.
                    menu.selectPrevious(currentState);
                    MenuScreen.teamIndexB--;
                    if (MenuScreen.teamIndexB < 0) {
                        MenuScreen.teamIndexB = 14;
                    }
                    MenuScreen.pendingX--;
                    if (MenuScreen.pendingX < 0) {
                        MenuScreen.pendingX = 14;
                    }
                    MenuScreen.pendingY--;
                    if (MenuScreen.pendingY < 0) {
                        MenuScreen.pendingY = 14;
                    }

                    menu.backOffset = -2;
                    menu.forwardOffset = 0;

                } else {
                    // Every other menu wraps its neighbour indices on 0..6.
                    menu.selectPrevious(currentState);
                    MenuScreen.pendingX--;
                    if (MenuScreen.pendingX < 0) {
                        MenuScreen.pendingX = 6;
                    }
                    MenuScreen.pendingY--;
                    if (MenuScreen.pendingY < 0) {
                        MenuScreen.pendingY = 6;
                    }
                    menu.backOffset = -2;
                    menu.forwardOffset = 0;
                }
                break;
            case 5:
            case 22:
                if (currentState == 2 || currentState == 3) {
                    break;
                }
                if (currentState == 10) {

                    menu.selectNext(currentState);

                    // Forward steps wrap 16 to 0 on the team-A ring.
                    MenuScreen.teamIndexA++;
                    if (MenuScreen.teamIndexA > 15) {
                        MenuScreen.teamIndexA = 0;
                    }
                    MenuScreen.pendingY++;
                    if (MenuScreen.pendingY > 15) {
                        MenuScreen.pendingY = 0;
                    }
                    MenuScreen.pendingX++;
                    if (MenuScreen.pendingX > 15) {
                        MenuScreen.pendingX = 0;
                    }
                    menu.backOffset = 0;
                    menu.forwardOffset = +2;

                } else if (currentState == 11) {
                    menu.selectNext(currentState);
                    // Forward steps wrap 15 to 0 on the team-B ring.
                    MenuScreen.teamIndexB++;
                    if (MenuScreen.teamIndexB > 14) {
                        MenuScreen.teamIndexB = 0;
                    }
                    MenuScreen.pendingY++;
                    if (MenuScreen.pendingY > 14) {
                        MenuScreen.pendingY = 0;
                    }
                    MenuScreen.pendingX++;
                    if (MenuScreen.pendingX > 14) {
                        MenuScreen.pendingX = 0;
                    }
                    menu.backOffset = 0;
                    menu.forwardOffset = +2;
                } else {
                    menu.selectNext(currentState);
                    MenuScreen.pendingY++;
                    if (MenuScreen.pendingY > 6) {
                        MenuScreen.pendingY = 0;
                    }
                    MenuScreen.pendingX++;
                    if (MenuScreen.pendingX > 6) {
                        MenuScreen.pendingX = 0;
                    }
                    menu.backOffset = 0;
                    menu.forwardOffset = +2;
                }
                break;
            case 6:
            case 24:
                if (currentState == 2 || currentState == 3) {
                    app.hudRenderer.scroll(false);
                }
                break;

            case 8:
            case 21:
                // States 9, 4 and 15 ignore these keys, so only key 27 confirms there.
                if (!(currentState == 9 || currentState == 4 || currentState == 15)) {
                    confirmSelection();
                    break;
                }
                break;

            case 27:
                confirmSelection();
                break;
            case 29:
                goBack();
                break;
            default:
                break;
        }
    }

    void goBack() {
        // After a new high score, the first back press goes to the main menu and clears the flag;
        // the checks below then run against state 0.
        if (HighScoreScreen.newHighScore) {
            setMenu(0, false);
            HighScoreScreen.newHighScore = false;
        }
        // From the main menu, when its flags are not -1, back opens state 4. Otherwise any menu
        // with a back action resets the network status and connecting worker before switching to
        // that state.
        if (menu.menus[currentState].flags != -1 && currentState == 0) {
            setMenu(4, false);
        } else if (menu.hasAction(currentState)) {
            CricketGame2.networkStatus = 0;
            connectingScreen.finished = false;
            connectingScreen.worker = null;
            CricketGame2.networkReset = true;
            setMenu(menu.getAction(currentState), false);
        }
    }

    void confirmSelection() {
        // Takes GameScreen.pendingSlot as the chosen position, runs the state's own action, and
        // then, unless specialAction is set, follows the menu's stored value.
        boolean specialAction = false;
        menu.menus[currentState].position = GameScreen.pendingSlot;
        switch (currentState) {

            case 0:

                // Text ids -1 and -2 skip the item action, but the value step at the end still
                // runs.
                if (menu.slots[menu.menus[currentState].position].textId == -1 || menu.slots[menu.menus[currentState].position].textId == -2) {
                    break;
                }

                switch (menu.slots[menu.menus[currentState].position].textId) {

                    // Ids 10 and 11 swap with each other: picking 10 leaves the game and makes the
                    // toggle show 11, and picking 11 re-enters and makes it show 10.
                    case 10:
                        MenuScreen.wheelImagesA[3] = MenuScreen.frameImage;
                        CricketGame2.soundToggleId = 11;
                        GameScreen.inGame = false;
                        app.hideButtons();
                        break;
                    case 11:
                        MenuScreen.wheelImagesA[3] = MenuScreen.overlayImage;
                        CricketGame2.soundToggleId = 10;
                        GameScreen.inGame = true;
                        app.pressButton((byte) 3);
                        break;

                    // Id 13 selects mode 0 and id 84 mode 1. Mode 0 with a saved game asks about
                    // continuing (state 9), otherwise team selection (state 10) opens.
                    // specialAction then skips the value step, because setMenu has already run.
                    case 13:
                    case 84:
                        if (menu.slots[menu.menus[currentState].position].textId == 13) {
                            CricketGame2.gameMode = 0;
                        } else {
                            CricketGame2.gameMode = 1;
                        }

                        if (CricketGame2.hasSavedGame && CricketGame2.gameMode == 0) {
                            setMenu(9, true);
                            app.hideButtons();
                        } else {
                            setMenu(10, true);
                        }
                        specialAction = true;
                        break;
                    case 18:
                        if (HighScoreScreen.newHighScore) {
                            HighScoreScreen.newHighScore = false;
                            break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                // Saves scores, then tears down the game screen.
                CricketGame2.controller.saveScores();
                GameScreen.destroy();
                break;

            case 9:

                // Continue from saved data: saves and reloads scores, requests scene 10 with
                // loading, and switches the top-level state to 2.
                CricketGame2.controller.saveScores();
                CricketGame2.controller.loadScores();
                CricketGame2.loading = true;
                CricketGame2.sceneId = 10;
                menu.resetLayout();
                app.hideButtons();

                setState(2, true);
                break;

            case 10:
                // The selected carousel index becomes both the chosen and player team, and that
                // team's roster is loaded into slot 0.
                CricketGame2.chosenTeam = CricketGame2.playerTeam = MenuScreen.teamIndexA;
                CricketGame2.rosters.loadRoster(0, CricketGame2.playerTeam);
                break;
            case 11:

                if (currentState == 11) {
                    // The carousel index is mapped through scratchInts to the real team. For
                    // example, with playerTeam 3, teamIndexB 3 maps to team 4.
                    CricketGame2.opponentTeam = menu.scratchInts[MenuScreen.teamIndexB];

                    CricketGame2.rosters.loadRoster(1, CricketGame2.opponentTeam);
                }
                CricketGame2.startPhase = 2;
                // When paused, scene 15 is requested without loading; otherwise scene 10 with
                // loading. This match is fixed at 5 overs with a target of 40.
                if (CricketGame2.paused) {
                    CricketGame2.sceneId = 15;
                    CricketGame2.loading = false;
                } else {
                    CricketGame2.sceneId = 10;
                    CricketGame2.loading = true;
                }
                menu.resetLayout();
                app.hideButtons();
                CricketGame2.matchOvers = 5;
                CricketGame2.targetScore = 40;

                setState(2, true);

                clearSavedData();
                break;
            case 12:
                // The opponent is loaded only the first time; after that hasSavedGame stays true
                // and the overs follow the difficulty.
                if (!CricketGame2.hasSavedGame) {
                    loadSavedGame();
                }
                CricketGame2.hasSavedGame = true;
                setDifficulty();
                break;

            case 14:
                // Starts the tournament match like state 11, but with overs taken from the
                // sequencer mode.
                CricketGame2.startPhase = 2;
                if (CricketGame2.paused) {
                    CricketGame2.sceneId = 15;
                    CricketGame2.loading = false;
                } else {
                    CricketGame2.sceneId = 10;
                    CricketGame2.loading = true;
                }
                menu.resetLayout();
                app.hideButtons();
                setDifficulty();
                setState(2, true);
                break;

            case 15:
                // The platform request runs on its own thread so the key handler does not wait for
                // it.
                new Thread(new PlatformRequestTask(this)).start();
                break;
            default:
                break;
        }

        // A value different from the current state resets the target menu; re-entering the same
        // state keeps its position.
        if (!specialAction && menu.hasValue(currentState)) {

            int value = menu.getValue(currentState);

            setMenu(value, value != currentState);
        }
    }

    public void onKeyRelease(int keyCode) {
        menu.backOffset = 0;
        menu.forwardOffset = 0;
    }

    /**
     * Moves the sequencer to mode 0 and takes its next team as opponent. If the player's team is
     * on neither side of the current match, the player is flagged as knocked out. The opponent
     * roster goes into slot 1.
     */
    private void loadSavedGame() {

        TextStyle textStyle;
        CricketGame2.sequencer.setMode(0);
        CricketGame2.opponentTeam = CricketGame2.sequencer.nextTeam();
        textStyle = CricketGame2.sequencer.getCurrentMatch();
        if (textStyle.teamA != CricketGame2.playerTeam && textStyle.teamB != CricketGame2.playerTeam) {
            CricketGame2.playerKnockedOut = true;
        }

        CricketGame2.rosters.loadRoster(1, CricketGame2.opponentTeam);

    }

    /**
     * Sequencer modes 0, 1 and 2 give 5, 8 and 10 overs; any other mode leaves matchOvers
     * unchanged.
     */
    private void setDifficulty() {

        switch (CricketGame2.sequencer.mode) {

            case 0:
                CricketGame2.matchOvers = 5;
                break;
            case 1:
                CricketGame2.matchOvers = 8;
                break;
            case 2:
                CricketGame2.matchOvers = 10;
                break;
            default:
                break;
        }
    }

    // Copies every name except the user's team and remembers each copy's original index.
    private String[] removeSelectedNames(String[] someNames) {
        // With 16 names and playerTeam 2, the result holds names 0, 1, 3..15 and scratchInts holds
        // 0, 1, 3..15. If playerTeam is outside the array, every name is copied and the last write
        // runs past the 15-slot array.
        String[] smallerArr = new String[someNames.length - 1];

        int count = -1;

        for (int f = 0; f < someNames.length; f++) {
            if (f != CricketGame2.playerTeam) {
                count++;
                smallerArr[count] = new String();
                smallerArr[count] = someNames[f];
                menu.scratchInts[count] = f;

                System.out.println(count + " ream\t" + smallerArr[count].toString());
            }
        }

        return smallerArr;

    }

    /**
     * Returns the images of someImages in order without the player's team; bool only chooses which
     * resource id range getImage is called with.
     */
    private Image[] removeSelectedImages(Image[] someImages, boolean bool) {
        Image[] smallerArr = new Image[someImages.length - 1];

        int count = -1;
        for (int f = 0; f < someImages.length; f++) {
            if (f != CricketGame2.playerTeam) {
                count++;
                if (bool) {
                    smallerArr[count] = ResourceLoader.getImage(18 * 1024 + f);
                } else {
                    smallerArr[count] = ResourceLoader.getImage(18 * 1024 + 16 + f);
                }

                smallerArr[count] = someImages[f];

                System.out.println(count + " ream\t" + f);
            }
        }

        return smallerArr;

    }

    /**
     * For each index of playerNames, blanks the name to a space, zeroes the scratchInts mapping
     * and nulls both image lists, but only after state 11 has built wheelImagesC; playerNames must
     * already exist.
     */
    public void clearSavedData() {


        for (int i = 0; i < CricketGame2.playerNames.length; i++) {
            if (MenuScreen.wheelImagesC != null) {
                System.out.println("clear data");
                CricketGame2.playerNames[i] = " ";
                menu.scratchInts[i] = 0;
                MenuScreen.wheelImagesC[i] = null;
                MenuScreen.spareImages[i] = null;
            }
        }



    }
}
