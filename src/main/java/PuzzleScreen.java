/**
 * Runs a trace-the-sequence puzzle. Each round picks distinct digits and shows them left to right
 * in a band at the top. It also hides them as a chain of orthogonally adjacent cells in a grid,
 * and the grid's other cells hold the remaining digits. newRound builds values, positions, grid,
 * path and markers. handleInput moves the cursor one cell per key, and each move must land on
 * values[step] or the round fails. Matched cells get connector frames and the band widens over
 * matched digits, all drawn by drawContent. pauseAnimation sets betweenRounds, and update then
 * waits out a panel animation before starting the next round.
 */
public final class PuzzleScreen extends BaseCanvas {
    /**
     * Offsets from the panel's top-left corner added to both the digit band and the board; with
     * originY 4 the band top sits at panelY + 11.
     */
    public static int originX = 0;
    public static int originY = 4;
    public static int spacing = 1;
    private FrameSet tileSet;
    /**
     * Target digits in order; all distinct because newRound removes each pick from the digit pool.
     */
    private int[] values;
    /**
     * path[n] holds {col, row} of the cell matched for values[n]; entries beyond the player's
     * progress are not yet filled for this round.
     */
    private int[][] path;
    /**
     * Left x of each digit in the band plus one extra entry for the end, so positions[count] -
     * positions[0] spans the whole sequence including gaps.
     */
    private int[] positions;
    /**
     * Digit shown in each cell, indexed [row][col]; every cell holds a different digit, so each
     * target value sits in exactly one cell.
     */
    private int[][] grid;
    /**
     * -1 for cells off the path, 0 for the start cell before the first match, 1-10 for connector
     * frames chosen by handleInput; drawn from tile row 2.
     */
    private int[][] markers;
    public int cursorCol;
    public int cursorRow;
    /**
     * Index into values of the digit the next move must land on; drawContent highlights
     * values[0..step-1] as found.
     */
    private int step = 0;
    /**
     * While true, input is ignored and update counts frames until the between-round animation
     * ends.
     */
    private boolean betweenRounds = false;
    public int gridCols;
    public int gridRows;
    public int totalWidth;
    /**
     * Pixel width of the band revealed from positions[0]; grows to positions[step + 1] -
     * positions[0] as digits are matched.
     */
    public int bandWidth;
    public int boardX;
    public int boardY;
    /**
     * Offset of the 100-pixel band inside the panel; with panelWidth 110 it is 5.
     */
    public int bandX;
    /**
     * Direction tables indexed together: 0 is row - 1, 1 is row + 1, 2 is col - 1, 3 is col + 1.
     * newRound stores a direction index as a single decimal character, so each index must stay
     * below ten.
     */
    public int[] dxs = new int[]{0, 0, -1, 1};
    public int[] dys = new int[]{-1, 1, 0, 0};

    /**
     * Loads the two resource ids that init later fetches as the panel frames and the tile frames;
     * unloadResources releases the same pair.
     */
    public final void loadResources() {
        ResourceManager manager = ResourceManager.getInstance();
        manager.load(0x56);
        manager.load(0x55);
        textId = 501;
    }

    public final void unloadResources() {
        ResourceManager manager = ResourceManager.getInstance();
        manager.unload(0x56);
        manager.unload(0x55);
    }

    public final void init(int[] args) {
        ResourceManager manager = ResourceManager.getInstance();
        panelFrames = (FrameSet) manager.get(0x56);
        // Tile rows as used below: 0 plain digits, 1 band pieces, 2 path connectors, 3 highlighted
        // digits.
        this.tileSet = (FrameSet) manager.get(0x55);
        BaseCanvas.panelWidth = 0x6e;
        panelHeight = 0x64;
        // Shift binds looser than minus, so this is (screenWidth - panelWidth) / 2, centring the
        // 110-pixel panel; bandX likewise comes out as (110 - 100) >> 1 = 5.
        BaseCanvas.panelX = BaseCanvas.screenWidth - BaseCanvas.panelWidth >> 1;
        this.bandX = BaseCanvas.panelWidth - 100 >> 1;
    }

    public final void layout() {
        // The band top is panelY + originY + 7 and the board starts 12 pixels below it; boardX
        // depends on the column count, so newRound sets it.
        this.boardY = BaseCanvas.panelY + originY + 7 + 12;
    }

    /**
     * Builds a whole round and calls itself again until the walk succeeds; only a finished build
     * reaches startRound and sets ready.
     */
    public final void newRound() {
        ++roundCount;
        // values[0] is placed under the starting cursor and counts as found, so the player's first
        // move must reach values[1].
        step = 1;
        this.bandWidth = 0;
        int difficulty = getLevel();
        int digitCount = this.tileSet.getFrameCount(0);
        // Pool of characters '0', '1', ... with one per frame in tile row 0; every pick below
        // deletes its character, so no digit repeats in values or on the board.
        StringBuffer digits = new StringBuffer(digitCount);

        for (int n = 0; n < digitCount; ++n) {
            digits.append((char) (48 + n));
        }

        int count = 0;
        // Levels 0-8 set the sequence length and board size, e.g. level 5 gives 5 or 6 digits on a
        // 5x3 board.
        switch (difficulty) {
            case 0:
                count = random(3, 4);
                this.gridCols = 3;
                this.gridRows = 3;
                break;
            case 1:
                count = random(4, 5);
                this.gridCols = 3;
                this.gridRows = 3;
                break;
            case 2:
                count = random(4, 5);
                this.gridCols = 4;
                this.gridRows = 3;
                break;
            case 3:
                count = random(5, 6);
                this.gridCols = 4;
                this.gridRows = 3;
                break;
            case 4:
                count = 6;
                this.gridCols = 4;
                this.gridRows = 3;
                break;
            case 5:
                count = random(5, 6);
                this.gridCols = 5;
                this.gridRows = 3;
                break;
            case 6:
                count = 6;
                this.gridCols = 5;
                this.gridRows = 3;
                break;
            case 7:
                count = random(5, 6);
                this.gridCols = 5;
                this.gridRows = 4;
                break;
            case 8:
                count = random(6, 7);
                this.gridCols = 5;
                this.gridRows = 4;
                break;
            default:
                break;
        }

        // Fresh arrays each round, so nothing from the previous round's board or path survives.
        this.grid = new int[this.gridRows][this.gridCols];
        this.markers = new int[this.gridRows][this.gridCols];
        this.cursorCol = 1;
        this.cursorRow = 1;
        this.values = new int[count];
        this.path = new int[count][2];
        this.positions = new int[count + 1];
        this.totalWidth = 0;

        // pick distinct digits for the sequence
        for (int n = 0; n < count; ++n) {
            int index = random(0, digits.length() - 1);
            int value = digits.charAt(index) - 48;
            this.values[n] = value;
            // Each digit takes its frame width (part 2) plus a 4-pixel gap; totalWidth is the sum
            // used to centre the row.
            this.totalWidth += this.tileSet.getFramePart(0, value, 2) + 4;
            digits.deleteCharAt(index);
        }

        // Centres the row in the 100-pixel band: with totalWidth 60 the first digit starts (100 -
        // 60) >> 1 = 20 pixels into the band.
        this.positions[0] = BaseCanvas.panelX + originX + this.bandX + (100 - this.totalWidth >> 1);

        // Running sum of the same widths, so positions[n] is the left edge of digit n and
        // positions[count] is just past the last gap.
        for (int n = 1; n <= count; ++n) {
            int value = this.values[n - 1];
            this.positions[n] = this.positions[n - 1] + this.tileSet.getFramePart(0, value, 2) + 4;
        }

        // Reveal only the first digit, which counts as already matched.
        this.bandWidth = this.positions[1] - this.positions[0];

        for (int row = 0; row < this.gridRows; ++row) {
            for (int col = 0; col < this.gridCols; ++col) {
                // -1 marks a free cell for the walk below and a cell with no connector for
                // drawing.
                this.grid[row][col] = -1;
                this.markers[row][col] = -1;
            }
        }

        // Random start cell; the cursor begins on it and its marker is frame 0 until the first
        // match.
        int col = random(0, this.gridCols - 1);
        int row = random(0, this.gridRows - 1);
        this.cursorCol = col;
        this.cursorRow = row;
        this.markers[this.cursorRow][this.cursorCol] = 0;
        this.path[0][0] = this.cursorCol;
        this.path[0][1] = this.cursorRow;
        this.grid[row][col] = this.values[0];

        // lay the sequence out as a random walk through free cells
        for (int n = 1; n < count; ++n) {
            StringBuffer directions = new StringBuffer(4);
            boolean found = false;

            for (int dir = 0; dir < 4; ++dir) {
                int nextCol = col + this.dxs[dir];
                int nextRow = row + this.dys[dir];
                // A direction qualifies only if its cell is on the board and free, and that cell
                // has at least one free neighbour of its own, so the walk does not step into a
                // cell it could not leave.
                if (nextCol > -1 && nextRow > -1 && nextCol < this.gridCols && nextRow < this.gridRows && this.grid[nextRow][nextCol] == -1) {
                    int freeNeighbours = 0;

                    for (int other = 0; other < 4; ++other) {
                        int otherCol = nextCol + this.dxs[other];
                        int otherRow = nextRow + this.dys[other];
                        if (otherCol > -1 && otherRow > -1 && otherCol < this.gridCols && otherRow < this.gridRows && this.grid[otherRow][otherCol] == -1) {
                            ++freeNeighbours;
                        }
                    }

                    if (freeNeighbours > 0) {
                        // append(int) writes the index 0-3 as one decimal character; charAt(...) -
                        // 48 below turns it back into the index.
                        directions.append(dir);
                        found = true;
                    }
                }
            }

            if (found) {
                int dir = directions.charAt(random(0, directions.length() - 1)) - 48;
                col += this.dxs[dir];
                row += this.dys[dir];
                // Places the next digit; the player's path is not stored here, only in the grid
                // contents, since handleInput rebuilds path from actual moves.
                this.grid[row][col] = this.values[n];
            } else {
                // walk got stuck: start over
                --roundCount;
                this.newRound();
                return;
            }
        }

        // fill the remaining cells with unused digits
        for (int r = 0; r < this.gridRows; ++r) {
            for (int c = 0; c < this.gridCols; ++c) {
                if (this.grid[r][c] == -1) {
                    // Every leftover cell takes a different unused digit, so tile row 0 needs at
                    // least gridRows * gridCols frames, 20 for a 5x4 board.
                    int index = random(0, digits.length() - 1);
                    int value = digits.charAt(index) - 48;
                    this.grid[r][c] = value;
                    digits.deleteCharAt(index);
                }
            }
        }

        // Centres the board of 16-pixel cells: 5 columns on a 110-pixel panel are 80 wide, so the
        // board starts (110 - 80) >> 1 = 15 pixels in.
        this.boardX = BaseCanvas.panelX + originX + (BaseCanvas.panelWidth - this.gridCols * 16 >> 1);
        startRound();
        ready = true;
    }

    /**
     * Handles one key per call by moving the cursor one cell. A move onto values[step] extends the
     * path, any other cell fails the round, and both outcomes advance step.
     */
    public final void handleInput() {
        if (!this.betweenRounds) {
            // This branch moves the cursor left and the three below move right, up and down with
            // the same checks; at an edge the method returns before step changes, so pushing
            // against the border costs nothing.
            if (Input.getInstance().isKeyPressed(524288)) {
                if (this.cursorCol <= 0) {
                    return;
                }

                --this.cursorCol;
                int cell = this.grid[this.cursorRow][this.cursorCol];
                // Since all cells differ, only one cell can match, and stepping back onto an
                // earlier path cell shows an earlier digit and fails. The bound keeps
                // positions[step + 1] in range.
                if (this.step + 1 < this.positions.length && cell == this.values[this.step]) {
                    // With 4 values and step 2, a match reveals the band up to positions[3],
                    // covering three digits.
                    this.bandWidth = this.positions[this.step + 1] - this.positions[0];
                    this.path[this.step][0] = this.cursorCol;
                    this.path[this.step][1] = this.cursorRow;

                    // choose the connector frame of each visited cell from its path neighbours
                    for (int n = 0; n <= this.step; ++n) {
                        boolean up = false;
                        boolean down = false;
                        boolean left = false;
                        boolean right = false;
                        int previous = n - 1;
                        int next = n + 1;
                        int marker = -1;
                        int col = this.path[n][0];
                        int row = this.path[n][1];
                        // Flags point from cell n toward its path neighbours; the start cell has
                        // only a next cell and the newest cell only a previous one, so both get a
                        // single-direction frame 1-4.
                        if (previous >= 0) {
                            int otherCol = this.path[previous][0];
                            int otherRow = this.path[previous][1];
                            if (otherCol > col) {
                                right = true;
                            }

                            if (otherCol < col) {
                                left = true;
                            }

                            if (otherRow > row) {
                                down = true;
                            }

                            if (otherRow < row) {
                                up = true;
                            }
                        }

                        if (next <= this.step) {
                            int otherCol = this.path[next][0];
                            int otherRow = this.path[next][1];
                            if (otherCol > col) {
                                right = true;
                            }

                            if (otherCol < col) {
                                left = true;
                            }

                            if (otherRow > row) {
                                down = true;
                            }

                            if (otherRow < row) {
                                up = true;
                            }
                        }

                        // Two-way pairs are tested first for frames 5-10; e.g. previous cell on
                        // the left and next cell below set left and down, giving frame 10.
                        if (left && right) {
                            marker = 5;
                        } else if (right && up) {
                            marker = 6;
                        } else if (right && down) {
                            marker = 7;
                        } else if (up && down) {
                            marker = 8;
                        } else if (up && left) {
                            marker = 9;
                        } else if (left && down) {
                            marker = 10;
                        } else if (right) {
                            marker = 1;
                        } else if (left) {
                            marker = 2;
                        } else if (up) {
                            marker = 3;
                        } else if (down) {
                            marker = 4;
                        }

                        // Recomputed for every path cell on each match because the formerly newest
                        // cell changes from an end piece to a connector once a cell follows it.
                        this.markers[row][col] = marker;
                    }

                    // True when the digit just matched is the last one, e.g. step 3 with 4 values.
                    if (this.step >= this.values.length - 1) {
                        succeed(true);
                    }
                } else {
                    // Landing on any other digit ends the round through fail; step still
                    // increments below.
                    fail(true);
                }
            } else if (Input.getInstance().isKeyPressed(1048576)) {
                if (this.cursorCol >= this.gridCols - 1) {
                    return;
                }

                ++this.cursorCol;
                int cell = this.grid[this.cursorRow][this.cursorCol];
                if (this.step + 1 < this.positions.length && cell == this.values[this.step]) {
                    this.bandWidth = this.positions[this.step + 1] - this.positions[0];
                    this.path[this.step][0] = this.cursorCol;
                    this.path[this.step][1] = this.cursorRow;

                    for (int n = 0; n <= this.step; ++n) {
                        boolean up = false;
                        boolean down = false;
                        boolean left = false;
                        boolean right = false;
                        int previous = n - 1;
                        int next = n + 1;
                        int marker = -1;
                        int col = this.path[n][0];
                        int row = this.path[n][1];
                        if (previous >= 0) {
                            int otherCol = this.path[previous][0];
                            int otherRow = this.path[previous][1];
                            if (otherCol > col) {
                                right = true;
                            }

                            if (otherCol < col) {
                                left = true;
                            }

                            if (otherRow > row) {
                                down = true;
                            }

                            if (otherRow < row) {
                                up = true;
                            }
                        }

                        if (next <= this.step) {
                            int otherCol = this.path[next][0];
                            int otherRow = this.path[next][1];
                            if (otherCol > col) {
                                right = true;
                            }

                            if (otherCol < col) {
                                left = true;
                            }

                            if (otherRow > row) {
                                down = true;
                            }

                            if (otherRow < row) {
                                up = true;
                            }
                        }

                        if (left && right) {
                            marker = 5;
                        } else if (right && up) {
                            marker = 6;
                        } else if (right && down) {
                            marker = 7;
                        } else if (up && down) {
                            marker = 8;
                        } else if (up && left) {
                            marker = 9;
                        } else if (left && down) {
                            marker = 10;
                        } else if (right) {
                            marker = 1;
                        } else if (left) {
                            marker = 2;
                        } else if (up) {
                            marker = 3;
                        } else if (down) {
                            marker = 4;
                        }

                        this.markers[row][col] = marker;
                    }

                    if (this.step >= this.values.length - 1) {
                        succeed(true);
                    }
                } else {
                    fail(true);
                }
            } else if (Input.getInstance().isKeyPressed(131072)) {
                if (this.cursorRow <= 0) {
                    return;
                }

                --this.cursorRow;
                int cell = this.grid[this.cursorRow][this.cursorCol];
                if (this.step + 1 < this.positions.length && cell == this.values[this.step]) {
                    this.bandWidth = this.positions[this.step + 1] - this.positions[0];
                    this.path[this.step][0] = this.cursorCol;
                    this.path[this.step][1] = this.cursorRow;

                    for (int n = 0; n <= this.step; ++n) {
                        boolean up = false;
                        boolean down = false;
                        boolean left = false;
                        boolean right = false;
                        int previous = n - 1;
                        int next = n + 1;
                        int marker = -1;
                        int col = this.path[n][0];
                        int row = this.path[n][1];
                        if (previous >= 0) {
                            int otherCol = this.path[previous][0];
                            int otherRow = this.path[previous][1];
                            if (otherCol > col) {
                                right = true;
                            }

                            if (otherCol < col) {
                                left = true;
                            }

                            if (otherRow > row) {
                                down = true;
                            }

                            if (otherRow < row) {
                                up = true;
                            }
                        }

                        if (next <= this.step) {
                            int otherCol = this.path[next][0];
                            int otherRow = this.path[next][1];
                            if (otherCol > col) {
                                right = true;
                            }

                            if (otherCol < col) {
                                left = true;
                            }

                            if (otherRow > row) {
                                down = true;
                            }

                            if (otherRow < row) {
                                up = true;
                            }
                        }

                        if (left && right) {
                            marker = 5;
                        } else if (right && up) {
                            marker = 6;
                        } else if (right && down) {
                            marker = 7;
                        } else if (up && down) {
                            marker = 8;
                        } else if (up && left) {
                            marker = 9;
                        } else if (left && down) {
                            marker = 10;
                        } else if (right) {
                            marker = 1;
                        } else if (left) {
                            marker = 2;
                        } else if (up) {
                            marker = 3;
                        } else if (down) {
                            marker = 4;
                        }

                        this.markers[row][col] = marker;
                    }

                    if (this.step >= this.values.length - 1) {
                        succeed(true);
                    }
                } else {
                    fail(true);
                }
            } else if (Input.getInstance().isKeyPressed(262144)) {
                if (this.cursorRow >= this.gridRows - 1) {
                    return;
                }

                ++this.cursorRow;
                int cell = this.grid[this.cursorRow][this.cursorCol];
                if (this.step + 1 < this.positions.length && cell == this.values[this.step]) {
                    this.bandWidth = this.positions[this.step + 1] - this.positions[0];
                    this.path[this.step][0] = this.cursorCol;
                    this.path[this.step][1] = this.cursorRow;

                    for (int n = 0; n <= this.step; ++n) {
                        boolean up = false;
                        boolean down = false;
                        boolean left = false;
                        boolean right = false;
                        int previous = n - 1;
                        int next = n + 1;
                        int marker = -1;
                        int col = this.path[n][0];
                        int row = this.path[n][1];
                        if (previous >= 0) {
                            int otherCol = this.path[previous][0];
                            int otherRow = this.path[previous][1];
                            if (otherCol > col) {
                                right = true;
                            }

                            if (otherCol < col) {
                                left = true;
                            }

                            if (otherRow > row) {
                                down = true;
                            }

                            if (otherRow < row) {
                                up = true;
                            }
                        }

                        if (next <= this.step) {
                            int otherCol = this.path[next][0];
                            int otherRow = this.path[next][1];
                            if (otherCol > col) {
                                right = true;
                            }

                            if (otherCol < col) {
                                left = true;
                            }

                            if (otherRow > row) {
                                down = true;
                            }

                            if (otherRow < row) {
                                up = true;
                            }
                        }

                        if (left && right) {
                            marker = 5;
                        } else if (right && up) {
                            marker = 6;
                        } else if (right && down) {
                            marker = 7;
                        } else if (up && down) {
                            marker = 8;
                        } else if (up && left) {
                            marker = 9;
                        } else if (left && down) {
                            marker = 10;
                        } else if (right) {
                            marker = 1;
                        } else if (left) {
                            marker = 2;
                        } else if (up) {
                            marker = 3;
                        } else if (down) {
                            marker = 4;
                        }

                        this.markers[row][col] = marker;
                    }

                    if (this.step >= this.values.length - 1) {
                        succeed(true);
                    }
                } else {
                    fail(true);
                }
            } else {
                return;
            }

            // Runs after success and after failure too; only the edge returns and the no-key
            // return skip it.
            ++this.step;
        }
    }

    /**
     * State 2 is left to the base class; any other state starts the between-round wait and resets
     * frameCounter, which update compares with the panel animation length.
     */
    public final void pauseAnimation() {
        if (state == 2) {
            super.pauseAnimation();
        } else {
            this.betweenRounds = true;
            frameCounter = 0;
        }
    }

    public final void update() {
        if (this.betweenRounds) {
            // Once frameCounter reaches the frame count of panel row 1, the flag is cleared before
            // newRound so input resumes on the new board.
            if (frameCounter >= panelFrames.getFrameCount(1)) {
                this.betweenRounds = false;
                this.newRound();
            }
        } else {
            baseUpdate();
        }
    }

    public final void drawBackground(Graphics graphics) {
        graphics.setColor(0xcdcbb2);
        // Fills the panel inset by 2 pixels on each side, leaving a 2-pixel border.
        graphics.fillRect(BaseCanvas.panelX + 2, BaseCanvas.panelY + 2, BaseCanvas.panelWidth - 4, panelHeight - 4);
    }

    public final void drawContent(Graphics graphics) {
        graphics.setColor(0xada783);
        int lineX = BaseCanvas.panelX + originX + this.bandX;
        int bandY = BaseCanvas.panelY + originY + 7;

        for (int n = 0; n < 5; ++n) {
            int lineY = bandY + 2 * n;
            graphics.drawLine(lineX, lineY, lineX + 100, lineY);
        }

        // The clip limits band pieces to the revealed width: a left piece at positions[0], then
        // 8-pixel middle pieces from 6 pixels in, e.g. bandWidth 30 gives (30 - 6) / 8 = 3 pieces.
        graphics.setClip(this.positions[0], bandY, this.bandWidth, 45);
        this.tileSet.drawFrame(graphics, 1, 4, this.positions[0], bandY);
        int segments = (this.bandWidth - 6) / 8;

        for (int n = 0; n < segments; ++n) {
            this.tileSet.drawFrame(graphics, 1, 3, this.positions[0] + 6 + n * 8, bandY);
        }

        // The end piece sits at positions[0] + bandWidth under a clip shifted 6 pixels right, so
        // at most 6 pixels of it show beyond the revealed width.
        graphics.setClip(this.positions[0] + 6, bandY, this.bandWidth, 45);
        this.tileSet.drawFrame(graphics, 1, 1, this.positions[0] + this.bandWidth, bandY);
        // Restore the full-screen clip so later drawing is not cut to the band.
        graphics.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
        // Digits sit 8 pixels below the band top, each at its own left edge from positions.
        int valuesY = bandY + 8;

        // digits already matched use the highlighted frame row
        for (int n = 0; n < this.values.length; ++n) {
            if (n < this.step) {
                this.tileSet.drawFrame(graphics, 3, this.values[n], this.positions[n], valuesY);
            } else {
                this.tileSet.drawFrame(graphics, 0, this.values[n], this.positions[n], valuesY);
            }
        }

        for (int row = 0; row < this.gridRows; ++row) {
            for (int col = 0; col < this.gridCols; ++col) {
                // Cells are 16 pixels square; a digit is centred horizontally by (16 - width) >>
                // 1, and its y offset is (16 + height) >> 1, e.g. 13 for a 10-pixel-high frame.
                int cellX = this.boardX + col * 16;
                int cellY = this.boardY + row * 16;
                graphics.drawRect(cellX, cellY, 16, 16);
                int value = this.grid[row][col];
                int height = this.tileSet.getFramePart(0, value, 3);
                int width = this.tileSet.getFramePart(0, value, 2);
                if (this.markers[row][col] != -1) {
                    // the start marker blinks until the second digit is found
                    if (this.step > 1 || frameCounter % 10 < 5) {
                        // While step is still 1 the marker draws only when frameCounter % 10 is
                        // 0-4, an on/off cycle of 10 frames; after that it is always drawn.
                        this.tileSet.drawFrame(graphics, 2, this.markers[row][col], cellX, cellY);
                    }

                    // Path cells draw their digit from the highlighted row 3, all others from row
                    // 0.
                    this.tileSet.drawFrame(graphics, 3, value, cellX + (16 - width >> 1), cellY + (16 + height >> 1));
                } else {
                    this.tileSet.drawFrame(graphics, 0, value, cellX + (16 - width >> 1), cellY + (16 + height >> 1));
                }
            }
        }
    }
}
