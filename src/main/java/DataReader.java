// Reads the game's data, big-endian, from a byte array: the values of one resource,
// or a whole pack, whose entries it hands to the ResourceManager.
public final class DataReader
{

    public DataReader(byte data[])
    {
        this.data = data;
    }

    public final byte readByte()
    {
        return data[position++];
    }

    public final short readShort()
    {
        position += 2;
        return TextUtils.readShort(data, position - 2);
    }

    public final void readBytes(byte buffer[])
    {
        System.arraycopy(data, position, buffer, 0, buffer.length);
        position += buffer.length;
    }

    // A pack: the number of entries, then each entry's id, kind, size and data.
    public final void read()
    {
        ResourceManager resources = ResourceManager.getInstance();
        int count = readShort();
        for(int i = 0; i < count; i++)
        {
            short id = readShort();
            byte kind = readByte();
            byte entry[] = new byte[1 + (readShort() & 0xffff)];
            entry[0] = kind;
            System.arraycopy(data, position, entry, 1, entry.length - 1);
            position += entry.length - 1;
            resources.add(id, entry);
        }
    }

    private byte data[];
    private int position;
}
