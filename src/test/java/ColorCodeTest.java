/*
 * Plays a color-code round right and then wrong. It reads the game's private options and target
 * symbols, then moves the cursor to the option picked.
 */
import org.junit.Test;

public class ColorCodeTest
{
    // the option missing from the target row scores, one in the row does not
    @Test
    public void optionNotInRowScoresOtherDoesNot() throws Exception
    {
        final ColorCodeScreen game = (ColorCodeScreen)Phone.start(4, 1);
        Phone.rightScoresWrongDoesNot(game, right -> pick(game, !right));
    }

    private static void pick(ColorCodeScreen game, boolean inRow) throws Exception
    {
        Phone.frames(31);
        int options[] = (int[])Phone.field(game, "options");
        int targets[] = (int[])Phone.field(game, "targetSymbols");
        int wanted = -1;
        // wanted ends as the last option whose presence in the target row equals inRow, so when
        // several options qualify, the highest index is picked.
        for(int i = 0; i < options.length; i++)
        {
            boolean found = false;
            for(int j = 0; j < targets.length; j++)
                found |= targets[j] == options[i];
            if(found == inRow)
                wanted = i;
        }
        while(((Integer)Phone.field(game, "cursor")).intValue() != wanted)
            Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
    }
}
