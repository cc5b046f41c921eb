import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

// The engine the games share: the keys (pressed since the last frame, or down now), the frame time,
// the resources, the selected font, sounds, and the drawing helpers of the sequence game.
public final class Input
{

    private Input()
    {
    }

    /**
     * Created on first use. GameView's field initialiser makes the first call.
     */
    public static final Input getInstance()
    {
        if(instance == null)
            instance = new Input();
        return instance;
    }

    /**
     * Key events come on the UI thread while step reads the keys, hence the lock.
     */
    public final synchronized void keyDown(int key)
    {
        held |= key;
        // latched keeps a press until the next frame even if the key is already up again.
        latched |= key;
    }

    public final synchronized void keyUp(int key)
    {
        held &= ~key;
        // Letting a key go ends its stale state, so its next press counts as held.
        stale &= ~key;
    }

    // the keys down now count as held only once they have been let go and pressed again
    public final synchronized void releaseHeld()
    {
        // Keys down now are masked out of isHeld until they are let go.
        stale = held;
    }

    // called once at the start of each frame
    public final synchronized void nextFrame()
    {
        // pressed holds the keys that went down since the previous frame, so each press is seen in
        // exactly one frame.
        pressed = latched;
        latched = 0;
    }

    public final boolean isKeyPressed(int key)
    {
        return (pressed & key) != 0;
    }

    // a tap that went down and up within one frame counts as held in that frame
    public final boolean isHeld(int key)
    {
        // A stale FIRE still down is not held, but FIRE pressed this frame is.
        return ((held & ~stale | pressed) & key) != 0;
    }

    // 1 a right answer, 2 a wrong one or the end of the time
    public final void playSound(int sound, boolean loop)
    {
        try
        {
            // Plays a tone of note 76 for sound 1, otherwise note 64, for 120 ms at volume 60. A
            // MediaException just means no sound.
            Manager.playTone(sound == 1 ? 76 : 64, 120, 60);
        }
        catch(MediaException e)
        {
        }
    }

    // hands the panel the instruction pages of the current game's text
    public final void addPanel(Panel panel)
    {
        panel.setText(((ImageSet)resources.get(textId)).values);
    }

    public final int getAnimationLength(int animation)
    {
        return resources.getFrameCount(38, animation);
    }

    public final void drawAnimation(Graphics g, int x, int y, int animation, int frame)
    {
        resources.drawFrame(g, 38, animation, frame, x, y);
    }

    public final void drawBanner(Graphics g, int x, int y, int width, int height)
    {
        g.setColor(0x202020);
        g.fillRect(x, y, width, height);
        g.setColor(0xffffff);
        g.drawLine(x, y, x + width, y);
        g.drawLine(x, y + height - 1, x + width, y + height - 1);
    }

    public final void clearScreen(Graphics g)
    {
        g.setClip(0, 0, Device.getWidth(), Device.getHeight());
        g.setColor(0);
        g.fillRect(0, 0, Device.getWidth(), Device.getHeight());
    }

    // a frame of the given width round the screen in a colour; inside it filled with fill unless that is -1
    public final void drawBackground(Graphics g, int color, int fill, int width)
    {
        int w = Device.getWidth();
        int h = Device.getHeight();
        // Any negative fill skips the fill and leaves only the frame.
        if(fill >= 0)
        {
            g.setColor(fill);
            g.fillRect(0, 0, w, h);
        }
        g.setColor(color);
        g.fillRect(0, 0, w, width);
        g.fillRect(0, h - width, w, width);
        g.fillRect(0, 0, width, h);
        g.fillRect(w - width, 0, width, h);
    }

    // a line with its shadow beside it (pattern: the sequence game's line pattern, drawn solid here)
    public final void drawGridLine(Graphics g, int x, int y, int length, boolean horizontal, int color, int shadow, int pattern)
    {
        int dx = horizontal ? length : 0;
        int dy = horizontal ? 0 : length;
        // The shadow sits one pixel below a horizontal line and one pixel right of a vertical one.
        int sx = horizontal ? 0 : 1;
        g.setColor(color);
        g.drawLine(x, y, x + dx, y + dy);
        g.setColor(shadow);
        g.drawLine(x + sx, y + 1 - sx, x + sx + dx, y + 1 - sx + dy);
    }

    // the frame repeated down a column of the given height
    public final void drawVerticalBorder(Graphics g, int id, int animation, int x, int y, int height)
    {
        // Part 3 of frame 0 is the step down the column. It must be positive or the loop never
        // ends.
        int step = resources.getFrameMetric(id, animation, 0, 3);
        for(int i = 0; i < height; i += step)
            resources.drawFrame(g, id, animation, 0, x, y + i);
    }

    // the frame repeated along a row of the given width
    public final void drawHorizontalBorder(Graphics g, int id, int animation, int x, int y, int width)
    {
        // Part 2 of frame 0 is the step along the row. It must be positive or the loop never ends.
        int step = resources.getFrameMetric(id, animation, 0, 2);
        for(int i = 0; i < width; i += step)
            resources.drawFrame(g, id, animation, 0, x + i, y);
    }

    // the blinking prompt of resource 511 centred at y
    public final void drawPrompt(Graphics g, int y, int ticks)
    {
        // The prompt is visible 6 frames in every 10.
        if(ticks % 10 < 6)
            TextUtils.drawString(1, ((ImageSet)resources.get(511)).values[2], Device.getWidth() / 2, y, 17);
    }

    private static Input instance;
    public int frameTime = 100;
    public ResourceManager resources = ResourceManager.getInstance();
    public IndexHolder font = new IndexHolder();
    public int textId = 495;
    private int held;
    private int stale;
    private int latched;
    private int pressed;
}
