/**
 * Generates and animates one random track of 3-pixel cells with w gaps, each gap carrying a kind
 * that an item must match. The constructor splits w into segments of one or two gaps, picks their
 * kinds, positions and frames, and packs each cell and segment as kind << 8 | frame. startExtend()
 * puts a marker on the first gap; update() moves it 4 pixels per tick, checkHit() advances it on a
 * matching, close-enough item, and overshooting a gap triggers beginRetract() and a short blink
 * before the marker returns to the first gap.
 */
public final class Track 
{
	/**
	 * Screen x of the left edge; the other x values here are pixel offsets from it.
	 */
	public int startX;
    
    public int offsetY;
    
    public int totalWidth;
    
    public int[] segmentTypes;
    
    public int[] segmentX;
    
    /**
     * Per 3-pixel cell, kind << 8 | piece, where piece 0 is an open left end, 2 an open right end
     * and 1 a joined or middle cell.
     */
    public int[] cellTypes;
    
    /**
     * Indexed by segment, not by cell; later tracks read entry 0 of it when picking their own
     * first kind.
     */
    public int[] cellKinds;
    
    /**
     * Index of the gap the next checkHit() must match; it stays on the last gap once finished is
     * set.
     */
    public int stepIndex = 0;
    
    /**
     * Marker position in pixels from startX; it is also the clip width of the filled overlay.
     */
    public int currentX;
    
    public int[] gapX;
    
    public int[] gapKinds;
    
    public boolean retracting = false;
    
    public boolean extending = false;
    
    public boolean finished = false;
    
    public boolean landed = false;
    
    /**
     * Update ticks spent retracting; draw() shows the retract overlay only on odd counts.
     */
    public int retractTicks = 0;

    /**
     * w is the number of gaps, and doubles equal to 1 makes every segment hold one gap. Every
     * element of DropGameScreen.items must be a Track, since each is cast to read its first kind.
     */
    public Track(final int w, final int doubles)
    {
        final int[] segWidths = new int[w];
        this.gapX = new int[w];
        this.gapKinds = new int[w];
        
        int segIndex;
        // gapCount counts segments here and is reset further down to count gaps.
        int gapCount = segIndex = 0;
        int remaining = w;
        while(remaining > 0) 
        {
            int segWidth;
            // Only widths 1 and 2 are handled below; with those, the widths add up to exactly w,
            // which the gap arrays sized w rely on.
            if(remaining == 1 || doubles == 1) 
            {
                segWidth = BaseCanvas.random(1, 1);
            }
            else
            {
                segWidth = BaseCanvas.random(1, 2);
            }
            
            segWidths[gapCount++] = segWidth;
            remaining -= segWidth;
        }
        
        this.segmentTypes = new int[segIndex = gapCount];
        this.segmentX = new int[segIndex];
        this.cellKinds = new int[segIndex];
        final int[] widths = new int[segIndex];
        int totalWidthCells = 0;
        gapCount = 0;
        
        for(int k = 0; k < segIndex; ++k) 
        {
            int segEnd;                   
            // segEnd shares this draw only briefly and is reassigned below to the segment's cell
            // count.
            int segType = segEnd = BaseCanvas.random(0, 3);
            if(k == 0) 
            {
                // the first segment kind must differ from that of every other track
                boolean taken = false;
                
                do 
                {
                    taken = false;
                    
                    for(int j = 0; j < DropGameScreen.items.size(); ++j) 
                    {
                    
                        if (((Track)DropGameScreen.items.elementAt(j)).cellKinds[0] == segType)
                        {
                            taken = true;
                            break;
                        }
                    }
                    
                    if(taken) 
                    {
                        segType = BaseCanvas.random(0, 3);
                    }
                        
                } while(taken);
            }
            
            int boltVariant = 0;
            
            if(segWidths[k] == 1) 
            {
                boltVariant = BaseCanvas.random(0, 2);
                this.segmentTypes[k] = segType << 8 | boltVariant;
            } 
            else if(segWidths[k] == 2) 
            {
                // Width-2 pieces take frames from 3 to 8 while width-1 pieces use 0 to 2; the kind
                // sits above bit 8, so kind 2 with frame 5 packs as 0x205.
                this.segmentTypes[k] = segType << 8 | BaseCanvas.random(3, 8);
            }
            
            widths[k] = (segEnd = BaseCanvas.random(6, 8));
            if (k == 0) 
            {
                if (w == 1) 
                {
                    // Shift binds looser than minus, so this is (segEnd * 3 - part) >> 1: 7 cells
                    // and a part value of 9 give (21 - 9) >> 1 = 6, centring a lone segment in its
                    // span.
                    this.segmentX[0] = segEnd * 3 - DropGameScreen.tileFrames.getFramePart(0, boltVariant, 2) >> 1;
                } 
                else 
                {
                    this.segmentX[0] = 3;
                }
            } 
            else 
            {
                // Later segments start a random number of cells into their own span: with 7 cells
                // before it, segEnd 8 and a draw of 2, the offset is (7 + 2) * 3 = 27.
                this.segmentX[k] = (totalWidthCells + BaseCanvas.random(1, segEnd - 4)) * 3;
            }
            
            if(segWidths[k] == 1) 
            {
                // Gaps sit inside the piece: +4 for frame 0, +2 for the other single frames, and
                // +2 and +6 for a double.
                if(boltVariant == 0) 
                {
                    this.gapX[gapCount] = this.segmentX[k] + 4;
                } 
                else 
                {
                   this.gapX[gapCount] = this.segmentX[k] + 2;
                }
                
                this.gapKinds[gapCount++] = segType;
            }
            else 
            {
                this.gapX[gapCount] = this.segmentX[k] + 2;
                this.gapKinds[gapCount++] = segType;
                this.gapX[gapCount] = this.segmentX[k] + 6;
                this.gapKinds[gapCount++] = segType;
            }
            
            totalWidthCells += segEnd;
            this.cellKinds[k] = segType;
        }
        
        this.totalWidth = totalWidthCells * 3;
        this.cellTypes = new int[totalWidthCells];
        int cellIndex = 0;
        
        for(int k = 0; k < segIndex; ++k) 
        {
            final int segLen = widths[k];
            final int segKind = this.cellKinds[k];
            
            for(int p = 0; p < segLen; ++p) 
            {
                if(p == 0) 
                {
                    // Neighbouring segments of one kind join: kinds 1, 1, 3 give the first segment
                    // a last cell of 0x101, the second a first cell of 0x101 and a last cell of
                    // 0x102.
                    if(k != 0 && this.cellKinds[k - 1] == segKind)
                    {
                        this.cellTypes[cellIndex++] = segKind << 8 | 1;
                    }
                    else 
                    {
                        this.cellTypes[cellIndex++] = segKind << 8 | 0;
                    }
                } 
                else if(p == segLen - 1) 
                {
                    if(k != segIndex - 1 && this.cellKinds[k + 1] == segKind)
                    {
                        this.cellTypes[cellIndex++] = segKind << 8 | 1;
                    }
                    else 
                    {
                        this.cellTypes[cellIndex++] = segKind << 8 | 2;
                    }
                } 
                else 
                {
                    this.cellTypes[cellIndex++] = segKind << 8 | 1;
                }
            }
        }
        
        this.currentX = this.gapX[0];
        // Centres the track in a 126-pixel span: 20 cells are 60 pixels, giving (126 - 60) / 2 + 2
        // = 35 past panelX.
        this.startX = (126 - totalWidthCells * 3) / 2 + 2 + BaseCanvas.panelX;
    }

    /**
     * Cells are drawn first, then segment pieces lowered by half of DropGameScreen.dropOffset,
     * then the overlay for the current state.
     */
    public final void draw(final Graphics g)
    {
        final int totalCells = this.cellTypes.length;
        final int baseY = this.offsetY + BaseCanvas.panelY;
        
        int i;
        for(i = 0; i < totalCells; ++i) 
        {
            final int drawX = this.startX + i * 3;
            DropGameScreen.trackFrames.drawFrame(g, this.cellTypes[i] >> 8, this.cellTypes[i] & 0xF, drawX, baseY);
        }
        
        final int segCount = this.segmentTypes.length;
        
        for(i = 0; i < segCount; ++i) 
        {
            final int drawX = this.startX + this.segmentX[i];
            DropGameScreen.tileFrames.drawFrame(g, this.segmentTypes[i] >> 8, this.segmentTypes[i] & 0xF, drawX, baseY + DropGameScreen.dropOffset / 2);
        }
	
        int k;
		if(this.extending) 
		{
            final int timeY = baseY + DropGameScreen.dropOffset;
			final int totalQuarters = this.totalWidth / 4;
			
            // Pass 0 draws the whole overlay from set 0; pass 1 repeats it with set 1 clipped to
            // currentX pixels from startX, so set 1 fills up to the marker.
            for(k = 0; k < 2; ++k) 
			{
				if (k == 1) 
				{
					g.setClip(this.startX, 4 + BaseCanvas.panelY, this.currentX, 84);
				}
				
				final int leftX = this.startX;
				DropGameScreen.overlayFrames.drawFrame(g, k, 0, leftX, timeY);
				
				for(int quarter = 1; quarter < totalQuarters - 1; ++quarter) 
				{
					int dx;
					if((dx = quarter * 4) + 4 >= this.totalWidth)
					{
                        dx -= 4;
                    }
					
					final int drawX = this.startX + dx;
					DropGameScreen.overlayFrames.drawFrame(g, k, 1, drawX, timeY);
				}
				
				// The right cap sits at totalWidth - 5, with middle pieces every 4 pixels between
				// it and the left cap.
				DropGameScreen.overlayFrames.drawFrame(g, k, 2, this.startX + this.totalWidth - 4 - 1, timeY);
				
				for (int gapIndex = 0; gapIndex < this.gapX.length; ++gapIndex) 
				{
					DropGameScreen.overlayFrames.drawFrame(g, k, 3, this.startX + this.gapX[gapIndex], timeY);
				}
			}
			
			// The clip is widened to the screen again so the set 2 marker at startX + currentX is
			// not cut off.
			g.setClip(0, 4 + BaseCanvas.panelY, BaseCanvas.screenWidth, 84);
			DropGameScreen.overlayFrames.drawFrame(g, 2, 0, this.startX + this.currentX, timeY);
		}
        else if(this.retracting)
        {
            // Drawing only on odd counts makes the overlay blink; beginRetract() set currentX to
            // totalWidth, so the clip spans the whole track.
            if(this.retractTicks % 2 == 1) 
            {
                final int timeY = baseY + DropGameScreen.dropOffset;
                final int totalQuarters = this.totalWidth / 4;
                g.setClip(this.startX, 4 + BaseCanvas.panelY, this.currentX, 84);
                int dx = this.startX;
                DropGameScreen.overlayFrames.drawFrame(g, 0, 0, dx, timeY);
                DropGameScreen.overlayFrames.drawFrame(g, 3, 0, dx, timeY);
                for(k = 1; k < totalQuarters - 1; ++k) 
                {
                    if((dx = k * 4) + 4 >= this.totalWidth) 
                    {
                        dx -= 4;
                    }
                    
                    dx = this.startX + dx;
                    DropGameScreen.overlayFrames.drawFrame(g, 0, 1, dx, timeY);
                    DropGameScreen.overlayFrames.drawFrame(g, 3, 1, dx, timeY);
                }
                
                dx = this.startX;
                DropGameScreen.overlayFrames.drawFrame(g, 0, 2, dx + this.totalWidth - 4 - 1, timeY);
                DropGameScreen.overlayFrames.drawFrame(g, 3, 2, dx + this.totalWidth - 4 - 1, timeY);
                
                for(k = 0; k < this.gapX.length; ++k) 
                {
                    DropGameScreen.overlayFrames.drawFrame(g, 0, 3, dx + this.gapX[k], timeY);
                    DropGameScreen.overlayFrames.drawFrame(g, 3, 3, dx + this.gapX[k], timeY);
                }
            }  
        }
	}

	public final void update() 
	{
		if(this.extending) 
		{
			this.currentX += 4;
			// Passing the target gap by 5 pixels is a miss: with a gap at 30 and the marker at 22,
			// ticks give 26, 30, 34 and 38, which starts the retract.
			if(this.currentX >= this.gapX[this.stepIndex] + 5) 
			{
				this.beginRetract();
            }
		}
		else if(this.retracting) 
		{
			// A marker at 0 or below ends retracting at once; otherwise it ends on the tick after
			// retractTicks reaches 4, so the overlay shows after ticks 1 and 3 only.
			if(this.currentX > 0) 
			{
				if (this.retractTicks >= 4) 
				{
					this.retracting = false;
					this.stepIndex = 0;
					this.currentX = this.gapX[0];
                }
				
				++this.retractTicks;
			}
			else 
			{
				this.retracting = false;
				this.stepIndex = 0;
				this.currentX = this.gapX[0];
			} 
		}
        
	}
	
	/**
	 * Ends the current run: clears DropGameScreen.activeItem, marks the track landed and starts
	 * the retract count with the marker at the right end.
	 */
	public final void beginRetract() 
	{
		this.extending = false;
		DropGameScreen.activeItem = null;
		this.retracting = true;
		this.landed = true;
		this.retractTicks = 0;
		this.currentX = this.totalWidth;
	}
	
	/**
	 * A hit needs the item kind to match the target gap and the marker to be within
	 * DropGameScreen.hitTolerance: with tolerance 3, a gap at 30 accepts currentX from 27 to 33.
	 * On the last gap, finished is set and stepIndex stays put.
	 */
	public final boolean checkHit(final int itemKind) 
	{
		if(itemKind == this.gapKinds[this.stepIndex]) 
		{
			if(Math.abs(this.gapX[this.stepIndex] - this.currentX) <= DropGameScreen.hitTolerance) 
			{
				if(this.stepIndex >= this.gapX.length - 1) {
					this.finished = true;
				} else {
					++this.stepIndex;
				}
				
				return true;
			} 
		}
		
		return false;
	}
	
	public final void startExtend() 
	{
		this.extending = true;
		this.retracting = false;
		this.stepIndex = 0;
		this.currentX = this.gapX[0];
	}
	
	/**
	 * Stops extending and puts the marker back on the first gap, leaving retracting and finished
	 * as they are.
	 */
	public final void reset() 
	{
		this.extending = false;
		this.stepIndex = 0;
		this.currentX = this.gapX[0];
	}
}
