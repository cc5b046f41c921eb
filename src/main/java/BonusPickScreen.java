// Bonus screen: the selected item's value is moved up or down and confirmed.
//
// Confirming with the value equal to the item's starting value leads to
// another round; any other value ends the screen.

public final class BonusPickScreen extends BaseCanvas
{
    // item sprite IDs by group
    private int[][] optionIds = new int[][]
    {
        new int[]{64 },
        new int[]{70, 71, 72, 73 },
        new int[]{65, 66, 67, 68, 69 },
    };
	
	// result animation
    public FrameSet countSprite; 
    private FrameSet reelSprite;

	// the two items
	private PickItem choices[];
	
    public int cursorX;
    public int cursorY;
    private int selected = 0;
	public ReelSlot slots[];

    public FrameSet cursorSprite;

    public int lastAction = 0; //0 = none, 1 = decreased, 2 = increased

    /**
     * Loads the six fixed resource IDs and then every sprite in every option group.
     * unloadResources releases the same set, so a change to one list must be made to the other. It
     * also sets textId to 498.
     */
    public final void loadResources()
    {
        ResourceManager rm = ResourceManager.getInstance();
        rm.load(61);
        rm.load(62);
        rm.load(63);
        rm.load(74);
        rm.load(75);
        rm.load(76);

        // item sprites of every group
        for (int t=0; t<optionIds.length; t++)
            for (int k=0; k<optionIds[t].length; k++)
                rm.load(optionIds[t][k]);

        textId = 498;
    }

    public final void unloadResources()
    {
        // Releases exactly the IDs that loadResources loaded, including every option-group sprite.
        ResourceManager rm = ResourceManager.getInstance();
        rm.unload(61);
        rm.unload(62);
        rm.unload(63);
        rm.unload(74);
        rm.unload(75);
        rm.unload(76);

        for (int t=0; t<optionIds.length; t++)
            for (int k=0; k<optionIds[t].length; k++)
                rm.unload(optionIds[t][k]);
    }

    /**
     * Takes sprites from the ResourceManager, so loadResources must have run first. It ignores
     * param.
     */
    public final void init(int param[])
    {
        ResourceManager rm = ResourceManager.getInstance();
		
		reelSprite =  (FrameSet) rm.get (75);
		panelFrames = (FrameSet) rm.get (61);
		
		panelWidth = 110;
		panelHeight = 100;
		// Centres the panel horizontally. For example, a screen width of 176 gives (176 - 110) >>
		// 1 = 33.
		panelX = (screenWidth - panelWidth) >> 1;
	
        countSprite =  (FrameSet) rm.get (76);
        cursorSprite =  (FrameSet) rm.get (74);
    }

    public final void newRound()
    {
        // The round number picks the branch in every tier. The first call makes it 1, which always
        // takes the first branch, and round 2 (tiers 0 to 5) takes the second.
        roundCount++;
        ResourceManager rm = ResourceManager.getInstance();
		
		skipAnimation = false;

		
		// Each tier fills leftVal, rightVal and maxVal from its own ranges, and any value not
		// assigned stays 1. The two item amounts are later leftVal*maxVal and rightVal*maxVal. For
		// example, tier 0 in round 1 with rightVal 3 gives amounts 1 and 3, with the right item
		// selected.
		int newTier = getLevel ();
		int leftVal = 1;
		int rightVal = 1;
		int maxVal = 1;
		
		int roll = 0;
		
		switch (newTier) {
            case 0:
                roll = random(1, 10);
                // After round 2, a roll of 1-2 takes the first branch, 3-4 the second, and
                // anything higher the third. The same split is used in tiers 0 to 5.
                if (roundCount == 1 || roundCount > 2 && roll <= 2)
                {
                    rightVal = random(2, 5);
                    selected = 1;
                } 
                else if (roundCount == 2 || roundCount > 2 && roll <= 4)
				{
                    leftVal = random(1, 5);
                    rightVal = random(2, 5);
                    selected = random(0, 1);
                }
				else
                {
                    maxVal = random(1, 5);
                    rightVal = random(2, 5);
                    selected = random(0, 1);
                }
                break;

        case 1:
            roll = random(1, 10);
				
            if (roundCount == 1 || roundCount > 2 && roll <= 2)
            {
                rightVal = random(4, 7);
                selected = 1;
            } 
            else if (roundCount == 2 || roundCount > 2 && roll <= 4)
            {
                leftVal = random(4, 7);
                rightVal = random(4, 7);
                selected = random(0, 1);
            } 
            else
            {
                maxVal = random(4, 7);
                rightVal = random(4, 7);
                selected = random(0, 1);
            }
            break;
        case 2:
            roll = random(1, 10);
				
            if (roundCount == 1 || roundCount > 2 && roll <= 2)
            {
                rightVal = random(6, 9);
                selected = 1;
            } 
            else if (roundCount == 2 || roundCount > 2 && roll <= 4)
            {
                leftVal = random(6, 9);
                rightVal = random(6, 9);
                selected = random(0, 1);
            } 
            else
            {
                maxVal = random(6, 9);
                rightVal = random(6, 9);
                selected = random(0, 1);
            }
            break;
        case 3:
            roll = random(1, 10);
				
            if (roundCount == 1 || roundCount > 2 && roll <= 2)
            {
                leftVal = random(1, 5);
                rightVal = random(2, 5);
                selected = random(0, 1);
            } 
            else if (roundCount == 2 || roundCount > 2 && roll <= 4)
            {
                maxVal = random(1, 7);
                rightVal = random(2, 7);
                selected = random(0, 1);
            } 
            else
            {
                maxVal = random(1, 5);
                leftVal = random(1, 5);
                rightVal = random(2, 5);
                selected = random(0, 1);
            }
            break;
        case 4:
            roll = random(1, 10);
            if (roundCount == 1 || roundCount > 2 && roll <= 2)
            {
                leftVal = random(4, 7);
                rightVal = random(4, 7);
                selected = random(0, 1);
            } 
            else if (roundCount == 2 || roundCount > 2 && roll <= 4)
            {
                maxVal = random(4, 7);
                rightVal = random(4, 7);
                selected = random(0, 1);
            } 
            else
            {
                maxVal = random(4, 7);
                leftVal = random(4, 7);
                rightVal = random(4, 7);
                selected = random(0, 1);
            }
            break;		
        case 5:
            roll = random(1, 10);
            if (roundCount == 1 || roundCount > 2 && roll <= 2)
            {
                leftVal = random(6, 9);
                rightVal = random(6, 9);
                selected = random(0, 1);
            } 
            else if (roundCount == 2 || roundCount > 2 && roll <= 4)
            {
                maxVal = random(6, 9);
                rightVal = random(6, 9);
                selected = random(0, 1);
            } 
            else
            {
                maxVal = random(6, 9);
                leftVal = random(6, 9);
                rightVal = random(6, 9);
                selected = random(0, 1);
            }
            break;
        case 6:
            // the extra roll is only made after the first round
            if (roundCount == 1 || roundCount > 1 && random(1, 2) == 2)
            {
                maxVal = random(1, 5);
                rightVal = random(2, 5);
                selected = 1;
            } 
            else
            {
                maxVal = random(1, 5);
                leftVal = random(1, 5);
                rightVal = random(2, 5);
                selected = random(0, 1);
            } 
            break;
			
        case 7:
            if (roundCount == 1 || roundCount > 1 && random(1, 2) == 2)
            {
				maxVal = random(4, 7);
                rightVal = random(4, 7);
                selected = 1;
            } 
            else
            {
				maxVal = random(4, 7);
				leftVal = random(4, 7);
				rightVal = random(4, 7);
				selected = random(0, 1);
            } 
            break;
        case 8:
            // Unlike tiers 6 and 7, this tier takes the first branch when the extra roll is not 2.
            // Round 1 short-circuits before random is called.
            if (roundCount == 1 || roundCount > 1 && random(1, 2) != 2)
            {
				maxVal = random(4, 9);
                rightVal = random(4, 9);
                selected = 1;
            } 
            else
            {
				maxVal = random(4, 9);
				leftVal = random(4, 9);
				rightVal = random(4, 9);
				selected = random(0, 1);
            } 
            break;
        default:
            break;
        }

		// row of five slots; slots 1 and 4 show the item groups
		
		slots = null;
		slots = new ReelSlot[5];
		// Picks one of the three option groups for each side and then a sprite ID within that
		// group. Group 0 holds only 64, so it always yields that ID.
		int side1 = random(0, 2);
		int side1ItemChoice = optionIds[side1][ random(0, optionIds[side1].length-1)];
		int side2 = random(0, 2);
		int side2ItemChoice = optionIds[side2][ random(0, optionIds[side2].length-1)];
		
		// The values are at least 1, so leftVal-1 and rightVal-1 are never negative. Slots 1 and 4
		// receive the group index, not the chosen sprite ID.
		slots[0] = new ReelSlot(reelSprite, 1, leftVal-1);
        slots[1] = new ReelSlot(reelSprite, 0, side1);
		slots[2] = new ReelSlot(reelSprite, 2,0);
        slots[3] = new ReelSlot(reelSprite, 1, rightVal-1);
        slots[4] = new ReelSlot(reelSprite, 0, side2);
		
		int totalW = 0;
		for(int i = 0; i < 5; i++) 
		{
			// Counts a 5-pixel gap after each of the five slots, including the last. The row is
			// then centred on that total.
			totalW += 5 + slots[i].width;
		}
            
		slots[0].x = (screenWidth-totalW)>>1;
		for(int i = 1; i < 5; i++) 
		{ 
			// Places each slot right after the previous one with a 5-pixel gap, starting from the
			// centred x of slot 0.
			slots[i].x = slots[i-1].x + slots[i-1].width + 5; 
    	}
		
		
		choices = new PickItem[2]; 
		// Both items share itemY, which is 75 below the panel top. Their x positions are left+32
		// and left+97, 65 pixels apart, inside a 130-pixel-wide area centred on the screen.
		int amount = leftVal*maxVal;
		int itemY = 75 + panelY;
		int left = (screenWidth - 130) >> 1;
		choices[0] = new PickItem(side1, (FrameSet) rm.get (side1ItemChoice), amount);
		choices[0].y = itemY;
		choices[0].x = left + 32;
		choices[0].animState = 4;
		choices[0].value = amount; 

		amount = rightVal*maxVal;
		choices[1] = new PickItem(side2, (FrameSet) rm.get(side2ItemChoice), amount);
		choices[1].y = itemY;
		choices[1].x = left + 32 + 65;
		choices[1].animState = 4;
		choices[1].value = amount; 
	
		// select default item: 

		choices[selected].animState = 0;
		choices[selected].active = true;

		// The selected item's value starts 1 to 5 away from its target, in a random direction. The
		// player must move it back to match the target.
		roll = random(1,5); // offset of the starting value

		int newVal = 0;
		if (random(0,1) == 0) 
		{
			newVal = choices[selected].target - roll;

		} 
		else {
			newVal = choices[selected].target + roll;
		}
 
		// Keeps the starting value within 0 to 100, the same range that handleInput enforces. For
		// example, a target of 2 minus a roll of 4 gives -2, which becomes 0.
		if (newVal < 0) {
			newVal = 0;
		}
		if (newVal >= 100) {
			newVal = 100;
		}
		choices[selected].value = newVal;
		cursorX = choices[selected].x;
		cursorY = choices[selected].y;
		
		// Input is enabled only after startRound and after the items and cursor are placed.
		startRound();
		inputEnabled = true;
	
	}

    public final void handleInput ()
    {
		// Key 65536 is checked first and returns, so it ends the round even when other keys are
		// held.
		if (Input.getInstance().isHeld(65536))
        {
            finishRound();
			return;
        }

		// When both keys are held, 524288 wins over 1048576. Each call moves the value by 1 and
		// stops at 0 or 100, and lastAction records which way it moved.
		if (Input.getInstance().isHeld(524288)) 
		{ 
			if (choices[selected].value > 0)
			{
			lastAction = 1;
			choices[selected].value--;
			choices[selected].onDecrease ();
			}
		 }
		 else if (Input.getInstance().isHeld(1048576)) 
		 { 
			if (choices[selected].value < 100)  { 
			lastAction = 2;
			choices[selected].value++;
			choices[selected].onIncrease ();
			}
		 }
		 
    }

   /**
    * State 4 (set by finishRound on a mismatch) plays row 1 of countSprite and then ends the game.
    * State 5 plays row 0 and then starts another round.
    */
   public final void tick()
   {
		switch (state)
		{
        	case 4:
			frameCounter++;
			// Each animation frame lasts 4 ticks. For example, a 6-frame row ends once
			// frameCounter reaches 24.
			if (frameCounter/4 >= countSprite.getFrameCount(1))
        	{ 
            	fail (false);
				endGame ();
        	}
			break;
			
			case 5:
			frameCounter++;
			if (frameCounter/4 >= countSprite.getFrameCount(0))
        	{ 
            	succeed (false);
				newRound();
        	}
			break;
		}
    }

    public final void update ()
    {
        // Runs the base update first and then lets both items update against this screen.
        baseUpdate ();
        for(int i = 0; i < choices.length; i++) 
		{
           choices[i].update(this);   
        }
    }

    public final void drawBackground (Graphics g)
    {
        // panel background and stripes
		
		g.setColor (0xCDCBB2);
		// Draws a 2-pixel light border by filling the whole panel and then the inset area.
		g.fillRect (panelX, panelY, panelWidth, panelHeight);

		g.setColor (0x24464C);

		g.fillRect (panelX + 2, panelY + 2, panelWidth - 4, panelHeight - 4);

		g.setColor (0x9B4E00);
        // Draws stripes at offsets 61, 62 (14 high), 76, 77 (9 high), 86, 87 and 88 (8 high). The
        // last one ends at panelY+96, inside the bottom border at 98.
        g.fillRect (panelX + 2, panelY + 61, panelWidth - 4, 1);

		g.setColor (0xD6820C);
		g.fillRect (panelX + 2, panelY + 62, panelWidth - 4, 14);

		g.setColor (0xB55800);
		g.fillRect (panelX + 2, panelY + 62+14, panelWidth - 4, 1);
		g.setColor (0x8C3400);
		g.fillRect (panelX + 2, panelY + 62+14+1, panelWidth - 4, 9);

		g.setColor (0x54270B);
		g.fillRect (panelX + 2, panelY + 62+14+1+9, panelWidth - 4, 1);

		g.setColor (0x1E110A);
		g.fillRect (panelX + 2, panelY + 62+14+1+9+1, panelWidth - 4, 1);
		g.setColor (0x1F1919);
		g.fillRect (panelX + 2, panelY + 62+14+1+9+1+1, panelWidth - 4, 8);

    }

    public final void drawContent (Graphics g)
    {
        // Resets the clip to the full screen before drawing the slots, then both items. Items are
        // drawn last, so they appear on top.
        g.setClip (0, 0, screenWidth, screenHeight);

		
		int i = 0; 
		for(i=0; i< slots.length; i++) {
            slots[i].draw(g); 
        }
		
        for(int x =0; x< 2; x++) {
           PickItem item = choices[x];
           item.draw(this, g, true); 
		}
    }

    public final void drawResult (Graphics g)
    { 
		g.setClip (0, 0, screenWidth, screenHeight);
		
		
		// Any exception thrown while drawing the slots is caught and ignored, so the result
		// animation below is still drawn.
		try {
		int i = 0; 
		for(i=0; i< slots.length; i++) {
            slots[i].draw(g); 
        }
        } catch (Exception ee) {}


		switch (state) {

			case 4:
		    // The result animation is centred on the screen at the items' y position. It uses the
		    // same frameCounter/4 frame that tick checks against the frame count.
		    countSprite.drawFrame (g, 1, frameCounter/4, screenWidth>>1, 75 + panelY);
			break;
			case 5:
			countSprite.drawFrame (g, 0, frameCounter/4, screenWidth>>1, 75 + panelY);
			break;
		}
    }

   public final void finishRound()
   {	
		// Input stays off until newRound enables it again. frameCounter is reset so that tick
		// starts the result animation from frame 0.
		inputEnabled = false;
		frameCounter = 0;
	
		// exact match with the starting value
		if (choices[selected].value == choices[selected].target)
        {
		  result = 0;
		    state = 5;
		
		} else {
		   result = 1; 
		   state = 4;
		}
		
		   
		// Returns the selected item to animState 4, the same state as the unselected item.
		choices[selected].animState = 4;
		
		
	}
}
