// One strip of symbol cells drawn with one of four rotations.
//
// Each strip holds a row of cell values; a negative value leaves the
// cell empty. The offset tables for rotations 1-3 are derived from the
// base table (rotation 0) using the width and height in stripBounds.


public final class ReelStrip {

    // symbol sheet resource IDs
    public static int[] symbolIds = new int[] { 53, 50, 54 };

    // value range of each cell, per layout
    public static int[][] stripLayouts = {
        {1, 2, 2, 2},
        {1, 2, 1},
        {1, 2, 2}
    };

    // symbol sheet in use
    public static FrameSet sheet;

    // element 2 is the width, element 3 the height
    public static short[] stripBounds;

    // offset tables for the 4 rotations (base + 3 derived)
    public static short[][] filterTables = new short[4][];

    // draw position
    public int x;
	
	// top Y
    public int y;
	
	// current rotation (0-3)
    public int rotation;

    // strip width for the current rotation
    public int width;

    // value forced into cell 2 of the bonus layout
    public static int flip = 0;

    // layout index whose cell 2 uses flip
    public static int bonusIndex = 3;

    // cell values, negative for an empty cell
    public int cells[];


    // load the symbol sheet and its offset data.
    public static final void load(int symbolId) {
        ResourceManager rm = ResourceManager.getInstance();
        sheet = (FrameSet) rm.get(symbolId);
        // Entry 2 of the sheet's arrays is the base offset table, and entry 0 holds the bounds.
        filterTables[0] = rm.getShortArrays(symbolId, 0, 0)[2];
        stripBounds = rm.getShortArrays(symbolId, 0, 0)[0];
        // Must come after the bounds are set, since the derived tables read their width and
        // height.
        buildFilters(filterTables);
    }

    // build the rotation tables 1-3 from the base table (element 0).
    // Each group of 4 values is (x, y, a, b); the rotated tables
    // move x/y and swap a/b where the rotation turns the cell.
    public static final void buildFilters(short[][] filters) {
        // The length should be a multiple of 4; leftover values stay 0 in the derived tables.
        int sz = filters[0].length;
        int numPairs = sz >> 2; // 4 values per cell
		
		// width and height
        short dx = stripBounds[2];
        short dy = stripBounds[3];

        // build each rotated table
        for (int fi = 1; fi < 4; fi++) {
            filters[fi] = new short[sz];
            for (int pi = 0; pi < numPairs; pi++) {
                short a = filters[0][(pi << 2) + 0];
                short b = filters[0][(pi << 2) + 1];
                short c = filters[0][(pi << 2) + 2];
                short d = filters[0][(pi << 2) + 3];

                // Example: a cell (x 2, y 3, w 4, h 5) with width 20 and height 10 gives (-8, -18,
                // 5, 4) for rotation 1, (14, -18, 4, 5) for rotation 2 and (13, -6, 5, 4) for
                // rotation 3.
                switch (fi) {
                    case 1:
                        filters[1][(pi<<2)+0] = (short)(-b - d);
                        filters[1][(pi<<2)+1] = (short)(-dx + a);
                        filters[1][(pi<<2)+2] = d;
                        filters[1][(pi<<2)+3] = c;
                        break;
                    case 2:
                        filters[2][(pi<<2)+0] = (short)(-a - c + dx);
                        filters[2][(pi<<2)+1] = (short)(-b - d - dy);
                        filters[2][(pi<<2)+2] = c;
                        filters[2][(pi<<2)+3] = d;
                        break;
                    case 3:
                        filters[3][(pi<<2)+0] = (short)(dy + b);
                        filters[3][(pi<<2)+1] = (short)(-a - c);
                        filters[3][(pi<<2)+2] = d;
                        filters[3][(pi<<2)+3] = c;
                        break;
                }
            }
        }
    }

    // check if two cell arrays hold the same values
    public static final boolean sameCells(int arr1[], int arr2[]) {
        if (arr1.length != arr2.length) {
            return false;
        }

        for (int s = 0, t = arr1.length; s < t; ++s) {
            if (arr1[s] != arr2[s]) {
                return false;
            }
        }

        return true;
    }

    // generate count distinct rows of random cell values for a layout
    public static final int[][] generateStrips(int layoutIndex, int count) {
		if (layoutIndex == bonusIndex) 
		{
			flip = BaseCanvas.random (0, 1);
		}
		
		int layout[];
		int strips[][];
		
        strips = new int[count][(layout = stripLayouts[layoutIndex]).length];

        for (int s = 0; s < count; ++s) {
            // Retries until the row differs from every earlier one. count must not exceed the
            // distinct rows a layout allows (8 for layout 0, 4 for layouts 1 and 2), or this loop
            // never ends.
            while (true) {
                for (int c = 0; c < strips[s].length; ++c) {
                    // A range of 1 after cell 0 makes the cell optional, either 0 or empty (-1);
                    // cell 0 with range 1 is always 0.
                    if ((layout[c] == 1) && (c != 0)) {
                        if (BaseCanvas.random(0, 1) == 0) {
                            strips[s][c] = 0;
                        } else {
                            strips[s][c] = -1;
                        }
                    } else {
                        strips[s][c] = BaseCanvas.random(0, layout[c] - 1);
                    }
					
					// cell 2 of the bonus layout takes the flip value
					if (layoutIndex == bonusIndex && c == 2) 
					{
						strips[s][c] = flip;
					}
                }

                // check for duplicates
                boolean found = false;
                for (int t = 0; t < s; ++t) {
                    if (sameCells(strips[t], strips[s])) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    break;
                }
            }
        }
        return strips;
    }

	// release the sheet and the offset data.
    public static final void unload() {
        // After this no strip can be built until load runs again, since the constructor reads the
        // bounds.
        sheet = null;
        stripBounds = null;
    }

    // create a strip with the given cells; a rotation outside 0-3 is picked at random.
    public ReelStrip(int _cellVals[], int rot) {
        if ((rot >= 0) && (rot < 4)) {
            rotation = rot;
        } else {
            rotation = BaseCanvas.random(0, 3);
        }
		
		// coefficient [2] is the width, [3] the height
        if ((rotation == 0) || (rotation == 2)) {
            // Rotations 1 and 3 turn the strip a quarter turn, so width and height swap.
            width = stripBounds[2];
        } else {
            width = stripBounds[3];
        }

        // Stores the caller's array, not a copy, so strips built from the same row share it.
        cells = _cellVals;
    }

    // draw strip at the current position using 
    // the rotation table of the current rotation
    public final void draw(Graphics g) {
        // Cell 2 at rotation 3 uses frame 1+8+3 = 12, and no cell uses frame 0. The X and Y
        // offsets come from the current rotation's table at s*4 and s*4+1.
        for (int s = 0; s < cells.length; ++s) {

            if (cells[s] < 0) {
                continue;
            }
			
			// 1 + (s << 2) + rotation is the frame index
			
            sheet.drawFrame(g, 1 + (s << 2) + rotation, cells[s],
                            x + filterTables[rotation][(s << 2)],
                            y + filterTables[rotation][(s << 2) + 1]);
        }
    }
}
