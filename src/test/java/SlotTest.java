import org.junit.Test;

public class SlotTest
{
    // after the preview and the spin, the strip equal to the centre one scores, another does not
    @Test
    public void matchingStripScoresOtherDoesNot() throws Exception
    {
        final SlotScreen game = (SlotScreen)Phone.start(2, 1);
        Phone.rightScoresWrongDoesNot(game, right -> choose(game, right));
    }

    private static void choose(SlotScreen game, boolean match) throws Exception
    {
        Phone.frames(31);
        int centre = ((Integer)Phone.field(game, "centerIndex")).intValue();
        // This reads (centre == 0) != match: RIGHT is pressed for a match when centre is not 0, or
        // for a miss when centre is 0.
        if(centre == 0 != match)
            Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.frames(8);
    }
}
