// A box of paged text with an icon at its left; the text of a page is laid out by ScrollingTextBox.
public final class Panel
{

    public Panel(int x, int y, int width, int height)
    {
        left = x;
        top = y;
        this.width = width;
        this.height = height;
        box = new ScrollingTextBox(x, y, width, height, false);
    }

    // margin: pixels beside the icon; iconY: its top inside the panel, -1 to centre it
    public final void setIcon(GameImage image, int margin, int iconY)
    {
        icon = image;
        iconX = left + margin;
        // Centring example: a 272 px panel with a 32 px icon puts the icon at top + 120.
        this.iconY = iconY < 0 ? top + (height - image.getHeight()) / 2 : top + iconY;
        // The text starts a margin right of the icon and runs to the panel's right edge.
        box.left = iconX + image.getWidth() + margin;
        box.width = left + width - box.left;
        if(pages != null)
            showPage();
    }

    // pages[0] is the title; the pages follow it
    public final void setText(String pages[])
    {
        this.pages = pages;
        // Page 0 is the title, so pages needs at least one entry after it.
        page = 1;
        showPage();
    }

    // the last page with its last line shown
    public final boolean isLastPage()
    {
        // False while the box still hides lines, even on the last page.
        return page >= pages.length - 1 && !box.hasHiddenLines();
    }

    // the page's hidden lines come into view first, a line at a time
    public final void nextPage()
    {
        if(box.hasHiddenLines())
        {
            // FIRE scrolls one line at a time.
            box.scroll(1);
            return;
        }
        page++;
        showPage();
    }

    private void showPage()
    {
        box.setText(pages[page], 1, 0);
    }

    // prompt: blink a mark at the bottom right that FIRE goes on
    public final void paint(Graphics g, boolean prompt, int ticks)
    {
        g.setClip(0, 0, Device.getWidth(), Device.getHeight());
        g.setColor(0x1c2a4a);
        g.fillRect(left, top, width, height);
        g.setColor(0xa0b0d0);
        g.drawRect(left, top, width - 1, height - 1);
        if(icon != null)
            g.drawImage(icon, iconX, iconY, 20);
        box.paint(g, 4);
        if(prompt && ticks % 10 < 6)
        {
            g.setColor(0xffd040);
            for(int i = 0; i < 4; i++)
                g.drawLine(left + width - 12 + i, top + height - 8 + i, left + width - 6 - i, top + height - 8 + i);
        }
    }

    private int left;
    private int top;
    private int width;
    private int height;
    private ScrollingTextBox box;
    private GameImage icon;
    private int iconX;
    private int iconY;
    private String pages[];
    private int page;
}
