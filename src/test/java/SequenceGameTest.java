import static org.junit.Assert.*;

import org.junit.Test;

public class SequenceGameTest
{
    /**
     * The value in sequence[i][1] indexes this array.
     */
    private static final int KEYS[] = {Phone.UP, Phone.LEFT, Phone.FIRE, Phone.RIGHT, Phone.DOWN};

    // after the tutorial and the start animation a run is shown; repeated right it scores, wrong it does not
    @Test
    public void rightRunScoresWrongDoesNot() throws Exception
    {
        SequenceGame game = (SequenceGame)Phone.start(0, 1);
        byte sequence[][] = shown();
        for(int i = 0; i < sequence.length; i++)
            Phone.press(KEYS[sequence[i][1]]);
        Phone.frames(10);
        assertEquals(30, game.getScore());

        sequence = shown();
        // Adding one modulo 5 always gives a key other than the one shown.
        Phone.press(KEYS[(sequence[0][1] + 1) % 5]);
        Phone.frames(10);
        assertEquals(30, game.getScore());
    }

    // the help, paged with FIRE, brings each line of each of its pages into its box before play begins
    @Test
    public void helpShowsEveryLineBeforePlay() throws Exception
    {
        GameView view = Phone.view();
        view.screen = GameView.MENU;
        view.choose(0, 1);
        Object panel = Phone.field(view.game, "panel"), box = Phone.field(panel, "box");
        boolean whole[] = new boolean[((String[])Phone.field(panel, "pages")).length];
        whole[0] = true;
        // FIRE pages on until phase leaves 4, which is when play begins.
        while(((Integer)Phone.field(view.game, "phase")).intValue() == 4)
        {
            int page = ((Integer)Phone.field(panel, "page")).intValue();
            // A page counts as whole once endLine reaches its line count; |= keeps it marked on
            // later presses.
            whole[page] |= ((Integer)Phone.field(box, "endLine")).intValue() == ((String[])Phone.field(box, "lines")).length;
            Phone.press(Phone.FIRE);
        }
        for(int page = 0; page < whole.length; page++)
            assertTrue("page " + page, whole[page]);
    }

    // waits for the next run to be shown, then FIRE opens the input
    private static byte[][] shown() throws Exception
    {
        // 40 frames let the run be shown before FIRE opens the input.
        Phone.frames(40);
        Phone.press(Phone.FIRE);
        Phone.frame();
        return (byte[][])Phone.field(Phone.view().game, "sequence");
    }
}
