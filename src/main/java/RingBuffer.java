// Ring of slots that can be marked as used.
//
// The head moves forward or backward, wrapping around the ends,
// and stops on free slots. Slots are marked as used (1).

public final class RingBuffer {

    // current position
    public int head;

    private byte slots[];

    // create the buffer with a size and a starting position
    public RingBuffer(int size, int startingPos) {
        reset(size, startingPos, 0);
    }

    // wipe and resize
    private void reset(int size, int startingPos, int unused) {
        head = startingPos;
        slots = new byte[size];
        for (int idx = 0; idx < size; ++idx) {
            slots[idx] = 0;
        }
    }

    // mark a slot as used
    public final void mark(int slot) {
        slots[slot] = 1;
    }

    // jump to the first available slot
    public final void seekFirstFree() {
        for (int idx = 0; idx < slots.length; ++idx) {
            if (slots[idx] == 0) {
                head = idx;
                return;
            }
        }
    }

    // move forward to the next free slot
    public final void advance() {
        for (int s = 0; s < slots.length; ++s) {
			// advance and wrap around the end
            ++head;
            if (head >= slots.length) {
                head -= slots.length;
            }
            if (slots[head] == 0) {
                return;
            }
        }
    }

    // move backward to the previous free slot
    public final void retreat() {
        for (int idx = 0; idx < slots.length; ++idx) {	
			// retreat and wrap around the start.
            --head;
            if (head < 0) {
                head += slots.length;
            }
            if (slots[head] == 0) {
                return;
            }
        }
    }

    // count how many slots are free
    public final int countFree() {
        int c = 0;
        for (int idx = 0; idx < slots.length; ++idx) {
            if (slots[idx] == 0) {
                ++c;
            }
        }
        return c;
    }

    // find the Nth free slot
    // where n is 0, 1, 2... for first, second, third free slot etc.
    public final int findNthFree(int n) {
        int freeCount = -1; // start at -1 since 0-base
        for (int s = 0; s < slots.length; ++s) {
            if (slots[s] == 0) {
                ++freeCount;
            }
            if (freeCount >= n) {
                return s;
            }
        }
        return -1;
    }

    // count free slots only up to the current position
    public final int countFreeBeforeHead() {
        int c = 0;
        for (int idx = 0; idx < head; ++idx) {
            if (slots[idx] == 0) {
                ++c;
            }
        }
        return c;
    }
}
