import java.lang.reflect.Field;
import java.util.ArrayList;
import javax.microedition.lcdui.Image;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;
import org.junit.Assert;

// Test helper: MicroEmulator's default phone without a window, set up once, and the game's canvas made
// and started as PlatformMIDlet does; its frame loop is stopped so that a test runs the frames itself.
public final class Phone
{
    public static final int FIRE = 0x10000, UP = 0x20000, DOWN = 0x40000, LEFT = 0x80000, RIGHT = 0x100000;
    public static final int LEFT_SOFT = 0x4000, RIGHT_SOFT = 0x8000;

    private static GameView view;
    private static Image screen;

    public static synchronized GameView view() throws Exception
    {
        if(view == null)
        {
            // Headless's private emulator is reached by reflection to set up the default device
            // without a window.
            Field emulator = Headless.class.getDeclaredField("emulator");
            emulator.setAccessible(true);
            ((Common)emulator.get(new Headless())).initParams(new ArrayList(),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
            view = new GameView();
            view.setFullScreenMode(true);
            view.startGame();
            // The loop thread is stopped at once. The sleep lets its last frame end, so only the
            // test drives step and paint.
            view.shutdown();
            Thread.sleep(300);
            // An offscreen image of the device size takes the paints.
            screen = Image.createImage(Device.getWidth(), Device.getHeight());
        }
        return view;
    }

    // one frame of the program: the shell's step, then the paint
    public static void frame() throws Exception
    {
        view().step();
        // Same order as the frame loop: step, then paint.
        view.paint(screen.getGraphics());
    }

    public static void frames(int count) throws Exception
    {
        for(int i = 0; i < count; i++)
            frame();
    }

    // a key pressed and released within one frame
    public static void press(int key) throws Exception
    {
        // latched keeps the press after the key is up, so the frame sees it as pressed and,
        // through pressed, as held.
        Input.getInstance().keyDown(key);
        Input.getInstance().keyUp(key);
        frame();
    }

    // one round answered right (true) or wrong
    public interface Answer
    {
        void give(boolean right) throws Exception;
    }

    // a game's job: a right answer scores, a wrong one does not, and each ends its round
    public static void rightScoresWrongDoesNot(BaseCanvas game, Answer answer) throws Exception
    {
        answer.give(true);
        // A right round scores 30 and a wrong one adds nothing. Two answered rounds leave
        // roundCount at 3.
        Assert.assertEquals(30, game.getScore());
        answer.give(false);
        Assert.assertEquals(30, game.getScore());
        Assert.assertEquals(3, game.roundCount);
    }

    // a private field of a game, to see the round it made
    public static Object field(Object game, String name) throws Exception
    {
        Field field = game.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(game);
    }

    // the menu entry item chosen in the mode, with the help (the shell's or the sequence game's own) paged through to the game
    public static GameScreen start(int item, int mode) throws Exception
    {
        return start(item, mode, 0);
    }

    // the same from a start level picked in the menu
    public static GameScreen start(int item, int mode, int level) throws Exception
    {
        view().screen = GameView.MENU;
        // Eight LEFT presses bring the level to 0 from anywhere in 0 to 8.
        for(int i = 0; i < 8; i++)
            press(LEFT);
        for(int i = 0; i < level; i++)
            press(RIGHT);
        view.choose(item, mode);
        // Presses FIRE through the shell's help, and through the sequence game while its phase is
        // 4.
        while(view.screen == GameView.HELP || view.game instanceof SequenceGame && ((Integer)field(view.game, "phase")).intValue() == 4)
            press(FIRE);
        return view.game;
    }
}
