/**
 * Holds animations as FrameData entries. Animation indices wrap around the count.
 */
public final class FrameSet implements Loadable {
	/**
	 * Creates a new frame set read from the stream.
	 */
	public final Loadable createFrom(DataReader stream, int size, Loadable parent) {
		// size and parent are not used.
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
			// The count is an unsigned byte from 0 to 255. With 0, the array is left as it was.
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
		// A second call finds null and does nothing.
		if (this.frames == null)
			return;

		for (int i = 0; i < this.frames.length; i++)
			this.frames[i].release();
		this.frames = null;
	}

	/**
	 * Returns the number of frames of the given animation. The index is clipped if necessary.
	 */
	public final int getFrameCount(int anim) {
		// Negative indices return 0. Other indices wrap, so anim 5 with 3 animations reads
		// animation 2.
		if (this.frames == null || anim < 0 || this.frames.length == 0)
			return 0;

		int clippedIndex = anim % this.frames.length;
		return this.frames[clippedIndex].getFrameCount();
	}

	/**
	 * Returns the number of animations.
	*/
	public final int getAnimationCount() {
		return (this.frames == null) ? 0 : this.frames.length;
	}

	/**
	 * Returns the given part of a frame of the given animation. The index is clipped if necessary.
	 */
	public final int getFramePart(int anim, int frame, int part) {
		if (this.frames == null || anim < 0 || this.frames.length == 0)
			return 0;

		int clippedIndex = anim % this.frames.length;
		return this.frames[clippedIndex].getPart(frame, part);
	}

	/**
	 * Draws a frame of the given animation at x, y. The index is clipped if necessary.
	 */
	public final void drawFrame(Graphics g, int anim, int frame, int x, int y) {
		// Negative indices draw nothing.
		if (this.frames == null || anim < 0 || this.frames.length == 0)
			return;

		int clippedIndex = anim % this.frames.length;
		this.frames[clippedIndex].draw(g, frame, x, y);
	}

	/** The array containing the individual frame data. */
	public FrameData[] frames;
}
