/*
 * Runnable that makes the owner's app open GameMIDlet.upsellUrl with platformRequest, printing the
 * stack trace if that call throws.
 */
package unnamed;

import main.GameMIDlet;

    class PlatformRequestTask implements Runnable {
        final MainScreen owner;

        PlatformRequestTask(MainScreen owner) {
            this.owner = owner;
        }

        public void run() {
            try {
                this.owner.app.platformRequest(GameMIDlet.upsellUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
}
