import java.util.Vector;

public final class DropGameScreen extends GameScreen
{
	//-------Drop Game Constants--------
	/** Ticks between drop movement steps */
	public int spawnInterval = 0;
	public int spawnCounter = 0;

	/** Column index currently pressed by player */
	public int lane = -1;

	/** Lane press effect frames */
	public FrameSet effectFrames;
	public static FrameSet trackFrames;
	public static FrameSet tileFrames;
	public static FrameSet overlayFrames;

	/** Currently active drop item */
	public static DropItem activeItem;
	/** Last finished drop item (used for scoring) */
	public static DropItem removedItem;
	/** Offset subtracted from the track height when checking drop bounds */
	public static int dropOffset;
	/** Vertical baseline used to align drops with UI */
	public int baseLine;
	/** List of active drop items */
	public static Vector items;

	public static int resultDelay = 0;

	public final void loadResources()
	{
		ResourceManager resources = ResourceManager.getInstance();
		resources.request(91);
		resources.request(92);
		resources.request(93);
		resources.request(94);
		resources.request(95);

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
		resources.release(91);
		resources.release(92);
		resources.release(93);
		resources.release(94);
		resources.release(95);
	}

	public final void init(int[] params)
	{
		items = new Vector();
		ResourceManager resources = ResourceManager.getInstance();

		panelFrames = (FrameSet)resources.get(91);
		GameScreen.panelWidth = 128;
		panelHeight = 90;
		GameScreen.panelX = GameScreen.screenWidth - GameScreen.panelWidth >> 1;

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
		GameScreen.panelY -= 2;
		baseLine = 4;
	}

	public final void startLevel()
	{
		beginPlay();
	}

	/**
	 * Picks the first constructor argument of a new drop item from the current level;
	 * also sets the result delay and the spawn interval.
	 */
	public final int pickNewLane()
	{
		int level = getLevel();
		int roll;

		switch (level)
		{
			case 0:
			case 1:
				resultDelay = 6;
				spawnInterval = 1;

				roll = GameScreen.random(1, 2);

				if (roll == 2 && roundCount >= 4)
				{
					return level == 0 ? 2 : 1;
				}

				return level == 0 ? 1 : 2;

			case 2:
			case 3:
				resultDelay = 6;
				spawnInterval = 1;

				roll = GameScreen.random(1, 2);

				if (roll == 2)
				{
					return level == 3 ? 2 : 3;
				}

				return level == 3 ? 3 : 2;

			case 4:
			case 5:
				resultDelay = 6;
				spawnInterval = 1;

				roll = GameScreen.random(1, 2);

				if (roll != 2)
				{
					return level == 5 ? 4 : 3;
				}

				return level == 5 ? 3 : 4;

			case 6:
			case 7:
			case 8:
				resultDelay = 6;
				spawnInterval = 1;

				return 4;
		}

		return GameScreen.random(1, 3);
	}

	/**
	 * Handles player input for selecting lanes during normal gameplay.
	 */
	public final void handleInput()
	{
		if (Input.getInstance().isPressed(131072))
		{
			lane = 2;

			animFrame = 0;

			processLane(lane);
		}
		else if (Input.getInstance().isPressed(262144))
		{
			lane = 3;

			animFrame = 0;

			processLane(lane);
		}
		else if (Input.getInstance().isPressed(524288))
		{
			lane =  1;

			animFrame = 0;

			processLane(lane);
		}
		else if (Input.getInstance().isPressed(1048576))
		{
			lane = 0;

			animFrame = 0;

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
			for (int i = 0; i < items.size(); i ++)
			{
				DropItem item = (DropItem)items.elementAt(i);

				if (item.position > baseLine && item.locked == false && item.codes[0] == selectedLane)
				{
					// Set the matched drop item as the active one
					activeItem = item;
					activeItem.activate();
					break;
				}
			}
		}

		if (activeItem != null)
		{
			// Check if the selected lane matches the next code of the active drop item
			boolean matched = activeItem.press(selectedLane);

			if (matched)
			{
				// If the active drop is complete, remove it, clear the active item and mark the round as successful
				if (activeItem.complete)
				{
					activeItem.deactivate();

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
				activeItem.deactivate();
				activeItem.fail();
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
			int length = removedItem.symbols.length;
			return length * 8 + length * (length - 1) * (length + 1) / 6;
		}

		return 0;
	}

	/**
	 * Spawns, moves and updates drop items.
	 */
	public final void update()
	{
		updateCommon();

		// While there are fewer than 4 drops, a new one is spawned once the last one
		// has moved far enough from the baseline; roundCount counts the spawned drops
		int count = items.size();

		if (count < 4)
		{
			if (count == 0)
			{
				DropItem newItem = new DropItem(pickNewLane(), getLevel() > 2 ? 2 : 1);
				newItem.position = baseLine;
				items.addElement(newItem);
				roundCount ++;
			}
			else
			{
				DropItem last = (DropItem)items.elementAt(count - 1);

				if (last.position > baseLine + GameScreen.random(45, 60))
				{
					DropItem newItem = new DropItem(pickNewLane(), getLevel() > 2 ? 2 : 1);
					newItem.position = baseLine;
					items.addElement(newItem);
					roundCount ++;
				}
			}
		}

		if (spawnCounter ++ >= spawnInterval)
		{
			spawnCounter = 0;

			for (int i = 0; i < items.size(); i ++)
			{
				DropItem item = (DropItem)items.elementAt(i);

				item.position ++;

				// A drop past the bottom is removed; an active one (or any in mode 2) fails the round
				if (item.position > (88 - dropOffset))
				{
					if (item.active || mode == 2)
					{
						removedItem = item;
						fail(false);
						endRound();
					}

					items.removeElementAt(i);
					i --;
				}
			}
		}

		// Updates all drop items
		for (int i = 0; i < items.size(); i ++)
		{
			DropItem item = (DropItem)items.elementAt(i);
			item.update();
		}
	}

	public final void drawBackground(Painter painter)
	{
		painter.setColor(13487026);
		painter.fillRect(GameScreen.panelX, GameScreen.panelY, GameScreen.panelWidth - 1, panelHeight - 1);

		painter.setColor(0);
		painter.drawRect(GameScreen.panelX, GameScreen.panelY, GameScreen.panelWidth, panelHeight);

		painter.setColor(0x115fbf);
		painter.fillRect(GameScreen.panelX + 2, GameScreen.panelY + 2, GameScreen.panelWidth - 4, panelHeight - 4);
	}

	public final void drawContent(Painter painter)
	{
		for (int i = 0; i < items.size(); i ++)
		{
			painter.setClip(0, 4 + GameScreen.panelY, GameScreen.screenWidth, 84);
			DropItem item = (DropItem)items.elementAt(i);
			item.draw(painter);
		}

		painter.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);

		if (lane > - 1)
		{
			effectFrames.drawFrame(
				painter,
				lane,
				animFrame,
				GameScreen.panelX,
				GameScreen.panelY
			);

			if (animFrame >= 3)
			{
				lane = -1;
			}
		}

		super.drawBackground(painter);
	}
}
