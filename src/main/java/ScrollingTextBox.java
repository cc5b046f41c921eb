/**
 * Draws word-wrapped text inside a fixed rectangle, showing as many lines as fit and scrolling
 * through the rest. setText wraps the string, works out how many lines fit and sizes the scrollbar
 * thumb. scroll keeps scrollOffset and the exclusive endLine inside the text and moves the thumb
 * to match. paintText draws the background or icon, the title, the visible lines centred
 * vertically with the requested horizontal alignment, arrows where lines are cut off, and a
 * bevelled scrollbar when enabled.
 */
public final class ScrollingTextBox
{

    public ScrollingTextBox(int x, int y, int width, int height, boolean scrollable)
    {
        left = x;
        top = y;
        this.width = width;
        this.height = height;
        // A negative iconIndex makes paintText use the background colour instead of the icon.
        iconIndex = -1;
        title = null;
        lines = null;
        padding = 0;
        marginTop = 0;
        // -1 turns the fill off, because paintText fills only for non-negative colours.
        backgroundColor = -1;
        textColor = 0xffffff;
        showScrollbar = scrollable;
        topInset = 0;
        bottomInset = 0;
        marginLeft = 4;
        marginRight = 4;
        resetScroll();
    }

    public static final ScrollingTextBox create(int x, int y, int width, int height, boolean scrollable)
    {
        return new ScrollingTextBox(x, y, width, height, scrollable);
    }

    public final void setColors(int bgColor, int inner)
    {
        // A negative bgColor disables the fill; inner is the colour used for the title and the
        // lines.
        backgroundColor = bgColor;
        textColor = inner;
    }

    public final void setText(String s, int spacing, int font)
    {
        textFont = font;
        lineHeight = TextUtils.fontHeight(font);
        lineGap = spacing;
        String blank = "";
        // Null or empty text clears lines and returns before any scroll or thumb values are
        // recomputed, so paintText then stops after the title.
        if(s == null || s.equals(blank))
        {
            lines = null;
            return;
        }
        if(showScrollbar)
            scrollbarWidth = 10;
        else
            scrollbarWidth = 0;
        // The wrapping width leaves out both margins and the scrollbar. A 120-wide box with
        // margins of 4 and a scrollbar wraps at 102 pixels.
        lines = TextUtils.wrapText(s, (width - marginLeft - marginRight) - scrollbarWidth, textFont);
        scrollOffset = 0;
        // One lineGap is added because n lines need only n - 1 gaps. Height 100, lineHeight 12,
        // lineGap 2 and no padding give (100 + 2) / 14 = 7 lines, which fill 96 pixels.
        visibleLines = ((((height - marginTop) - padding * 2 - padding) + lineGap) / (lineHeight + lineGap));
        scroll(0);
        contentHeight = (height - padding * 2) - topInset - bottomInset;
        // The thumb takes the visible share of the track: a 100-pixel track with 7 of 14 lines
        // visible gives a 50-pixel thumb.
        thumbHeight = (contentHeight * visibleLines) / lines.length;
        // Right edge of the text column and left edge of the scrollbar track.
        textRight = (left + width) - scrollbarWidth - marginRight;
        thumbOffset = 0;
    }

    public final void resetScroll()
    {
        thumbOffset = 0;
    }

    public final void scroll(int direction)
    {
        boolean hasLines = lines != null;
        boolean canScroll = hasLines && lines.length > visibleLines;
        if(canScroll)
        {
            // Clamps to 0..lines.length - visibleLines. With 14 lines and 7 visible, offset 5
            // scrolled by 4 stops at 7, which gives endLine 14.
            scrollOffset += direction;
            if(scrollOffset < 0)
                scrollOffset = 0;
            else
            if(scrollOffset > lines.length - visibleLines)
                scrollOffset = lines.length - visibleLines;
            endLine = scrollOffset + visibleLines;
        } else
        {
            // Short text shows every line, and no text shows none.
            endLine = hasLines ? lines.length : 0;
        }
        if(canScroll)
            thumbOffset = ((contentHeight - thumbHeight) * scrollOffset) / (lines.length - visibleLines);
    }

    public final void paint(Graphics g, int anchor)
    {
        // Left-aligned lines start two pixels in from the left edge.
        paintText(g, anchor, 2);
    }

    public final void paintText(Graphics g, int anchor, int leftInset)
    {
        if(iconIndex < 0)
        {
            if(backgroundColor >= 0)
            {
                g.setColor(backgroundColor);
                g.fillRect(left, top, width, height);
            }
        } else
        if(icon != null)
            g.drawImage(icon, left, top, 20);
        int y = top + padding;
        g.setColor(textColor);
        boolean hasTitle = title != null;
        if(hasTitle && !hideTitle)
        {
            int titleX = (left + width / 2) - titleWidth / 2;
            TextUtils.drawString(titleFont, title, titleX, y, 20);
        }
        if(lines == null)
            return;
        // Centres the shown lines vertically and replaces the title's y. Seven 12-pixel lines with
        // gap 2 take 96 pixels, so in a 100-pixel box they start at top + 2.
        y = top + (height - (endLine - scrollOffset) * (lineHeight + lineGap) - lineGap) / 2;
        int x = 0;
        // horizontal alignment bits only
        int align = anchor & 0xd;
        for(int i = scrollOffset; i < endLine; i++)
        {
            int lineWidth = TextUtils.stringWidth(textFont, lines[i]);
            // Centred lines use the width minus the scrollbar, and right-aligned lines end at
            // textRight. Any other align value leaves x as it was, which is 0 for the first line.
            switch(align)
            {
            case 1:
                x = left + (width - scrollbarWidth - lineWidth) / 2;
                break;

            case 4:
                x = left + leftInset;
                break;

            case 8:
                x = textRight - lineWidth;
                break;
            }
            TextUtils.drawString(textFont, lines[i], x, y, 20);
            y += lineHeight + lineGap;
        }

        boolean canScroll = lines.length > visibleLines;
        if(canScroll)
        {
            if(scrollOffset > 0)
                drawArrow(g, left + width / 2, top, 0);
            if(endLine < lines.length)
                drawArrow(g, left + width / 2, top + height, 1);
        }
        if(canScroll && showScrollbar)
        {
            // The track spans contentHeight below padding and topInset. Dark top and left lines
            // and white right and bottom lines frame it, and the thumb gets the reverse bevel.
            int sbTop = top + padding + topInset;
            g.setColor(0x7d7d7d);
            g.fillRect(textRight, sbTop, scrollbarWidth, contentHeight);
            g.setColor(0);
            g.drawLine(textRight - 1, sbTop - 1, textRight - 1, (sbTop - 1) + contentHeight + 1);
            g.drawLine(textRight - 1, sbTop - 1, (textRight - 1) + scrollbarWidth + 1, sbTop - 1);
            g.setColor(0xffffff);
            g.drawLine((textRight - 1) + scrollbarWidth + 1, sbTop - 1, (textRight - 1) + scrollbarWidth + 1, (sbTop - 1) + contentHeight + 1);
            g.drawLine((textRight - 1) + scrollbarWidth + 1, (sbTop - 1) + contentHeight + 1, textRight, (sbTop - 1) + contentHeight + 1);
            g.setColor(0xc8c8c8);
            g.fillRect(textRight + 1, sbTop + thumbOffset, scrollbarWidth - 2, thumbHeight);
            g.setColor(0xffffff);
            g.drawLine(textRight + 1, sbTop + thumbOffset, textRight + 1, (sbTop + thumbOffset + thumbHeight) - 1);
            g.drawLine(textRight + 1, sbTop + thumbOffset, (textRight + 1) + scrollbarWidth - 2, sbTop + thumbOffset);
            g.setColor(0);
            g.drawLine(textRight + scrollbarWidth, sbTop + thumbOffset, textRight + scrollbarWidth, sbTop + thumbOffset + thumbHeight);
            g.drawLine(textRight + scrollbarWidth, (sbTop + thumbOffset + thumbHeight) - 1, textRight + 1, (sbTop + thumbOffset + thumbHeight) - 1);
        }
    }

    private void drawArrow(Graphics g, int cx, int baseY, int direction)
    {
        g.setColor(0xffffff);
        int w = 5;
        // Rows of width 5, 3 and 1, each shifted right by one, stay centred on cx.
        int rowX = cx - 2;
        int y = baseY;
        int dir = 1;
        // Direction 0 starts one pixel above baseY and climbs, so the tip points up; any other
        // value grows down from baseY.
        if(direction == 0)
        {
            y--;
            dir = -1;
        }
        for(int i = 0; i < 3; i++)
        {
            g.fillRect(rowX, y, w, 1);
            rowX++;
            y += dir;
            w -= 2;
        }

    }

    // lines below the box are not shown yet
    public final boolean hasHiddenLines()
    {
        // False when no text is set.
        return lines != null && endLine < lines.length;
    }

    public final void resetToTop()
    {
        scrollOffset = 0;
        // scroll(0) recomputes endLine and the thumb for the top position.
        scroll(0);
    }

    public int left;
    public int top;
    public int width;
    public int height;
    private int scrollbarWidth;
    private boolean showScrollbar;
    private String title;
    private int titleWidth;
    private String lines[];
    private int visibleLines;
    private int scrollOffset;
    /**
     * Index just past the last line shown.
     */
    private int endLine;
    public int contentHeight;
    public int thumbOffset;
    public int thumbHeight;
    public int padding;
    public int marginTop;
    private int topInset;
    private int bottomInset;
    public int marginLeft;
    public int marginRight;
    private int lineHeight;
    private int lineGap;
    private int textRight;
    private int backgroundColor;
    private int textColor;
    private int iconIndex;
    private GameImage icon;
    public boolean hideTitle;
    private int titleFont;
    private int textFont;
}
