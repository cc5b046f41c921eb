import java.util.Vector;

/**
 * Drops fall down the panel. The player presses lanes to match each drop's gaps in order, starting
 * with its first.
 */
public final class DropGameScreen extends BaseCanvas
{
	/** Ticks between drop movement steps */
	public int moveInterval = 0;
	public int moveCounter = 0;

	/** Column index currently pressed by player */
	public int lane = -1;

	/** Lane press effect frames */
	public FrameSet effectFrames;
	public static FrameSet trackFrames;
	public static FrameSet tileFrames;
	public static FrameSet overlayFrames;

	/** Currently active drop item */
	public static Track activeItem;
	/** Last finished drop item (used for scoring) */
	public static Track removedItem;
	/** Offset subtracted from the track height when checking drop bounds */
	public static int dropOffset;
	/** Vertical baseline used to align drops with UI */
	public int baseLine;
	/** List of active drop items */
	public static Vector items;

	public static int hitTolerance = 0;

	public final void loadResources()
	{
		ResourceManager resources = ResourceManager.getInstance();
		resources.load(91);
		resources.load(92);
		resources.load(93);
		resources.load(94);
		resources.load(95);

		textId = 503;
	}

	public final void unloadResources()
	{
		trackFrames = null;
		tileFrames = null;
		activeItem = null;
		items.removeAllElements();
		items = null;

		ResourceManager resources = ResourceManager.getInstance();
		resources.unload(91);
		resources.unload(92);
		resources.unload(93);
		resources.unload(94);
		resources.unload(95);
	}

	public final void init(int[] params)
	{
		items = new Vector();
		ResourceManager resources = ResourceManager.getInstance();

		panelFrames = (FrameSet)resources.get(91);
		BaseCanvas.panelWidth = 128;
		panelHeight = 90;
		BaseCanvas.panelX = BaseCanvas.screenWidth - BaseCanvas.panelWidth >> 1;

		effectFrames = (FrameSet)resources.get(92);
		trackFrames  = (FrameSet)resources.get(94);

		// Vertical offset taken from the track frame's part height
		dropOffset   = trackFrames.getFramePart(0, 0, 3) + 1;

		tileFrames = (FrameSet)resources.get(93);
		overlayFrames = (FrameSet)resources.get(95);
	}

	/**
	 * Positions the drop items vertically on the screen.
	 */
	public final void layout()
	{
		// Each call moves the panel up another 2 px.
		BaseCanvas.panelY -= 2;
		baseLine = 4;
	}

	public final void newRound()
	{
		beginPlay();
	}

	/**
	 * Picks the gap count of a new track from the current level;
	 * also sets the hit tolerance and the move interval.
	 */
	public final int pickGapCount()
	{
		int level = getLevel();
		int roll;

		// hitTolerance and moveInterval are only set for levels 0 to 8. Other levels keep the last
		// values.
		switch (level)
		{
			case 0:
			case 1:
				hitTolerance = 6;
				moveInterval = 1;

				roll = BaseCanvas.random(1, 2);

				// Before the fourth drop, level 0 always gives 1 gap and level 1 gives 2. After
				// that, each may swap by chance.
				if (roll == 2 && roundCount >= 4)
				{
					return level == 0 ? 2 : 1;
				}

				return level == 0 ? 1 : 2;

			case 2:
			case 3:
				hitTolerance = 6;
				moveInterval = 1;

				roll = BaseCanvas.random(1, 2);

				// Levels 2 and 3 both give 2 or 3 gaps with even odds. Levels 4 and 5 likewise
				// give 3 or 4.
				if (roll == 2)
				{
					return level == 3 ? 2 : 3;
				}

				return level == 3 ? 3 : 2;

			case 4:
			case 5:
				hitTolerance = 6;
				moveInterval = 1;

				roll = BaseCanvas.random(1, 2);

				if (roll != 2)
				{
					return level == 5 ? 4 : 3;
				}

				return level == 5 ? 3 : 4;

			case 6:
			case 7:
			case 8:
				hitTolerance = 6;
				moveInterval = 1;

				return 4;
		}

		return BaseCanvas.random(1, 3);
	}

	/**
	 * Handles player input for selecting lanes during normal gameplay.
	 */
	public final void handleInput()
	{
		// Lanes 0 to 3 also select the press effect animation. Resetting frameCounter restarts
		// that animation.
		if (Input.getInstance().isKeyPressed(131072))
		{
			lane = 2;

			frameCounter = 0;

			processLane(lane);
		}
		else if (Input.getInstance().isKeyPressed(262144))
		{
			lane = 3;

			frameCounter = 0;

			processLane(lane);
		}
		else if (Input.getInstance().isKeyPressed(524288))
		{
			lane =  1;

			frameCounter = 0;

			processLane(lane);
		}
		else if (Input.getInstance().isKeyPressed(1048576))
		{
			lane = 0;

			frameCounter = 0;

			processLane(lane);
		}
	}

	/**
	 * Processes input events when player selects a lane.
	 */
	public final void processLane(int selectedLane)
	{
		// Look for the first unlocked drop item past the baseline whose first code matches the given lane
		if (activeItem == null)
		{
			// A drop can become active only after moving past baseLine, while it has not landed
			// and when its first gap matches the lane.
			for (int i = 0; i < items.size(); i ++)
			{
				Track item = (Track)items.elementAt(i);

				if (item.offsetY > baseLine && item.landed == false && item.gapKinds[0] == selectedLane)
				{
					// Set the matched drop item as the active one
					activeItem = item;
					// The same press that activates a drop is checked against it right away below.
					activeItem.startExtend();
					break;
				}
			}
		}

		if (activeItem != null)
		{
			// Check if the selected lane matches the next code of the active drop item
			boolean matched = activeItem.checkHit(selectedLane);

			if (matched)
			{
				// If the active drop is complete, remove it, clear the active item and mark the round as successful
				if (activeItem.finished)
				{
					// The drop is reset before removal and kept in removedItem for computeScore.
					activeItem.reset();

					// Remove the matched item from screen
					int index = -1;
					for (int i = 0; i < items.size(); i ++)
					{
						if (items.elementAt(i) == activeItem)
						{
							index = i;
							break;
						}
					}

					if (index != -1)
						items.removeElementAt(index);

					// Store the last matched item for later use (score calculation)
					removedItem = activeItem;
					activeItem = null;

					succeed(false);

					roundDone = true;

					return;
				}
			}
			else
			{
				// If the selection is incorrect, mark the drop as failed and clear the active item
				activeItem.reset();
				// A wrong press retracts the drop and clears the active one, so the next press
				// searches again.
				activeItem.beginRetract();
				activeItem = null;
			}
		}
	}

	/**
	 * Calculates and returns the score based on the code length of the removed item.
	 */
	public final int computeScore()
	{
		if (removedItem != null)
		{
			int length = removedItem.gapKinds.length;
			// (L-1)L(L+1) is a product of three consecutive numbers, so it divides by 6 exactly.
			// Lengths 1 to 4 score 8, 17, 28 and 42.
			return length * 8 + length * (length - 1) * (length + 1) / 6;
		}

		return 0;
	}

	/**
	 * Spawns, moves and updates drop items.
	 */
	public final void update()
	{
		baseUpdate();

		// While there are fewer than 4 drops, a new one is spawned once the last one
		// has moved far enough from the baseline; roundCount counts the spawned drops
		int count = items.size();

		if (count < 4)
		{
			if (count == 0)
			{
				Track newItem = new Track(pickGapCount(), getLevel() > 2 ? 2 : 1);
				newItem.offsetY = baseLine;
				items.addElement(newItem);
				roundCount ++;
			}
			else
			{
				Track last = (Track)items.elementAt(count - 1);

				// The spacing is re-drawn on every update, so a new drop tends to appear soon
				// after the last one passes 45 px.
				if (last.offsetY > baseLine + BaseCanvas.random(45, 60))
				{
					Track newItem = new Track(pickGapCount(), getLevel() > 2 ? 2 : 1);
					newItem.offsetY = baseLine;
					items.addElement(newItem);
					roundCount ++;
				}
			}
		}

		// The post-increment makes drops move every (moveInterval + 1)th update, so an interval of
		// 1 moves them every second update.
		if (moveCounter ++ >= moveInterval)
		{
			moveCounter = 0;

			for (int i = 0; i < items.size(); i ++)
			{
				Track item = (Track)items.elementAt(i);

				item.offsetY ++;

				// A drop past the bottom is removed; an active one (or any in mode 2) fails the round
				if (item.offsetY > (88 - dropOffset))
				{
					if (item.extending || mode == 2)
					{
						removedItem = item;
						fail(false);
						endRound();
					}

					// Stepping i back keeps the next drop from being skipped after a removal.
					items.removeElementAt(i);
					i --;
				}
			}
		}

		// Updates all drop items
		for (int i = 0; i < items.size(); i ++)
		{
			Track item = (Track)items.elementAt(i);
			item.update();
		}
	}

	public final void drawBackground(Graphics painter)
	{
		painter.setColor(0xcdcbb2);
		painter.fillRect(BaseCanvas.panelX, BaseCanvas.panelY, BaseCanvas.panelWidth - 1, panelHeight - 1);

		painter.setColor(0);
		painter.drawRect(BaseCanvas.panelX, BaseCanvas.panelY, BaseCanvas.panelWidth, panelHeight);

		painter.setColor(0x115fbf);
		painter.fillRect(BaseCanvas.panelX + 2, BaseCanvas.panelY + 2, BaseCanvas.panelWidth - 4, panelHeight - 4);
	}

	public final void drawContent(Graphics painter)
	{
		for (int i = 0; i < items.size(); i ++)
		{
			// The clip spans 84 px starting 4 below panelY, ending at the same 88 used as the
			// removal limit.
			painter.setClip(0, 4 + BaseCanvas.panelY, BaseCanvas.screenWidth, 84);
			Track item = (Track)items.elementAt(i);
			item.draw(painter);
		}

		painter.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);

		if (lane > - 1)
		{
			effectFrames.drawFrame(
				painter,
				lane,
				frameCounter,
				BaseCanvas.panelX,
				BaseCanvas.panelY
			);

			// The effect is shown until frameCounter reaches 3.
			if (frameCounter >= 3)
			{
				lane = -1;
			}
		}

		super.drawBackground(painter);
	}
}
