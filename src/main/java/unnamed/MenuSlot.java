package unnamed;

/** One item of a MenuScreen menu, as setupMenu fills it and positionItems places it. */
public class MenuSlot {
	final MenuScreen owner;

	public int textId;     // text id of the label; -1 ends the list, -2 = no item
	public int value;      // state the item leads to; -1 = the menu's default
	public byte[] content; // label data other than a text id
	public int slotX;
	public int slotY;

	public MenuSlot(MenuScreen owner) {
		this.owner = owner;
		this.reset();
	}

	/**
	 * Puts the slot back to its unfilled state: textId -1 reads as the end of the list, and value
	 * -1 as the menu's default.
	 */
	public void reset() {
		this.textId = -1;
		this.value = -1;
		this.content = null;
		this.slotX = 0;
		this.slotY = 0;
	}
}
