// Screen with a center strip and up to two rows of strips.
//
// The cursor moves across the strips; Fire confirms the choice, which
// succeeds when the chosen strip is the one that matches the center strip.

public final class SlotScreen extends BaseCanvas
{
    private static int rowYs[] = new int[]{ 36, 90 };

	private ReelStrip reels[]; 
	
	private ReelStrip centerReel;

    private int centerIndex; // index of the strip shown in the center

    private int reelCount;   // how many reels total

    private int cursorIndex = 0; // which reel the cursor is under

    private int reelOffsetX = 0; // X position of the first reel in the row

    private int reelSpacing; // pixels between centers of adjacent reels

	private int centerX; // X center for the strips 

	// box position and size (set in layout)
	public int boxX, boxY;
	public int boxWidth, boxHeight;

	// cursor tracking
    private FrameSet countSprite; 
	private int rowCursorYs[]; 
	private boolean spinning = false;
    // set up layout positions
    public final void layout()
    {
        boxX = panelX + 3;
        boxY = panelY+2;
        boxWidth = panelWidth-6;
        boxHeight = panelHeight-4-1;

        rowCursorYs = new int[2];
        rowCursorYs[0] = boxY;
        // The cursor Y for the second row; drawContent picks the row by cursorIndex/3.
        rowCursorYs[1] = 101; // 2nd row
    }

    public final void loadResources ()
    {
        ResourceManager rm = ResourceManager.getInstance ();
        rm.load (55); // background
        rm.load (48);
		

        // symbol sheets
        for (int t = 0; t < ReelStrip.symbolIds.length; t++)
        {
            rm.load (ReelStrip.symbolIds[t]);
        }
        textId = 497;
	
    }

    public final void unloadResources ()
    {
        ResourceManager rm = ResourceManager.getInstance ();
        rm.unload (55);
        rm.unload (48);

        for (int t = 0; t < ReelStrip.symbolIds.length; t++)
        {
            rm.unload (ReelStrip.symbolIds[t]);
        }
        ReelStrip.unload ();
    }

    public final void init (int param[])
    {
        ResourceManager rm = ResourceManager.getInstance ();
		panelFrames = (FrameSet) rm.get (55);
		 
        panelWidth = 120;
        panelHeight = 100;
        panelX = (screenWidth - panelWidth) >> 1;
		   
		
        countSprite =  (FrameSet) rm.get (48);
        roundTime = 3;
		
        centerX = panelX + (panelWidth / 2); 
    }

    public final void newRound()
    {
        ++roundCount;
        cursorIndex = 0;
		spinning = false;
		timerEnabled = true;
		timerMode = 2;
		int tier = getLevel ();
		// load random symbol sheet for this round
        int idx = random (0, ReelStrip.symbolIds.length - 1);
        ReelStrip.load (ReelStrip.symbolIds[idx]);

        int start = 0;
		
		// number of strips by tier
		switch (tier) { 
		    // A tier outside 0-8 keeps the previous round's reelCount.
		    case 0:
				reelCount = 2; 
                break;
       		 case 1:
			   reelCount = 2;
                break;
			case 2:
            	reelCount = 2;
                break;
			case 3:
            	reelCount = 3;
                break;
        	case 4:
            	reelCount = 3;
            break;
			case  5:
            	reelCount = 3;
            break;
		    case 6:
            	reelCount = 4;
            break; 
		    case 7:
        	reelCount = 4;
            break;
			case 8:
            reelCount = 4; 
            break;
            default:
            break;
        }
		
        // The rows are distinct, so exactly one reel holds the same cells as the center strip.
        int rsets[][] = ReelStrip.generateStrips (idx, reelCount);// build strips 

		// show one of the strips separately in the middle
        centerIndex = random (0, reelCount - 1);
        // Shares the row array of reels[centerIndex], and is always drawn unrotated.
        centerReel = new ReelStrip (rsets[centerIndex], 0);
		
		centerReel.x = 57+panelX- (centerReel.width/2);
        centerReel.y =  58+panelY;
		
        reels = new ReelStrip[reelCount];

        reelOffsetX = 0;
		
		// The spacing is the larger side plus 3, so strips in any rotation don't overlap; a 20x30
		// strip gives 33.
		reelSpacing = 3+ (ReelStrip.stripBounds[2] > ReelStrip.stripBounds[3] ?
				ReelStrip.stripBounds[2]:ReelStrip.stripBounds[3]); 
				
        switch (reelCount) {
            case 2:  // 2 reels one row 
			   
				// Two centers straddle centerX: with spacing 33 they sit at centerX-16 and
				// centerX+17.
				reelOffsetX = centerX -  (reelSpacing/2);
				start = 0; 
				for(int i = start; i< 2; i++)
				{
				  reels[i] = new ReelStrip (rsets[i], 0);
				  reels[i].x = reelOffsetX+i*reelSpacing - reels[i].width/2;
				  reels[i].y = rowYs[0]+panelY;
				}  
 
            break;
            case 3:  // 3 reels one row
			
				// Puts the three centers at centerX-spacing, centerX and centerX+spacing.
				reelOffsetX = centerX - (reelSpacing);
				start = 0; 
				for(int i = start; i< 3; i++) 
				{
				  reels[i] = new ReelStrip (rsets[i], 0);
				  reels[i].x = reelOffsetX+i*reelSpacing - reels[i].width/2;
				  reels[i].y = rowYs[0]+panelY;
				}    

            break;
				case 4:  // 3 on the first row, 1 on the second
			 reelOffsetX = centerX - (reelSpacing);
				start = 0; 
				for(int i = start; i< 3; i++)
				{
				  // With 4 reels each strip gets a random rotation (-1); with 2 or 3 reels all
				  // stay at rotation 0.
				  reels[i] = new ReelStrip (rsets[i], -1);
				  reels[i].x = reelOffsetX+i*reelSpacing - reels[i].width/2;
				  reels[i].y = rowYs[0]+panelY;
				} 
 
				// second row: 
			 reelOffsetX = centerX;
				start = 3; 

				  for(int i = start; i< 4; i++)
				  { 
					  reels[i] = new ReelStrip (rsets[i], -1);
					  reels[i].x = reelOffsetX+(i-start)*reelSpacing - reels[i].width/2;
					  reels[i].y = rowYs[1]+panelY;
					}   
				
				
            break;
				case 5: // 3 on the first row, 2 on the second
				reelOffsetX = centerX - (reelSpacing);
				 
				int side = 3; 
				for(int i = 0; i< side; i++)
				{
				  reels[i] = new ReelStrip (rsets[i], -1);
				  reels[i].x = reelOffsetX + i*reelSpacing - reels[i].width/2; 
				  reels[i].y = rowYs[0]+panelY;
				}   
					  
                // second row: 
				reelOffsetX = centerX - (reelSpacing);
				   
				 for(int i = side; i<side+2; i++)
				 { 
					  reels[i] = new ReelStrip (rsets[i], -1); 
					  reels[i].x = reelOffsetX+(i-side)*reelSpacing - reels[i].width/2;
					  reels[i].y = rowYs[1]+panelY; 
					}    
				
								
            break;
			case 6: // 3 on each row
			  reelOffsetX = centerX - (reelSpacing);
				int right = 3; 
				int leftStripY = rowYs[0]+panelY; 
				for(int i = 0; i<3; i++)
				{
				  reels[i] = new ReelStrip (rsets[i], -1);
				  reels[i].x = reelOffsetX + i*reelSpacing - reels[i].width/2; 
				  reels[i].y = leftStripY;
				}  
					  
                // second row, same X offset
				leftStripY = rowYs[1]+panelY; 
				for(int i = right; i<right+3; i++)
				{ 
					  reels[i] = new ReelStrip (rsets[i], -1); 
					  reels[i].x = reelOffsetX+(i-right)*reelSpacing - reels[i].width/2;
					  reels[i].y = leftStripY; 
					}    
				
			break;
			}  
		startRound ();
        }

       
	   public final void drawPuzzle (Graphics g)
        {
            centerReel.draw (g);
        }
	
		
		public final void handleInput ()
		{
			if (!spinning)
			{
				// Starting a spin blocks all further input until the round ends and restarts the
				// frame counter.
				if (Input.getInstance ().isHeld (65536))
				{
					frameCounter = 0;
					inputEnabled = false;
					spinning = true;
					return;
				}

				if (Input.getInstance ().isHeld (524288))
					{
				// Integer division groups indices in threes, so left stops at a row start: from
				// index 3, 3/3 is 1 but 2/3 is 0.
				if (cursorIndex > 0 && (cursorIndex / 3 == (cursorIndex-1) / 3) ) // stay on the same row
					{
						--cursorIndex; 
					}
				return;	
				}
				if (Input.getInstance ().isHeld (1048576)) {
				if (cursorIndex < reelCount-1 && (cursorIndex / 3 == (cursorIndex+1) / 3)) // stay on the same row
				{
					++cursorIndex;
				}
				return;
				} 

				if (Input.getInstance ().isHeld (131072)) {
				if (cursorIndex - 3 >= 0)
				{ // is there a reel on the row above?
					cursorIndex-=3;
				}
				return;
				}
					
				// Down exists only with a second row. Past that row's end it goes to the last
				// reel, so with 4 reels index 2 moves to 3.
				if (reelCount > 3 && Input.getInstance ().isHeld (262144))
					{
				if (cursorIndex + 3 < reelCount)
				{ // is there a reel on next row?
					cursorIndex+=3;
				}
				else
				{ // otherwise the last reel
					cursorIndex=reelCount-1;
				}
				return;
				} 
			}
		}

		public final void update()
		{ 
			if (spinning)
			{ 
				if (frameCounter >= countSprite.getFrameCount(0)-1)
				{
					// Succeeds only when the cursor is on the reel whose row was copied to the
					// center.
					if (cursorIndex == centerIndex)
					{
						succeed (true);
					}   
					else  
					{
						fail (true);
					}
				}
			}
			else {  
				// Input is enabled again on every update until a spin starts.
				inputEnabled = true;

				baseUpdate ();
			}
		}

		
    public final void drawBackground (Graphics g)
    { 	
		g.setColor (0xCDCBB2);
		g.fillRect (panelX, panelY, panelWidth, panelHeight);

		super.drawBackground (g);
		
		g.setColor (0x0);
		g.setClip (0,  0, screenWidth, screenHeight); 
		// drawRect covers width+1 by height+1 pixels, so the box is boxWidth wide and boxHeight+1
		// tall, 114 by 96 for the 120x100 panel.
		g.drawRect (boxX,
			boxY,
			boxWidth-1, boxHeight); 
			
    }


   public final void drawContent (Graphics g)
   { 
                             
		int i = 0;

		// Drawing the first row, then the center, then the second row makes each later one paint
		// over the earlier.
		for(i=0; i< 3 && i < reelCount; i++) 
		{
			reels[i].draw(g);
        }

		centerReel.draw(g);
		for(i=3; i<reelCount; i++) 
		{
			reels[i].draw(g);
        }
		 

		// Indices 0-2 use row 0 and indices 3 and up use row 1.
		int row = cursorIndex/3;
		int cursorY = rowCursorYs[row];

		// centered relative to reel, not the whole screen
		int cx = reels[cursorIndex].x + (reels[cursorIndex].width/2);

		if (spinning)
		{ 
			// Holds the last frame once the count is reached or the animation is skipped.
			if (frameCounter >= countSprite.getFrameCount(0)-1 || skipAnimation)
			{ 
				countSprite.drawFrame (g, 1, countSprite.getFrameCount(0)-1, cx, cursorY);
			}
			else 
			{   
				countSprite.drawFrame (g, 1, frameCounter, cx, cursorY);
			}
			return;
		}

		// just the cursor 
		countSprite.drawFrame (g, 1, 0, cx, cursorY);
    }
}
