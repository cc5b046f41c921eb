/**
 * Runs one arithmetic quiz round. newRound builds an equation with one unknown, a comparison sign
 * and three candidate numbers, and records which candidate slot is correct. newRound needs init
 * and layout to have run first, because it places the cursor using the pointer frames fetched by
 * init and the answer boxes filled by layout. handleInput moves the selection among three boxes,
 * and a confirm key starts an animation. update advances that animation and then calls succeed or
 * fail by comparing the selection with answerIndex, while drawContent shows the equation, the row
 * "? sign choice" and the three boxes.
 */
public final class MathQuizScreen extends BaseCanvas
{

    public MathQuizScreen()
    {
        // -1 means no box is chosen. The increment key in handleInput turns it into box 0, and
        // update skips cursor placement while selected is -1.
        selected = -1;
        // -2 differs from the -1 "no selection" value, so before a round sets the correct slot, no
        // value of selected can be judged correct in update.
        answerIndex = -2;
        animating = false;
        blinkTicks = 0;
        // Three answer boxes, each stored as x, y, width and height in screen coordinates once
        // layout runs.
        answerBoxes = new int[3][4];
        answerTexts = new String[3];
    }

    public final void loadResources()
    {
        ResourceManager resources = ResourceManager.getInstance();
        resources.load(87);
        resources.load(88);
        resources.load(89);
        resources.load(48);
        resources.load(90);

        textId = 502;
    }

    public final void unloadResources()
    {
        ResourceManager resources = ResourceManager.getInstance();
        // Releases the same five ids that loadResources loads, so the two lists must change
        // together.
        resources.unload(87);
        resources.unload(88);
        resources.unload(89);
        resources.unload(48);
        resources.unload(90);
    }

    public final void init(int params[])
    {
        ResourceManager resources = ResourceManager.getInstance();
        // Entry 87 supplies both the panel frames and, in layout, the box table; 48 is the pointer
        // and 90 is the sprite animated on confirm.
        panelFrames = (FrameSet)resources.get(87);
        pointer = (FrameSet)resources.get(48);
        flyingSprite = (FrameSet)resources.get(90);
        BaseCanvas.panelWidth = 110;
        panelHeight = 100;
        // Centres the panel horizontally: a 240-pixel-wide screen gives (240 - 110) >> 1 = 65 as
        // its left edge.
        BaseCanvas.panelX = (BaseCanvas.screenWidth - BaseCanvas.panelWidth) >> 1;
    }

    public final void drawBackground(Graphics g)
    {
        g.setColor(0xcdcbb2);
        g.fillRect(BaseCanvas.panelX, BaseCanvas.panelY, BaseCanvas.panelWidth, panelHeight);
        g.setColor(0x24464c);
        // The second fill is inset by two pixels on every side, which leaves a two-pixel border in
        // the first colour.
        g.fillRect(BaseCanvas.panelX + 2, BaseCanvas.panelY + 2, BaseCanvas.panelWidth - 4, panelHeight - 4);
        // The superclass draws after the two fills, so its output lands on top of them.
        super.drawBackground(g);
    }

    public final void layout()
    {
        ResourceManager resources = ResourceManager.getInstance();
        // Only the first short array of entry 87 is read. answerBoxes has three rows, so the table
        // must hold at most three groups of four.
        short layouts[][] = resources.getShortArrays(87, 0, 0);
        short boxData[] = layouts[0];
        // four values per box: x, y, width, height
        for(int i = 0; i < boxData.length / 4; i++)
        {
            // x and y in the table are offsets from the panel corner, so layout must follow init,
            // which sets panelX; width and height are copied as they are.
            answerBoxes[i][0] = BaseCanvas.panelX + boxData[(i << 2) + 0];
            answerBoxes[i][1] = BaseCanvas.panelY + boxData[(i << 2) + 1];
            answerBoxes[i][2] = boxData[(i << 2) + 2];
            answerBoxes[i][3] = boxData[(i << 2) + 3];
        }

    }

    public final void newRound()
    {
        roundCount++;
        answerIndex = -2;
        // Each round starts with the middle box selected.
        selected = 1;
        int first = BaseCanvas.random(1, 9);
        int second = BaseCanvas.random(1, 9);
        StringBuffer buffer = new StringBuffer();
        // For any level outside 0 to 8 these defaults stay: the question is empty and the
        // candidates are compared with '>' against 1.
        int answer = 1;
        // 0: '>', 1: '=', 2: '<'
        int relation = 0;
        switch(getLevel())
        {
        default:
            break;

        case 0:
        case 1:
        case 2:
            // Rerolls both operands until they differ, so every subtraction answer below is at
            // least 1.
            for(; first == second; second = BaseCanvas.random(1, 9))
                first = BaseCanvas.random(1, 9);

            // With first 7 and second 3, form 0 gives "?-7=3" with answer 10, and form 1 gives
            // "7-?=3" with answer 4.
            if(first > second)
            {
                int form = BaseCanvas.random(0, 1);
                if(form == 0)
                {
                    answer = first + second;
                    buffer.append("?-");
                    buffer.append(first);
                    buffer.append("=");
                    buffer.append(second);
                } else
                {
                    answer = first - second;
                    buffer.append(first);
                    buffer.append("-?");
                    buffer.append("=");
                    buffer.append(second);
                }
            } else
            {
                // With first 3 and second 7, form 0 gives "?-3=7" with answer 10; the other form
                // gives "?+3=7" or "3+?=7", both with answer 4.
                int form = BaseCanvas.random(0, 1);
                if(form == 0)
                {
                    answer = first + second;
                    buffer.append("?-");
                    buffer.append(first);
                    buffer.append("=");
                    buffer.append(second);
                } else
                {
                    int order = BaseCanvas.random(0, 1);
                    if(order == 0)
                    {
                        answer = second - first;
                        buffer.append("?+");
                        buffer.append(first);
                        buffer.append("=");
                        buffer.append(second);
                    } else
                    {
                        answer = second - first;
                        buffer.append(first);
                        buffer.append("+?");
                        buffer.append("=");
                        buffer.append(second);
                    }
                }
            }
            // Levels 0 to 2 always use '=', so the correct pick is the slot holding the answer
            // itself.
            relation = 1;
            break;

        // Builds the same equations as levels 0 to 2, but any of the three comparisons can be
        // picked.
        case 3:
        case 4:
        case 5:
            for(; first == second; second = BaseCanvas.random(1, 9))
                first = BaseCanvas.random(1, 9);

            if(first > second)
            {
                int form = BaseCanvas.random(0, 1);
                if(form == 0)
                {
                    answer = first + second;
                    buffer.append("?-");
                    buffer.append(first);
                    buffer.append("=");
                    buffer.append(second);
                } else
                {
                    answer = first - second;
                    buffer.append(first);
                    buffer.append("-?");
                    buffer.append("=");
                    buffer.append(second);
                }
            } else
            {
                int form = BaseCanvas.random(0, 1);
                if(form == 0)
                {
                    answer = first + second;
                    buffer.append("?-");
                    buffer.append(first);
                    buffer.append("=");
                    buffer.append(second);
                } else
                {
                    int order = BaseCanvas.random(0, 1);
                    if(order == 0)
                    {
                        answer = second - first;
                        buffer.append("?+");
                        buffer.append(first);
                        buffer.append("=");
                        buffer.append(second);
                    } else
                    {
                        answer = second - first;
                        buffer.append(first);
                        buffer.append("+?");
                        buffer.append("=");
                        buffer.append(second);
                    }
                }
            }
            relation = BaseCanvas.random(0, 2);
            break;

        case 6:
        case 7:
        case 8:
            // Half the time this level group builds the add and subtract equations; otherwise it
            // builds a multiplication.
            int mode = BaseCanvas.random(0, 1);
            if(mode == 0)
            {
                for(; first == second; second = BaseCanvas.random(1, 9))
                    first = BaseCanvas.random(1, 9);

                if(first > second)
                {
                    int form = BaseCanvas.random(0, 1);
                    if(form == 0)
                    {
                        answer = first + second;
                        buffer.append("?-");
                        buffer.append(first);
                        buffer.append("=");
                        buffer.append(second);
                    } else
                    {
                        answer = first - second;
                        buffer.append(first);
                        buffer.append("-?");
                        buffer.append("=");
                        buffer.append(second);
                    }
                } else
                {
                    int form = BaseCanvas.random(0, 1);
                    if(form == 0)
                    {
                        answer = first + second;
                        buffer.append("?-");
                        buffer.append(first);
                        buffer.append("=");
                        buffer.append(second);
                    } else
                    {
                        int order = BaseCanvas.random(0, 1);
                        if(order == 0)
                        {
                            answer = second - first;
                            buffer.append("?+");
                            buffer.append(first);
                            buffer.append("=");
                            buffer.append(second);
                        } else
                        {
                            answer = second - first;
                            buffer.append(first);
                            buffer.append("+?");
                            buffer.append("=");
                            buffer.append(second);
                        }
                    }
                }
            } else
            {
                // The multiplier is the answer. With first 4 and answer 3, the question is
                // "4*?=12" or "?*4=12".
                answer = BaseCanvas.random(2, 5);
                int product = first * answer;
                int order = BaseCanvas.random(0, 1);
                if(order == 0)
                {
                    buffer.append(first);
                    buffer.append("*?");
                    buffer.append("=");
                    buffer.append(product);
                } else
                {
                    buffer.append("?*");
                    buffer.append(first);
                    buffer.append("=");
                    buffer.append(product);
                }
            }
            relation = BaseCanvas.random(0, 2);
            break;
        }
        operatorSymbol = relation != 0 ? (relation != 1 ? "<" : "=") : ">";
        // The answer is at least 1 in every branch, so lower is drawn from 0..answer-1 and higher
        // from answer+1..answer+10. For example, answer 4 bounds lower by 0 and 3 and higher by 5
        // and 14.
        int lower = BaseCanvas.random(0, answer - 1);
        int higher = BaseCanvas.random(answer + 1, answer + 10);
        question = buffer.toString();
        // Each row is one of the six orderings of the candidate kinds: 0 for lower, 1 for the
        // answer, 2 for higher. One row is picked at random to fill the three boxes.
        int orders[][] = {
            {
                0, 1, 2
            }, {
                0, 2, 1
            }, {
                1, 0, 2
            }, {
                1, 2, 0
            }, {
                2, 1, 0
            }, {
                2, 0, 1
            }
        };
        int values[] = new int[3];
        int orderIndex = BaseCanvas.random(0, orders.length - 1);
        for(int slot = 0; slot < 3; slot++)
        {
            int kind = orders[orderIndex][slot];
            // Maps each kind to its value; row {1, 2, 0} makes the boxes show answer, higher,
            // lower.
            int value = kind != 0 ? kind != 1 ? higher : answer : lower;
            values[slot] = value;
            answerTexts[slot] = String.valueOf(value);
        }

        // answerIndex becomes the slot that makes "? sign value" true: '=' needs the answer
        // itself, '>' the one value below it and '<' the one value above it.
        if(relation == 1)
        {
            for(int slot = 0; slot < 3; slot++)
            {
                if(values[slot] != answer)
                    continue;
                answerIndex = slot;
                break;
            }

        } else
        if(relation == 0)
        {
            int slot = 0;
            do
            {
                if(slot >= 3)
                    break;
                // For '>', the correct pick is the value less than the unknown. With answer 4 and
                // boxes 4, 9, 2, this stops at slot 2.
                if(values[slot] < answer)
                {
                    answerIndex = slot;
                    break;
                }
                slot++;
            } while(true);
        } else
        if(relation == 2)
        {
            int slot = 0;
            do
            {
                if(slot >= 3)
                    break;
                // For '<', the correct pick is the value greater than the unknown. With answer 4
                // and boxes 4, 9, 2, this stops at slot 1.
                if(values[slot] > answer)
                {
                    answerIndex = slot;
                    break;
                }
                slot++;
            } while(true);
        }
        // startRound runs before ready is set. The cursor is then placed on the middle box,
        // lowered by pointer frame part 3, the same formula update repeats each tick.
        startRound();
        ready = true;
        cursorX = answerBoxes[selected][0] + answerBoxes[selected][2] / 2;
        cursorY = answerBoxes[selected][1] + answerBoxes[selected][3] / 2 + pointer.getFramePart(0, 0, 3);
    }

    public final void handleInput()
    {
        if(paused)
            return;
        // Counts every unpaused call; drawContent uses it to blink the chosen number.
        blinkTicks++;
        if(Input.getInstance().isKeyPressed(0x80000) && !animating)
        {
            // The post-decrement wraps: from 0 or -1 the selection ends at 2, otherwise it drops
            // by one. Both move branches return, so only one move is handled per call.
            if(selected-- <= 0)
                selected = 2;
            idleTicks = 0;
            return;
        }
        if(Input.getInstance().isKeyPressed(0x100000) && !animating)
        {
            // From -1 or 2 the selection wraps to 0; otherwise the post-increment moves it up by
            // one, so 1 becomes 2.
            if(selected == -1 || selected++ >= 2)
                selected = 0;
            idleTicks = 0;
            return;
        }
        if(Input.getInstance().isKeyPressed(0x10000) && !animating) 
        {
            // With nothing selected, animTicks starts at 20. Since 20 / frameDivisor is already
            // past 3, update ends the animation on its next call; otherwise counting starts from
            // 0.
            if(selected == -1) 
            {
                animTicks = 20;
            }else
                animTicks = 0;
            animating = true;
        }
    }

    public final void drawContent(Graphics g)
    {
        IndexHolder holder = getIndexHolder();
        holder.setIndex(-1);
        g.setColor(0xada783);
        holder.setIndex(89);
        // The store value read after selecting index 89 is written back once drawing finishes.
        int savedValue = holder.store.value;
        int titleY = BaseCanvas.panelY + 20;
        TextUtils.drawText(g, question, BaseCanvas.screenWidth >> 1, titleY, 17);
        // The row at panelY + 45 reads, left to right: "?" at panelX + 35, the sign at panelX +
        // signX (45), and the bar at panelX + barX (55) holding the chosen number.
        TextUtils.drawText(g, "?", BaseCanvas.panelX + 35, BaseCanvas.panelY + 45, 3);
        int barLeft = barX + BaseCanvas.panelX;
        // Works out to panelY + 43, two pixels above the row used for the text.
        int barTop = (BaseCanvas.panelY + 45) - 5 + 3;
        panelFrames.drawFrame(g, 1, 0, barLeft, barTop);
        // Centres the chosen number on the bar using half of frame part 2 of bar frame 1.
        int answerX = barLeft + panelFrames.getFramePart(1, 0, 2) / 2;
        // While animating, the number stays visible; otherwise it shows for 8 of every 16 ticks.
        if(animating || blinkTicks % 16 < 8)
        {
            int textY = BaseCanvas.panelY + 45;
            TextUtils.drawText(g, answerTexts[selected], answerX, textY, 3);
        }
        TextUtils.drawText(g, operatorSymbol, BaseCanvas.panelX + signX, BaseCanvas.panelY + 45, 3);
        holder.setIndex(88);
        int box = 0;
        do
        {
            if(box >= 3)
                break;
            int centerX = answerBoxes[box][0] + answerBoxes[box][2] / 2;
            int centerY = answerBoxes[box][1] + answerBoxes[box][3] / 2;
            TextUtils.drawText(g, answerTexts[box], centerX, centerY, 3);
            if(selected == box)
            {
                // cursorY minus pointer part 3 is the box centre, so the sprite is drawn over the
                // box. Its frame is animTicks / frameDivisor, so animTicks 5 gives frame 2.
                if(animating)
                    flyingSprite.drawFrame(g, 0, animTicks / frameDivisor, cursorX, cursorY - pointer.getFramePart(0, 0, 3));
                // The pointer sits half of part 3 below cursorY, beneath the selected box.
                pointer.drawFrame(g, 0, 0, cursorX, cursorY + pointer.getFramePart(0, 0, 3) / 2);
            }
            box++;
        } while(true);
        holder.store.value = savedValue;
    }

    public final void update()
    {
        // The cursor follows the selection each tick. idleTicks counts ticks since the last move,
        // which handleInput resets to 0.
        if(selected != -1)
        {
            cursorX = answerBoxes[selected][0] + answerBoxes[selected][2] / 2;
            cursorY = answerBoxes[selected][1] + answerBoxes[selected][3] / 2 + pointer.getFramePart(0, 0, 3);
            idleTicks++;
        }
        if(animating)
        {
            // The old animTicks is tested before it grows. Starting from 0 with frameDivisor 2,
            // values 0 to 6 are tested, and the seventh call ends the animation when 6 / 2 reaches
            // 3.
            if(animTicks++ / frameDivisor >= 3)
            {
                animating = false;
                // The result is judged by slot index, so answerIndex must name the correct box
                // when the animation ends.
                if(selected == answerIndex)
                    succeed(true);
                else
                    fail(true);
            }
        } else
        {
            // baseUpdate runs only while no animation is playing.
            baseUpdate();
        }
    }

    /**
     * Index of the highlighted box, 0 to 2, or -1 for none; it indexes both answerBoxes and
     * answerTexts.
     */
    public int selected;
    public String question;
    /**
     * Slot holding the correct choice for this round, or -2 when none is set.
     */
    public int answerIndex;
    public FrameSet pointer;
    public FrameSet flyingSprite;
    public boolean animating;
    public int idleTicks;
    /**
     * Animation tick counter. Divided by frameDivisor it gives the sprite frame, and update stops
     * the animation once that reaches 3.
     */
    public int animTicks;
    public int blinkTicks;
    public int cursorX;
    public int cursorY;
    public int answerBoxes[][];
    public String operatorSymbol;
    public String answerTexts[];
    public static int signX = 45;
    public static int barX;
    public static int frameDivisor;

    static 
    {
        // The signX initialiser comes first in textual order, so barX becomes 45 + 10 = 55,
        // placing the bar ten pixels right of the sign.
        barX = signX + 10;
        frameDivisor = 2;
    }
}
