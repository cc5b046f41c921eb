// An answer option of the code game: up to two slots of the code with the value it puts in each
// (slot -1: none), drawn with the symbol set of the answer row.
public final class CodeOption
{

    public CodeOption(int firstSlot, int firstValue, int secondSlot, int secondValue)
    {
        this.firstSlot = firstSlot;
        this.firstValue = firstValue;
        this.secondSlot = secondSlot;
        this.secondValue = secondValue;
    }

    public final void draw(Graphics g, int x, int y)
    {
        if(firstSlot != -1 && firstValue != -1)
            symbols.drawFrame(g, firstSlot, firstValue, x, y);
        if(secondSlot != -1 && secondValue != -1)
            symbols.drawFrame(g, secondSlot, secondValue, x, y);
    }

    public static FrameSet symbols;
    public int firstSlot;
    public int firstValue;
    public int secondSlot;
    public int secondValue;
}
