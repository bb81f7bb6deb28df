package unnamed;

    public class TokenState {

        final MenuScreen owner;

        public String text;
        public int position;
        public int length;
        public int lastIndex;
        public int pendingIndex;
        public int baseIndex;
        public int flags;
        public int lineIndex;
        public int mode;
        public int prevIndex;

        public int nextIndex;
        public int counter;

        public TokenState(MenuScreen owner) {
            this.owner = owner;
            this.reset();
        }

        public void reset() {
            this.text = null;
            this.position = 0;
            this.length = 0;
            this.lastIndex = -1;
            this.pendingIndex = -1;
            this.baseIndex = -1;
            this.flags = 0;
            this.lineIndex = -1;
            this.mode = 0;
            this.prevIndex = -1;
            this.nextIndex = -1;
            this.counter = 0;
        }
    }
