/*
 * Runs the shell of the games: run() loops on its own thread, each pass calling step() and then
 * repainting, while the platform's key callbacks feed bit masks into Input. step() reads one frame
 * of keys and acts by screen (MENU, HELP, PLAY, PAUSE, SCORE). Leaving a screen sets up the next
 * one, so the order is menu, help, play, score, then back to the menu or the next game. paint()
 * and hideNotify() lock the same object as step(), so the screen and game never change halfway
 * through a draw. A play-all run keeps its unplayed games in playAll and sums their scores in
 * total.
 */
import javax.microedition.lcdui.Canvas;

// The game's canvas and shell. Runs the frame loop on its own thread, hands the keys to Input and shows
// the menu of the nine games, a game's help, the game, its score, and the pause menu. The games stand
// in the order of their text resources, 495 to 503 (title, then instruction pages).
public final class GameView extends Canvas implements Runnable
{

    public GameView()
    {
        TextUtils.loadAllResources();
        // The eleven entries added below keep the indexes that choose() reads: 0-8 the games, 9
        // play all, 10 exit.
        menu = new SelectableList(20, 11 * ROW, ROW, 0, 0, 1, 11);
        for(int i = 0; i < 9; i++)
        {
            // The resource is loaded before it is read, so its first string, the game's title,
            // becomes the menu entry.
            input.resources.load(495 + i);
            menu.addItem(((ImageSet)input.resources.get(495 + i)).values[0], true);
        }
        menu.addItem("Play all", true);
        menu.addItem("Exit", true);
    }

    public final void startGame()
    {
        // The size is taken from the canvas here rather than in the constructor, before the pause
        // menu is placed at half the height.
        Device.width = getWidth();
        Device.height = getHeight();
        pauseMenu = new SelectableList(Device.getHeight() / 2, 2 * ROW, ROW, 0, 0, 1, 2);
        pauseMenu.addItem("Continue", true);
        pauseMenu.addItem("Quit", true);
        // Set before the thread starts, so that run() does not leave its loop at once.
        running = true;
        new Thread(this).start();
    }

    public final void run()
    {
        while(running)
        {
            long start = System.currentTimeMillis();
            step();
            repaint();
            // Blocks until paint() has run, so the next step() never starts before this frame is
            // drawn.
            serviceRepaints();
            // Sleeps for the rest of the frame: with frameTime 100 and 30 ms of work it waits 70
            // ms. A slower frame gets no wait, so the loop then runs behind the game's clock.
            long wait = input.frameTime - (System.currentTimeMillis() - start);
            if(wait > 0)
                try
                {
                    Thread.sleep(wait);
                }
                catch(InterruptedException e)
                {
                }
        }
    }

    // one frame of the shell
    public final void step()
    {
        // Shared with paint() and hideNotify(), which the platform calls on its own thread.
        synchronized(this)
        {
            // Must come first, so every check below sees the keys pressed since the last frame,
            // each one counted in exactly one frame.
            input.nextFrame();
            switch(screen)
            {
            case MENU:
                // The else chain takes at most one menu action per frame.
                if(input.isKeyPressed(0x20000))
                    menu.moveUp();
                else
                if(input.isKeyPressed(0x40000))
                    menu.moveDown();
                else
                if(input.isKeyPressed(0x80000))
                    level = Math.max(level - 1, 0);
                else
                if(input.isKeyPressed(0x100000))
                    level = Math.min(level + 1, 8);
                else
                if(input.isKeyPressed(0x10000))
                    choose(menu.selectedIndex, 1);
                else
                if(input.isKeyPressed(0x4000))
                    choose(menu.selectedIndex, 2);
                break;

            case HELP:
                if(input.isKeyPressed(0x10000) || input.isKeyPressed(0x4000))
                    if(help.isLastPage())
                    {
                        // The game is configured only here, after its last help page, with the
                        // config built in start().
                        game.configure(config);
                        screen = PLAY;
                        // Stops the key that closed the help from counting as held inside the
                        // game.
                        input.releaseHeld();
                    } else
                    {
                        help.nextPage();
                    }
                break;

            case PLAY:
                // Keys come first because the pause keys set paused inside handleKeys(); a game
                // that pauses is not updated in that frame.
                game.handleKeys();
                if(game.isPaused())
                {
                    // The pause menu always reopens on Continue.
                    pauseMenu.selectedIndex = 0;
                    screen = PAUSE;
                    break;
                }
                game.update();
                if(game.isFinished())
                    finish();
                break;

            case PAUSE:
                if(input.isKeyPressed(0x20000))
                    pauseMenu.moveUp();
                else
                if(input.isKeyPressed(0x40000))
                    pauseMenu.moveDown();
                else
                if(input.isKeyPressed(0x10000))
                    if(pauseMenu.selectedIndex == 0)
                    {
                        game.resume();
                        screen = PLAY;
                        input.releaseHeld();
                    } else
                    {
                        // Quitting drops the game and any play-all run straight away, with no
                        // score screen and nothing added to total.
                        if(game instanceof BaseCanvas)
                            ((BaseCanvas)game).dismiss();
                        game.unregisterKeys();
                        game = null;
                        playAll = null;
                        screen = MENU;
                    }
                break;

            case SCORE:
                if(input.isKeyPressed(0x10000))
                    next();
                break;
            }
        }
    }

    // a menu entry: a game, play all, or exit; mode 1 practice, 2 challenge
    public final void choose(int item, int mode)
    {
        this.mode = mode;
        // Items 0-8 start one game, 9 starts a play-all run, and any other item exits.
        if(item < 9)
        {
            playAll = null;
            start(item);
        } else
        if(item == 9)
        {
            // Nine slots, one per game, each marked as its game starts; total restarts here and
            // nowhere else.
            playAll = new RingBuffer(9, 0);
            total = 0;
            next();
        } else
        {
            shutdown();
            // Stops the frame loop before the MIDlet is destroyed.
            PlatformMIDlet.instance.notifyDestroyed();
        }
    }

    public final void start(int index)
    {
        current = index;
        game = create(index);
        game.registerKeys();
        // The instruction text comes from the game, or resource 495 for a game that is not a
        // BaseCanvas.
        input.textId = game instanceof BaseCanvas ? ((BaseCanvas)game).textId : 495;
        // Each game gets 60 seconds of play, the tutorial flag set and no score bonus.
        config = new int[] {
            level, SECONDS, mode, 1, 0, 0, 0
        };
        // A BaseCanvas game shows its help first and is configured when that is done; any other
        // game is configured and played at once.
        if(game instanceof BaseCanvas)
        {
            // The help panel is inset 6 px at the sides and 24 px at the top and bottom, leaving
            // room for the title and the prompt.
            help = new Panel(6, 24, Device.getWidth() - 12, Device.getHeight() - 48);
            input.addPanel(help);
            help.setIcon(((ImageSet)input.resources.get(input.textId)).images[0], 3, 4);
            screen = HELP;
        } else
        {
            game.configure(config);
            screen = PLAY;
        }
    }

    private GameScreen create(int index)
    {
        // Indexes 0-7 are listed; any other index, as 8 from the menu, gives DropGameScreen.
        switch(index)
        {
        case 0:
            return new SequenceGame();
        case 1:
            return new WordSearchScreen();
        case 2:
            return new SlotScreen();
        case 3:
            return new BonusPickScreen();
        case 4:
            return new ColorCodeScreen();
        case 5:
            return new CodeSelectScreen();
        case 6:
            return new PuzzleScreen();
        case 7:
            return new MathQuizScreen();
        }
        return new DropGameScreen();
    }

    // the game is over: its score is shown
    public final void finish()
    {
        // The score is read before the game is unregistered and dropped.
        lastScore = game.getScore();
        total += lastScore;
        game.unregisterKeys();
        game = null;
        screen = SCORE;
    }

    // after a score: the next unplayed game of a play-all run, else the menu
    public final void next()
    {
        // With no run, or all nine games played, play-all ends and the menu returns.
        if(playAll == null || playAll.countFree() == 0)
        {
            playAll = null;
            screen = MENU;
            return;
        }
        // Draws a random rank from 0 to countFree() - 1 and takes that free slot; with 3 games
        // left the rank is 0, 1 or 2, so each unplayed game is equally likely.
        int pick = playAll.findNthFree(BaseCanvas.random(0, playAll.countFree() - 1));
        // Marked before it starts, so it cannot be drawn again in this run.
        playAll.mark(pick);
        start(pick);
    }

    protected final void paint(javax.microedition.lcdui.Graphics lcdGraphics)
    {
        synchronized(this)
        {
            Graphics g = new Graphics(lcdGraphics);
            // Font.drawString draws through Device.getGraphics(), so the static text helpers paint
            // on this frame's surface.
            Device.graphics = g;
            int w = Device.getWidth();
            int h = Device.getHeight();
            // In play the game draws the whole screen; when paused, the pause box is laid over it.
            if(screen == PLAY || screen == PAUSE)
            {
                game.paintState(g);
                if(screen == PAUSE)
                {
                    // Eighty pixels wide and three rows tall plus a margin: the title row and the
                    // two entries of the pause menu.
                    drawBox(g, w / 2 - 40, h / 2 - ROW - 4, 80, 3 * ROW + 8);
                    TextUtils.drawString(3, "Paused", w / 2, h / 2 - ROW, 17);
                    pauseMenu.drawItems(g, w / 2, 17);
                }
                return;
            }
            g.setClip(0, 0, w, h);
            g.setColor(0x10182a);
            g.fillRect(0, 0, w, h);
            // current stays -1 until the first game starts; after that the title is that game's
            // first string.
            String title = current < 0 ? "Brain games" : ((ImageSet)input.resources.get(495 + current)).values[0];
            if(screen == MENU)
            {
                TextUtils.drawString(3, "Brain games", w / 2, 3, 17);
                menu.drawItems(g, w / 2, 17);
                TextUtils.drawString(0, "Start level " + level + "  < >", w / 2, h - 3 * ROW, 17);
                TextUtils.drawString(2, "FIRE practice, left soft challenge", w / 2, h - 2 * ROW, 17);
                TextUtils.drawString(2, "UP/DOWN choose", w / 2, h - ROW, 17);
            } else
            if(screen == HELP)
            {
                TextUtils.drawString(3, title, w / 2, 4, 17);
                // frames advances only while the help screen is drawn.
                help.paint(g, true, frames++);
                TextUtils.drawString(2, "FIRE: next", w / 2, h - ROW - 2, 17);
            } else
            {
                TextUtils.drawString(3, title, w / 2, 20, 17);
                TextUtils.drawString(1, "Score " + lastScore, w / 2, 60, 17);
                if(playAll != null)
                    TextUtils.drawString(0, (playAll.countFree() == 0 ? "Play all done, total " : "Total ") + total, w / 2, 90, 17);
                TextUtils.drawString(2, "FIRE: go on", w / 2, h - ROW - 2, 17);
            }
        }
    }

    private void drawBox(Graphics g, int x, int y, int width, int height)
    {
        g.setColor(0x1c2a4a);
        g.fillRect(x, y, width, height);
        g.setColor(0xa0b0d0);
        g.drawRect(x, y, width - 1, height - 1);
    }

    protected final void keyPressed(int keyCode)
    {
        // Keys arrive on the platform's thread; Input's key methods are synchronized against
        // nextFrame().
        input.keyDown(keyBit(keyCode));
    }

    protected final void keyReleased(int keyCode)
    {
        input.keyUp(keyBit(keyCode));
    }

    private int keyBit(int keyCode)
    {
        switch(keyCode)
        {
        // -6 is the key the menu calls left soft; both 0x8000 and 0x2000 pause a BaseCanvas game.
        case -6:
            return 0x4000;
        case -7:
            return 0x8000;
        case -8:
            return 0x2000;
        }
        switch(getGameAction(keyCode))
        {
        case UP:
            return 0x20000;
        case DOWN:
            return 0x40000;
        case LEFT:
            return 0x80000;
        case RIGHT:
            return 0x100000;
        case FIRE:
            return 0x10000;
        }
        // Keys that are not mapped give 0, which leaves the key state in Input unchanged.
        return 0;
    }

    // the phone hides the game: a game in play pauses
    public final void hideNotify()
    {
        synchronized(this)
        {
            // Only a game in play is paused; the next step() sees isPaused() and opens the pause
            // menu.
            if(screen == PLAY)
                game.pause();
        }
    }

    public final void shutdown()
    {
        // Volatile, so the loop thread sees the change and stops after its current frame.
        running = false;
    }

    public static final int MENU = 0;
    public static final int HELP = 1;
    public static final int PLAY = 2;
    public static final int PAUSE = 3;
    public static final int SCORE = 4;
    private static final int ROW = 14;
    private static final int SECONDS = 60;
    private Input input = Input.getInstance();
    private SelectableList menu;
    private SelectableList pauseMenu;
    private Panel help;
    private volatile boolean running;
    private int level;
    private int mode;
    private int config[];
    private int lastScore;
    private int total;
    private int frames;
    public int screen;
    public int current = -1;
    public GameScreen game;
    public RingBuffer playAll;
}
