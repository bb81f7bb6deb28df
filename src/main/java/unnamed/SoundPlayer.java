package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Holds sound data per slot but plays at most one Player at a time. requestPlay() only records
 * pendingSound; run() creates or rewinds the player and starts it.
 */
public class SoundPlayer implements CommandBar, Runnable {

    private BaseCanvas owner;

    private int slotCount;
    /**
     * Once shutdown() sets this it is never cleared, so from then on loads are ignored and
     * isEnabled() returns false.
     */
    private volatile boolean closed;

    private int pendingSound;
    private int currentSound;

    /** Cached (preloaded) byte data for each sound slot. */
    private byte[][] soundData;
    /** Cached loop counts for each sound slot. */
    private int[] loopCounts;
    /** Cached priorities for each sound slot. */
    private int[] priorities;
    private String[] mimeTypes;
    private int volume = 100;

    /** Currently active (realized/started) player. */
    private Player player;

    /** Index of the slot from which player was created. */
    private int playerSlot;

    /**
     * Closes this sound player, stopping any running sound.
     * Once a sound player is closed, it cannot be re-opened.
     */
    public synchronized void shutdown() {
        if (!closed) {
            closed = true;
            // Stop all players and free all loaded sound data.
            release(-1);
        }
    }

    /** Returns whether the sound player is enabled by the user. */
    public boolean isEnabled() {
        owner.syncSettings(false);
        return !closed && owner.soundEnabled;
    }

    /** Enables (or disables) this sound player. */
    public void setEnabled(boolean enabled) {
        // Playback is stopped before the setting changes, so no sound keeps running after
        // disabling.
        if (isEnabled() != enabled) {
            stopPlayback(-1);
            owner.soundEnabled = enabled;
            owner.syncSettings(true);
        }
    }

    /** Converts an internal sound file type ID to a MMAPI MIME type string. */
    String mimeTypeFor(byte type) {
        // Only type 1 maps to WAV; every other value is treated as MIDI.
        return (type == 1) ? "audio/x-wav" : "audio/midi";
    }

    /** Creates the byte blob as a new MMAPI player of the given MIME type. */
    private static Player createPlayer(byte[] data, String mimeType) throws IOException, MediaException {
        return Manager.createPlayer(new ByteArrayInputStream(data), mimeType);
    }

    public synchronized void run() {
        if (!isEnabled()) {
            return;
        }
        int slot = pendingSound;
        if (slot >= 0) {
            if (currentSound >= 0) {
                stopPlayback(0);
            }
            if (playerSlot != slot && player != null) {
                player.close();
                player = null;
                playerSlot = -1;
            }
            pendingSound = -1;
            // State 0 is Player.CLOSED. A live player for the same slot is rewound instead of
            // rebuilt. If creation fails the request is dropped, because pendingSound is already
            // -1.
            if (player == null || player.getState() == 0) {
                try {
                    player = null;
                    player = createPlayer(soundData[slot], mimeTypes[slot]);
                    playerSlot = slot;
                } catch (Throwable t) {
                    return;
                }
            } else {
                try {
                    player.setMediaTime(0);
                } catch (Throwable t) {}
            }

            // Loop, realize and rewind failures are ignored so that start() is still attempted.
            try {
                player.setLoopCount(loopCounts[slot]);
            } catch (Throwable t) {}
            try {
                player.realize();
            } catch (Throwable t) {}

            // Set the volume once the player is realized
            int state = player.getState();
            // Volume is set only after a successful realize, meaning the state is neither CLOSED
            // (0) nor UNREALIZED (100).
            if (state != 0 && state != 100) {
                VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
                if (control != null) {
                    control.setLevel(volume);
                }
            }

            try {
                player.start();
                // currentSound is set only when start() does not throw.
                currentSound = slot;
            } catch (Throwable t1) {}
        }
    }

    /**
     * Loads the specified sound from the given resource.
     * If there is already a sound at the given slot, it is released first.
     */
    public synchronized void loadSound(int slot, int resourceId, int loops, int priority) {
        // slot must be in 0..slotCount-1.
        if (!closed) {
            // Free any sound already loaded into this slot.
            if (hasSound(slot)) {
                release(slot);
            }
            byte[] data = ResourceLoader.readBytes(resourceId);
            byte type = ResourceLoader.readFlags(resourceId);
            mimeTypes[slot] = mimeTypeFor(type);
            soundData[slot] = data;
            loopCounts[slot] = loops;
            priorities[slot] = priority;
        }
    }

    /**
     * Slot -1 releases every slot. The player is stopped and closed only when it belongs to the
     * slot being released.
     */
    public synchronized void release(int slot) {
        int i;
        if (slot == -1) {
            // Release all sounds.
            for (i = 0; i < this.slotCount; i++) {
                release(i);
            }
        } else {
            // Release the sound at the specified slot.
            // If the associated player is in use, stop it first.
            if (currentSound == slot || pendingSound == slot) {
                stopPlayback(0);
                if (player != null) {
                    player.close();
                    player = null;
                    playerSlot = -1;
                }
            }
            // Release the sound data.
            soundData[slot] = null;
        }
    }

    /**
     * Schedules a slot to be played.
     * If currentSound is playing, we can only override it with sounds of equal or higher priority.
     */
    public synchronized void requestPlay(int channel, int slot) {
        if (isEnabled() && hasSound(slot)) {
            // Don't override higher-priority pending requests.
            if (pendingSound < 0 || priorities[pendingSound] <= priorities[slot]) {
                // Don't override a higher-priority playing sound.
                Player p = player;
                if (currentSound < 0) {
                    pendingSound = slot;
                } else if (p == null || p.getState() != 400) {
                    pendingSound = slot;
                } else if (priorities[slot] >= priorities[currentSound]) {
                    pendingSound = slot;
                }
            }
        }
    }

    /** Stops and closes the current player. */
    public synchronized void stopPlayback(int channel) {
        if (currentSound >= 0) {
            try {
                // stop() is called only on a STARTED player, but close() follows in any state.
                if (player.getState() == 400) {
                    player.stop();
                }
            } catch (Throwable t) {}
        }
        if (player != null) {
            player.close();
            player = null;
            playerSlot = -1;
        }
        pendingSound = -1;
        currentSound = -1;
    }

    /** Returns whether a sound is currently loaded into the given slot. */
    public boolean hasSound(int slot) {
        return (soundData[slot] != null);
    }

    /** Returns whether a slot number is in a playing state. */
    public synchronized boolean isPlaying(int slot) {
        // -1 asks whether any slot is playing.
        if (slot == -1) {
            for (int i = 0; i < slotCount; i++) {
                if (isPlaying(i)) {
                    return true;
                }
            }
            return false;
        }
        // Sound is playing if a real (unclosed) sound player is
        // currently playing it back.
        return (!closed && playerSlot == slot && player != null &&
                player.getState() == 400);
    }

    /**
     * Constructs a new sound player with the given number of sound slots.
     *
     * @param slotCount Number of sound slots.
     */
    public SoundPlayer(BaseCanvas owner, int slotCount) {
        this.owner = owner;
        this.pendingSound = -1;
        this.currentSound = -1;
        this.slotCount = slotCount;
        this.soundData = new byte[slotCount][];
        this.mimeTypes = new String[slotCount];
        this.loopCounts = new int[slotCount];
        this.priorities = new int[slotCount];
        this.playerSlot = -1;
        // Registers itself on the owner, so a second instance replaces the first there.
        owner.soundPlayer = this;
    }
}
