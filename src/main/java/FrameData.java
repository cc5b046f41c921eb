// One animation of a FrameSet: its frames, in order.
public final class FrameData
{

    public final void read(DataReader stream)
    {
        // The frame count is read unsigned, giving 0 to 255 frames, and each SpriteFrames then
        // reads its own data from the same stream in turn.
        frames = new SpriteFrames[stream.readByte() & 0xff];
        for(int i = 0; i < frames.length; i++)
        {
            frames[i] = new SpriteFrames();
            frames[i].read(stream);
        }
    }

    public final void release()
    {
        for(int i = 0; i < frames.length; i++)
            frames[i].dispose();
    }

    public final int getFrameCount()
    {
        return frames.length;
    }

    public final int getPart(int frame, int part)
    {
        // The frame index wraps modulo the count, so a running counter can be passed: frame 7 of 3
        // frames gives frame 1.
        return frames[frame % frames.length].getExtent(part);
    }

    public final void draw(Graphics g, int frame, int x, int y)
    {
        frames[frame % frames.length].draw(g, x, y);
    }

    public SpriteFrames frames[];
}
