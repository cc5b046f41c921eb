/**
 * Runs a symbol puzzle round. A row of distinct, partly overlapping target symbols sits above a
 * strip of option cells, and the player moves a cursor across the options and confirms one. init
 * reads the frame sets and fixes the panel layout. newRound then picks the level's counts, draws
 * targets and options from one shrinking pool of symbol indices, and fits the row into 90 pixels
 * by raising overlap. choose succeeds only when the picked option appears nowhere among the
 * targets, and useHint loosens the overlap by one step and re-fits the row.
 */
public final class ColorCodeScreen extends BaseCanvas
{

    /**
     * newRound resets overlap and totalWidth every round, but replaces targetCount and optionCount
     * only for levels 0 to 8.
     */
    public ColorCodeScreen()
    {
        optionCount = 5;
        targetCount = 0;
        overlap = 0;
        totalWidth = 0;
    }

    public final void loadResources()
    {
        ResourceManager resourcemanager = ResourceManager.getInstance();
        // unloadResources releases these same four ids, so the two lists must change together.
        resourcemanager.load(77);
        resourcemanager.load(78);
        resourcemanager.load(79);
        resourcemanager.load(48);
        textId = 499;
    }

    public final void unloadResources()
    {
        ResourceManager resourcemanager = ResourceManager.getInstance();
        resourcemanager.unload(77);
        resourcemanager.unload(78);
        resourcemanager.unload(79);
        resourcemanager.unload(48);
    }

    public final void init(int ai[])
    {
        ResourceManager resourcemanager = ResourceManager.getInstance();
        // The three frame sets come from resources loaded in loadResources: 77 for the panel, 48
        // for the cursor and 79 for the symbols.
        panelFrames = (FrameSet)resourcemanager.get(77);
        cursorFrames = (FrameSet)resourcemanager.get(48);
        symbolFrames = (FrameSet)resourcemanager.get(79);
        panelWidth = 126;
        panelHeight = 92;
        cellSize = 22;
        // Shift binds looser than minus, so this is (screenWidth - panelWidth) / 2, which centres
        // the 126-pixel panel.
        panelX = screenWidth - panelWidth >> 1;
        roundTime = 3;
        // newRound uses 0 to symbolCount - 1 as symbol ids and passes them to drawFrame as the
        // animation index.
        symbolCount = symbolFrames.getAnimationCount();
    }

    public final void layout()
    {
        // Puts the option cells 58 pixels into the panel, inside the strip that drawBackground
        // paints from offset 53 to 86.
        optionsY = panelY + 58;
    }

    public final void drawBackground(Graphics graphics)
    {
        // The upper box, from offset 3 to 54, frames the target row drawn at panelY + 45.
        graphics.setColor(0xad923d);
        graphics.drawRect(panelX + 6, panelY + 3, 107, 51);
        graphics.setColor(0x867135);
        graphics.fillRect(panelX + 7, panelY + 4, 106, 6);
        graphics.setColor(0xffffff);
        graphics.fillRect(panelX + 7, panelY + 11, 106, 43);
        graphics.setColor(0x2e161b);
        graphics.fillRect(panelX + 0, panelY + 53, 126, 33);
        graphics.setColor(0xeec847);
        graphics.drawRect(panelX + 1, panelY + 55, 122, 28);
        graphics.setColor(0x667898);
        graphics.fillRect(panelX + 2, panelY + 56, 121, 26);
    }

    public final void newRound()
    {
        timerEnabled = true;
        timerMode = 4;
        roundCount++;
        overlap = 0;
        totalWidth = 0;
        // A level outside 0 to 8 falls to default and keeps the previous round's targetCount and
        // optionCount, with overlap at 0.
        switch(getLevel())
        {
        default:
            break;

        case 0:
            targetCount = 2;
            overlap = 0;
            optionCount = 3;
            break;

        case 1:
            overlap = 25;
            targetCount = 3;
            optionCount = 3;
            break;

        case 2:
            overlap = 35;
            targetCount = 4;
            optionCount = 3;
            break;

        case 3:
            overlap = 50;
            targetCount = 3;
            optionCount = 4;
            break;

        case 4:
            overlap = 50;
            targetCount = 4;
            optionCount = 4;
            break;

        case 5:
            overlap = 50;
            targetCount = 5;
            optionCount = 4;
            break;

        case 6:
            overlap = 50;
            targetCount = 4;
            optionCount = 5;
            break;

        case 7:
            overlap = 100;
            targetCount = 4;
            optionCount = 5;
            break;

        case 8:
            overlap = 100;
            targetCount = 5;
            optionCount = 5;
            break;
        }
        // Starts the cursor on the middle cell; for example, 5 options give index 2.
        cursor = optionCount >> 1;
        // Centres the option row: n cells of cellSize plus n - 1 gaps of 2 pixels, so 5 cells of
        // 22 pixels make a 118-pixel row.
        optionsX = (screenWidth - optionCount * cellSize - (optionCount - 1) * 2) >> 1;
        targetSymbols = new int[targetCount];
        targetX = new int[targetCount];
        targetWidths = new int[targetCount];
        options = new int[optionCount];
        StringBuffer stringbuffer = new StringBuffer();
        // The pool holds one char per symbol index, and every symbol drawn below is deleted from
        // it, so targets and padding are all distinct.
        for(int i = 0; i < symbolCount; i++)
            stringbuffer.append((char)i);

        StringBuffer stringbuffer1 = new StringBuffer();
        for(int j = 0; j < targetCount; j++)
        {
            // Each target is kept twice: targetSymbols gets marked in the next step, and
            // stringbuffer1 is used to restore it afterwards.
            int j1 = BaseCanvas.random(0, stringbuffer.length() - 1);
            targetSymbols[j] = stringbuffer.charAt(j1);
            stringbuffer1.append(stringbuffer.charAt(j1));
            stringbuffer.deleteCharAt(j1);
        }

        // The options keep all targets but one and are padded with symbols not on show
        int k = targetCount - (optionCount - 1);
        // k targets are dropped so that optionCount - 1 remain; when k is 0 or less, as at level 0
        // with 2 targets and 3 options, none are dropped. The loop retries random slots until k
        // distinct ones are marked -1, and it ends because k never exceeds targetCount.
        for(int k1 = 0; k1 < k;)
        {
            int k2 = BaseCanvas.random(0, targetSymbols.length - 1);
            if(targetSymbols[k2] != -1)
            {
                targetSymbols[k2] = -1;
                k1++;
            }
        }

        StringBuffer stringbuffer2 = new StringBuffer();
        for(int l1 = 0; l1 < targetSymbols.length; l1++)
            if(targetSymbols[l1] != -1)
                stringbuffer2.append((char)targetSymbols[l1]);

        // Restores the full target list, since the -1 marks only chose which targets become
        // options.
        for(int i2 = 0; i2 < targetSymbols.length; i2++)
            targetSymbols[i2] = stringbuffer1.charAt(i2);

        // Pads the options from what is left of the pool. With the level table above this always
        // adds exactly one symbol; for example, level 4 keeps 3 of 4 targets and adds 1 to reach 4
        // options. The pool must not be empty here, so symbolCount must exceed the number of
        // distinct symbols drawn.
        while(stringbuffer2.length() < optionCount) 
        {
            int l2 = BaseCanvas.random(0, stringbuffer.length() - 1);
            stringbuffer2.append(stringbuffer.charAt(l2));
            stringbuffer.deleteCharAt(l2);
        }
        // Shuffles the options by removing random entries, so the odd symbol lands in a random
        // cell.
        for(int j2 = 0; j2 < optionCount; j2++)
        {
            int i3 = BaseCanvas.random(0, stringbuffer2.length() - 1);
            options[j2] = stringbuffer2.charAt(i3);
            stringbuffer2.deleteCharAt(i3);
        }

        totalWidth = 0;
        // Each target except the last advances the row by its width shrunk by the overlap percent,
        // so the next symbol covers part of it; the last keeps its full width. The width is part 2
        // of frame 1, the frame that drawContent draws for targets.
        for(int k3 = 0; k3 < targetCount; k3++)
        {
            if(k3 == targetCount - 1)
                targetWidths[k3] = symbolFrames.getFramePart(targetSymbols[k3], 1, 2);
            else
                targetWidths[k3] = (symbolFrames.getFramePart(targetSymbols[k3], 1, 2) * (100 - overlap)) / 100;
            totalWidth += targetWidths[k3];
        }

        // Overlap the symbols more until the row fits
        while(totalWidth > 90)
        {
            totalWidth = 0;
            // Worked case: four 30-pixel symbols at overlap 0 give 120. Integer division keeps
            // each shortened width at 21 through overlap 30, for a total of 93, and at 31 the
            // widths give 20 + 20 + 20 + 30 = 90, which ends the loop.
            overlap++;
            for(int l3 = 0; l3 < targetCount; l3++)
            {
                if(l3 == targetCount - 1)
                    targetWidths[l3] = symbolFrames.getFramePart(targetSymbols[l3], 1, 2);
                else
                    targetWidths[l3] = (symbolFrames.getFramePart(targetSymbols[l3], 1, 2) * (100 - overlap)) / 100;
                totalWidth += targetWidths[l3];
            }
        }

        // Centres the fitted row and places each symbol where the previous symbol's shortened
        // width ends.
        rowX = screenWidth - totalWidth >> 1;
        targetX[0] = rowX;
        for(int i1 = 1; i1 < targetCount; i1++)
            targetX[i1] = targetX[i1 - 1] + targetWidths[i1 - 1];

        ready = true;
        startRound();
    }

    public final void handleInput()
    {
        // Nothing reacts while inputEnabled is false, and only the first matching key is handled
        // per call.
        if(inputEnabled)
            if(Input.getInstance().isKeyPressed(0x80000))
            {
                // Key 0x80000 moves the cursor to the lower index and wraps from the first cell to
                // the last; 0x100000 does the reverse, and 0x10000 submits the cell under the
                // cursor.
                cursor--;
                if(cursor < 0)
                    cursor = optionCount - 1;
            } else
            if(Input.getInstance().isKeyPressed(0x100000))
            {
                cursor++;
                if(cursor > optionCount - 1)
                    cursor = 0;
            } else
            if(Input.getInstance().isKeyPressed(0x10000))
                choose(cursor);
    }

    /**
     * The pick wins only when options[i] matches none of the targets, which makes the single
     * padded symbol the answer; picking any shown target fails.
     */
    private void choose(int i)
    {
        boolean flag = false;
        for(int j = 0; j < targetCount; j++)
            if(targetSymbols[j] == options[i])
                flag = true;

        if(!flag)
            succeed(true);
        else
            fail(true);
    }

    public final void drawContent(Graphics graphics)
    {
        // Targets are drawn left to right with frame 1, so each later symbol is painted over the
        // overlapped part of the one before it.
        for(int i = 0; i < targetCount; i++)
            symbolFrames.drawFrame(graphics, targetSymbols[i], 1, targetX[i], panelY + 45);

        for(int j = 0; j < optionCount; j++)
        {
            // Cells step by cellSize + 2, matching the gap used for optionsX in newRound.
            int j1 = optionsX + j * (cellSize + 2);
            int j2 = optionsY;
            graphics.setColor(0xffffff);
            graphics.fillRect(j1, j2, cellSize, cellSize);
            graphics.setColor(0);
            graphics.drawRect(j1, j2, cellSize, cellSize);
            // Symbol frame 0 is drawn at the cell centre; the cursor sits half a cell below that
            // centre, lowered further by part 3 of the cursor frame.
            int k2 = j1 + (cellSize >> 1);
            int l2 = j2 + (cellSize >> 1);
            symbolFrames.drawFrame(graphics, options[j], 0, k2, l2);
            if(j == cursor)
                cursorFrames.drawFrame(graphics, 0, 0, k2, l2 + (cellSize >> 1) + cursorFrames.getFramePart(0, 0, 3));
        }

    }

    public final void useHint()
    {
        // The hint is consumed even when overlap is already 0 and the row stays unchanged.
        consumeHint();
        if(overlap > 0 && getLevel() >= 0)
        {
            // Opens the row by one percent and re-runs the same fit as newRound; if the looser row
            // exceeds 90 pixels, the loop raises overlap back and the hint changes nothing.
            overlap--;
            totalWidth = 0;
            for(int i = 0; i < targetCount; i++)
            {
                if(i == targetCount - 1)
                    targetWidths[i] = symbolFrames.getFramePart(targetSymbols[i], 1, 2);
                else
                    targetWidths[i] = (symbolFrames.getFramePart(targetSymbols[i], 1, 2) * (100 - overlap)) / 100;
                totalWidth += targetWidths[i];
            }

            while(totalWidth > 90)
            {
                totalWidth = 0;
                overlap++;
                for(int l1 = 0; l1 < targetCount; l1++)
                {
                    if(l1 == targetCount - 1)
                        targetWidths[l1] = symbolFrames.getFramePart(targetSymbols[l1], 1, 2);
                    else
                        targetWidths[l1] = (symbolFrames.getFramePart(targetSymbols[l1], 1, 2) * (100 - overlap)) / 100;
                    totalWidth += targetWidths[l1];
                }
            }

            rowX = screenWidth - totalWidth >> 1;
            targetX[0] = rowX;
            for(int j = 1; j < targetCount; j++)
                targetX[j] = targetX[j - 1] + targetWidths[j - 1];

        }
    }

    private FrameSet symbolFrames;
    private FrameSet cursorFrames;
    private int optionsX;
    private int optionsY;
    private int cellSize;
    private int symbolCount;
    /**
     * Symbol ids of the row, left to right; targetX and targetWidths hold each symbol's x and its
     * advance to the next.
     */
    private int targetSymbols[];
    private int targetX[];
    private int targetWidths[];
    private int options[];
    private int cursor;
    private int rowX;
    private int optionCount;
    public int targetCount;
    /**
     * Percent of each non-last target's width hidden under the next symbol; it starts per level
     * and grows during the fit.
     */
    public int overlap;
    public int totalWidth;
}
