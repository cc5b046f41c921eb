/**
 * Builds a sprite from several frames held by ResourceManager, each placed at a packed offset
 * whose bits 13 and 14 carry drawing flags. read() takes frame ids, offsets and an optional part
 * table from a DataReader and loads each frame. draw() and getExtent() fetch those frames as
 * SpriteLoader instances, so they rely on read() having run. dispose() unloads the frames and
 * clears the per-frame arrays, after which draw() and getExtent() return early.
 */
public final class SpriteFrames
{
	/**
	 * Resource ids of the frames; offsetX and offsetY are allocated with the same length, and null
	 * means no frames are held.
	 */
	private short[] frameIds;
    private short[] offsetX;
    private short[] offsetY;
    /**
     * One row of shorts per part; a part whose size byte is zero or negative keeps a null row, and
     * dispose() leaves this array as it is.
     */
    public short[][] frameParts;

    public final void read(final DataReader dataReader)
    {
        final ResourceManager mgr = ResourceManager.getInstance();
        short frameCount;
        
        // A count of zero or below skips allocation and the loop, so the frame arrays keep
        // whatever they held before.
        if((frameCount = dataReader.readShort()) > 0)
        {
            this.frameIds = new short[frameCount];
            this.offsetX = new short[frameCount];
            this.offsetY = new short[frameCount];
        }
        
        for(int i = 0; i < frameCount; ++i) 
        {
            this.frameIds[i] = dataReader.readShort();
            this.offsetX[i] = dataReader.readShort();
            this.offsetY[i] = dataReader.readShort();
            mgr.load(this.frameIds[i]);
        }
        
        byte numParts;
        // The part table is optional: a count of zero or below ends reading here and leaves
        // frameParts untouched.
        if((numParts = dataReader.readByte()) <= 0) 
        {
            return;
        }
        
        this.frameParts = new short[numParts][];

        for(int i = 0; i < numParts; ++i) 
        {
            byte partSize;
            if((partSize = dataReader.readByte()) > 0) 
            {
                this.frameParts[i] = new short[partSize];
                for(int j = 0; j < partSize; ++j) 
                {
                    this.frameParts[i][j] = dataReader.readShort();
                }
            }
        }
    }
    
    public final void dispose() 
    {
        if(this.frameIds == null) 
        {
            return;
        }
        
        final ResourceManager mgr = ResourceManager.getInstance();
        
        for(int i = 0; i < this.frameIds.length; ++i) 
        {
            mgr.unload(this.frameIds[i]);
        }
        
        this.frameIds = null;
        this.offsetX = null;
        this.offsetY = null;
    }
    
    /**
     * Direction 0 gives the smallest decoded x offset and 1 the smallest y; 2 gives the width from
     * that smallest x to the farthest right edge and 3 the height likewise; any other value
     * returns -1.
     */
    public final int getExtent(final int direction)
    {
        if(this.frameIds == null || this.frameIds.length == 0) 
        {
            return 0;
        }

        final ResourceManager mgr = ResourceManager.getInstance();
        int frameParts = -1;
        SpriteLoader loader;
        byte flipFlag;
        int part;

        switch(direction) 
        {
            case 0:
                frameParts = this.decodeCoord(this.offsetX[0]);

                for(int i = 1; i < this.offsetX.length; ++i) 
                {
                    if(this.decodeCoord(this.offsetX[i]) < frameParts) 
                    {
                        frameParts = this.decodeCoord(this.offsetX[i]);
                    }
                }
                
               
                break;
            case 1:
                frameParts = this.decodeCoord(this.offsetY[0]);
                
                for(int i = 1; i < this.offsetY.length; ++i) 
                {
                    if(this.decodeCoord(this.offsetY[i]) < frameParts) 
                    {
                        frameParts = this.decodeCoord(this.offsetY[i]);
                    }
                }
                break;
            case 2:
                part = 0;
                
                for(int ai = 0; ai < this.frameIds.length; ++ai) 
                {
                    if((flipFlag = this.getFlags(ai)) == -99) 
                    {
                       continue;
                    }
                    
                    loader = (SpriteLoader)mgr.get(this.frameIds[ai]);
                    final int maxX;
                    
                    // flags 4..7 swap width and height
                    if(flipFlag >= 4 && flipFlag <= 7) 
                    {
                        maxX = loader.getHeight();
                    } 
                    else 
                    {
                        maxX = loader.getWidth();
                    }
                    
                    final int x = this.decodeCoord(this.offsetX[ai]);
                    
                    // Frame 0 seeds the maximum even when its edge is negative, because part
                    // starts at 0.
                    if (ai == 0 || x + maxX > part) 
                    {
                        part = x + maxX;
                    }
                }

                // The width runs from the leftmost offset to the farthest edge: frames at x 2 with
                // width 10 and at x -3 with width 4 give 12 - (-3) = 15.
                frameParts = part - this.getExtent(0);
                break;
            case 3:
                part = 0;
                
                for(int ai = 0; ai < this.frameIds.length; ++ai) 
                {
                    if((flipFlag = this.getFlags(ai)) == -99) 
                    {
                       continue;
                    }
                    
                    loader = (SpriteLoader)mgr.get(this.frameIds[ai]);
                    final int maxY;
                    
                    if(flipFlag >= 4 && flipFlag <= 7) 
                    {
                        maxY = loader.getWidth();
                    } 
                    else 
                    {
                        maxY = loader.getHeight();
                    }
                    
                    final int y = this.decodeCoord(this.offsetY[ai]);
                    
                    if (ai == 0 || y + maxY > part) 
                    {
                        part = y + maxY;
                    }
                }

                frameParts = part - this.getExtent(1);
        }

        return frameParts;
    }
    
    /**
     * Draws each frame at (x, y) plus its decoded offset and hands the combined flag value to
     * drawIcon; a flag lookup of -99 skips the frame.
     */
    public final void draw(final Graphics g, final int x, final int y)
    {
        if(this.frameIds == null || this.frameIds.length == 0) 
        {
            return;
        }
		
        final ResourceManager mgr = ResourceManager.getInstance();

		for(int i = 0; i < this.frameIds.length; ++i) 
		{
            final byte flipFlag = this.getFlags(i);
            
			if(flipFlag != -99) 
			{
                final short frameX = this.decodeCoord(this.offsetX[i]);
                final short frameY = this.decodeCoord(this.offsetY[i]);
                ((SpriteLoader)mgr.get(this.frameIds[i])).drawIcon(g, x + frameX, y + frameY, flipFlag);
			}
		}
	}

    // strips the flag bits (13-14) from a packed coordinate
    private short decodeCoord(final short value)
    {
        short coord;
        
        if(value >= 0)
        {
            // A non-negative value keeps only its low 13 bits, so 0x2005 decodes to 5.
            coord = (short)(value & 0x1fff);
        }
        else 
        {
            // A negative value already has bit 15 set, and forcing bits 13 and 14 on as well
            // sign-extends the 13-bit coordinate: 0x9FFB becomes 0xFFFB, which is -5.
            coord = (short)(value | 0x6000);
        }
        
        return coord;
    }
    
    // combines the flag bits of both packed coordinates into one value
    private byte getFlags(final int index)
    {
        // -99 marks an index outside the offset arrays, and both getExtent() and draw() skip it.
        if(index >= this.offsetX.length || index >= this.offsetY.length) 
        {
            return -99;
        }
        
        // X flags land in bits 2-3 and y flags in bits 0-1, giving 0 to 15: offsetX 0x2003 and
        // offsetY 0x4002 give 4 | 2 = 6, which getExtent() treats as swapping width and height.
        return (byte) ((this.offsetX[index] & 0x6000) >>> 11 | (this.offsetY[index] & 0x6000) >>> 13);
    }
}
