// One slot of the bonus game's exchange row: a frame of its sprite, drawn at the top of the panel.
public final class ReelSlot
{

    public ReelSlot(FrameSet sprite, int animation, int frame)
    {
        this.sprite = sprite;
        this.animation = animation;
        this.frame = frame;
        width = sprite.getFramePart(animation, frame, 2);
    }

    public final void draw(Graphics g)
    {
        sprite.drawFrame(g, animation, frame, x, BaseCanvas.panelY + 30);
    }

    public FrameSet sprite;
    public int animation;
    public int frame;
    public int x;
    public int width;
}
