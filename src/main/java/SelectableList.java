/**
 * Keeps a fixed-capacity list of text rows, each enabled or disabled, with one selected row and a
 * scrolling window of visibleCount rows that starts at topIndex. addItem appends rows in order.
 * moveUp and moveDown step the selection over enabled rows with wraparound and shift topIndex to
 * keep it in view. drawItems and updateVisibleIndexes walk the same window, skipping disabled
 * rows, to draw them or to record their indexes.
 */
public class SelectableList
{

    public SelectableList(int y, int areaHeight, int rowHeight, int font, int normalColor, int highlightColor, 
            int capacity)
    {
        top = y;
        color = normalColor;
        selectedColor = highlightColor;
        fontId = font;
        // A rowHeight of zero or less falls back to the font's line height; visibleCount is then
        // the number of whole rows that fit, e.g. areaHeight 100 and itemHeight 30 give 3.
        if(rowHeight <= 0)
            itemHeight = TextUtils.fontHeight(font);
        else
            itemHeight = rowHeight;
        visibleCount = areaHeight / itemHeight;
        indexMap = new int[visibleCount];
        maxItems = capacity;
        // With a capacity of zero or less, labels and enabled stay null and addItem ignores every
        // item.
        if(maxItems > 0)
        {
            labels = new String[maxItems];
            enabled = new boolean[maxItems];
        }
        count = 0;
    }

    public final void addItem(String label, boolean en)
    {
        // Items past capacity are dropped without notice.
        if(count >= maxItems)
        {
            return;
        } else
        {
            labels[count] = label;
            enabled[count] = en;
            count++;
            return;
        }
    }

    public final void moveUp()
    {
        int i = selectedIndex;
        wrap:
        {
            // wrapping past the first item scrolls the view to the end of the list
            if(--i < 0)
            {
                i = count - 1;
                topIndex = count - 1;
                // When wrapping, topIndex walks back from the last item counting enabled rows, so
                // the view ends at the list's end; e.g. 5 enabled items and 3 visible rows stop at
                // topIndex 2, showing items 2 to 4. If the walk passes item 0, the view starts at
                // 0.
                int remaining = visibleCount;
                if(count < visibleCount)
                    remaining = count;
                do
                {
                    if(remaining <= 1)
                        break wrap;
                    if(enabled[topIndex])
                        remaining--;
                    topIndex--;
                } while(topIndex >= 0);
                topIndex = 0;
            }
        }
        // Keeps stepping backward, wrapping through the end, until it reaches an enabled item.
        for(int slot = (i + count) % count; !enabled[slot]; slot = ((i = (i - 1 + count) % count) + count) % count);
        selectedIndex = i;
        // Scrolls up when the new selection sits above the first visible row.
        if(selectedIndex < topIndex)
            topIndex = selectedIndex;
    }

    public final void moveDown()
    {
        int i;
        // Searches forward from the next item, wrapping by modulo, for the first enabled one.
        for(i = selectedIndex + 1; !enabled[i % count]; i++);
        selectedIndex = i % count;
        int enabledBefore = 0;
        for(int j = 0; j < selectedIndex; j++)
            if(enabled[j])
                enabledBefore++;

        // No enabled item before the selection means it wrapped to the first enabled item, so the
        // view restarts there.
        if(enabledBefore == 0)
            topIndex = selectedIndex;
        int enabledFromSelected = 0;
        for(int j = selectedIndex; j < count; j++)
            if(enabled[j])
                enabledFromSelected++;

        int enabledFromTop = 0;
        for(int j = topIndex; j < count; j++)
            if(enabled[j])
                enabledFromTop++;

        // span is the number of enabled rows from topIndex through the selection inclusive; e.g.
        // with 5 enabled items, 3 visible rows, top 0 and selection 3: enabledFromTop 5,
        // enabledFromSelected 2, span 4 > 3, so topIndex advances to the next enabled item, 1.
        int span = enabledFromTop - enabledFromSelected;
        span++;
        boolean pastFirstPage = enabledBefore >= visibleCount;
        boolean moreThanPage = enabledFromTop > visibleCount;
        boolean canScroll = pastFirstPage && moreThanPage && enabledFromSelected >= 1;
        boolean belowView = span > visibleCount;
        if(canScroll && belowView)
        {
            topIndex++;
            while(!enabled[topIndex]) 
                topIndex++;
        }
    }

    /**
     * Gives the selection's row position among enabled items.
     */
    public final int countEnabledBefore()
    {
        int i = 0;
        for(int j = 0; j < count && j != selectedIndex; j++)
            if(enabled[j])
                i++;

        return i;
    }

    public void drawItem(Graphics g, int index, int x, int y, int anchor)
    {
        int c = color;
        if(index == selectedIndex)
            c = selectedColor;
        // With a non-negative font id, the chosen color itself is the first argument to
        // TextUtils.drawString.
        int loc = c;
        // a negative font id means the color is set on the graphics context
        if(fontId < 0)
        {
            g.setColor(c);
            loc = fontId;
        }
        TextUtils.drawString(loc, labels[index], x, y, anchor);
    }

    public final void drawItems(Graphics g, int x, int anchor)
    {
        int y = top;
        int lc = 0;
        // Resets the clip to the whole screen so that no earlier clip cuts off rows.
        g.setClip(0, 0, Device.getWidth(), Device.getHeight());
        // Disabled items take no row; each enabled item is drawn itemHeight below the previous
        // one, for up to visibleCount rows.
        for(int i = topIndex; i < count && lc < visibleCount;)
        {
            if(lc >= count)
                return;
            if(enabled[i])
            {
                drawItem(g, i, x, y, anchor);
                y += itemHeight;
                lc++;
            }
            i++;
        }

    }

    /**
     * Records, for each screen row, the item index drawn there, using the same walk as drawItems;
     * rows past the last one filled keep their earlier values.
     */
    public final void updateVisibleIndexes()
    {
        int lc = 0;
        for(int i = topIndex; i < count && lc < visibleCount;)
        {
            if(lc >= count)
                return;
            if(enabled[i])
            {
                indexMap[lc] = i;
                lc++;
            }
            i++;
        }

    }

    public int top;
    public int itemHeight;
    private int maxItems;
    public String labels[];
    public boolean enabled[];
    public int count;
    public int color;
    public int selectedColor;
    public int fontId;
    public int selectedIndex;
    /**
     * Index of the item shown in the first visible row.
     */
    public int topIndex;
    public int visibleCount;
    public int indexMap[];
}
