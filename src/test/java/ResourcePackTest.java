import static org.junit.Assert.*;

import org.junit.Test;

public class ResourcePackTest
{
    // the packs read at start give frame sets with the frame counts and part sizes they hold,
    // and loads are counted: an earlier unload keeps a resource, the last one releases it
    @Test
    public void framesFromThePacksAndCountedLoads() throws Exception
    {
        Phone.view();
        ResourceManager resources = ResourceManager.getInstance();
        resources.load(85);
        resources.load(85);
        FrameSet tiles = (FrameSet)resources.get(85);
        assertEquals(4, tiles.getFrameCount());
        assertEquals(20, tiles.getFrameDuration(0));
        assertEquals(11, tiles.getFrameDuration(2));
        assertEquals(10, tiles.getFramePart(0, 13, 2));
        assertEquals(10, tiles.getFramePart(0, 13, 3));
        assertEquals(16, tiles.getFramePart(2, 5, 2));
        assertArrayEquals(new short[] {8, 64, 28, 22, 41, 64, 28, 22, 74, 64, 28, 22}, loadedShorts(87));

        resources.unload(85);
        assertSame(tiles, resources.get(85));
        assertNotNull(tiles.frames);
        resources.unload(85);
        assertNull(resources.get(85));
        assertNull(tiles.frames);
    }

    private static short[] loadedShorts(int id)
    {
        ResourceManager resources = ResourceManager.getInstance();
        resources.load(id);
        short values[] = resources.getShortArrays(id, 0, 0)[0];
        resources.unload(id);
        return values;
    }
}
