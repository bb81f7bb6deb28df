/*
 * Holds one set of menu token state tied to the MenuScreen it was created for. The constructor
 * calls reset, so a new instance starts out the same as one that has just been reset.
 */
package unnamed;

    public class TokenState {

        final MenuScreen owner;

        public String text;
        public int position;
        public int length;
        public int defaultValue;
        public int action;
        public int titleTextId;
        public int flags;
        public int lineIndex;
        public int mode;
        public int rightKey;

        public int leftKey;
        public int scrollOffset;

        public TokenState(MenuScreen owner) {
            this.owner = owner;
            this.reset();
        }

        /**
         * -1 marks fields that have no value yet (default value, action, title text, line index
         * and both keys), while counters, flags and mode start at 0 and text at null.
         */
        public void reset() {
            this.text = null;
            this.position = 0;
            this.length = 0;
            this.defaultValue = -1;
            this.action = -1;
            this.titleTextId = -1;
            this.flags = 0;
            this.lineIndex = -1;
            this.mode = 0;
            this.rightKey = -1;
            this.leftKey = -1;
            this.scrollOffset = 0;
        }
    }
