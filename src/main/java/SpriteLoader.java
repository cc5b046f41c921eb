/**
 * Holds one image, and createFrom builds new instances from resource data. It either loads a PNG
 * named after a stored id or decodes raw image bytes from the stream; drawing and size queries
 * need icon to be set.
 */
public final class SpriteLoader
    implements Element
{

    public SpriteLoader()
    {
    }

    public final void clearIcon()
    {
        icon = null;
    }

    public final void drawIcon(Graphics g, int x, int y, int transform)
    {
        g.drawRegion(icon, transform, x, y);
    }

    public final int getHeight()
    {
        return icon.getHeight();
    }

    public final int getWidth()
    {
        return icon.getWidth();
    }

    public final Loadable createFrom(DataReader reader, int size, Loadable drawable)
    {
        SpriteLoader loader = new SpriteLoader();
        if(usePngFiles)
        {
            // In PNG mode the record is a short id, lowered by 0x36 for compact resources and
            // turned into a path such as "/120.png".
            short id = reader.readShort();
            if(ResourceManager.getInstance().compact)
                id -= 0x36;
            StringBuffer path = new StringBuffer("/");
            path.append(id);
            path.append(".png");
            loader.icon = Device.loadImage(0, path.toString());
        } else
        {
            // Otherwise size bytes are read and decoded in memory; the new loader is returned and
            // this instance is left unchanged.
            byte data[] = new byte[size];
            reader.readBytes(data);
            loader.icon = Device.createImage(0, data, 0, size);
        }
        return loader;
    }

    public GameImage icon;
    public static boolean usePngFiles;
}
