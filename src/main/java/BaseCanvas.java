import java.util.Random;

// Base of the eight mini-games the shell drives through GameScreen. A game generates a round in
// newRound() and starts it with startRound(): its puzzle is shown for roundTime seconds (state 0),
// then play opens (state 1) until the game judges it with succeed() or fail(); with next the round
// ends and, after pauseAnimation(), the next one is generated. The game ends (state 2) when its
// seconds are up, or in challenge mode at a wrong answer. States 4 and 5 are a game's own.
public abstract class BaseCanvas implements GameScreen
{

    public abstract void loadResources();

    public abstract void unloadResources();

    public abstract void init(int config[]);

    // after panelY is set
    public void layout()
    {
    }

    public abstract void newRound();

    public abstract void handleInput();

    public abstract void drawContent(Graphics g);

    public final void registerKeys()
    {
        loadResources();
    }

    public final void unregisterKeys()
    {
        unloadResources();
    }

    // config: start level, seconds of play, mode (1 practice, 2 challenge), tutorial, 0, 0, score bonus
    public final void configure(int config[])
    {
        level = config[0];
        mode = config[2];
        scoreBonus = config[6];
        timeLeft = (config[1] * 1000) / Input.getInstance().frameTime;
        score = 0;
        roundCount = 0;
        rounds = 0;
        hints = 3;
        state = 0;
        paused = false;
        dismissed = false;
        ready = false;
        init(config);
        panelY = (screenHeight - panelHeight) / 2;
        layout();
        newRound();
    }

    public final void startRound()
    {
        resetState();
        if(roundTime > 0)
        {
            state = 0;
            previewTicks = (roundTime * 1000) / Input.getInstance().frameTime;
        } else
        {
            beginPlay();
        }
    }

    public final void beginPlay()
    {
        state = 1;
        ready = true;
        inputEnabled = true;
        roundDone = true;
        answerTicks = (timerMode * 1000) / Input.getInstance().frameTime;
    }

    public final void succeed(boolean next)
    {
        result = 0;
        score = Math.min(score + computeScore(), 99999);
        judged(next);
    }

    // in challenge mode a wrong answer ends the game
    public final void fail(boolean next)
    {
        result = 1;
        if(mode == 2)
            endGame();
        judged(next);
    }

    // the sound of the result; challenge mode raises the level every 5 rounds, each judged once; with next the round ends
    private void judged(boolean next)
    {
        Input.getInstance().playSound(result + 1, false);
        if(mode == 2 && ++rounds % 5 == 0)
        {
            level = Math.min(level + 1, 8);
            scoreBonus = Math.min(scoreBonus + 1, 8);
        }
        if(next)
            endRound();
    }

    public final void endRound()
    {
        inputEnabled = false;
        pauseAnimation();
    }

    public final void endGame()
    {
        state = 2;
    }

    public final void handleKeys()
    {
        Input input = Input.getInstance();
        if(input.isKeyPressed(0x8000) || input.isKeyPressed(0x2000))
        {
            pause();
            return;
        }
        if(state != 1 || !isInputEnabled())
        {
            if(input.isKeyPressed(0x10000))
                skipAnimation = true;
        } else
        if(input.isKeyPressed(0x4000) && hints > 0)
            useHint();
        else
            handleInput();
    }

    public void update()
    {
        baseUpdate();
    }

    // the clock ends the game once the round has reached play
    public final void baseUpdate()
    {
        tick();
        if(state == 0 && --previewTicks <= 0)
            showSolution();
        else
        if(state == 1 && timerEnabled && isInputEnabled() && --answerTicks <= 0)
            fail(true);
        if(--timeLeft <= 0 && roundDone)
            endGame();
    }

    public final void paintState(Graphics g)
    {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        drawBackground(g);
        if(state == 0)
            drawPuzzle(g);
        else
        if(state == 1 || state == 2)
        {
            if(ready)
                drawContent(g);
        } else
        {
            drawResult(g);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        TextUtils.drawString(0, String.valueOf(score), 2, 2, 20);
        TextUtils.drawString(state == 1 && timerEnabled ? 1 : 0, String.valueOf(((state == 1 && timerEnabled ? answerTicks : timeLeft) * Input.getInstance().frameTime + 999) / 1000), screenWidth - 2, 2, 24);
        frameCounter++;
    }

    public void drawBackground(Graphics g)
    {
        panelFrames.drawFrame(g, 0, 0, panelX, panelY);
    }

    public void drawPuzzle(Graphics g)
    {
        drawContent(g);
    }

    public void drawResult(Graphics g)
    {
        drawContent(g);
    }

    // the preview is over
    public void showSolution()
    {
        beginPlay();
    }

    public void resetState()
    {
        inputEnabled = false;
        roundDone = false;
        skipAnimation = false;
    }

    public void restorePanel()
    {
        panelX = (screenWidth - panelWidth) >> 1;
    }

    public boolean isInputEnabled()
    {
        return inputEnabled;
    }

    // between rounds
    public void pauseAnimation()
    {
        if(state != 2)
            newRound();
    }

    // every frame
    public void tick()
    {
    }

    public int computeScore()
    {
        return 30 + 3 * scoreBonus;
    }

    public void useHint()
    {
    }

    public final void consumeHint()
    {
        hints--;
    }

    public void dismiss()
    {
        dismissed = true;
        endGame();
    }

    public final int getLevel()
    {
        return level;
    }

    public final IndexHolder getIndexHolder()
    {
        return Input.getInstance().font;
    }

    // a quit game scores nothing
    public final int getScore()
    {
        return dismissed ? 0 : score;
    }

    public final boolean isPaused()
    {
        return paused;
    }

    public final boolean isFinished()
    {
        return state == 2;
    }

    public final void pause()
    {
        paused = true;
    }

    public final void resume()
    {
        paused = false;
        restorePanel();
    }

    // inclusive
    public static final int random(int low, int high)
    {
        return low + generator.nextInt(high - low + 1);
    }

    private static Random generator = new Random();
    public static int screenWidth = Device.getWidth();
    public static int screenHeight = Device.getHeight();
    public static int panelX;
    public static int panelY;
    public static int panelWidth;
    public int panelHeight;
    public FrameSet panelFrames;
    public int textId;
    public int state;
    public boolean paused;
    public int score;
    public int mode;
    public int roundCount;
    public int roundTime;
    public boolean timerEnabled;
    public int timerMode;
    public boolean inputEnabled;
    public boolean ready;
    public boolean roundDone;
    public boolean skipAnimation;
    public boolean dismissed;
    public int result;
    public int frameCounter;
    private int level;
    private int scoreBonus;
    private int rounds;
    private int hints;
    private int timeLeft;
    private int previewTicks;
    private int answerTicks;
}
