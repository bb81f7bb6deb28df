/*
 * Serves as a base for screens whose hook methods do nothing here; each instance owns its own
 * FrameSettings, while sceneManager and sharedData are static and shared by every instance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameState {
   protected FrameSettings settings;
   static SceneManager sceneManager;
   public static Object sharedData;
   int currentIndex = 0;
   int previousIndex = -1;
   boolean visible = true;
   int flags = 0;

   public GameState() {
      this.settings = new FrameSettings();
   }

   public void destroy() {
   }

   protected void onKeyPress(int key) {
   }

   protected void onKeyRelease(int key) {
   }

   protected void onShow() {
   }

   protected void onFocusChanged(boolean gained) {
   }

   protected void onVisibilityChanged(boolean visible) {
   }

   protected void paintOverlay(Graphics g) {
   }

   protected void paintContent(Graphics g) {
   }

   public void setState(int sceneId, boolean immediate) {
      if(sceneManager != null) {
         sceneManager.queueSceneSilently(sceneId, immediate);
      }

      // Runs even when no manager is set; the byte cast keeps only the low eight bits, so 300
      // becomes 44.
      CricketGame2.screenMode = (byte)sceneId;
   }

   protected Object getSharedData() {
      return sharedData;
   }
}
