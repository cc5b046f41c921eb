// What the shell drives of a game, each frame and over its life.
public interface GameScreen
{
    public void registerKeys();

    public void configure(int config[]);

    public void unregisterKeys();

    public int getScore();

    public boolean isPaused();

    public boolean isFinished();

    public void handleKeys();

    public void update();

    public void paintState(Graphics graphics);

    public void pause();

    public void resume();
}
