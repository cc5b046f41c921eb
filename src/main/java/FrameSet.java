public final class FrameSet implements Loadable {
	/**
	 * Creates a new frame set read from the stream.
	 */
	public final Loadable createFrom(DataReader stream, int id, Loadable parent) {
		FrameSet newFrameSet = new FrameSet();
		newFrameSet.readFrames(stream);
		return newFrameSet;
	}

	/**
	 * Reads in all frames.
	 */
	public final void readFrames(DataReader stream) {
		// Get the number of frames
		int frameCount = stream.readByte() & 0xFF;

		// Allocate the array now
		if (frameCount > 0)
		{
			this.frames = new FrameData[frameCount];

			// Read in each frame
			for (int i = 0; i < frameCount; i++) {
				FrameData frame = new FrameData();
				frame.read(stream);
				this.frames[i] = frame;
			}
		}
	}

	/**
	 * Releases the array containing frames. Also releases the associated frame data within the frames.
	 */
	public final void releaseFrames() {
		if (this.frames == null)
			return;

		for (int i = 0; i < this.frames.length; i++)
			this.frames[i].release();
		this.frames = null;
	}

	/**
	 * Returns the duration of the frame at the given frame index. The index is clipped if necessary.
	 */
	public final int getFrameDuration(int frameIndex) {
		if (this.frames == null || frameIndex < 0 || this.frames.length == 0)
			return 0;

		int clippedIndex = frameIndex % this.frames.length;
		return this.frames[clippedIndex].getDuration();
	}

	/**
	 * Returns the logical number of frames.
	*/
	public final int getFrameCount() {
		return (this.frames == null) ? 0 : this.frames.length;
	}

	/**
	 * Returns the part number of the given logical frame index at the specified sub-index. The index is clipped if necessary.
	 */
	public final int getFramePart(int frameIndex, int subIndex1, int subIndex2) {
		if (this.frames == null || frameIndex < 0 || this.frames.length == 0)
			return 0;

		int clippedIndex = frameIndex % this.frames.length;
		return this.frames[clippedIndex].getPart(subIndex1, subIndex2);
	}

	/**
	 * Draws the specified logical frame. The index is clipped if necessary.
	 */
	public final void drawFrame(Graphics g, int frameIndex, int xOffset, int yOffset, int anchorI) {
		if (this.frames == null || frameIndex < 0 || this.frames.length == 0)
			return;

		int clippedIndex = frameIndex % this.frames.length;
		this.frames[clippedIndex].draw(g, xOffset, yOffset, anchorI);
	}

	//-------Data Members--------
	/** The array containing the individual frame data. */
	public FrameData[] frames;
}
