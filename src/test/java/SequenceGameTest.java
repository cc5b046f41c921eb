import static org.junit.Assert.*;

import org.junit.Test;

public class SequenceGameTest
{
    private static final int KEYS[] = {Phone.UP, Phone.LEFT, Phone.FIRE, Phone.RIGHT, Phone.DOWN};

    // after the tutorial and the start animation a run is shown; repeated right it scores, wrong it does not
    @Test
    public void rightRunScoresWrongDoesNot() throws Exception
    {
        SequenceGame game = (SequenceGame)Phone.start(0, 1);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        byte sequence[][] = shown();
        for(int i = 0; i < sequence.length; i++)
            Phone.press(KEYS[sequence[i][1]]);
        Phone.frames(10);
        assertEquals(30, game.getScore());

        sequence = shown();
        Phone.press(KEYS[(sequence[0][1] + 1) % 5]);
        Phone.frames(10);
        assertEquals(30, game.getScore());
    }

    // waits for the next run to be shown, then FIRE opens the input
    private static byte[][] shown() throws Exception
    {
        Phone.frames(40);
        Phone.press(Phone.FIRE);
        Phone.frame();
        return (byte[][])Phone.field(Phone.view().game, "sequence");
    }
}
