/*
 * Plays a code-select round right and then wrong through the shared check, reaching the chosen
 * option by its place in a two-by-two grid.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class CodeSelectTest
{
    // after the code is shown, the option that completes it scores, another does not
    @Test
    public void completingOptionScoresOtherDoesNot() throws Exception
    {
        final CodeSelectScreen game = (CodeSelectScreen)Phone.start(5, 1);
        Phone.rightScoresWrongDoesNot(game, right -> choose(game, right));
    }

    private static void choose(CodeSelectScreen game, boolean right) throws Exception
    {
        Phone.frames(62);
        int wanted = 0;
        while((game.options[wanted] == game.baseOption) != right)
            wanted++;
        // Index 2 or 3 takes DOWN and an odd index takes RIGHT, so index 3 needs both keys.
        if(wanted >= 2)
            Phone.press(Phone.DOWN);
        if((wanted & 1) == 1)
            Phone.press(Phone.RIGHT);
        assertEquals(wanted, game.selectedOption);
        Phone.press(Phone.FIRE);
    }
}
