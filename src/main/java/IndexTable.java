// The selected font: the id of its resource, a colour that overrides its own (-1 for none),
// and the renderer that draws with it.
public final class IndexTable
{

    public final Font font()
    {
        return (Font)ResourceManager.getInstance().get(index);
    }

    public final int getFontHeight()
    {
        return Device.getFontHeight(font().face);
    }

    public final int getStringWidth(String s)
    {
        return Device.stringWidth(font().face, s);
    }

    public int index;
    public int value = -1;
    public Font renderer = new Font(0, 0, this);
}
