import static org.junit.Assert.*;

import org.junit.Test;

public class DropGameTest
{
    // lane keys of kinds 0-3
    private static final int LANES[] = {Phone.RIGHT, Phone.LEFT, Phone.UP, Phone.DOWN};

    // the lane of a falling track's gap completes it and scores; a lane no track starts with does not
    @Test
    public void rightLaneScoresOtherDoesNot() throws Exception
    {
        DropGameScreen game = (DropGameScreen)Phone.start(8, 1);
        Phone.frames(4);
        Track track = (Track)DropGameScreen.items.elementAt(0);
        int free = 0;
        // Takes the first lane kind that is not the gap kind of the falling track.
        while(free == track.gapKinds[0])
            free++;
        Phone.press(LANES[free]);
        assertEquals(0, game.getScore());
        Phone.press(LANES[track.gapKinds[0]]);
        assertTrue(track.finished);
        // Completing the track scores 8.
        assertEquals(8, game.getScore());
    }
}
