// The labels of the two soft keys (resource 511) at the bottom corners, at y.
public final class SoftKeys
{

    private SoftKeys()
    {
    }

    // kind: the pair of labels, 0 for the left and right soft keys in play
    public static final void draw(Graphics g, int y, int kind)
    {
        String labels[] = ((ImageSet)ResourceManager.getInstance().get(511)).values;
        TextUtils.drawString(0, labels[kind * 2], 2, y, 20);
        TextUtils.drawString(0, labels[kind * 2 + 1], Device.getWidth() - 2, y, 24);
    }
}
