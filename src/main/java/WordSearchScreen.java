/*
 * Runs a word-pick round: a grid of letter boxes holds the letters of one listed word shuffled
 * among fillers, and the player moves a highlight over the list and confirms a choice.
 * loadResources() must run before init(), which takes frames and three tiers of comma-separated
 * word sets from ResourceManager. newRound() picks a set by level, shuffles the chosen words into
 * the list and builds the grid. handleInput() moves the highlight and reports success or failure,
 * and drawContent() renders the grid and the list.
 */
import java.util.Vector;

public final class WordSearchScreen extends BaseCanvas
{
	/**
	 * Side of a letter cell; half of it is each letter's draw offset and a quarter nudges the grid
	 * up.
	 */
	private static int cellSize = 10;
	
	/**
	 * Three tiers, each an array of word sets written as comma-separated words whose first word is
	 * the answer.
	 */
	private String[][] wordLists = new String[3][];
	private FrameSet cursorSprite;
	private char[] letters;
	private int[] letterAngles;
	private int[] letterXOffsets;
	private int[] letterYOffsets;
	
	private String[] words;
	private int answerIndex;
	private int selectedIndex;
	private int wordCount = 0;
	private int gridSize = 0;
	private int listX;
	private int listY;
	private int gridY;
	private int itemWidth = 0;
	private int itemHeight = 0;
	private int centerY;
	private int letterSize = 0;
	
	public final void loadResources() 
	{
		ResourceManager mgr = ResourceManager.getInstance();
		mgr.load(490);
		mgr.load(491);
		mgr.load(492);
		mgr.load(56);
		mgr.load(57);
		mgr.load(58);
		mgr.load(59);
		mgr.load(60);
		this.textId = 496;
	}
	
	public final void unloadResources() {
		ResourceManager mgr = ResourceManager.getInstance();
		mgr.unload(490);
		mgr.unload(491);
		mgr.unload(492);
		mgr.unload(56);
		mgr.unload(57);
		mgr.unload(58);
		mgr.unload(59);
		mgr.unload(60);
	}
	

	public final void init(final int resourceIds[])
	{
		final ResourceManager mgr = ResourceManager.getInstance();
        this.panelFrames = (FrameSet)mgr.get(56);
        BaseCanvas.panelWidth = 120;
        this.panelHeight = 100;
        this.letterSize = 12;
        this.itemWidth = 60;
        this.itemHeight = 12;
        // Centres the 60-pixel list column and the 120-pixel panel on the screen.
        this.listX = BaseCanvas.screenWidth - this.itemWidth >> 1;
        BaseCanvas.panelX = BaseCanvas.screenWidth - BaseCanvas.panelWidth >> 1;
        this.cursorSprite = (FrameSet)mgr.get(57);
        
        final int imgIds[] = {490, 491, 492};
        
        for(int i = 0; i < 3; ++i)
        {
            final ImageSet imgSet = (ImageSet)mgr.get(imgIds[i]);
            this.wordLists[i] = imgSet.values;
        }
        
        this.roundTime = 3;
	}
	
	public final void drawPuzzle(final Graphics g)
	{
	}
	
	public final void newRound()
	{
		this.centerY = BaseCanvas.panelY + (this.panelHeight >> 1);
		final int difficulty = this.getLevel();
		++this.roundCount;
		// Levels 0 to 8 set the grid size and list length; any other level keeps the values from
		// the previous round.
		switch(difficulty) 
		{
			case 0:
			{
				this.wordCount = 3;
				this.gridSize = BaseCanvas.random(4, 5);
				break;
			}
			
			case 1:
			{
				this.gridSize = BaseCanvas.random(5, 6);
				this.wordCount = 3;
				break;
			}
			
			case 2:
			{

				this.gridSize = BaseCanvas.random(5, 6);
				this.wordCount = 4;
				break;
			}
			
			case 3:
			{
				this.gridSize = BaseCanvas.random(6, 7);
				this.wordCount = 4;
				break;
			}
			
			case 4:
			{
				this.gridSize = BaseCanvas.random(6, 7);
				this.wordCount = 4;
				break;
			}
			
			case 5:
			{
				this.gridSize = BaseCanvas.random(6, 7);
				this.wordCount = 5;
				break;
			}
			
			case 6:
			{
				this.gridSize = BaseCanvas.random(7, 8);
				this.wordCount = 5;
				break;
			}
			
			case 7:
			{
				this.gridSize = BaseCanvas.random(8, 9);
				this.wordCount = 5;
				break;
			}
			
			case 8:
			{
				this.gridSize = BaseCanvas.random(9, 10);
				this.wordCount = 5;
				break;
			}
		}
		
		this.words = new String[this.wordCount];
		this.selectedIndex = this.wordCount >> 1;
		// Centres the list: five 12-pixel items with 6-pixel gaps span 84 pixels, so listY is
		// centerY - 42.
		this.listY = this.centerY - (this.wordCount * this.itemHeight + (this.wordCount - 1) * 6 >> 1);
        int setIndex = 0;
        
        // Levels 0-2 use tier 0, 3-5 tier 1, and anything higher tier 2.
        if(difficulty < 3)
        {
            setIndex = 0;
        } 
        else if(difficulty < 6)
        {
            setIndex = 1;
        }
        else 
        {
            setIndex = 2;
        }
        
        final int setSelection = BaseCanvas.random(0, this.wordLists[setIndex].length - 1);
        Vector wordPool = new Vector();
        final String wordSet = this.wordLists[setIndex][setSelection];
        StringBuffer word = new StringBuffer();
        
        // The text after the last comma is added once the loop ends, and consecutive commas yield
        // empty words.
        for(int i = 0; i < wordSet.length(); ++i) 
        {
            final char letter;
            if((letter = wordSet.charAt(i)) == ',') 
            {
                wordPool.addElement(word.toString());
                word = new StringBuffer();
            } 
            else 
            {
                word.append(letter);
            }
        }
        
        wordPool.addElement(word.toString());
        String answer;
        int maxLen = 0;
        final Vector wordIndex = new Vector();
        
        // the first word of a set is the answer
        wordIndex.addElement(answer = (String)wordPool.elementAt(0));
        wordPool.removeElementAt(0);
        
        // Distractors are drawn without repeats from the remaining words, so a set needs at least
        // wordCount words.
        for(int i = 0; i < this.wordCount - 1; ++i) 
        {
            final int chosen;
            wordIndex.addElement(wordPool.elementAt(chosen = BaseCanvas.random(0, wordPool.size() - 1)));
            wordPool.removeElementAt(chosen);
        }
        
        // Shuffles by random removal, noting where the answer lands and the longest word length.
        for(int i = 0; i < this.wordCount; ++i) 
        {
            final int chosen;
            this.words[i] = (String)wordIndex.elementAt(chosen = BaseCanvas.random(0, wordIndex.size() - 1));
            if(this.words[i].equals(answer))
            {
                this.answerIndex = i;
            }
           
            if(this.words[i].length() > maxLen) 
            {
                maxLen = this.words[i].length();
            }
            
            wordIndex.removeElementAt(chosen);
        }
        
        // letters A-Z that appear in none of the shown words
        int charMask = 0x3ffffff;
        
        for(int i = 0; i < this.wordCount; ++i) 
        {
            charMask &= ~this.wordMask(this.words[i]);
        }
        
        // Raising gridSize to the longest word length makes room for every letter of the answer.
        if(this.gridSize < maxLen)
        {
            this.gridSize = maxLen;
        }
        
        this.letters = new char[this.gridSize];
        this.letterAngles = new int[this.gridSize];
        
        for(int i = 0; i < this.gridSize; ++i) 
        {
            this.letterAngles[i] = BaseCanvas.random(0, 359);
        }
        
        this.letterXOffsets = new int[this.gridSize];
        this.letterYOffsets = new int[this.gridSize];
        // Two letters per row, rounded up: 7 letters give 4 rows, which with 12-pixel boxes and
        // 5-pixel gaps span 63 pixels centred on centerY.
        final int gridRows = this.gridSize + 1 >> 1;
        this.gridY = this.centerY - (gridRows * this.letterSize + (gridRows - 1) * 5 >> 1);
        StringBuffer letterPool;
        (letterPool = new StringBuffer()).append(this.words[this.answerIndex]);
        int letter;
        // Fillers come only from the mask, so every grid letter that occurs in a listed word
        // belongs to the answer.
        while(letterPool.length() < this.gridSize) 
        {
            if ((charMask & 1 << (letter = BaseCanvas.random(0, 25))) != 0) 
            {
                letterPool.append((char)(65 + letter));
            }
        }
        
        int chosen;
        // Deals the pool into the grid in random order, removing each picked letter so none
        // repeats.
        for(int i = 0; i < this.gridSize; ++i) 
        {
            chosen = BaseCanvas.random(0, letterPool.length() - 1);
            this.letters[i] = letterPool.charAt(chosen);
            letterPool.deleteCharAt(chosen);
            this.letterXOffsets[i] = cellSize >> 1;
            this.letterYOffsets[i] = cellSize >> 1;
        }
        
        this.gridY -= cellSize >> 2;
        this.startRound();
	}
	
	/**
	 * Nothing happens while inputEnabled is false; one key confirms the highlighted word, the
	 * other two move the highlight back or forward, wrapping at either end.
	 */
	public final void handleInput()
	{
		if(this.inputEnabled)
		{
			if(Input.getInstance().isKeyPressed(65536)) 
			{
				this.handleSelection(this.selectedIndex);
			} 
			else if(Input.getInstance().isKeyPressed(131072)) 
			{
				if(this.selectedIndex > 0) 
				{
					--this.selectedIndex;
				} 
				else 
				{
					this.selectedIndex = this.wordCount - 1;
				}

			} 
			else if(Input.getInstance().isKeyPressed(262144)) 
			{
				if (this.selectedIndex < this.wordCount - 1) 
				{
					++this.selectedIndex;
				} 
				else 
				{
					this.selectedIndex = 0;
				}

			}
		}
	}
	
	private void handleSelection(final int index) 
	{
		if(this.answerIndex == index) 
		{
			this.succeed(true);
		} else 
		{
			this.fail(true);
		}
	}
	
	public final void dismiss() 
	{
		this.dismissed = true;
		this.endGame();
	}
	
	/**
	 * The highlighted item gets the cursor 8 pixels to its left and index 59, the others 58; the
	 * index is set before the word is drawn so it applies to that text.
	 */
	public final void drawContent(final Graphics g) 
	{
		g.setColor(0xffffff);
		this.drawLetters(g);
		for(int i = 0; i < this.wordCount; ++i) 
		{
			final int itemY;
			if(i == this.selectedIndex) 
			{
				this.cursorSprite.drawFrame(g, 0, 0, this.listX - 8, itemY = this.listY + i * (this.itemHeight + 6));
				g.drawRect(this.listX, itemY, this.itemWidth, this.itemHeight);
				this.getIndexHolder().setIndex(59);
			}
			else 
			{
				this.getIndexHolder().setIndex(58);
				g.drawRect(this.listX, this.listY + i * (this.itemHeight + 6), this.itemWidth, this.itemHeight);
			}
			
			TextUtils.drawText(g, this.words[i], this.listX + (this.itemWidth >> 1), this.listY + (this.itemHeight >> 1) + i * (this.itemHeight + 6), 3);
		}
	}
	
	/**
	 * Even letters go in a left column at panelX + 2, odd ones are mirrored across the screen
	 * centre less one cell: on a 176-pixel screen with panelX 28 the columns start at 30 and 88 +
	 * 58 - 10 = 136.
	 */
	private void drawLetters(final Graphics g) 
	{
		this.getIndexHolder().setIndex(58);
		for(int i = 0; i < this.gridSize; ++i) 
		{
			final int xLoc = i % 2;
			int leftEdge = BaseCanvas.panelX + 2;
			if(xLoc == 1) 
			{
				leftEdge = (BaseCanvas.screenWidth >> 1) + ((BaseCanvas.screenWidth >> 1) - leftEdge) - cellSize;
			}
            
			leftEdge += this.letterXOffsets[i];
			final int yPos = this.gridY + (i >> 1) * (5 + this.letterSize) + this.letterYOffsets[i];
			g.drawRect(leftEdge - (this.letterSize >> 1), yPos - (this.letterSize >> 1), this.letterSize, this.letterSize);
			TextUtils.drawText(g, String.valueOf(this.letters[i]), leftEdge, yPos, 3);
		}
	}
	
	/**
	 * Sets bit c - 65 for every character, so "CAB" gives bits 0 to 2, or 7; only A to Z fall
	 * inside the 26 bits of charMask, as Java uses only the low five bits of other shift amounts.
	 */
	public final int wordMask(final String word) 
	{

		int mask = 0;
        
		for(int i = 0; i < word.length(); ++i) 
		{
			mask |= 1 << word.charAt(i) - 65;
		}

		return mask;
	}
}
