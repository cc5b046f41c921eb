// A font of the game as data: a colour and a device font (see Device), drawn with the device's own
// letters, so text needs no glyph art. Fonts are resources; the static table holds the fonts that
// TextUtils indexes by font id. A renderer of an IndexTable draws with the font selected there.
public final class Font implements Loadable
{

    public Font(int color, int face, IndexTable table)
    {
        this.color = color;
        this.face = face;
        this.table = table;
    }

    public final Loadable createFrom(DataReader reader, int size, Loadable parent)
    {
        return new Font((reader.readByte() & 0xff) << 16 | reader.readShort() & 0xffff, reader.readByte(), null);
    }

    public final void drawString(Graphics g, int x, int y, String s)
    {
        Font font = table == null ? this : table.font();
        int previous = g.g.getColor();
        g.setColor(table == null || table.value < 0 ? font.color : table.value);
        g.drawString(font.face, s, x, y, 20);
        g.setColor(previous);
    }

    public static final void drawString(int fid, String s, int x, int y, int anchor)
    {
        fonts[TextUtils.fontIndex(fid)].drawString(Device.getGraphics(), x, y, s);
    }

    public static final int stringWidth(int i, String s)
    {
        return Device.stringWidth(fonts[i].face, s);
    }

    public static final int height(int i)
    {
        return Device.getFontHeight(fonts[i].face);
    }

    public static final int charsWidth(int i, char chars[], int offset, int length)
    {
        return Device.charsWidth(fonts[i].face, chars, offset, length);
    }

    // 0 white, 1 yellow, 2 grey: small; 3 white bold
    private static final Font fonts[] = {
        new Font(0xffffff, 8, null), new Font(0xffd040, 8, null), new Font(0xa0a0a0, 8, null), new Font(0xffffff, 1, null)
    };
    public static final int count = fonts.length;
    public int color;
    public int face;
    private IndexTable table;
}
