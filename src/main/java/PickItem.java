// An item of the bonus game: its group, its sprite and the amount it must be set to (target).
// The selected item's value moves with a small hop: animState 0 rests, 1 lowers, 2 raises, 4 not selected.
public final class PickItem
{

    public PickItem(int group, FrameSet sprite, int amount)
    {
        this.group = group;
        this.sprite = sprite;
        target = amount;
        value = amount;
    }

    public final void onIncrease()
    {
        animState = 2;
        animTicks = 0;
    }

    public final void onDecrease()
    {
        animState = 1;
        animTicks = 0;
    }

    public final void update(BonusPickScreen screen)
    {
        if((animState == 1 || animState == 2) && ++animTicks >= 2)
            animState = 0;
    }

    public final void draw(BonusPickScreen screen, Graphics g, boolean showValue)
    {
        int hop = animState == 1 ? 2 : animState == 2 ? -2 : 0;
        sprite.drawFrame(g, 0, 0, x, y + hop);
        if(showValue)
            TextUtils.drawString(active ? 1 : 0, String.valueOf(value), x, y + 14, 17);
        if(active)
            screen.cursorSprite.drawFrame(g, 0, 0, screen.cursorX, screen.cursorY + 28);
    }

    public int group;
    public FrameSet sprite;
    public int x;
    public int y;
    public int value;
    public int target;
    public int animState;
    public int animTicks;
    public boolean active;
}
