import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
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
        // Loaded twice so that the first unload must keep the resource.
        resources.load(85);
        resources.load(85);
        FrameSet tiles = (FrameSet)resources.get(85);
        assertEquals(4, tiles.getAnimationCount());
        assertEquals(20, tiles.getFrameCount(0));
        assertEquals(11, tiles.getFrameCount(2));
        assertEquals(10, tiles.getFramePart(0, 13, 2));
        assertEquals(10, tiles.getFramePart(0, 13, 3));
        assertEquals(16, tiles.getFramePart(2, 5, 2));
        // Resource 87 is loaded and released again by loadedShorts.
        assertArrayEquals(new short[] {8, 64, 28, 22, 41, 64, 28, 22, 74, 64, 28, 22}, loadedShorts(87));

        resources.unload(85);
        assertSame(tiles, resources.get(85));
        // After one of two unloads the frame data is still held.
        assertNotNull(tiles.frames);
        resources.unload(85);
        assertNull(resources.get(85));
        assertNull(tiles.frames);
    }

    // a part with turn flags 5 (lcdui's TRANS_ROT90) is drawn turned, over the sides its frame reports:
    // image 1012, the 7 x 4 pointer, at 0, 0 covers 4 x 7
    @Test
    public void turnedPartDrawnOverItsExtent() throws Exception
    {
        Phone.view();
        SpriteFrames frame = new SpriteFrames();
        // The image id is written as two bytes, high first: 1012 >> 8 is 3, and (byte)1012 is -12
        // (0xF4).
        frame.read(new DataReader(new byte[] {0, 1, 1012 >> 8, (byte)1012, 0x20, 0, 0x20, 0, 0}));
        Image image = Image.createImage(20, 20);
        image.getGraphics().setColor(0);
        // A black background makes any drawn pixel count as painted.
        image.getGraphics().fillRect(0, 0, 20, 20);
        frame.draw(new Graphics(image.getGraphics()), 0, 0);
        int row[] = new int[20], column[] = new int[20];
        // The first row and the first column of the image are read.
        image.getRGB(row, 0, 20, 0, 0, 20, 1);
        image.getRGB(column, 0, 1, 0, 0, 1, 20);
        assertEquals(4, frame.getExtent(2));
        assertEquals(7, frame.getExtent(3));
        assertEquals(4, painted(row));
        assertEquals(7, painted(column));
    }

    private static int painted(int pixels[])
    {
        int count = 0;
        for(int i = 0; i < pixels.length; i++)
            if((pixels[i] & 0xffffff) != 0)
                count++;
        return count;
    }

    private static short[] loadedShorts(int id)
    {
        ResourceManager resources = ResourceManager.getInstance();
        resources.load(id);
        // Only the first short array of the resource is returned.
        short values[] = resources.getShortArrays(id, 0, 0)[0];
        resources.unload(id);
        return values;
    }
}
