/*
 * Static access to the phone, with no instances. The width, height and graphics fields are public
 * with no setter here, and the getters return them as they stand, so they must be set before
 * BaseCanvas loads, since its static screenWidth and screenHeight copy them once. Each font query
 * builds an lcdui Font from a device font id. Resource files are read whole into memory and handed
 * back as a DataReader.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Image;

// The phone: its screen size, the Graphics of the frame being painted, its fonts, images and resource files.
// A device font id holds the style bits (1 bold, 2 italic) and the size bits (8 small, 16 large) of lcdui's Font.
public final class Device
{

    private Device()
    {
    }

    public static final int getWidth()
    {
        return width;
    }

    public static final int getHeight()
    {
        return height;
    }

    public static final Graphics getGraphics()
    {
        return graphics;
    }

    public static final javax.microedition.lcdui.Font getFont(int font)
    {
        // The face is always the system face; for example, id 9 gives style 9 & 7 = 1 (bold) and
        // size 9 & 24 = 8 (small).
        return javax.microedition.lcdui.Font.getFont(0, font & 7, font & 24);
    }

    public static final int stringWidth(int font, String s)
    {
        return getFont(font).stringWidth(s);
    }

    public static final int getFontHeight(int font)
    {
        return getFont(font).getHeight();
    }

    public static final int charsWidth(int font, char chars[], int offset, int length)
    {
        return getFont(font).charsWidth(chars, offset, length);
    }

    /**
     * Flags are ignored, and a path that cannot be read gives null instead of an exception.
     */
    public static final GameImage loadImage(int flags, String path)
    {
        try
        {
            return new GameImage(Image.createImage(path));
        }
        catch(IOException e)
        {
            return null;
        }
    }

    public static final GameImage createImage(int flags, byte data[], int offset, int length)
    {
        return new GameImage(Image.createImage(data, offset, length));
    }

    public static final DataReader openResource(String name)
    {
        InputStream in = Device.class.getResourceAsStream(name);
        // A resource that is not found gives null, so callers must check the result.
        if(in == null)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte buffer[] = new byte[1024];
        try
        {
            // The stream is copied in 1 KB chunks until read returns no more bytes.
            for(int n; (n = in.read(buffer)) > 0;)
                out.write(buffer, 0, n);
            in.close();
        }
        catch(IOException e)
        {
            // A read error also gives null, the same as a missing file.
            return null;
        }
        return new DataReader(out.toByteArray());
    }

    public static int width;
    public static int height;
    public static Graphics graphics;
}
