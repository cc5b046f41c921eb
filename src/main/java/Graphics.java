// The game's drawing surface: the device's Graphics of the frame being painted.
public final class Graphics
{

    public Graphics(javax.microedition.lcdui.Graphics g)
    {
        this.g = g;
    }

    public final void setColor(int color)
    {
        g.setColor(color);
    }

    public final void fillRect(int x, int y, int width, int height)
    {
        g.fillRect(x, y, width, height);
    }

    public final void drawRect(int x, int y, int width, int height)
    {
        // As in lcdui, the outline covers width + 1 pixels, so callers pass width - 1.
        g.drawRect(x, y, width, height);
    }

    public final void drawLine(int x1, int y1, int x2, int y2)
    {
        g.drawLine(x1, y1, x2, y2);
    }

    public final void setClip(int x, int y, int width, int height)
    {
        g.setClip(x, y, width, height);
    }

    public final void drawImage(GameImage image, int x, int y, int anchor)
    {
        g.drawImage(image.image, x, y, anchor);
    }

    // transform: one of lcdui Sprite's TRANS_ values (0-7), the image turned and drawn with its top left at x, y
    public final void drawRegion(GameImage image, int transform, int x, int y)
    {
        // The whole image is the region. Anchor 20 is TOP | LEFT.
        g.drawRegion(image.image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, 20);
    }

    // font: a device font, its style and size bits (0 is the default font)
    public final void drawString(int font, String s, int x, int y, int anchor)
    {
        // The font is set on every call because the device Graphics keeps whichever font was set
        // last.
        g.setFont(Device.getFont(font));
        g.drawString(s, x, y, anchor);
    }

    public javax.microedition.lcdui.Graphics g;
}
