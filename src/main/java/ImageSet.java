// Images and strings of one resource: a game's icon, title and instruction pages, a word list, labels.
public final class ImageSet implements Loadable
{

    public final Loadable createFrom(DataReader reader, int size, Loadable parent)
    {
        ImageSet set = new ImageSet();
        set.images = new GameImage[reader.readByte()];
        for(int i = 0; i < set.images.length; i++)
        {
            byte data[] = new byte[reader.readShort() & 0xffff];
            reader.readBytes(data);
            set.images[i] = Device.createImage(0, data, 0, data.length);
        }
        set.values = new String[reader.readShort()];
        for(int i = 0; i < set.values.length; i++)
        {
            byte text[] = new byte[reader.readShort()];
            reader.readBytes(text);
            set.values[i] = new String(text);
        }
        return set;
    }

    public GameImage images[];
    public String values[];
}
