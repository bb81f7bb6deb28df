package unnamed;

/**
 * What GameScreen asks of its sound player (SoundPlayer): sounds loaded into slots,
 * played and stopped on a channel, and the master sound switch.
 */
public interface CommandBar {

	boolean hasSound(int slot);

	void loadSound(int slot, int resourceId, int loops, int priority);

	boolean isPlaying(int slot);

	void requestPlay(int channel, int slot);

	void setEnabled(boolean enabled);

	void stopPlayback(int channel);
}
