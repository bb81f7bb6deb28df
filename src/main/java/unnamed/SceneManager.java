package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Owns a fixed set of GameState screens, forwards input to the current one
 * and switches screens on the next paint call after a switch was queued.
 */
public class SceneManager {

    /** Registered screens, indexed by their screen index; null until {@link #init}. */
    private GameState[] items;

    /** Index of the active screen (the one currently receiving input), or -1 for "none". */
    private int currentIndex;

    /** Index of the screen queued to become current, or -1 when none is pending. */
    private int pendingIndex;

    /** Whether the queued screen is painted and its frame timer started right on the switch. */
    private boolean pendingFlag;

    /** When set, the next paint refreshes the current screen instead of advancing it. */
    private boolean needsRedraw;

    /** Wall-clock time (ms) at which the current screen's next frame is due, or -1 when none is scheduled. */
    private long timerDeadline;

    /** Most recently pressed keycode, or -1 when no key was pressed yet. */
    int lastKey;

    /** Wall-clock time (ms) at which the last frame finished painting. */
    private long lastTime;

    /**
     * Constructs an empty scene manager: null screen array, current and pending
     * indexes both -1, no frame scheduled.
     */
    public SceneManager() {
        items = null;
        currentIndex = -1;
        pendingIndex = -1;
        pendingFlag = false;
        needsRedraw = false;
        timerDeadline = -1;
        lastKey = -1;
        lastTime = 0;
    }

    /**
     * Sizes the GameState array and registers the object every screen shares.
     * Only the first call has an effect.
     * @param size number of GameState entries to allocate
     * @param pair shared object exposed as {@link GameState#sharedData}
     */
    public void init(int size, Object pair) {
        if (items == null) {
            GameState.sceneManager = this;
            GameState.sharedData = pair;
            items = new GameState[size];
        }
    }

    /**
     * Registers a screen at that position, destroying any prior one in that
     * slot. When settings are supplied, they are copied into the new screen's
     * settings. Silently returns with no state change if not inited,
     * state null, index out of range, or state already registered at that index.
     * @param index destination slot
     * @param state the screen to register
     * @param delay settings to copy in, or null to skip
     */
    public void setScene(int index, GameState state, FrameSettings delay) {
        if (items == null || state == null) {
            return;
        }
        if (index < 0 || index >= items.length) {
            return;
        }
        if (state.equals(items[index])) {
            return;
        }
        state.currentIndex = index;
        if (items[index] != null) {
            items[index].destroy();
            items[index] = null;
        }
        items[index] = state;
        if (delay != null) {
            state.settings.copyFrom(delay);
        }
    }

    /**
     * Queues a switch from the current screen to the screen at {@code index}.
     * @param index destination screen index
     * @param visible whether the new screen is painted right on the switch
     */
    public void queueScene(int index, boolean visible) {
        pendingIndex = index;
        pendingFlag = visible;
    }

    /**
     * Returns the active screen's index, or -1 when there is none or the
     * manager is not initialized.
     * @return current screen index or -1
     */
    public int getCurrentIndex() {
        if (items == null || currentIndex < 0) {
            return -1;
        }
        return currentIndex;
    }

    /**
     * Queues a switch, same as {@link #queueScene}.
     * @param index destination screen index
     * @param visible whether the new screen is painted right on the switch
     */
    void queueSceneSilently(int index, boolean visible) {
        pendingIndex = index;
        pendingFlag = visible;
    }

    /**
     * Forwards a key press to the current screen. This sets the key bit in that screen, sets lastKey,
     * then calls the screen's key handler. No-op when not inited, a scene
     * switch is pending, there is no current screen, or the current screen is null.
     * @param key keycode to forward
     */
    public void pressKey(int key) {
        if (items == null || pendingIndex >= 0) {
            return;
        }
        if (currentIndex < 0) {
            return;
        }
        if (items[currentIndex] == null) {
            return;
        }
        lastKey = key;
        items[currentIndex].flags |= 1 << (key - 16);
        items[currentIndex].onKeyPress(key);
    }

    /**
     * Forwards a key release to the current screen. This clears the key bit in that screen, then calls the screen's key handler.
     * No-op when not inited, a scene switch is pending, there is no current
     * screen, or the current screen is null.
     * @param key keycode to forward
     */
    public void releaseKey(int key) {
        if (items == null || pendingIndex >= 0) {
            return;
        }
        if (currentIndex < 0) {
            return;
        }
        if (items[currentIndex] == null) {
            return;
        }
        items[currentIndex].flags &= ~(1 << (key - 16));
        items[currentIndex].onKeyRelease(key);
    }

    /**
     * Stops the frame timer and tells the current screen to pause.
     * Same no-op guards as {@link #pressKey}.
     */
    public void pauseScene() {
        if (items == null || pendingIndex >= 0) {
            return;
        }
        if (currentIndex < 0) {
            return;
        }
        if (items[currentIndex] == null) {
            return;
        }
        cancelTimer();
        items[currentIndex].onFocusChanged(true);
    }

    /**
     * Tells the current screen to resume, clears its key flags when its settings ask for it, and restarts its frame
     * timer when enabled. Same no-op guards as {@link #pressKey}.
     */
    public void resume() {
        if (items == null || pendingIndex >= 0) {
            return;
        }
        if (currentIndex < 0) {
            return;
        }
        if (items[currentIndex] == null) {
            return;
        }
        items[currentIndex].onVisibilityChanged(true);
        if (items[currentIndex].settings.focusable) {
            items[currentIndex].flags = 0;
            items[currentIndex].visible = true;
        }
        if (items[currentIndex].settings.enabled) {
            restartTimer();
        }
    }

    /**
     * Per-frame paint. Three branches: refresh of the current screen, a queued
     * switch (tear down the old screen, install the new one and optionally paint
     * it), and the steady state (paint the current screen's frame once it is due
     * and schedule the next one). No-op when the array is not allocated.
     * @param g graphics to paint into
     */
    public void paint(Graphics g) {
        if (items == null)
            return;
        if (needsRedraw) {
            if (pendingIndex >= 0 || currentIndex < 0 || items[currentIndex] == null) {
                needsRedraw = false;
                return;
            }
            items[currentIndex].onVisibilityChanged(true);
            if (items[currentIndex].settings.focusable) {
                GameState state = items[currentIndex];
                items[currentIndex].flags = 0;
                state.visible = true;
            }
            if (items[currentIndex].settings.enabled) {
                items[currentIndex].paintOverlay(g);
                restartTimer();
            }
            needsRedraw = false;
        } else if (pendingIndex >= 0) {
            cancelTimer();
            if (currentIndex >= 0 && items[currentIndex] != null) {
                if (items[currentIndex].settings.visible) {
                    items[currentIndex].onFocusChanged(false);
                }
                if (items[currentIndex].settings.repeating) {
                    items[currentIndex].destroy();
                    items[currentIndex] = null;
                }
            }
            if (pendingIndex < items.length && items[pendingIndex] != null) {
                items[pendingIndex].previousIndex = currentIndex;
                currentIndex = pendingIndex;
                if (items[pendingIndex].settings.focusable) {
                    GameState state2 = items[pendingIndex];
                    items[pendingIndex].flags = 0;
                    state2.visible = true;
                }
                if (items[pendingIndex].settings.visible) {
                    items[pendingIndex].onVisibilityChanged(false);
                }
                if (pendingFlag) {
                    items[pendingIndex].paintOverlay(g);
                    restartTimer();
                }
            }
            pendingIndex = -1;
        } else if (currentIndex >= 0 && timerDeadline >= 0L) {
            long tk = System.currentTimeMillis();
            if (timerDeadline - tk < 0L) {
                items[currentIndex].paintContent(g);
                if (items[currentIndex].settings.paused) {
                    long remainBeforePaint = 0L;
                    long prevTS;
                    remainBeforePaint = (prevTS = lastTime) - (tk = System.currentTimeMillis());
                    items[currentIndex].paintOverlay(g);
                    lastTime = System.currentTimeMillis();
                    remainBeforePaint = lastTime - tk;
                    long missedFrames = lastTime - prevTS - items[currentIndex].settings.frameDelay;
                    if (remainBeforePaint < items[currentIndex].settings.frameDelay) {
                        if (missedFrames > items[currentIndex].settings.frameDelay) {
                            setTimer(0L);
                        } else if (missedFrames > 0L) {
                            setTimer(items[currentIndex].settings.frameDelay - missedFrames);
                        } else {
                            setTimer(items[currentIndex].settings.frameDelay);
                        }
                    } else {
                        setTimer(0L);
                    }
                    restartTimer();
                } else {
                    cancelTimer();
                }
                if (items[currentIndex].visible) {
                    items[currentIndex].onShow();
                }
            }
        }
    }

    /** Schedules the next frame one frame delay from now, using the current screen's configured delay. */
    private void restartTimer() {
        timerDeadline = System.currentTimeMillis() + items[currentIndex].settings.frameDelay;
    }

    /**
     * Schedules the next frame after the given number of milliseconds.
     * @param delayMs ms from now until the next frame
     */
    private void setTimer(long delayMs) {
        timerDeadline = System.currentTimeMillis() + delayMs;
    }

    /** Cancels the frame timer: no frame is painted until {@link #restartTimer} schedules one. */
    private void cancelTimer() {
        timerDeadline = -1L;
    }
}
