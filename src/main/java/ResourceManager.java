/*
 * Keeps one shared instance with three tables keyed by the boxed id: raw entries registered
 * through add, the objects built from them, and their load counts. An id must be added before its
 * first load, because load reads the entry. get returns null for an id that is not loaded, and the
 * frame helpers cast what it returns to FrameSet.
 */
import java.util.Hashtable;

// Every resource read from the packs, by id: its raw entry (kind, then data) and, while it is loaded,
// the object made from it. Loads are counted: the last unload of an id releases it.
public final class ResourceManager
{

    private ResourceManager()
    {
    }

    public static final ResourceManager getInstance()
    {
        if(instance == null)
            instance = new ResourceManager();
        return instance;
    }

    public final void add(int id, byte entry[])
    {
        entries.put(new Integer(id), entry);
    }

    /**
     * On the first load, the entry's first byte picks a prototype in KINDS, and that prototype's
     * createFrom reads the rest of the entry. The size passed is the entry length less that one
     * byte. Later loads only raise the count.
     */
    public final void load(int id)
    {
        Integer key = new Integer(id);
        Integer count = (Integer)counts.get(key);
        if(count == null)
        {
            byte entry[] = (byte[])entries.get(key);
            DataReader reader = new DataReader(entry);
            loaded.put(key, KINDS[reader.readByte()].createFrom(reader, entry.length - 1, null));
            count = new Integer(0);
        }
        counts.put(key, new Integer(count.intValue() + 1));
    }

    /**
     * The id must be loaded, since its count is read at once. A count of 2 drops to 1 and the
     * object stays. A count of 1 removes both the count and the object; a FrameSet then releases
     * its frames and a SpriteLoader clears its icon.
     */
    public final void unload(int id)
    {
        Integer key = new Integer(id);
        Integer count = (Integer)counts.get(key);
        if(count.intValue() > 1)
        {
            counts.put(key, new Integer(count.intValue() - 1));
            return;
        }
        counts.remove(key);
        Loadable resource = (Loadable)loaded.remove(key);
        if(resource instanceof FrameSet)
            ((FrameSet)resource).releaseFrames();
        else
        if(resource instanceof SpriteLoader)
            ((SpriteLoader)resource).clearIcon();
    }

    public final Loadable get(int id)
    {
        return (Loadable)loaded.get(new Integer(id));
    }

    public final short[][] getShortArrays(int id, int anim, int frame)
    {
        return ((FrameSet)get(id)).frames[anim].frames[frame].frameParts;
    }

    public final int getFrameMetric(int id, int anim, int frame, int part)
    {
        return ((FrameSet)get(id)).getFramePart(anim, frame, part);
    }

    public final void drawFrame(Graphics g, int id, int anim, int frame, int x, int y)
    {
        ((FrameSet)get(id)).drawFrame(g, anim, frame, x, y);
    }

    public final int getFrameCount(int id, int anim)
    {
        return ((FrameSet)get(id)).getFrameCount(anim);
    }

    // the kinds of entry, by the kind byte that starts it
    private static final Loadable KINDS[] = {
        new SpriteLoader(), new FrameSet(), new ImageSet(), new Font(0, 0, null)
    };
    private static ResourceManager instance;
    public boolean compact;
    private Hashtable entries = new Hashtable();
    private Hashtable loaded = new Hashtable();
    private Hashtable counts = new Hashtable();
}
