/*
 * Static helpers for big-endian short packing, word wrapping by measured pixel width, aligned text
 * drawing, and reading every asset's binary file. Negative font ids mean device font 0 and others
 * go to Font. wrapText measures each character through charsWidth, and drawString and drawText
 * share the same alignment arithmetic before drawing.
 */
import java.util.Vector;

public final class TextUtils {
    private TextUtils() {
    }

    /**
     * Big-endian: 0x1234 stores 0x12 at offset and 0x34 at offset + 1; readShort below reverses
     * it, sign included.
     */
    public static final void writeShort(short value, byte[] data, int offset) {
        int o1 = offset;
        int o2 = offset + 1;
        int high = 0xff00 & value;
        data[o2] = (byte) (value & 255);
        data[o1] = (byte) (high >> 8);
    }

    public static final short readShort(byte[] data, int offset) {
        return (short) ((data[offset] & 255) << 8 | data[offset + 1] & 255);
    }

    /**
     * Splits t into lines no wider than w pixels for font fid; '|' forces a break and is not
     * emitted, and an empty t returns an empty array.
     */
    public static final String[] wrapText(String t, int w, int fid) {
        int len = 0;
        int lastSpace = -1;
        int sl = 0;
        Vector s = new Vector();
        Vector l = new Vector();

        for (int i = 0; i < t.length(); ++i) {
            char c = t.charAt(i);
            if (c == '|') {
                // forced line break
                lastSpace = -1;
                // Pushing len past w makes the check below flush the current line with nothing
                // carried over.
                len = w + 1;
            } else {
                char[] sc = new char[]{c};
                len += charsWidth(fid, sc, 0, 1);
                s.addElement(sc);
                if (c == ' ') {
                    lastSpace = i;
                    // sl is the line width up to and including this space, subtracted once the
                    // tail moves to the next line.
                    sl = len;
                }
            }

            if (len > w) {
                Vector v = new Vector();
                if (lastSpace > 0) {
                    // t[i] is the last element of s, so s.size() - i + lastSpace is the s index
                    // just after the space; e.g. size 8, i 10, lastSpace 7 gives 5, leaving the
                    // space at the end of the flushed line.
                    int diff = s.size() - i;

                    // move the characters after the last space to the next line
                    for (int a = diff + lastSpace; a < s.size(); ++a) {
                        v.addElement(s.elementAt(a));
                        s.removeElementAt(a);
                        // Step back after each removal because the next element slid into index a.
                        --a;
                    }
                }

                l.addElement(joinChars(s));
                s = v;
                if (lastSpace > 0) {
                    len -= sl;
                    sl = 0;
                    lastSpace = -1;
                } else {
                    // With no space to break at, the line is cut after the current character,
                    // which stays on the flushed line.
                    len = 0;
                }
            }

            // The final character flushes whatever remains as the last line.
            if (i == t.length() - 1) {
                l.addElement(joinChars(s));
            }
        }

        String[] r = new String[l.size()];
        l.copyInto(r);
        return r;
    }

    public static final String joinChars(Vector c) {
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < c.size(); ++i) {
            char ch = ((char[]) c.elementAt(i))[0];
            buf.append(ch);
        }

        return buf.toString();
    }

    /**
     * align & 13 picks the horizontal shift: 1 moves x left by half the width, 8 by the full
     * width, other combinations leave x. align & 50 does the same for y with 2 and 32; e.g. width
     * 40 and align 1 gives x - 20. The adjusted point is drawn with anchor 20, which these masks
     * leave unshifted.
     */
    public static final void drawString(int fid, String s, int x, int y, int align) {
        int sw = stringWidth(fid, s);
        int sh = fontHeight(fid);
        switch (align & 13) {
            case 1:
                x -= sw / 2;
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
                break;
            case 8:
                x -= sw;
        }

        switch (align & 50) {
            case 2:
                y -= sh / 2;
            case 4:
            case 8:
            case 16:
            case 17:
            case 18:
            case 19:
            default:
                break;
            case 32:
                y -= sh;
        }

        Graphics g = Device.getGraphics();
        // Negative ids draw with device font 0; others go to Font, after which the clip is reset
        // to the whole device.
        if (fid < 0) {
            g.drawString(0, s, x, y, 20);
        } else {
            Font.drawString(fid, s, x, y, 20);
            g.setClip(0, 0, Device.getWidth(), Device.getHeight());
        }
    }

    public static final int stringWidth(int fid, String str) {
        int i = fontIndex(fid);
        if (fid < 0) {
            return Device.stringWidth(0, str);
        } else {
            return Font.stringWidth(i, str);
        }
    }

    public static final int fontHeight(int fid) {
        int i = fontIndex(fid);
        if (fid < 0) {
            return Device.getFontHeight(0);
        } else {
            return Font.height(i);
        }
    }

    public static final int charsWidth(int fid, char[] str, int offset, int len) {
        int i = fontIndex(fid);
        if (fid < 0) {
            return Device.charsWidth(0, str, offset, len);
        } else {
            return Font.charsWidth(i, str, offset, len);
        }
    }

    /**
     * Maps negative ids -1, -2, ... to 0, 1, ... and wraps both signs modulo Font.count; with 3
     * fonts, 4 and -5 both give 1.
     */
    public static final int fontIndex(int fid) {
        if (fid < 0) {
            int index = Math.abs(fid) - 1;
            index %= Font.count;
            return index;
        } else {
            return fid % Font.count;
        }
    }

    public static final void drawText(Graphics graphics, String s, int x, int y, int align) {
        IndexHolder fm = Input.getInstance().font;
        // Without a store the device font is used; otherwise the holder's own metrics drive the
        // same alignment as drawString.
        if (fm.store == null) {
            drawString(-1, s, x, y, align);
        } else {
            int sw = fm.stringWidth(s);
            int sh = fm.getHeight();
            int ax = align & 13;
            switch (ax) {
                case 1:
                    x -= sw / 2;
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                default:
                    break;
                case 8:
                    x -= sw;
            }

            ax = align & 50;
            switch (ax) {
                case 2:
                    y -= sh / 2;
                case 4:
                case 8:
                case 16:
                case 17:
                case 18:
                case 19:
                default:
                    break;
                case 32:
                    y -= sh;
            }

            if (fm.store.index < 0) {
                // Passing 20 here causes no second shift, since 20 matches neither the horizontal
                // nor the vertical cases.
                drawString(-1, s, x, y, 20);
            } else {
                fm.store.renderer.drawString(graphics, x, y, s);
            }
        }
    }

    public static final void loadAllResources() {
        Assets.init();

        for (int i = 0; i < Assets.names.length; ++i) {
            String name = Assets.names[i].toLowerCase();
            // Lower-cased name between the fixed prefix and suffix, e.g. Map gives /d__map.bin;
            // names with no such resource are skipped.
            name = "/d__" + name + ".bin";
            DataReader reader;
            if ((reader = Device.openResource(name)) != null) {
                reader.read();
            }
        }

    }
}
