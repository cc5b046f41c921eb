/**
 * A SelectableList whose rows are drawn as images: drawItem shows icons[index] from the public
 * icons array, which must be filled before drawing, instead of the text label.
 */
public final class IconStripSprite extends SelectableList
{

    public IconStripSprite(int y, int areaHeight, int rowHeight, int font, int normalColor, int highlightColor, 
            int capacity)
    {
        super(y, areaHeight, rowHeight, font, normalColor, highlightColor, capacity);
    }

    public final void drawItem(Graphics g, int index, int x, int y, int anchor)
    {
        g.drawImage(icons[index], x, y, anchor);
    }

    public GameImage icons[];
}
