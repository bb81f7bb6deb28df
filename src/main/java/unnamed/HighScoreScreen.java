/*
 * Drives the name-entry and high-score table screen: saveScore starts editing for a new score, and
 * update polls the draft each frame, toggles the blinking cursor flag and, once editing ends with
 * a non-blank name, inserts the score. Scores live in one table of rowCount StampedText slots (5,
 * or 10 on screens taller than 250 px), kept in descending timestamp order, where the timestamp
 * holds the score. loadScores and saveScores round-trip record 1 through BaseCanvas' shared
 * buffers: header values, every slot, then tournament state via readState and writeState, which
 * must mirror each other field for field. drawTable paints the entry view and keypad, and
 * drawPrompt paints the table or message views.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public class HighScoreScreen extends TextInput {
	CricketGame2 owner;
	public static int rowCount = 1;
	int bonusLimit = 2;
	private StampedText[][] entries;
	public long playerScore = 0;
	private GameScreen screen;
	public String playerName = "";
    private long blinkStart;
	int lastNameLength = 0;
	public static int nameMaxLength = 5;
	public Image backgroundImage;
	public Image cursorImage;
	GameState menu;
	public static boolean newHighScore;
	int idleFrames = 0;
	
	public HighScoreScreen(GameScreen screen, CricketGame2 owner) {
		super(screen);
		
			// rowCount is static, so all instances share the size set last; the table is sized
			// from it just below.
			if(CricketGame2.screenHeight > 250)
				rowCount = 10;		
			else
				rowCount = 5;
		
		this.screen = screen;
		// Only table index 0 exists, so scoreTableIndex must be 0 wherever it indexes entries.
		entries = new StampedText[1][rowCount];
		this.owner = owner;
		// Loading here fills entries and global game state before the screen is first drawn.
		loadScores();
	}

	/**
	 * Starts the blink timer with the cursor shown, opens an empty draft and creates the GameState
	 * that insertScore later uses to switch menus.
	 */
	public void saveScore(long playerScore) {
   		blinkStart = System.currentTimeMillis();
        this.playerScore = playerScore;
		changed = true;
 		startEditing("");
 		menu = new GameState();
	}

	public void update(){
		if(isActive()){	
			playerName = getDraft();
			// Once the draft exceeds nameMaxLength (5) its length is remembered; when a later
			// draft is shorter than that, editing restarts from the shorter draft and the
			// remembered length resets to 0.
			if(playerName.length() > nameMaxLength) {
				lastNameLength = playerName.length();
			} else if(lastNameLength > playerName.length()) {
				lastNameLength = 0;		
				startEditing(playerName);
			}
			if(!isEditing()){
				playerName = getCommitted();
				// An empty name, or one starting with a space, reopens editing instead of being
				// stored.
				if(playerName.equals("") || " ".equals(playerName.charAt(0)+"")) {
					startEditing("");
				} else {
					insertScore(playerName.trim(), playerScore, CricketGame2.scoreTableIndex);
				}				
			}	
			
			// Cursor blink: changed turns off 500 ms after blinkStart, and after 1000 ms the timer
			// restarts with it on, giving a 1 s cycle.
			if( (System.currentTimeMillis() - blinkStart) > 500 && changed) {
        			changed = false;   					
    			}	else if( (System.currentTimeMillis() - blinkStart) > 1000) {
        			blinkStart = System.currentTimeMillis();
        			changed = true;   					
   				}
		}						
    }


	public void render(Graphics g) {
		drawTable(g);		
	}

	/**
	 * Places the score in the first empty slot, or, when the table is full, overwrites the last
	 * slot if the new value is larger, then re-sorts and saves.
	 */
	public void insertScore(String text, long timestamp, int index) {	
		boolean added = false;
		for(int i=0 ; i < entries[index].length ; i++) {
			if(entries[index][i] == null) {
				entries[index][i] = new StampedText();
				entries[index][i].text = text;
				entries[index][i].timestamp = timestamp;
				// Each branch then picks the next screen: table 0 with leaderboardEnabled "true"
				// and a non-empty leaderboardUrl goes to scene 11; otherwise menu state 6 with
				// newHighScore set.
				if(index == 0 )
				{
					if(GameMIDlet.leaderboardEnabled.equals("true") && GameMIDlet.leaderboardUrl != null 
							&& !GameMIDlet.leaderboardUrl.equals("")){
						CricketGame2.sceneId = 11;
					}else{
						MainScreen.currentState = 6;					
						CricketGame2.savedMenuIndex = 0;
						menu.setState(1, true);
						newHighScore = true;
					}
				}
				else
				{
					MainScreen.currentState = 6;					
					
					CricketGame2.savedMenuIndex = 0;
					menu.setState(1, true);
					newHighScore = true;
				}
				
				added = true;
				break;
			} else if( i == entries[index].length - 1) {
				// Example with 5 rows holding 900 down to 500: a score of 650 replaces 500 and the
				// sort moves it to fourth place; a score of 400 changes nothing, yet added is
				// still true, so the screen switch and save still happen.
				if(entries[index][i].timestamp < timestamp) {
					entries[index][i].text = text;
					entries[index][i].timestamp = timestamp;				
				}
				if(index == 0 )
				{
					if(GameMIDlet.leaderboardEnabled.equals("true") && GameMIDlet.leaderboardUrl != null 
							&& !GameMIDlet.leaderboardUrl.equals("")){
						CricketGame2.sceneId = 11;
					}else{
						MainScreen.currentState = 6;					
						CricketGame2.savedMenuIndex = 0;
						menu.setState(1, true);
						newHighScore = true;
					}
				}
				else
				{
					MainScreen.currentState = 6;					
					
					CricketGame2.savedMenuIndex = 0;
					menu.setState(1, true);
					newHighScore = true;
				}
				
				added = true;					
			}
		} 
		// The descending sort keeps the lowest score in the last slot, which the full-table branch
		// relies on.
		sortEntries(false, index);
		if(added) {
			saveScores();
		}		
	}
	
	/**
	 * Draws the views for menu states 6 to 9: states 6 and 8 list the local table, while 7 and 9
	 * list owner.menu items or show Menu.message; states 6 and 7 need sceneManager index 1, and 8
	 * and 9 need index 2.
	 */
	public void drawPrompt(Graphics g, int menuState) {
  		// States 6 and 7 also draw the header, the banner and a strip tiled across the width.
  		if(menuState == 6 || menuState == 7){
  			g.drawImage(MenuScreen.headerImage, CricketGame2.screenWidth>> 1, 0, Graphics.TOP|Graphics.HCENTER);
   			g.drawImage(MenuScreen.bannerImage,
					CricketGame2.screenWidth >> 1,
					LayoutConstants.bannerY,
					Graphics.TOP | Graphics.HCENTER);
  		    int step = MenuScreen.stripImage.getWidth();   
        	// Example: width 240 and strip width 50 give i from 0 to 4, five copies centred at x
        	// 0, 50, 100, 150 and 200.
        	for (int i = 0; i <= CricketGame2.screenWidth / step; i++) {
            	g.drawImage(MenuScreen.stripImage, i*step, LayoutConstants.stripY,
                Graphics.TOP | Graphics.HCENTER);			 
  			}  
  		}
  		int centreScreenX = CricketGame2.screenWidth >> 1;
  		int centreScreenY = CricketGame2.screenHeight >> 1;
  		  		
  		int playerLen = 0;
  		
  		String title = null;
  		
  		GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
  		int spaceHeight = GameScreen.spriteSheet.getHeight();

  		GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
  		// This also takes the font height, which serves as the row pitch.
  		int spaceWidth = GameScreen.spriteSheet.getHeight();
  				
  		// Column widths come from sample strings: fifteen spaces for the gap, "robin" for the name
  		// column and "99999" for the score column; menuX centres their sum.
  		int placeheaderLen = GameScreen.spriteSheet.stringWidth("               ");
  		int playerHeaderLen = GameScreen.spriteSheet.stringWidth("robin");
  		int scoreHeaderLen = GameScreen.spriteSheet.stringWidth("99999");
  		
  		int textWidth = placeheaderLen + playerHeaderLen + scoreHeaderLen;
  		int headerY = 40;
  		// Headings sit at headerY + spaceHeight + spaceWidth, and row i is drawn one pitch lower,
  		// at y + spaceWidth * i.
  		int y = headerY + spaceHeight + (spaceWidth << 1);  		
  		int menuX = (CricketGame2.screenWidth- textWidth) >> 1;
  		
  		
  		int softKeyTitleId = 0;
  		
  		// Title text 46 is used when a leaderboard is configured and 40 otherwise; states 7 and 9
  		// use 49.
  		if(GameMIDlet.leaderboardEnabled.equals("true") && GameMIDlet.leaderboardUrl != null 
				&& !GameMIDlet.leaderboardUrl.equals("")) 
  		{
  			softKeyTitleId = 46;
  		}
  		else
  		{
  			softKeyTitleId = 40;
  		}
  		  		  		
  		if((menuState == 6 && screen.sceneManager.getCurrentIndex() == 1) || (menuState == 8 && screen.sceneManager.getCurrentIndex() == 2)) {
  			if( menuState == 6 && screen.sceneManager.getCurrentIndex() == 1) {
  				title = screen.getText(softKeyTitleId);  		
  			} else {
  				title = screen.getText(softKeyTitleId);
  			}
  		}else if((menuState == 7 && screen.sceneManager.getCurrentIndex() == 1) || (menuState == 9 && screen.sceneManager.getCurrentIndex() == 2)) {
 			title = screen.getText(49);
  		}
  		
  		GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
  		GameScreen.spriteSheet.drawText(g, title, CricketGame2.screenWidth>>1, 23, Graphics.TOP|Graphics.HCENTER);

  		GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
  		
  		String headerName = screen.getText(36);
  		int headerNameWidth = GameScreen.spriteSheet.stringWidth(headerName);
  		String headerScore = screen.getText(43);
  		int headerScoreWidth = GameScreen.spriteSheet.stringWidth(headerScore);
  		
  		// Each heading is centred over its column: the name heading over the "robin" width, the
  		// score heading over the "99999" width after the gap.
  		int headerNameX = menuX + ((playerHeaderLen-headerNameWidth)>>1);  	
  		int headerScoreX =  menuX + playerHeaderLen + placeheaderLen + ((scoreHeaderLen - headerScoreWidth)>>1);
  		
  		GameScreen.spriteSheet.drawText(g, headerName, headerNameX, headerY + spaceHeight + spaceWidth, Graphics.TOP|Graphics.LEFT);
  		GameScreen.spriteSheet.drawText(g, headerScore, headerScoreX, headerY + spaceHeight + spaceWidth, Graphics.TOP|Graphics.LEFT);	 			
  		
  		// The list branch runs unless states 6 or 8 have an empty first slot, or states 7 or 9
  		// have no menu items; those cases fall through to the empty-table text or to the wrapped
  		// Menu.message below.
  		if(((menuState != 6 && menuState != 8) || entries[CricketGame2.scoreTableIndex][0] != null) &&
  		 		((menuState != 7 && menuState != 9) || owner.menu.itemCount != 0)){ 			
  			if((menuState == 6 && screen.sceneManager.getCurrentIndex() == 1) || (menuState == 8 && screen.sceneManager.getCurrentIndex() == 2)) {
	     		for(int i=0 ; i < entries[CricketGame2.scoreTableIndex].length ; i++) {
	  				if(entries[CricketGame2.scoreTableIndex][i] != null) {
	
	  					GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
	  					// Names are centred under the name heading, and scores are right-aligned
	  					// to menuX + textWidth.
	  					GameScreen.spriteSheet.drawText(g, entries[CricketGame2.scoreTableIndex][i].text, headerNameX + (headerNameWidth >> 1), y + (spaceWidth * i), Graphics.TOP|Graphics.HCENTER);
	  					int len = 0;
	  					int scoreX = menuX + textWidth - GameScreen.spriteSheet.stringWidth(entries[CricketGame2.scoreTableIndex][i].timestamp+"");
	  					GameScreen.spriteSheet.drawText(g, entries[CricketGame2.scoreTableIndex][i].timestamp+"", scoreX,  y + (spaceWidth * i), Graphics.TOP|Graphics.LEFT);
	  				}
	  		  	}
	     		
		  		// State 8, and state 6 after a new high score, use drawSoftKeys(-1, 7); plain
		  		// state 6 uses drawSoftKeys(-1, 1).
		  		if(menuState == 8){
		  			owner.drawSoftKeys(-1, 7, g, false);
		  			return;
		  		}
		  		if(menuState == 6){
	  				if(newHighScore) {
		  				owner.drawSoftKeys(-1, 7, g, false);
		  				return;
	  				}
		  			owner.drawSoftKeys(-1, 1, g, false);
		  		}
		  		return;
  			}
  			if((menuState == 7 && screen.sceneManager.getCurrentIndex() == 1) || (menuState == 9 && screen.sceneManager.getCurrentIndex() == 2)) {
  				// A Menu.message of "YES" means the items are listed; any other message is drawn
  				// centred instead.
  				if( Menu.message.equals("YES") ){  
   					for( int z = 0; z < owner.menu.items.length; z++){  						
	  					// Only indices below itemCount are drawn, even if later array slots are
	  					// non-null.
	  					if(owner.menu.items[z] != null && z < owner.menu.itemCount){	
	  						GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
	  						GameScreen.spriteSheet.drawText(g, owner.menu.items[z].text, menuX, y + (spaceWidth * z), Graphics.TOP|Graphics.LEFT);
	  						int len = 0;
	  						int scoreX = menuX + textWidth - GameScreen.spriteSheet.stringWidth(owner.menu.items[z].timestamp+"");
	  						GameScreen.spriteSheet.drawText(g, owner.menu.items[z].timestamp+"", scoreX,  y + (spaceWidth * z), Graphics.TOP|Graphics.LEFT);
	  					}
	  				}
	  				if(menuState == 9){
				  		owner.drawSoftKeys(-1, 7, g, false);
				  		return;
		  			}
	  				if(menuState == 7){
		  				owner.drawSoftKeys(-1, 1, g, false);
		  			}
	  				return;
	  			} 
  				GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
  				GameScreen.spriteSheet.drawText(g, Menu.message, CricketGame2.screenWidth >> 1, CricketGame2.screenHeight >> 1, Graphics.TOP|Graphics.HCENTER);
  				if(menuState == 9){
			  		owner.drawSoftKeys(-1, 7, g, false);
	  			} else if(menuState == 7){
	  				owner.drawSoftKeys(-1, 1, g, false);
	  			}
  			}  			
  		}
  		else if( Menu.message.equals("YES")  && (menuState == 7 || menuState == 9) 
  			|| menuState == 6 || menuState == 8){  
  			// Reached for states 6 and 8 with an empty table, and for 7 and 9 with no items when
  			// the message is "YES": text 41 is drawn at the screen centre.
  			GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
  			GameScreen.spriteSheet.getHeight();
  			GameScreen.spriteSheet.drawText(g, GameScreen.textTable.getString(41), centreScreenX, centreScreenY, Graphics.TOP|Graphics.HCENTER);
  			// States 8 and 9 call drawSoftKeys(7, -1); states 6 and 7 use 7 after a new high
  			// score, otherwise 1.
  			if(menuState != 6 && menuState != 7){
  				owner.drawSoftKeys(7, -1, g, false);
  			}else if(newHighScore){
  				owner.drawSoftKeys(-1, 7, g, false);
  			}else{
  				owner.drawSoftKeys(-1, 1, g, false);
  			}
  		}  		
  		else {
  			GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
			// Any other message is word-wrapped to the screen width, and the block is centred
			// vertically using line height times line count.
			GameScreen.fieldRenderer.layoutText(
					GameScreen.spriteSheet, Menu.message,
					CricketGame2.screenWidth);
			GameScreen.fieldRenderer.paint(g,
					(CricketGame2.screenWidth - (GameScreen.fieldRenderer
							.getMaxWidth())) >> 1,
					(CricketGame2.screenHeight - (GameScreen.fieldRenderer
							.getLineHeight() * GameScreen.fieldRenderer
							.getLineCount())) >> 1, Graphics.TOP
							| Graphics.HCENTER);
  			if(menuState != 6 && menuState != 7){
  				owner.drawSoftKeys(-1, 7, g, false);
  			}else{
  				owner.drawSoftKeys(-1, 1, g, false);  				
  			}
  		}
  			
	}
		
	/**
	 * Fills 12 keypad slots starting at GameScreen.slotFifth, in three rows of four placed 55 px
	 * apart both ways; backgroundImage must already be loaded.
	 */
	public void layoutButtons(int boxX, int boxY){
		int xf  = (boxX);
		// boxY is rounded to even, up for odd positive values: 101 becomes 102.
		int yf = (boxY + boxY%2);

		int button = 0 ;
		for (int f=0; f<3; f++) {
			// The third row is shifted right by a background width / 11 + 7 offset: a 220 px image
			// gives 27 px.
			if (f == 2) {
				 xf += backgroundImage.getWidth() / 11 +7 ;
			}
			for (int s=0; s<4; s++) {
				GameScreen.buttonX[GameScreen.slotFifth + button] =  xf;
		        GameScreen.buttonY[GameScreen.slotFifth + button] =  yf;
				xf += 55;
				button++;
			}
			xf = boxX;
			yf += 55;
		}
	}
	
	/**
	 * Draws the name-entry view: the score label and value, the name label, the typed name with a
	 * blinking cursor, a prompt, soft keys and a keypad image.
	 */
	public void drawTable(Graphics g) {
		int textHeight = 0, spacing = 5;
		
		spacing =  CricketGame2.fontHeightB;
		int boxHeight = (CricketGame2.fontHeightA << 1) + textHeight + CricketGame2.fontHeightB + CricketGame2.fontHeightB + (spacing << 1) + MenuScreen.panelMargin * 6;

		// Y position of box
		int boxY = (CricketGame2.screenHeight - boxHeight) >> 1;
		int y = 15;
		 
		
		 	String text = GameScreen.textTable.getString(37);
	    	String value = "" + playerScore;
		int leaderBoard = 0;
    	String field = GameScreen.textTable.getString(38);
    	    	
    	String field1 = playerName;
    			
    	String key = GameScreen.textTable.getString(32);
		
		// Rows stack down from y = 15 + panelMargin + 20; with panelMargin 2, fontHeightA 20 and
		// fontHeightB 16 the rows land at 37, 57, 81 and 105, with PromptY at 123 and the prompt
		// drawn at 138.
		y += MenuScreen.panelMargin + 20;
		
		int CurrentY = y;
		y += CricketGame2.fontHeightA;
		
		int FieldY = y;
		y += CricketGame2.fontHeightA + (MenuScreen.panelMargin << 1);
		
		int fieldY = y;
		y += CricketGame2.fontHeightA + (MenuScreen.panelMargin << 1);
 	
		int fieldName = y;
		y += CricketGame2.fontHeightB + MenuScreen.panelMargin;
		
		int PromptY = y;
		

		GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
	
		// The whole name is centred, so the cursor placed at nameX plus the name width follows its
		// last character.
		int nameX =  (CricketGame2.screenWidth -  GameScreen.spriteSheet.stringWidth(field1)) >> 1;
		
		GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
		GameScreen.spriteSheet.drawText(g, text, CricketGame2.screenWidth>>1, CurrentY, Graphics.TOP|Graphics.HCENTER);
		
		GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
		GameScreen.spriteSheet.drawText(g, value, CricketGame2.screenWidth>>1,	FieldY, Graphics.TOP|Graphics.HCENTER);
		
		GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
		GameScreen.spriteSheet.drawText(g, field, CricketGame2.screenWidth>>1,	fieldY, Graphics.TOP|Graphics.HCENTER);
				
		GameScreen.spriteSheet.setFont(GameScreen.frameBufA);
		GameScreen.spriteSheet.drawText(g, field1, nameX, fieldName, Graphics.TOP|Graphics.LEFT);
		
		GameScreen.spriteSheet.drawText(g, key, CricketGame2.screenWidth>>1, PromptY + 15, Graphics.TOP|Graphics.HCENTER);
		
		
		// changed is the blink flag toggled in update.
		if (changed) {
			g.setColor(0xffffff);
			BaseCanvas.drawCursor(g, nameX + GameScreen.spriteSheet.stringWidth(playerName), fieldName+2, 4, CricketGame2.fontHeightB+10);
		}

       //drawing phone keypad.....
        int width = 0;
		// Soft key 5 is offered only once the name has at least one character.
		if(playerName.length() > 0){
			owner.drawSoftKeys(5, 7, g, false);
		}else{
			owner.drawSoftKeys(-1, 7, g, false);
		}
         // Keypad images 27648 and 27649 load on the first draw only, and layoutButtons runs only
         // then, so slot positions stay fixed afterwards.
         if(backgroundImage == null){
         	backgroundImage = ResourceLoader.getImage(27648);
         	cursorImage = ResourceLoader.getImage(27649);
         	width = (CricketGame2.screenWidth - backgroundImage.getWidth()) >> 1;
 	        width += width%2;
 	        // The top argument simplifies to screenHeight - 200 - fontHeightA - image height, so
 	        // PromptY cancels out.
 	        layoutButtons(width,PromptY+(CricketGame2.screenHeight-200-PromptY-CricketGame2.fontHeightA-backgroundImage.getHeight()));
 	     }
         // Recomputed each frame; it matches the x passed to layoutButtons except for the even
         // rounding applied there.
         width = (CricketGame2.screenWidth - backgroundImage.getWidth()) >> 1;

       //drawing background of numPad.
         int endOfKeypad = PromptY+(CricketGame2.screenHeight-200-PromptY-CricketGame2.fontHeightA-(backgroundImage.getHeight()>>1));
         // endOfKeypad is half an image height lower than the layout top, so with VCENTER the
         // image top lines up with the first slot row.
         g.drawImage(backgroundImage,width,endOfKeypad,  Graphics.VCENTER | Graphics.LEFT);
         if(GameScreen.slotPressed){
 			// The highlight is centred over a 45 px key: a 55 px cursor image is drawn 5 px up and
 			// 5 px left of the slot.
 			g.drawImage(cursorImage,GameScreen.buttonX[GameScreen.pressedSlot] - ((cursorImage.getWidth()-45) >> 1),GameScreen.buttonY[GameScreen.pressedSlot] - ((cursorImage.getHeight()-45) >> 1),Graphics.TOP | Graphics.LEFT);
 		}
        
	}

	/**
	 * Exchange sort over one table, descending by timestamp when ascending is false and ascending
	 * otherwise; a pair with a null on either side is never swapped.
	 */
	public void sortEntries(boolean ascending, int type) {		
		
		if(!ascending) {
			for(int i = 0 ; i < entries[type].length ; i++) {
				for(int j = i + 1 ; j < entries[type].length ; j++) {
					if ((entries[type][i] != null) && (entries[type][j] != null) && (entries[type][i].timestamp < entries[type][j].timestamp)) {
						StampedText temp = entries[type][i];
						entries[type][i] = entries[type][j];
						entries[type][j] = temp; 	
						}
				}	 			 
			}						
		} else {										
			for(int i = 0 ; i < entries[type].length ; i++) {
				for(int j = i + 1 ; j < entries[type].length ; j++) {
					if ((entries[type][i] != null) && (entries[type][j] != null) && (entries[type][i].timestamp > entries[type][j].timestamp)) {
						StampedText temp = entries[type][i];
						entries[type][i] = entries[type][j];
						entries[type][j] = temp; 	
					} 
				}	 			 
			}											
		}	
							
	}

	/** Load the scores and saved game state from persistent storage. */
	public void loadScores() {
		// Reads record 1 in the order saveScores writes it: an int, two longs, then a string and a
		// long for each slot, then readState.
		BaseCanvas.loadOffset = 0;
		BaseCanvas.loadedData = screen.loadRecord(1);
		if(BaseCanvas.loadedData != null) {
			
			CricketGame2.modeW = BaseCanvas.readInt();			
			CricketGame2.totalScore = BaseCanvas.readLong();		
			CricketGame2.roundScore = BaseCanvas.readLong();
			
			for(int index = 0 ; index < 1 ; index++) {
				for(int i = 0 ; i < entries[index].length ; i++) {
					String name =  BaseCanvas.readString();
					long time = BaseCanvas.readLong();
					
					// An empty name marks an unused slot, and a slot is filled only if it is still
					// null, so loading a second time keeps the first values.
					if(!name.equals("")) {	
						if(entries[index][i] == null) {
							entries[index][i] = new StampedText();
							entries[index][i].text = name;
							entries[index][i].timestamp = time;						
						}
					}				
				}
			}
			readState();
		} else {
			System.out.println("Unable to load");
			// Clear existing entries
			for(int i = 0 ; i < 1 ; i++) {
				// Without a record, existing entries are cleared in place rather than set to null.
				for(int j = 0 ; j < entries[CricketGame2.scoreTableIndex].length ; j++) {
					if(entries[i][j] != null)
							entries[i][j].clear();
				}
			}
		}
	}
	
	public void resetTime(){
		CricketGame2.roundScore = 0;	
	}

	/** Save the scores and game state to persistent storage. */
	public void saveScores() {
		// A fresh 2436-byte buffer is allocated for each save; the write order below must match
		// loadScores and readState.
		BaseCanvas.saveOffset = 0;
		BaseCanvas.saveBuffer = new byte[2436];
		
		BaseCanvas.writeInt(CricketGame2.modeW);			
		BaseCanvas.writeLong(CricketGame2.totalScore);
		BaseCanvas.writeLong(CricketGame2.roundScore);
				
		for(int index = 0 ; index < 1 ; index++) {
			for(int i = 0 ; i < entries[index].length ; i++) {
				if(entries[index][i] != null) {
					BaseCanvas.writeString(entries[index][i].text);
					BaseCanvas.writeLong(entries[index][i].timestamp);							
				} else {
					// Empty slots are written as "" and 0, so every save holds rowCount rows for
					// loadScores to read back.
					BaseCanvas.writeString("");
					BaseCanvas.writeLong(0);			
				}
			}
		}
		
		writeState();
		
		screen.saveRecord(1, BaseCanvas.saveBuffer);
	}
	
	private void readState() {
		
		// The field order here must match writeState exactly, because the buffer carries no field
		// tags.
		CricketGame2.sequencer.mode = BaseCanvas.readShort();
		// setFormat runs right after mode is read, before the counts and arrays that follow.
		CricketGame2.sequencer.setFormat(CricketGame2.sequencer.mode);
		CricketGame2.hasSavedGame =  BaseCanvas.readByte();
		CricketGame2.playerKnockedOut =  BaseCanvas.readByte();
		CricketGame2.playerTeamRow = BaseCanvas.readShort();
		CricketGame2.playerTeam = BaseCanvas.readShort();
		CricketGame2.opponentTeam = BaseCanvas.readShort();
		
		
		CricketGame2.sequencer.matchCount = BaseCanvas.readShort();
		CricketGame2.sequencer.teamCount = BaseCanvas.readShort();
		CricketGame2.sequencer.currentMatchIndex = BaseCanvas.readShort();
		
		
	     // The countdown loops still visit indices 0 to length - 1 in order, so each array's
	     // length must equal its length at save time.
	     for (int i = CricketGame2.sequencer.teamOrder.length - 1; i >= 0; i--) {
	    	CricketGame2.sequencer.teamOrder[CricketGame2.sequencer.teamOrder.length - 1 - i] =  BaseCanvas.readShort();
	     } 
	        
	     for (int i = CricketGame2.sequencer.matchOrder.length - 1; i >= 0; i--) {
	    	CricketGame2.sequencer.matchOrder[CricketGame2.sequencer.matchOrder.length - 1 - i] =  BaseCanvas.readShort();
	     }
	     
	    // The match and team blocks are read only when the arrays exist and the counts just read
	    // are positive, the same test writeState applies.
	    if(CricketGame2.sequencer.matches != null && CricketGame2.sequencer.matchCount > 0){
		     for (int i = CricketGame2.sequencer.matches.length - 1; i >= 0; i--) {
		    	CricketGame2.sequencer.matches[CricketGame2.sequencer.matches.length - 1 - i].teamA =  BaseCanvas.readShort();
		    	CricketGame2.sequencer.matches[CricketGame2.sequencer.matches.length - 1 - i].teamB =  BaseCanvas.readShort();
		    	CricketGame2.sequencer.matches[CricketGame2.sequencer.matches.length - 1 - i].label =  BaseCanvas.readString();
		     }	    	
	    }

	    if(CricketGame2.sequencer.teams != null && CricketGame2.sequencer.teamCount > 0){
		     for (int i = CricketGame2.sequencer.teams.length - 1; i >= 0; i--) {
		    	 CricketGame2.sequencer.teams[CricketGame2.sequencer.teams.length - 1 - i].id =  BaseCanvas.readShort();
		    	 CricketGame2.sequencer.teams[CricketGame2.sequencer.teams.length - 1 - i].label =  BaseCanvas.readString();
		    	 
		    	 CricketGame2.sequencer.teams[CricketGame2.sequencer.teams.length - 1 - i].level =  BaseCanvas.readShort();
		    	 CricketGame2.sequencer.teams[CricketGame2.sequencer.teams.length - 1 - i].lives =  BaseCanvas.readShort();
		    	 CricketGame2.sequencer.teams[CricketGame2.sequencer.teams.length - 1 - i].hits =  BaseCanvas.readShort();
		    	 CricketGame2.sequencer.teams[CricketGame2.sequencer.teams.length - 1 - i].bonus =  BaseCanvas.readShort();
		    	 CricketGame2.sequencer.teams[CricketGame2.sequencer.teams.length - 1 - i].time =  BaseCanvas.readShort();
		    	 CricketGame2.sequencer.teams[CricketGame2.sequencer.teams.length - 1 - i].rank =  BaseCanvas.readShort();
		    	 CricketGame2.sequencer.teams[CricketGame2.sequencer.teams.length - 1 - i].bonus =  BaseCanvas.readShort();
		    	 
		    	 System.out.println(CricketGame2.sequencer.teams[CricketGame2.sequencer.teams.length - 1 - i].label+" load tournament.noOfTeams : "+CricketGame2.sequencer.teamCount);
		     } 
	    }
	    
	    CricketGame2.flagAg =  BaseCanvas.readByte();	    
	}

	/**
	 * Writes the sequence readState reads: mode, two bytes, three shorts, three sequencer counts,
	 * both order arrays, then the optional match and team blocks and a final byte.
	 */
	private void writeState() {
		
		BaseCanvas.writeShort(CricketGame2.sequencer.mode);
		BaseCanvas.writeByte(CricketGame2.hasSavedGame);
		BaseCanvas.writeByte(CricketGame2.playerKnockedOut);
		BaseCanvas.writeShort(CricketGame2.playerTeamRow);
		BaseCanvas.writeShort(CricketGame2.playerTeam);
		BaseCanvas.writeShort(CricketGame2.opponentTeam);
		
		
		BaseCanvas.writeShort(CricketGame2.sequencer.matchCount);
		BaseCanvas.writeShort(CricketGame2.sequencer.teamCount);
		BaseCanvas.writeShort(CricketGame2.sequencer.currentMatchIndex);
		
		
	     for (int i = CricketGame2.sequencer.teamOrder.length - 1; i >= 0; i--) {
	    	 BaseCanvas.writeShort(CricketGame2.sequencer.teamOrder[CricketGame2.sequencer.teamOrder.length - 1 - i]);
	     } 
	        
	     for (int i = CricketGame2.sequencer.matchOrder.length - 1; i >= 0; i--) {
	    	 BaseCanvas.writeShort(CricketGame2.sequencer.matchOrder[CricketGame2.sequencer.matchOrder.length - 1 - i]);
	     }
	     
	    if(CricketGame2.sequencer.matches != null && CricketGame2.sequencer.matchCount > 0){
		     for (int i = CricketGame2.sequencer.matches.length - 1; i >= 0; i--) {
		    	 BaseCanvas.writeShort(CricketGame2.sequencer.matches[CricketGame2.sequencer.matches.length - 1 - i].teamA);
		    	 BaseCanvas.writeShort(CricketGame2.sequencer.matches[CricketGame2.sequencer.matches.length - 1 - i].teamB);
		    	 BaseCanvas.writeString(CricketGame2.sequencer.matches[CricketGame2.sequencer.matches.length - 1 - i].label);
		     }	    	
	    }
	    if(CricketGame2.sequencer.teams != null && CricketGame2.sequencer.teamCount > 0){
	    	System.out.println(" save tournament.noOfTeams : "+CricketGame2.sequencer.teamCount);
		     for (int i = CricketGame2.sequencer.teams.length - 1; i >= 0; i--) {
		    	 // Each team is written as its id, its label and seven shorts, in the order
		    	 // readState reads them.
		    	 BaseCanvas.writeShort(CricketGame2.sequencer.teams[CricketGame2.sequencer.teams.length - 1 - i].id);
		    	 BaseCanvas.writeString(CricketGame2.sequencer.teams[CricketGame2.sequencer.teams.length - 1 - i].label);
		    	 
		    	 BaseCanvas.writeShort(CricketGame2.sequencer.teams[CricketGame2.sequencer.teams.length - 1 - i].level);
		    	 BaseCanvas.writeShort(CricketGame2.sequencer.teams[CricketGame2.sequencer.teams.length - 1 - i].lives);
		    	 BaseCanvas.writeShort(CricketGame2.sequencer.teams[CricketGame2.sequencer.teams.length - 1 - i].hits);
		    	 BaseCanvas.writeShort(CricketGame2.sequencer.teams[CricketGame2.sequencer.teams.length - 1 - i].bonus);
		    	 BaseCanvas.writeShort(CricketGame2.sequencer.teams[CricketGame2.sequencer.teams.length - 1 - i].time);
		    	 BaseCanvas.writeShort(CricketGame2.sequencer.teams[CricketGame2.sequencer.teams.length - 1 - i].rank);
		    	 BaseCanvas.writeShort(CricketGame2.sequencer.teams[CricketGame2.sequencer.teams.length - 1 - i].bonus);
		     } 
	    }
	    
	    BaseCanvas.writeByte(CricketGame2.flagAg);
	}
}
