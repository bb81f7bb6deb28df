/*
 * A "Connecting" screen with animated dots: startWorker runs one network request on a background
 * thread, chosen by the static taskType. drawConnecting is called each frame and checks the shared
 * CricketGame2.networkStatus and Menu.status fields, setting finished once a reply or error shows
 * up. Set taskType before calling startWorker, because run reads it only once.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ConnectingScreen extends GameState implements Runnable
{
	int dotCount;
	String dots = ".";
	public boolean finished;
	public Thread worker;
	public static int taskType;
	GameScreen style = GameScreen.instance;
	CricketGame2 game;

	public ConnectingScreen(CricketGame2 game)
	{
		this.game = game;
	}

	/**
	 * Draws one to five trailing dots in a cycle: "." on the first call, "....." on the fifth,
	 * then back to "." when dotCount passes 4.
	 */
	public void drawConnecting(Graphics g)
	{
		try
		{
			int lineHeight = 10;
			if (dotCount > 4)
			{
				dotCount = 0;
				dots = ".";
			}
			GameScreen.spriteSheet.setFont(GameScreen.frameBufB);
			GameScreen.spriteSheet.drawText(g, "Connecting", CricketGame2.screenWidth >> 1, (CricketGame2.screenHeight >> 1) - lineHeight * 1, 17);
			GameScreen.spriteSheet.drawText(g, dots + "", (CricketGame2.screenWidth >> 1) + (GameScreen.spriteSheet.stringWidth("Connecting") >> 1), (CricketGame2.screenHeight >> 1) - lineHeight * 1, 20);
			dotCount++;
			dots = dots.concat(".");
			// A network status of 200 or any of the three Menu.status strings ends the wait. Scene
			// 12 is then switched to scene 9.
			if (CricketGame2.networkStatus == 200 || Menu.status.equals("YES") || Menu.status.equals("NO") || Menu.status.equals("Connection Error."))
			{
				dotCount = 0;
				finished = true;
				if (CricketGame2.sceneId == 12)
					CricketGame2.sceneId = 9;
			}
			game.drawSoftKeys(-1, 1, g, false);
		} catch (Exception ex)
		{
		}
	}

	public void run()
	{
		try
		{
			// Both request types clear networkStatus and Menu.status first, so drawConnecting
			// cannot treat an earlier request's result as this one's. Any exception is swallowed,
			// which leaves those fields cleared.
			switch (taskType)
			{
				default:
					break;
				case 7:
					CricketGame2.networkStatus = 0;
					CricketGame2.networkReset = false;
					Menu.status = "";
					game.menu.beginRequest();
					game.menu.sendRequest();
					break;
				case 12:
					CricketGame2.networkStatus = 0;
					CricketGame2.networkReset = false;
					game.menu.beginRequest();
					Menu.status = "";
					// The player name and score are added as a parameter only when
					// Menu.requestData is non-empty.
					if (Menu.requestData != null && Menu.requestData.length() > 0)
						game.menu.addParameter(CricketGame2.controller.playerName, CricketGame2.controller.playerScore + "");
					game.menu.sendRequest();
					break;
			}
		} catch (Exception ex)
		{
		}
	}

	public void startWorker()
	{
		try
		{
			worker = new Thread(this);
			worker.start();
			finished = false;
		} catch (Exception ex)
		{
		}
	}
}
