/*
 * Creates the GameView on the first start, shows it full screen and starts the game; pausing hides
 * the view and destroying the app shuts it down. The statics expose the app, display and view.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public final class PlatformMIDlet extends MIDlet
{

    public PlatformMIDlet()
    {
    }

    public final void startApp() throws MIDletStateChangeException
    {
        instance = this;
        // display doubles as a first-start flag, so a resume after pauseApp does not build a
        // second view.
        if(display == null)
        {
            gameView = new GameView();
            display = Display.getDisplay(this);
            gameView.setFullScreenMode(true);
            display.setCurrent(gameView);
            gameView.startGame();
        }
    }

    public final void pauseApp()
    {
        if(gameView != null)
            gameView.hideNotify();
    }

    public final void destroyApp(boolean flag)
    {
        if(gameView != null)
            gameView.shutdown();
    }

    public static PlatformMIDlet instance;
    public static Display display;
    public static GameView gameView;
}
