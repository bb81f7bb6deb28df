/*
 * Runs the start-up sequence as a GameState whose static phase selects both the drawing in
 * paintOverlay and the key handling in onKeyPress. Phase 2, if entered, leads to phase 1; each
 * logo stays up until the accumulated frame time reaches duration. Phase 1 leads to phase 4, a
 * soft-key choice, and a key there leads to phase 3, a title screen with a blinking prompt, which
 * leaves through setState(1, true). Each phase change first clears image references with
 * onFocusChanged(false), then loads the next phase's images with onVisibilityChanged(false).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public class SplashScreen extends GameState {
    /**
     * Because it is static, the value is shared by all instances, and the constructor changes it
     * only when clientLogoEnabled is non-null.
     */
    static public byte phase = 0; // 1 and 2 show logos, 3 the title screen, 4 a choice with soft keys
    Image logoImage;
    Image logoImageAlt;
    public static int blinkCounter = 0;
    public static int blinkPeriod = 20;

    GameScreen canvas;
    CricketGame2 game;

    int elapsed;
    /**
     * How long each logo stays up, counted in the units returned by fpsCounter.getFrameTime().
     */
    int duration = 3600;
    int delay = 30;


    public SplashScreen() {
        this.canvas =  GameScreen.instance;

        settings.paused = true;
        settings.frameDelay = 70;

        this.elapsed = 0;
        this.game = ((CricketGame2)getSharedData());

        // "true" starts at phase 2, any other string at phase 1; when clientLogoEnabled is null
        // the phase keeps its current static value.
        if(GameMIDlet.clientLogoEnabled != null) {
            if(GameMIDlet.clientLogoEnabled.equals("true")) {
               this.phase = 2;
            } else {
               this.phase = 1;
            }
        }
    }

    /**
     * Only phases 3 and 4 react to keys; in any other phase a key press does nothing.
     */
    protected void onKeyPress(int key) {
        switch(phase) {
            case 3:
                switch(key) {
                    // Key 21 on the title screen stores a new SoundSettings in
                    // CricketGame2.rosters, switches state, sets screen mode 1 and hides the
                    // on-screen buttons.
                    case 21:
                        CricketGame2.rosters = new SoundSettings();
                        this.setState(1, true);
                        CricketGame2.screenMode = 1;
                        this.canvas.hideButtons();
                }
                return;

            case 4:
                switch(key) {
                    // Both keys lead to phase 3 and reset elapsed. Key 27 sets soundToggleId 10,
                    // makes inGame true and presses button 0. Key 29 sets 11, makes inGame false
                    // and hides the buttons.
                    case 27:
                        CricketGame2.soundToggleId = 10;
                        GameScreen.inGame = true;
                        this.elapsed = 0;
                        this.phase = 3;

                        // The order matters: onVisibilityChanged loads an image only into a null
                        // field, so without this clearing the previous phase's logo would stay in
                        // logoImage.
                        this.onFocusChanged(false);
                        this.onVisibilityChanged(false);

                        this.canvas.pressButton((byte) 0);
                        break;
                    case 29:
                        GameScreen.inGame = false;
                        this.canvas.hideButtons();
                        CricketGame2.soundToggleId = 11;
                        this.elapsed = 0;
                        this.phase = 3;
                        this.onFocusChanged(false);
                        this.onVisibilityChanged(false);
                }

                return;

            case 2:
            default:

        }
    }

    /**
     * Dropping these references, including the shared GameScreen.logoImage, lets the images be
     * garbage-collected; gaining focus does nothing.
     */
    public void onFocusChanged(boolean focused) {
        if(!focused) {
            if(logoImage != null) {
                logoImage = null;
            }
            if(logoImageAlt != null) {
                logoImageAlt = null;
            }
            if (GameScreen.logoImage != null) {
                GameScreen.logoImage = null;
           }
        }
    }

    /**
     * Called with false right after a phase change, it loads the images the new phase draws and
     * then clears the ResourceLoader cache. Phase 4 draws only text, so it just clears the cache.
     * The frame counter is reset on every call, whatever the argument.
     */
    public void onVisibilityChanged(boolean visible) {
        CricketGame2.fpsCounter.reset();

        if(!visible) {
            if(phase == 1) {
                if (this.logoImage == null) {
                    this.logoImage = ResourceLoader.getImage(2048);
                }
                ResourceLoader.clearCache();
            } else if(phase == 2) {
                if (this.logoImage ==  null) {
                    this.logoImage = ResourceLoader.getImage(1024);
                }
                ResourceLoader.clearCache();
            } else if(phase == 4) {
                ResourceLoader.clearCache();
            } else if(phase == 3) {
                if (this.logoImage == null) {
                    this.logoImage = ResourceLoader.getImage(3073);
                }
                if (this.logoImageAlt == null) {
                    this.logoImageAlt = ResourceLoader.getImage(3072);
                }
                ResourceLoader.clearCache();
            }
        }
    }

    public void destroy() {
    }

    public void paintOverlay(Graphics graphics) {
        // A pending loading flag is consumed here and turned into pausedNow.
        if(GameScreen.showLoading) {
            GameScreen.showLoading = false;
            GameScreen.pausedNow = true;
        }

        switch(this.phase) {
            case 1:
                CricketGame2.fpsCounter.update();
                // A frame time above 1000 adds nothing, so one long stall cannot skip the logo. At
                // frame times of 40 it takes 90 frames to reach 3600.
                if (CricketGame2.fpsCounter.getFrameTime() > 1000) {
                    this.elapsed += 0;
                } else {
                    this.elapsed += CricketGame2.fpsCounter.getFrameTime();
                }

                // move on once the duration has passed
                if(elapsed >= duration) {
                    elapsed = 0;

                    // Phase 1 is the last logo and hands over to the phase 4 choice.
                    this.phase = 4;
                    this.onFocusChanged(false);
                    this.onVisibilityChanged(false);
                    return;
                }

                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
                // Anchor 3 is HCENTER | VCENTER, so the logo is centred on a white screen.
                graphics.drawImage(this.logoImage, CricketGame2.screenWidth >> 1, CricketGame2.screenHeight >> 1, 3);
                return;

            case 2:
                CricketGame2.fpsCounter.update();
                if (CricketGame2.fpsCounter.getFrameTime() > 1000) {
                    this.elapsed += 0;
                } else {
                    this.elapsed += CricketGame2.fpsCounter.getFrameTime();
                }

                if(elapsed >= duration) {
                    elapsed = 0;
                    // Phase 2 is entered only when clientLogoEnabled is "true", and it is followed
                    // by the phase 1 logo.
                    this.phase = 1;

                    this.onFocusChanged(false);
                    this.onVisibilityChanged(false);
                    return;
                }

                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
                graphics.drawImage(this.logoImage, CricketGame2.screenWidth >> 1, CricketGame2.screenHeight >> 1, 3);
                return;

            case 3:
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
                graphics.drawImage(this.logoImage, CricketGame2.screenWidth >> 1, CricketGame2.screenHeight >> 1, 3);

                // blink the prompt text
                if (blinkCounter < blinkPeriod) {
                    blinkCounter++;
                } else {
                    blinkCounter = 0;
                }

                // The counter runs through 0 to 20 and wraps, and the prompt shows while it is 10
                // or more, which is 11 of every 21 frames.
                if (blinkCounter >= blinkPeriod  >> 1) {
                    graphics.setColor(0);
                    // Puts a black box behind text 53, 2 pixels wider than the text on each side.
                    // The text is then drawn with anchor 36, BOTTOM | LEFT, with its bottom 2
                    // pixels above the screen edge.
                    graphics.fillRect(((CricketGame2.screenWidth - GameScreen.spriteSheet.stringWidth(GameScreen.textTable.getString(53))) >> 1) - 2, CricketGame2.screenHeight - (GameScreen.spriteSheet.getTextHeight(GameScreen.textTable.getString(53)) + 5), GameScreen.spriteSheet.stringWidth(GameScreen.textTable.getString(53)) + 4, GameScreen.spriteSheet.getTextHeight(GameScreen.textTable.getString(53)) + 2);

                    GameScreen.spriteSheet.drawText(graphics, GameScreen.textTable.getString(53), (CricketGame2.screenWidth - GameScreen.spriteSheet.stringWidth(GameScreen.textTable.getString(53))) >> 1, CricketGame2.screenHeight - 2, 36);
                }

                return;

            case 4:
                graphics.setColor(0);
                graphics.fillRect(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);

                // Phase 4 switches the sprite sheet to font A and draws text 9 with anchor 17, TOP
                // | HCENTER, placed so it is vertically centred using fontHeightA. Soft keys 2 and
                // 3 go below it.
                GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
                GameScreen.spriteSheet.drawText(graphics, GameScreen.textTable.getString(9), CricketGame2.screenWidth >> 1, ((CricketGame2.screenHeight - CricketGame2.fontHeightA) >> 1), 17);
                game.drawSoftKeys(2, 3, graphics, false);
                return;

            default:
                return;
        }
    }
}
