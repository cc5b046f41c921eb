import java.util.Vector;

/**
 * A code puzzle. Each row shows a target code of symbols from one symbol set. The answer row is
 * copied with one or two slots blanked, and the player picks the option that refills them.
 */
public final class CodeSelectScreen extends BaseCanvas
{
	/** Option slot height and the selector arrow's horizontal offset */
	public static int rowHeight = 43;
	public int selectorX;

	public int optionCount, selectedOption;

	/** Row holding the answer */
	public int correctIndex = 0;

	/** Symbol set of each row, and the answer row's current code */
	public int[] setIndexes, currentCells;
	public int[][] targetCells;
	public CodeOption[] options;
	/** The correct option */
	public CodeOption baseOption;

	/** Frames for the selector arrow and the option slots */
	public FrameSet selectorFrames, slotFrames;

	/** Symbol frames for each symbol set */
	public FrameSet[] symbolSets;

	public boolean locked = false;

	public int savedX;
	public int gridLeft = 0, gridTop = 0;

	/** Resource ids of the symbol sets */
	private static final int[] symbolKeys = { 81, 82, 83 };

	/**
	 * Every id loaded here is unloaded in unloadResources, so keep the two lists matched.
	 */
	public final void loadResources()
	{
		ResourceManager resources = ResourceManager.getInstance();
		resources.load(80);
		resources.load(48);
		resources.load(84);

		resources.load(511);
		for (int i = 0; i < symbolKeys.length; ++i)
			resources.load(symbolKeys[i]);

		textId = 500;
	}

	public final void unloadResources()
	{
		ResourceManager resources = ResourceManager.getInstance();
		resources.unload(80);
		resources.unload(48);
		resources.unload(84);

		resources.unload(511);
		for (int i = 0; i < symbolKeys.length; ++i)
			resources.unload(symbolKeys[i]);

		// CodeOption.symbols is static and points into a symbol set that was unloaded above.
		CodeOption.symbols = null;
	}

	/**
	 * Loads selector, frame background, and the symbol frames for each symbol set.
	 */
	public final void init(int[] params)
	{
		ResourceManager resources = ResourceManager.getInstance();

		panelFrames = (FrameSet)resources.get(80);
		BaseCanvas.panelWidth = panelFrames.getFramePart(0, 0, 2);
		panelHeight = panelFrames.getFramePart(0, 0, 3);
		// Subtraction binds before the shift, so this centres the panel: a screen of 176 and a
		// panel of 128 give 24.
		BaseCanvas.panelX = BaseCanvas.screenWidth - BaseCanvas.panelWidth >> 1;
		roundTime = 3;

		selectorFrames = (FrameSet)resources.get(48);

		// Symbols for each symbol set
		symbolSets = new FrameSet[3];
		for (int i = 0; i < symbolKeys.length; ++i)
			symbolSets[i] = (FrameSet)resources.get(symbolKeys[i]);

		slotFrames = (FrameSet)resources.get(84);

		// rowHeight is static, so the last init sets it for every instance.
		rowHeight = slotFrames.getFramePart(0, 0, 2);
		selectorX = rowHeight >> 1;
	}

	/**
	 * Prepares a new level: generates the target codes and the answer options.
	 */
	public final void newRound()
	{
		roundCount += 1;
		selectedOption = 0;

		int level = getLevel();

		int setCount = 0,
		answerCount = 0;

		// Only levels 0 to 8 set the counts. setCount rows are shown, answerCount slots are
		// blanked and optionCount options are offered.
		switch (level)
		{
			case 0:
				setCount = answerCount = 1;
				optionCount = 2;
				roundTime = 3;
				break;
			case 1:
				setCount = 1;
				answerCount = 2;
				optionCount = 2;
				roundTime = 3;
				break;
			case 2:
				setCount = 1;
				answerCount = 2;
				optionCount = 4;
				roundTime = 3;
				break;
			case 3:
				setCount = 2;
				answerCount = 1;
				optionCount = 2;
				roundTime = 4;
				break;
			case 4:
				setCount = 2;
				answerCount = 2;
				optionCount = 3;
				roundTime = 4;
				break;
			case 5:
			case 6:
			case 7:
			case 8:
				setCount = 2;
				answerCount = 2;
				optionCount = 4;
				roundTime = 4;
				break;
		}

		roundTime = 6;

		// Randomly selects which row holds the answer
		correctIndex = BaseCanvas.random(0, setCount - 1);

		// For each row, the target code is kept as an array of cells
		targetCells = new int[setCount][];
		setIndexes = new int[setCount];

		// The pool holds the set indices as digit characters. Picking with removal keeps the
		// chosen sets distinct.
		StringBuffer pool = new StringBuffer("012"),
		chosenSets = new StringBuffer(3);

		// Randomly selects which symbol sets are shown
		while (chosenSets.length() < setCount)
		{
			int pick = BaseCanvas.random(0, pool.length() - 1);

			chosenSets.append(pool.charAt(pick));
			pool.deleteCharAt(pick);
		}

		// The pool is reused for the filled slots of the answer row
		if (pool.length() > 0)
	  		pool = new StringBuffer();

		// Generates a random code for each row
		for (int row = 0; row < setCount; row ++)
		{
			// Subtracting 0x30 turns the digit character back into its index.
			int setIndex = chosenSets.charAt(row) - 0x30;
			setIndexes[row] = setIndex;

			int slotCount = symbolSets[setIndex].getAnimationCount();
			targetCells[row] = new int[slotCount];

			if (row == correctIndex)
				currentCells = new int[slotCount];

			for (int slot = 0; slot < slotCount; slot ++)
			{
				// Set default value
				targetCells[row][slot] = - 1;

				// Slots 0 and 1 are always filled; slot 3 is filled when slot 2 is empty or by chance;
				// the other slots only by chance above level 2
				if (slot < 2)
					targetCells[row][slot] = BaseCanvas.random(0, symbolSets[setIndex].getFrameCount(slot) - 1);
				else if (slot == 3)
				{
					// Slot 2 is already decided here because slots are filled in order. So with
					// four or more slots, at least one of slots 2 and 3 is filled.
					if (targetCells[row][2] == - 1 || BaseCanvas.random(0, 1) == 1)
					targetCells[row][slot] = BaseCanvas.random(0, symbolSets[setIndex].getFrameCount(slot) - 1);
				}
				else if (level > 2 && BaseCanvas.random(0, 1) == 1)
					targetCells[row][slot] = BaseCanvas.random(0, symbolSets[setIndex].getFrameCount(slot) - 1);

				// If this is the answer row, save its code
				if (row == correctIndex)
				{
					currentCells[slot] = targetCells[row][slot];

					// Slot 0 is never offered for blanking. Slot 1 plus one of slots 2 and 3 give
					// at least two entries, enough for answerCount 2. Each slot is appended as
					// decimal text and read back as one character, so slot numbers must stay below
					// 10.
					if (slot != 0 && targetCells[row][slot] != -1)
						pool.append(slot);
				}
			}
		}

		// Rows are 30 px apart and centred: a panel 128 wide with two rows gives 64 - 15 = 49.
		gridLeft = BaseCanvas.panelWidth / 2 - (setCount - 1) * 30 / 2;
		// Options sit two per row, 38 px apart. For example, 3 options make 2 rows of 76 px, so a
		// 100 px panel gives (100 - 76 + 8) >> 1 = 16.
		gridTop = panelHeight - ((optionCount + 1) / 2 * 38) + 8 >> 1;

		// Symbol set used to draw the options
		CodeOption.symbols = symbolSets[setIndexes[correctIndex]];

		options = new CodeOption[optionCount];

		Vector candidates = new Vector();

		StringBuffer[] wrongValues = { new StringBuffer(), new StringBuffer() };
		int[] indices = { -1, -1 }, indices2 = { -1, -1 };

		// Removes the answered slots from the answer row and collects their wrong values
		for (int i = 0; i < answerCount; i ++)
		{
			int pick = BaseCanvas.random(0, pool.length() - 1);
			int slot = pool.charAt(pick) - 0x30;

			pool.deleteCharAt(pick);

			// Values are stored and read back as single digits, so a slot may have at most 10
			// frames.
			for (int value = 0; value < CodeOption.symbols.getFrameCount(slot); value ++)
			{
				if (value != currentCells[slot])
					wrongValues[i].append(value);
			}

			// The correct value is kept for baseOption before the cell is blanked.
			indices2[i] = currentCells[slot];
			currentCells[slot] = -1;

			indices[i] = slot;
		}

		// With answerCount 1, the second slot and value stay -1, so the options fill one cell
		// only.
		baseOption = new CodeOption(indices[0], indices2[0], indices[1], indices2[1]);
		candidates.addElement(baseOption);

		StringBuffer usedFirst = new StringBuffer();
		StringBuffer usedSecond = new StringBuffer();

		// Every other option gets values that differ from the correct ones, or -1, which leaves a
		// cell blank. So only baseOption can complete the answer row.
		for (int i = 1; i < optionCount; i++)
		{
			int firstValue = -1;
			if (wrongValues[0].length() > 0)
			{
				int pick = BaseCanvas.random(0, wrongValues[0].length() - 1);
				firstValue = wrongValues[0].charAt(pick) - 0x30;
				usedFirst.append(wrongValues[0].charAt(pick));
				wrongValues[0].deleteCharAt(pick);
			}

			int secondValue = -1;
			if (wrongValues[1].length() > 0)
			{
				int pick = BaseCanvas.random(0, wrongValues[1].length() - 1);
				secondValue = wrongValues[1].charAt(pick) - 0x30;
				usedSecond.append(wrongValues[1].charAt(pick));
				wrongValues[1].deleteCharAt(pick);
			}

			// When no unused wrong value is left, reuse one already given out
			if (firstValue == -1 && secondValue == -1)
			{
				if (usedFirst.length() > 0)
				{
					int pick = BaseCanvas.random(0, usedFirst.length() - 1);
					firstValue = usedFirst.charAt(pick) - 0x30;
					usedFirst.deleteCharAt(pick);
				}
				else
				{
					int pick = BaseCanvas.random(0, usedSecond.length() - 1);
					secondValue = usedSecond.charAt(pick) - 0x30;
					usedSecond.deleteCharAt(pick);
				}
			}

			CodeOption option = new CodeOption(
				indices[0],
				firstValue,
				indices[1],
				secondValue
			);
			candidates.addElement(option);
		}

		// Drawing without replacement shuffles the options, so the correct one can land in any
		// position.
		for (int i = 0; i < optionCount; i ++)
		{
			int pick = BaseCanvas.random(0, candidates.size() - 1);

			options[i] = (CodeOption)candidates.elementAt(pick);
			candidates.removeElementAt(pick);
		}

		// The panel starts off-screen. savedX keeps its centred x, which update restores.
		locked = true;
		BaseCanvas.panelX = BaseCanvas.screenWidth;
		savedX = BaseCanvas.screenWidth - panelFrames.getFramePart(0, 0, 2) >> 1;

		super.startRound();
	}

	/**
	 * Accepts input for moving the selector and choosing an answer option.
	 */
	public final void handleInput()
	{
		if (!locked)
		{
			// Options form a two-column grid, with index i at row i >> 1 and column i & 1.
			// Vertical moves step by 2 and stay in range.
			if (Input.getInstance().isKeyPressed(131072))
			{
				if (selectedOption > 1)
				  selectedOption -= 2;
			}
			else if (Input.getInstance().isKeyPressed(262144))
			{
				if (selectedOption < optionCount - 2)
				  selectedOption += 2;
			}
			else if (Input.getInstance().isKeyPressed(524288))
			{
				// Left moves only from an odd index and right only from an even one that has a
				// neighbour, so the selector never wraps between rows.
				if (selectedOption > 0 && selectedOption / 2 == (selectedOption - 1) / 2)
				  selectedOption --;
			}
			else if (Input.getInstance().isKeyPressed(1048576))
			{
				if (selectedOption < optionCount - 1 && selectedOption / 2 == (selectedOption + 1) / 2)
				  selectedOption ++;
			}
			else if (Input.getInstance().isKeyPressed(65536))
			{
				CodeOption option = options[selectedOption];

				// A slot of -1 means the option fills nothing there.
				if (option.firstSlot != -1)
					currentCells[option.firstSlot] = option.firstValue;

				if (option.secondSlot != -1)
					currentCells[option.secondSlot] = option.secondValue;

				boolean matches = true;
				// The whole row is compared, so a cell left blank (-1) where the target has a
				// symbol fails.
				for (int i = 0; i < currentCells.length; i ++)
				{
					if (currentCells[i] != targetCells[correctIndex][i])
					{
						matches = false;
						break;
					}
				}

				if (matches)
				{
					succeed(true);
				}
				else
				{
					fail(true);
				}
			}
		}
	}

	/**
	 * Locks input and moves the panel off-screen.
	 */
	public final void showSolution()
	{
		locked = true;
		BaseCanvas.panelX = BaseCanvas.screenWidth;
		savedX = BaseCanvas.screenWidth - panelFrames.getFramePart(0, 0, 2) >> 1;

		beginPlay();
	}

	/**
	 * Restores the panel position and flags the round as done.
	 */
	public final void update()
	{
		baseUpdate();

		// The round is marked done either way. The first update after newRound or showSolution
		// also brings the panel back and unlocks input.
		if (locked)
		{
			BaseCanvas.panelX = savedX;
			locked = false;
			roundDone = true;
		}
		else
		{
			roundDone = true;
		}
	}

	public final boolean isInputEnabled()
	{
		return !locked;
	}

	/**
	 * Draws the target code rows and, while input is enabled, the soft keys.
	 */
	public final void drawPuzzle(Graphics painter)
	{
		int setIndex = 0;

		painter.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
		panelFrames.drawFrame(painter, 0, 0, BaseCanvas.panelX, BaseCanvas.panelY);

		int top = BaseCanvas.panelY + 20;

		for (int row = 0; row < targetCells.length; row ++)
		{
			// Each slot is a separate animation drawn at the same point, so the symbols of a row
			// overlay one another.
			setIndex = setIndexes[row];

			for (int slot = 0; slot < targetCells[row].length; slot ++)
			{
				int value = targetCells[row][slot];

				if (value != -1)
				{
					symbolSets[setIndex].drawFrame(
						painter,
						slot,
						value,
						BaseCanvas.panelX + gridLeft + row * 30,
						top
					);
				}
			}
		}

		panelFrames.drawFrame(painter, 0, 1, BaseCanvas.panelX, BaseCanvas.panelY);

		if (!locked)
		{
  			SoftKeys.draw(
				painter,
				BaseCanvas.panelY + panelHeight - 20 + 6,
				0
			);
		}
	}

	/**
	 * Draws the answer row's current code and the option slots with the selector.
	 */
	public final void drawContent(Graphics painter)
	{
		panelFrames.drawFrame(painter, 1, 0, BaseCanvas.panelX, BaseCanvas.panelY);

		int left = BaseCanvas.panelX,
			top = BaseCanvas.panelY + 20,
			markX = 0,
			markY = 0;

		for (int slot = 0; slot < currentCells.length; slot ++)
		{
			// Slot 0 is hidden while slots 2 and 3 are both blank.
			if (slot == 0 && currentCells[2] == - 1 && currentCells[3] == - 1)
			  continue;

			int value = currentCells[slot];

			if (value != -1)
			{
				CodeOption.symbols.drawFrame(
					painter,
					slot,
					value,
					left + 95,
					top
				);
			}
		}

		for (int i = 0; i < optionCount; i ++)
		{
			int row = i >> 1,
				x = left + 15 + ((i & 1) * 25), // Column position (2 columns layout)
				y = BaseCanvas.panelY + gridTop + row * 38;

			if (i == selectedOption && !locked)
			{
				slotFrames.drawFrame(
					painter,
					0,
					1,
					x,
					y
				);

				options[i].draw(
					painter,
					x,
					y
				);

				markX = x;
				markY = y;
			}
			else
			{
				slotFrames.drawFrame(
					painter,
					0,
					0,
					x,
					y
				);

				options[i].draw(
					painter,
					x,
					y
				);
			}
		}

		// Zero means no option was highlighted, which is always the case while input is locked.
		if (markX != 0 && markY != 0)
		{
			selectorFrames.drawFrame(
				painter,
				0,
				0,
				markX + selectorX,
				markY + rowHeight + selectorFrames.getFramePart(0, 0, 3)
			);
		}

		panelFrames.drawFrame(painter, 1, 1, BaseCanvas.panelX, BaseCanvas.panelY);
	}

	/**
	 * Restores the panel position if it was moved off-screen and clears the done flag.
	 */
	public final void resetState()
	{
		super.resetState();

		// This brings the panel back if the round was left while the panel was off-screen.
		if (locked)
		{
			BaseCanvas.panelX = savedX;
			locked = false;
			roundDone = true;
		}

		roundDone = false;
	}

	/**
	 * Restores the saved panel x position.
	 */
	public final void restorePanel()
	{
		BaseCanvas.panelX = savedX;
	}
}
