public final class MathQuizScreen extends BaseCanvas
{

    public MathQuizScreen()
    {
        selected = -1;
        answerIndex = -2;
        animating = false;
        blinkTicks = 0;
        answerBoxes = new int[3][4];
        answerTexts = new String[3];
    }

    public final void setupIcons()
    {
        ResourceManager resources = ResourceManager.getInstance();
        resources.register(87);
        resources.register(88);
        resources.register(89);
        resources.register(48);
        resources.register(90);

        frameDelay = 502;
    }

    public final void hideIcons()
    {
        ResourceManager resources = ResourceManager.getInstance();
        resources.unregister(87);
        resources.unregister(88);
        resources.unregister(89);
        resources.unregister(48);
        resources.unregister(90);
    }

    public final void layoutAnswers(int params[])
    {
        ResourceManager resources = ResourceManager.getInstance();
        barFrames = (FrameSet)resources.get(87);
        pointer = (FrameSet)resources.get(48);
        flyingSprite = (FrameSet)resources.get(90);
        BaseCanvas.boxWidth = 110;
        boxHeight = 100;
        BaseCanvas.boxX = (BaseCanvas.screenWidth - BaseCanvas.boxWidth) >> 1;
    }

    public final void paint(Graphics g)
    {
        g.setColor(0xcdcbb2);
        g.fillRect(BaseCanvas.boxX, BaseCanvas.boxY, BaseCanvas.boxWidth, boxHeight);
        g.setColor(0x24464c);
        g.fillRect(BaseCanvas.boxX + 2, BaseCanvas.boxY + 2, BaseCanvas.boxWidth - 4, boxHeight - 4);
        super.paint(g);
    }

    public final void loadAnswerBoxes()
    {
        ResourceManager resources = ResourceManager.getInstance();
        short layouts[][] = resources.loadShorts(87, 0, 0);
        short boxData[] = layouts[0];
        // four values per box: x, y, width, height
        for(int i = 0; i < boxData.length / 4; i++)
        {
            answerBoxes[i][0] = BaseCanvas.boxX + boxData[(i << 2) + 0];
            answerBoxes[i][1] = BaseCanvas.boxY + boxData[(i << 2) + 1];
            answerBoxes[i][2] = boxData[(i << 2) + 2];
            answerBoxes[i][3] = boxData[(i << 2) + 3];
        }

    }

    public final void generateQuestion()
    {
        roundCount++;
        answerIndex = -2;
        selected = 1;
        int first = BaseCanvas.randomInt(1, 9);
        int second = BaseCanvas.randomInt(1, 9);
        StringBuffer buffer = new StringBuffer();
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
            for(; first == second; second = BaseCanvas.randomInt(1, 9))
                first = BaseCanvas.randomInt(1, 9);

            if(first > second)
            {
                int form = BaseCanvas.randomInt(0, 1);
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
                int form = BaseCanvas.randomInt(0, 1);
                if(form == 0)
                {
                    answer = first + second;
                    buffer.append("?-");
                    buffer.append(first);
                    buffer.append("=");
                    buffer.append(second);
                } else
                {
                    int order = BaseCanvas.randomInt(0, 1);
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
            relation = 1;
            break;

        case 3:
        case 4:
        case 5:
            for(; first == second; second = BaseCanvas.randomInt(1, 9))
                first = BaseCanvas.randomInt(1, 9);

            if(first > second)
            {
                int form = BaseCanvas.randomInt(0, 1);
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
                int form = BaseCanvas.randomInt(0, 1);
                if(form == 0)
                {
                    answer = first + second;
                    buffer.append("?-");
                    buffer.append(first);
                    buffer.append("=");
                    buffer.append(second);
                } else
                {
                    int order = BaseCanvas.randomInt(0, 1);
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
            relation = BaseCanvas.randomInt(0, 2);
            break;

        case 6:
        case 7:
        case 8:
            int mode = BaseCanvas.randomInt(0, 1);
            if(mode == 0)
            {
                for(; first == second; second = BaseCanvas.randomInt(1, 9))
                    first = BaseCanvas.randomInt(1, 9);

                if(first > second)
                {
                    int form = BaseCanvas.randomInt(0, 1);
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
                    int form = BaseCanvas.randomInt(0, 1);
                    if(form == 0)
                    {
                        answer = first + second;
                        buffer.append("?-");
                        buffer.append(first);
                        buffer.append("=");
                        buffer.append(second);
                    } else
                    {
                        int order = BaseCanvas.randomInt(0, 1);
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
                answer = BaseCanvas.randomInt(2, 5);
                int product = first * answer;
                int order = BaseCanvas.randomInt(0, 1);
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
            relation = BaseCanvas.randomInt(0, 2);
            break;
        }
        operatorSymbol = relation != 0 ? (relation != 1 ? "<" : "=") : ">";
        int lower = BaseCanvas.randomInt(0, answer - 1);
        int higher = BaseCanvas.randomInt(answer + 1, answer + 10);
        question = buffer.toString();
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
        int orderIndex = BaseCanvas.randomInt(0, orders.length - 1);
        for(int slot = 0; slot < 3; slot++)
        {
            int kind = orders[orderIndex][slot];
            int value = kind != 0 ? kind != 1 ? higher : answer : lower;
            values[slot] = value;
            answerTexts[slot] = (new StringBuffer()).append(value).toString();
        }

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
                if(values[slot] > answer)
                {
                    answerIndex = slot;
                    break;
                }
                slot++;
            } while(true);
        }
        layoutBoard();
        needsRedraw = true;
        cursorX = answerBoxes[selected][0] + answerBoxes[selected][2] / 2;
        cursorY = answerBoxes[selected][1] + answerBoxes[selected][3] / 2 + pointer.getFramePart(0, 0, 3);
    }

    public final void handleKeys()
    {
        if(paused)
            return;
        blinkTicks++;
        if(Input.getInstance().isPressed(0x80000) && !animating)
        {
            if(selected-- <= 0)
                selected = 2;
            idleTicks = 0;
            return;
        }
        if(Input.getInstance().isPressed(0x100000) && !animating)
        {
            if(selected == -1 || selected++ >= 2)
                selected = 0;
            idleTicks = 0;
            return;
        }
        if(Input.getInstance().isPressed(0x10000) && !animating) 
        {
            if(selected == -1) 
            {
                animTicks = 20;
            }else
                animTicks = 0;
            animating = true;
        }
    }

    public final void paintQuestion(Graphics g)
    {
        IndexHolder holder = getIndexHolder();
        holder.setIndex(-1);
        g.setColor(0xada783);
        holder.setIndex(89);
        int savedValue = holder.store.value;
        int titleY = BaseCanvas.boxY + 20;
        textPainter.drawText(g, question, BaseCanvas.screenWidth >> 1, titleY, 17);
        textPainter.drawText(g, "?", BaseCanvas.boxX + 35, BaseCanvas.boxY + 45, 3);
        int barLeft = barX + BaseCanvas.boxX;
        int barTop = (BaseCanvas.boxY + 45) - 5 + 3;
        barFrames.drawFrame(g, 1, 0, barLeft, barTop);
        int answerX = barLeft + barFrames.getFramePart(1, 0, 2) / 2;
        barFrames.getFramePart(1, 0, 3);
        if(animating || blinkTicks % 16 < 8)
        {
            int textY = BaseCanvas.boxY + 45;
            textPainter.drawText(g, answerTexts[selected], answerX, textY, 3);
        }
        textPainter.drawText(g, operatorSymbol, BaseCanvas.boxX + signX, BaseCanvas.boxY + 45, 3);
        holder.setIndex(88);
        int box = 0;
        do
        {
            if(box >= 3)
                break;
            int centerX = answerBoxes[box][0] + answerBoxes[box][2] / 2;
            int centerY = answerBoxes[box][1] + answerBoxes[box][3] / 2;
            textPainter.drawText(g, answerTexts[box], centerX, centerY, 3);
            if(selected == box)
            {
                if(animating)
                    flyingSprite.drawFrame(g, 0, animTicks / frameDivisor, cursorX, cursorY - pointer.getFramePart(0, 0, 3));
                pointer.drawFrame(g, 0, 0, cursorX, cursorY + pointer.getFramePart(0, 0, 3) / 2);
            }
            box++;
        } while(true);
        holder.store.value = savedValue;
    }

    public final void updateFrame()
    {
        if(selected != -1)
        {
            cursorX = answerBoxes[selected][0] + answerBoxes[selected][2] / 2;
            cursorY = answerBoxes[selected][1] + answerBoxes[selected][3] / 2 + pointer.getFramePart(0, 0, 3);
            idleTicks++;
        }
        if(animating)
        {
            if(animTicks++ / frameDivisor >= 3)
            {
                animating = false;
                if(selected == answerIndex)
                    finishRound(true);
                else
                    advance(true);
            }
        } else
        {
            idle();
        }
    }

    public int selected;
    public String question;
    public int answerIndex;
    public FrameSet pointer;
    public FrameSet flyingSprite;
    public boolean animating;
    public int idleTicks;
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
        barX = signX + 10;
        frameDivisor = 2;
    }
}
