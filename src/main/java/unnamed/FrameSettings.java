/*
 * Holds a frame delay and five display flags for one screen, and copyFrom overwrites every field
 * from another instance.
 */
package unnamed;

public class FrameSettings {
   public long frameDelay = 10L;
   public boolean paused = false;
   public boolean visible = true;
   public boolean enabled = true;
   public boolean repeating = false;
   public boolean focusable = true;

   /**
    * Copies all six fields one by one, so a null argument throws NullPointerException.
    */
   void copyFrom(FrameSettings from) {
      this.frameDelay = from.frameDelay;
      this.paused = from.paused;
      this.visible = from.visible;
      this.enabled = from.enabled;
      this.repeating = from.repeating;
      this.focusable = from.focusable;
   }
}
