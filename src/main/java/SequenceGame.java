/**
 * Runs a memory game on a 96 by 72 board. A sequence of steps lights one board row per column, and
 * the player repeats it with five keys, one per row. configure sets up scoring, limits and layout,
 * then phase drives update and paint: intro banner, play, ending banner, or a page panel shown
 * before play. During play, state moves through a border animation (1), showing the steps (0),
 * taking input (2) and showing the result (3), and generateRound starts each sequence. The game
 * ends on a lost round or a timeout in timed mode, or when roundsLeft runs out otherwise.
 */
public final class SequenceGame implements GameScreen
{

    public SequenceGame()
    {
    }

    /**
     * Loads the sprite sets the game draws; unregisterKeys releases the same seven ids.
     */
    public final void registerKeys()
    {
        sprites.load(0);
        sprites.load(1);
        sprites.load(46);
        sprites.load(38);
        sprites.load(39);
        sprites.load(495);
        sprites.load(511);
    }

    public final void configure(int config[])
    {
        // config[0] is the starting level and config[1] times 10 the roundsLeft budget. config[2]
        // == 2 selects timed mode, config[3] == 1 starts on the page panel (phase 4) instead of
        // the intro, and config[6] is the score bonus.
        phase = 0;
        startLevel = config[0];
        scoreBonus = config[6];
        roundsLeft = config[1] * 10;
        // The timer bar holds 8000 / frameTime updates, and generateRound refills it for each
        // round.
        timeLeft = 8000 / game.frameTime;
        if(config[2] == 2)
            timed = true;
        if(config[3] == 1)
            phase = 4;
        levelOffset = 0;
        roundCount = 0;
        state = 1;
        stepFrame = 0;
        frameVariant = 0;
        pendingKey = 0;
        paused = false;
        finished = false;
        score = 0;
        // panelWidth and rightWidth are the left and right border widths; panelX is the board's
        // left edge, placed so that left border, 96-pixel board and right border are centred
        // together.
        panelWidth = sprites.getFrameMetric(1, 4, 0, 2);
        rightWidth = sprites.getFrameMetric(1, 1, 0, 2);
        panelX = (Device.getWidth() - panelWidth - rightWidth - 96) / 2 + panelWidth;
        resetAnimation();
        frameCount = 0;
        mistakes = 0;
        // The page panel is 74 pixels high and ends 10 pixels above the bottom of the screen.
        panel = new Panel(0, Device.getHeight() - 10 - 74, Device.getWidth() - 0, 74);
        game.addPanel(panel);
        panel.setIcon(((ImageSet)sprites.get(495)).images[0], 2, -1);
        endTimer = 0;
    }

    public final void unregisterKeys()
    {
        sprites.unload(0);
        sprites.unload(1);
        sprites.unload(46);
        sprites.unload(38);
        sprites.unload(39);
        sprites.unload(495);
        sprites.unload(511);
        sequence = null;
        panel = null;
    }

    public final int getScore()
    {
        return score;
    }

    public final boolean isPaused()
    {
        return paused;
    }

    public final boolean isFinished()
    {
        return finished;
    }

    public final void handleKeys()
    {
        // Either of two keys pauses the game, and no other key is handled in that frame.
        if(Input.getInstance().isKeyPressed(0x8000) || Input.getInstance().isKeyPressed(0x2000))
        {
            pause();
            return;
        }
        // Only play (phase 1) and the page panel (phase 4) take keys; the banners ignore them.
        switch(phase)
        {
        case 0:
        case 2:
        case 3:
        default:
            break;

        case 1:
            handleSelection();
            break;

        case 4:
            handleConfirm();
            break;
        }
    }

    public final void update()
    {
        switch(phase)
        {
        case 0:
            startShow();
            break;

        case 1:
            updateState();
            break;

        case 2:
            finishAnimation();
            break;

        case 3:
        default:
            break;

        case 4:
            tickEndTimer();
            break;
        }
    }

    public final void paintState(Graphics graphics)
    {
        switch(phase)
        {
        case 0:
            paintIdle(graphics);
            break;

        case 1:
            paintSequence(graphics);
            break;

        case 2:
            paintEnd(graphics);
            break;

        case 3:
        default:
            break;

        case 4:
            paintEndScreen(graphics);
            break;
        }
    }

    public final void pause()
    {
        paused = true;
    }

    public final void resume()
    {
        paused = false;
    }

    private void handleConfirm()
    {
        // Each press of 0x4000 or 0x10000 turns a page; on the last page it starts the intro
        // banner instead.
        if(game.isKeyPressed(0x4000) || game.isKeyPressed(0x10000))
            if(panel.isLastPage())
                phase = 0;
            else
                panel.nextPage();
    }

    private void tickEndTimer()
    {
        // Counts frames for the panel's paint and wraps back to 0 if the int overflows.
        endTimer++;
        if(endTimer < 0)
            endTimer = 0;
    }

    private void paintEndScreen(Graphics graphics)
    {
        paintBoard(graphics);
        paintPegs(graphics);
        panel.paint(graphics, true, endTimer);
    }

    public final void startShow()
    {
        // Play begins only once the intro animation finishes, and generateRound builds the first
        // sequence.
        if(animateStep(0))
        {
            phase = 1;
            generateRound();
        }
    }

    private void resetAnimation()
    {
        // An animX of -8 lets the banner overhang each screen edge by 8 pixels, matching the width
        // + 16 used in paintAnimation.
        animX = -8;
        animFrame = 0;
    }

    private boolean animateStep(int i)
    {
        // While animX is left of -8, it slides right by 100 per call and stops at -8. After that,
        // animFrame steps through the animation, and true comes one call after the last frame; for
        // example, a length of 3 returns true on the fourth call.
        if(animX < -8)
        {
            animX += 100;
            if(animX > -8)
                animX = -8;
        } else
        if(animFrame < game.getAnimationLength(i))
            animFrame++;
        else
            return true;
        return false;
    }

    private void paintAnimation(Graphics graphics, int i)
    {
        game.drawBanner(graphics, animX, (Device.getHeight() - 60) / 2, Device.getWidth() + 16, 60);
        game.drawAnimation(graphics, animX + Device.getWidth() / 2 + 8, Device.getHeight() / 2, i, animFrame);
    }

    public final void paintIdle(Graphics graphics)
    {
        paintBoard(graphics);
        paintPegs(graphics);
        paintAnimation(graphics, 0);
    }

    public final void handleSelection()
    {
        // Keys are only stored here, and updateState consumes pendingKey and clears it on each
        // update. While steps are showing (state 0) only 0x10000 is kept, to skip the wait; during
        // input (state 2) any of the five row keys counts.
        switch(state)
        {
        case 0:
            if(game.isKeyPressed(0x10000))
                pendingKey = 0x10000;
            break;

        case 2:
            if(game.isKeyPressed(0x10000))
                pendingKey = 0x10000;
            else
            if(game.isKeyPressed(0x80000))
                pendingKey = 0x80000;
            else
            if(game.isKeyPressed(0x100000))
                pendingKey = 0x100000;
            else
            if(game.isKeyPressed(0x20000))
                pendingKey = 0x20000;
            else
            if(game.isKeyPressed(0x40000))
                pendingKey = 0x40000;
            break;

        case 1:
        default:
            break;
        }
    }

    public final void updateState()
    {
        // activeKey lights a key sprite for one frame only, since it is cleared on every update.
        activeKey = 0;
        frameCount++;
        switch(state)
        {
        case 0:
            timer++;
            // timer starts one below the first column, and a step shows once timer passes its
            // column. Since columns are consecutive, one step appears per update, starting on the
            // second.
            if(showIndex < sequence.length)
            {
                if(timer >= sequence[showIndex][0] + 1)
                {
                    showIndex++;
                    // Rows map to keys as 0 to 0x20000, 1 to 0x80000, 2 to 0x10000, 3 to 0x100000
                    // and 4 to 0x40000; input and paintPegs use the same mapping.
                    switch(sequence[showIndex - 1][1])
                    {
                    case 0:
                        activeKey = 0x20000;
                        break;

                    case 1:
                        activeKey = 0x80000;
                        break;

                    case 2:
                        activeKey = 0x10000;
                        break;

                    case 3:
                        activeKey = 0x100000;
                        break;

                    case 4:
                        activeKey = 0x40000;
                        break;
                    }
                }
            } else
            if(waitTimer < 50)
            {
                // Once the last step has shown and more than 5 frames have passed, pressing
                // 0x10000 starts input; at 50 frames input starts anyway.
                waitTimer++;
                if(waitTimer > 5)
                    if(pendingKey == 0x10000)
                    {
                        state = 2;
                        showIndex = 0;
                        stepFrame = 0;
                        waitTimer = 0;
                    }
            } else
            {
                state = 2;
                showIndex = 0;
                stepFrame = 0;
                waitTimer = 0;
            }
            pendingKey = 0;
            break;

        case 1:
            // Plays the 11 introFrames of the border; when frameVariant is 0 it moves on to
            // showing the steps, and for any other value it goes straight to input.
            stepFrame++;
            if(stepFrame > introFrames.length - 1)
                if(frameVariant == 0)
                {
                    state = 0;
                    stepFrame = 0;
                } else
                {
                    state = 2;
                    stepFrame = 0;
                }
            break;

        case 2:
            if(pendingKey != 0)
                if(inputIndex < answers.length)
                {
                    // The answer's x is stored in pixels as (column + 1) * 12, the same spot where
                    // the shown step was drawn; its row comes from the pressed key.
                    answers[inputIndex][0] = (short)((sequence[inputIndex][0] + 1) * 12);
                    activeKey = pendingKey;
                    switch(pendingKey)
                    {
                    case 0x10000: 
                        answers[inputIndex][1] = 2;
                        break;

                    case 0x20000: 
                        answers[inputIndex][1] = 0;
                        break;

                    case 0x40000: 
                        answers[inputIndex][1] = 4;
                        break;

                    case 0x80000: 
                        answers[inputIndex][1] = 1;
                        break;

                    case 0x100000: 
                        answers[inputIndex][1] = 3;
                        break;
                    }
                    // A wrong row ends input at once and moves to the result; mistakes is reset
                    // for the next round.
                    if(answers[inputIndex][1] != -1 && answers[inputIndex][1] != sequence[inputIndex][1])
                    {
                        state = 3;
                        showIndex = 0;
                        resultFrame = 0;
                        stepFrame = 0;
                        mistakes = 0;
                    }
                    inputIndex++;
                }
            // Once every step is answered, mistakes counts updates starting with the one that
            // completed the input, and the result starts on the fourth.
            if(inputIndex >= answers.length && state == 2)
            {
                mistakes++;
                if(mistakes > 3)
                {
                    state = 3;
                    showIndex = 0;
                    resultFrame = 0;
                    stepFrame = 0;
                    mistakes = 0;
                }
            }
            pendingKey = 0;
            break;

        case 3:
            if(resultFrame == 0)
            {
                // Scores once, on the result's first frame: result 1 (any wrong row) plays sound
                // 2, and success plays sound 1.
                roundResult = scoreRound();
                if(roundResult == 1)
                    Input.getInstance().playSound(2, false);
                else
                    Input.getInstance().playSound(1, false);
            }
            resultFrame++;
            // When sprite 39's animation for the result ends, timed mode finishes the game on a
            // loss and starts a new round on a win. Untimed mode starts a new round while
            // roundsLeft is above 0.
            if(resultFrame > sprites.getFrameCount(39, roundResult) - 1)
                if(timed)
                {
                    if(roundResult == 1)
                        finished = true;
                    else
                        generateRound();
                } else
                if(roundsLeft > 0)
                    generateRound();
            break;
        }
        // Neither budget drains while a result is shown.
        if(state == 3)
            return;
        if(!timed)
        {
            // roundsLeft drops once per update rather than once per round, so config[1] * 10 is a
            // frame budget for the whole game; at 0 the ending banner starts.
            roundsLeft--;
            if(roundsLeft <= 0)
            {
                phase = 2;
                resetAnimation();
            }
        } else
        {
            // In timed mode the bar empties after 8000 / frameTime updates of a round, and running
            // out ends the game with sound 2.
            timeLeft--;
            if(timeLeft <= 0)
            {
                Input.getInstance().playSound(2, false);
                finished = true;
            }
        }
    }

    private int scoreRound()
    {
        roundResult = 0;
        for(int i = 0; i < sequence.length; i++)
            if(sequence[i][0] != -1 && answers[i][1] != sequence[i][1])
            {
                roundResult = 1;
                break;
            }

        if(roundResult == 0)
            score += 30 + 3 * scoreBonus;
        if(score > 99999)
            score = 99999;
        return roundResult;
    }

    public final void paintSequence(Graphics graphics)
    {
        paintBoard(graphics);
        paintPegs(graphics);
        if(finished)
            return;
        switch(state)
        {
        case 0:
            // Draws the steps shown so far at (column + 1) * 12 across and (row + 1) * 12 down,
            // which puts rows 0 to 4 on paintBoard's five horizontal lines.
            for(int i = 0; i <= showIndex - 1; i++)
                if(sequence[i][0] != -1)
                    sprites.drawFrame(graphics, 1, 2, 0, panelX + (sequence[i][0] + 1) * 12, BOARD_Y + (sequence[i][1] + 1) * 12);

            break;

        case 1:
            break;

        case 2:
            for(int j = 0; j <= inputIndex - 1; j++)
                sprites.drawFrame(graphics, 1, 3, 0, panelX + answers[j][0], BOARD_Y + (answers[j][1] + 1) * 12);

            break;

        case 3:
            // The result view draws sequence steps with frame 2 only where an answer exists, then
            // every answer with frame 3.
            for(int k = 0; k < sequence.length; k++)
                if(sequence[k][0] != -1 && answers[k][1] != -1)
                    sprites.drawFrame(graphics, 1, 2, 0, panelX + (sequence[k][0] + 1) * 12, BOARD_Y + (sequence[k][1] + 1) * 12);

            for(int l = 0; l < answers.length; l++)
                if(answers[l][1] != -1)
                    sprites.drawFrame(graphics, 1, 3, 0, panelX + answers[l][0], BOARD_Y + (answers[l][1] + 1) * 12);

            if(resultFrame != 0)
                sprites.drawFrame(graphics, 39, roundResult, resultFrame, Device.getWidth() / 2, BOARD_Y + 36);
            break;
        }
    }

    public final void finishAnimation()
    {
        if(animateStep(1))
            finished = true;
    }

    public final void paintEnd(Graphics graphics)
    {
        paintBoard(graphics);
        paintPegs(graphics);
        paintAnimation(graphics, 1);
    }

    public final void paintBoard(Graphics graphics)
    {
        game.clearScreen(graphics);
        // The score box is hidden during the intro and ending banners.
        if(phase != 0 && phase != 2)
            paintScore(graphics);
        game.drawBackground(graphics, 0x8f4000, -1, 5);
        graphics.setColor(0);
        graphics.fillRect(panelX, BOARD_Y, 96, 72);
        for(int i = 0; i < 5; i++)
            game.drawGridLine(graphics, panelX, BOARD_Y + 12 * (i + 1), 96, true, 0x5f6d6d, 0x151716, 51);

        for(int j = 0; j < 3; j++)
            game.drawGridLine(graphics, panelX + (96 * (j + 1)) / 4, BOARD_Y, 72, false, 0x5f6d6d, 0x151716, 51);

    }

    private void paintPegs(Graphics graphics)
    {
        switch(state)
        {
        case 0:
        case 2:
        case 3:
        default:
            game.drawVerticalBorder(graphics, 1, 4, panelX - panelWidth, BOARD_Y, 72);
            break;

        case 1:
            // During the border animation the left border frame is offset by introFrames, plus 2 *
            // frameVariant whenever that offset is non-zero.
            int i = introFrames[stepFrame];
            if(i != 0)
                i += 2 * frameVariant;
            game.drawVerticalBorder(graphics, 1, 4 + i, panelX - panelWidth, BOARD_Y, 72);
            break;
        }
        int k = (Device.getWidth() - 104) / 2;
        // Scales timeLeft to a 104-pixel bar; for example, half the frames left gives 52 pixels.
        int i1 = (104 * timeLeft) / (8000 / game.frameTime);
        graphics.setColor(0);
        graphics.fillRect(k, 1, 104, 5);
        graphics.setColor(0x1b9cd3);
        graphics.fillRect(k, 2, i1, 3);
        game.drawVerticalBorder(graphics, 1, 1, panelX + 96, BOARD_Y, 72);
        game.drawHorizontalBorder(graphics, 1, 0, panelX - panelWidth, BOARD_Y - sprites.getFrameMetric(1, 0, 0, 3), 96 + panelWidth + rightWidth);
        game.drawHorizontalBorder(graphics, 1, 0, panelX - panelWidth, BOARD_Y + 72, 96 + panelWidth + rightWidth);
        // The prompt shows only during the wait after the steps, from frame 6 to frame 49.
        if(waitTimer > 5 && waitTimer < 50)
            game.drawPrompt(graphics, BOARD_Y + 72 + 5, waitTimer);
        // k1 is the row whose key sprite is drawn lit with frame 1; -1 leaves all five unlit.
        int k1 = -1;
        switch(activeKey)
        {
        case 0x10000:
            k1 = 2;
            break;

        case 0x20000:
            k1 = 0;
            break;

        case 0x40000:
            k1 = 4;
            break;

        case 0x80000:
            k1 = 1;
            break;

        case 0x100000:
            k1 = 3;
            break;
        }
        for(int l1 = 0; l1 < 5; l1++)
            sprites.drawFrame(graphics, 0, l1, k1 == l1 ? 1 : 0, panelX + 96 + rightWidth / 2, BOARD_Y + 12 * (l1 + 1));

    }

    private void paintScore(Graphics graphics)
    {
        graphics.setColor(0x3e1f03);
        graphics.fillRect((Device.getWidth() - 120) / 2, Device.getHeight() - 10 - 12, 120, 12);
        graphics.setColor(0);
        graphics.fillRect((Device.getWidth() - 120) / 2 + 1, (Device.getHeight() - 10 - 12) + 1, 120 - 2, 12 - 2);
        Input.getInstance().font.setIndex(46);
        // Centres the score text vertically in the 12-pixel box using the font height.
        int i = (12 - game.font.getHeight()) / 2;
        TextUtils.drawText(graphics, String.valueOf(score), (Device.getWidth() - 120) / 2 + 1, Device.getHeight() - 10 - 12 + 1 + i - 2, 0);
    }

    private int computeOffset(int i, int j, int l)
    {
        // Timed mode picks a value at random between j and l; otherwise it grows by one every two
        // rounds from j and stops at l. For example, j = 3 and l = 5 give 3, 3, 4, 4, 5 for rounds
        // 0 to 4.
        int i1 = 0;
        if(timed)
            i1 = BaseCanvas.random(j, l);
        else
        {
            i1 = j + i / 2;
            if(i1 > l)
                i1 = l;
        }
        return i1;
    }

    // Builds a new sequence: one column per step, steps grouped into runs on the same row
    private void generateRound()
    {
        timeLeft = 8000 / game.frameTime;
        int i = 0;
        byte counts[] = new byte[3];
        // The level is startLevel plus levelOffset, clamped to 0 to 8.
        int level = startLevel + levelOffset;
        if(level < 0)
            level = 0;
        if(level > 8)
            level = 8;
        int j1 = 0;
        int l1 = 0;
        // For each level, i is the number of board rows used, counts[0] the number of steps and
        // counts[1] the number of runs, which never exceeds the steps.
        switch(level)
        {
        default:
            break;

        case 0:
            i = 2;
            int l2 = computeOffset(roundCount, 3, 5);
            counts[0] = (byte)l2;
            counts[1] = (byte)BaseCanvas.random(2, l2);
            break;

        case 1:
            i = 2;
            int i3 = computeOffset(roundCount, 4, 6);
            counts[0] = (byte)i3;
            counts[1] = (byte)BaseCanvas.random(3, i3);
            break;

        case 2:
            i = 3;
            int j3 = computeOffset(roundCount, 3, 4);
            counts[0] = (byte)j3;
            counts[1] = (byte)BaseCanvas.random(2, j3);
            break;

        case 3:
            i = 3;
            int k3 = computeOffset(roundCount, 4, 5);
            counts[0] = (byte)k3;
            counts[1] = (byte)BaseCanvas.random(4, k3);
            break;

        case 4:
            i = 4;
            int l3 = computeOffset(roundCount, 3, 4);
            counts[0] = (byte)l3;
            counts[1] = (byte)BaseCanvas.random(3, l3);
            break;

        case 5:
            i = 4;
            int i4 = computeOffset(roundCount, 4, 5);
            counts[0] = (byte)i4;
            counts[1] = (byte)BaseCanvas.random(i4 - 1, i4);
            break;

        case 6:
            i = 4;
            int j4 = computeOffset(roundCount, 5, 6);
            counts[0] = (byte)j4;
            counts[1] = (byte)BaseCanvas.random(j4 - 1, j4);
            break;

        case 7:
            i = 5;
            int k4 = computeOffset(roundCount, 4, 6);
            counts[0] = (byte)k4;
            counts[1] = (byte)BaseCanvas.random(k4 - 1, k4);
            break;

        case 8:
            i = 5;
            int l4 = computeOffset(roundCount, 5, 7);
            counts[0] = (byte)l4;
            counts[1] = (byte)BaseCanvas.random(l4 - 1, l4);
            break;
        }
        sequence = new byte[counts[0]][2];
        byte runRows[] = new byte[counts[1]];
        // Centres the i used rows among the five; for example, i = 3 uses rows 1 to 3, and i = 5
        // uses all of them.
        int firstRow = (5 - i) / 2;
        int lastRow = (5 - i) / 2 + i - 1;
        int rowSpan = lastRow - firstRow + 1;
        // Each run after the first moves 1 to rowSpan - 1 rows down, wrapping within the used
        // rows, so two consecutive runs never share a row.
        for(int i5 = 0; i5 < runRows.length; i5++)
            if(i5 == 0)
                runRows[i5] = (byte)BaseCanvas.random(firstRow, lastRow);
            else
            {
                runRows[i5] = (byte)(runRows[i5 - 1] + BaseCanvas.random(1, rowSpan - 1));
                if(runRows[i5] > lastRow)
                    runRows[i5] -= rowSpan;
            }

        byte runLengths[] = new byte[counts[1]];
        // j1 is the most the current run may take while leaving one step for each remaining run.
        // Subtracting length - 1 keeps that true, so the last run gets the rest and the lengths
        // sum to counts[0]. For example, 5 steps in 3 runs start with j1 = 3; a first run of 2
        // leaves 2, a second of 1 leaves 2, and the last run takes 2.
        j1 = counts[0] - (counts[1] - 1);
        for(int k5 = 0; k5 < runLengths.length; k5++)
            if(k5 == runLengths.length - 1)
                runLengths[k5] = (byte)j1;
            else
            {
                runLengths[k5] = (byte)BaseCanvas.random(1, j1);
                j1 -= runLengths[k5] - 1;
            }

        j1 = 0;
        // Steps take columns 0, 1, 2 and so on, each with the row of its run.
        for(int l5 = 0; l5 < sequence.length; l5++)
        {
            sequence[l5][0] = (byte)l5;
            sequence[l5][1] = runRows[j1];
            l1++;
            if(l1 >= runLengths[j1])
            {
                l1 = 0;
                j1++;
            }
        }

        // Centre the columns on the board
        int i6 = (6 - sequence[sequence.length - 1][0]) / 2;
        // For example, 5 steps end at column 4, so (6 - 4) / 2 = 1 shifts them to columns 1 to 5.
        for(int j6 = 0; j6 < sequence.length; j6++)
            sequence[j6][0] += i6;

        showIndex = 0;
        // Each round opens with the border animation (state 1), and timer is set so the first step
        // shows on the second update of state 0.
        state = 1;
        stepFrame = 0;
        frameVariant = 0;
        timer = sequence[0][0] - 1;
        waitTimer = 0;
        inputIndex = 0;
        answers = new short[sequence.length][2];
        // Row -1 marks an unanswered step, which scoreRound counts as wrong.
        for(int k6 = 0; k6 < answers.length; k6++)
            answers[k6][1] = -1;

        // In timed mode every fifth round raises the level and the bonus, each capped at 8. The
        // level was already read above, so the rise applies from the next round; the sixth round
        // generated triggers it, and the seventh plays harder.
        if(timed && roundCount % 5 == 0 && roundCount > 0)
        {
            startLevel++;
            scoreBonus++;
            if(startLevel > 8)
                startLevel = 8;
            if(scoreBonus > 8)
                scoreBonus = 8;
        }
        roundCount++;
    }

    /**
     * The board's top edge sits 53 pixels above the screen middle and is fixed when the class
     * loads.
     */
    private static final int BOARD_Y = Device.getHeight() / 2 - 53;
    /**
     * Offsets added to the left border frame during state 1, one per update; the array length sets
     * how long that animation lasts.
     */
    private static byte introFrames[] = {
        0, 0, 0, 1, 2, 2, 2, 1, 0, 0, 
        0
    };
    private Input game = Input.getInstance();
    private ResourceManager sprites = game.resources;
    /**
     * 0 is the intro banner, 1 play, 2 the ending banner and 4 the page panel; 3 does nothing.
     */
    private int phase;
    private int startLevel;
    private int scoreBonus;
    private int levelOffset;
    private int roundsLeft;
    private int timeLeft;
    private int roundCount;
    private int roundResult;
    private boolean paused;
    private boolean finished;
    private int score;
    private int stepFrame;
    private int frameVariant;
    private int frameCount;
    /**
     * During play, 1 is the border animation, 0 shows the steps, 2 takes input and 3 shows the
     * result.
     */
    private int state;
    private int showIndex;
    /**
     * For each step, [0] is the column and [1] the row, 0 to 4.
     */
    private byte sequence[][];
    private int inputIndex;
    /**
     * For each step, [0] is the x in pixels from panelX and [1] the answered row, or -1 if
     * unanswered.
     */
    private short answers[][];
    private int timer;
    private int waitTimer;
    private int pendingKey;
    private int activeKey;
    private int resultFrame;
    private int panelWidth;
    private int rightWidth;
    private int panelX;
    private boolean timed;
    private int animX;
    private int animFrame;
    private Panel panel;
    private int mistakes;
    private int endTimer;
}
