/*
 * Reads the application descriptor properties once, on the first startApp, into static fields that
 * other code reads, and makes a single GameScreen the current display. Later startApp calls only
 * forward to the screen's showNotify, and pauseApp and destroyApp also forward to the screen.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;

public class GameMIDlet extends MIDlet {
   public static GameMIDlet instance;
   private GameScreen canvas = null;
   public static boolean cheatEnabled = false;
   public static boolean gamePaused = false;
   public static boolean gameResumed = false;
   public static boolean swapSoftKeys = false;
   boolean upsellEnabled;
   int wapType;
   public static boolean upsellActive;
   public static String upsellUrl;
   public static String leaderboardEnabled;
   public static String leaderboardUrl;
   public static String clientLogoEnabled;
   
   public static String appName;
   public static String appVersion;
   
   public GameMIDlet() {
      upsellEnabled = false;
      wapType = 0;
      // The static instance is set at construction, so getInstance works before startApp has run.
      instance = this;
   }

   public void startApp() {

      // canvas stays null until the first start, so this branch runs once; a resume after pauseApp
      // takes the else branch and keeps every property value read here.
      if (canvas == null) {

         canvas = new GameScreen(this);
         leaderboardEnabled = instance.getAppProperty("Leaderboard-Enabled");
         leaderboardUrl = instance.getAppProperty("Leaderboard-url");
         
         String midnUrl = instance.getAppProperty("MIDN-url");
         if(leaderboardEnabled == null){
        	 leaderboardEnabled = "";
         }
         
         if(leaderboardUrl == null){
        	 leaderboardUrl = "";
         }
         
         // Without a MIDN-url property both leaderboard values are blanked, even if they were set
         // in the descriptor.
         if(midnUrl == null){
        	 leaderboardEnabled = "";
        	 leaderboardUrl = "";
         }
         
         appVersion = getAppProperty("MIDlet-Version");
         appName = instance.getAppProperty("MIDlet-Name");  
         clientLogoEnabled = instance.getAppProperty("Client-Logo-Enabled");
         
         String wapType;
         // The prefixed key wins and the plain Wap-Type key is only a fallback; surrounding
         // whitespace is trimmed, and a non-numeric value makes parseInt throw a
         // NumberFormatException.
         wapType = instance.getAppProperty("Glu-Wap-Type");
         if(wapType == null) {
             wapType = instance.getAppProperty("Wap-Type");
         }
         if(wapType != null) {
         	this.wapType = Integer.parseInt(wapType.trim());
         } else {
         	this.wapType = 0;
         }

         String upsellEnabled;
         upsellEnabled = instance.getAppProperty("Glu-Upsell-Enabled");
         if(upsellEnabled == null) {
        	 upsellEnabled = instance.getAppProperty("Upsell-Enabled");
         }
         if(upsellEnabled != null && upsellEnabled.equalsIgnoreCase("true")) {
             this.upsellEnabled = true;
         }

         upsellUrl = null;
         upsellUrl = instance.getAppProperty("Glu-Upsell-URL");
         if(upsellUrl == null) {
        	 upsellUrl = instance.getAppProperty("Upsell-URL");
         }

         // Upsell is switched on only for wap type 2, with upsell enabled and a URL of at least
         // two characters.
         if(this.wapType == 2 && this.upsellEnabled && upsellUrl != null) {
        	 if(upsellUrl.length() > 1) {
        		 upsellActive = true;
        	 }
         } else {
        	 upsellActive = false;
         }

         String s = instance.getAppProperty("Cheat-Enabled");
         // Unlike the upsell flag, this comparison is case-sensitive, so "True" leaves cheats off.
         if(s != null && s.equals("true")) {
            cheatEnabled = true;
         } else {
            cheatEnabled = false;
         }

         swapSoftKeys = false;
         Display.getDisplay(this).setCurrent(canvas);

      } else {
			
         canvas.showNotify();

      }

   }

   public void destroyApp(boolean unconditional) {
	   canvas.setPhase(3);
   }

   public void pauseApp() {
			
      canvas.hideNotify();

   }

   public static GameMIDlet getInstance() {

      return instance;

   }

}
