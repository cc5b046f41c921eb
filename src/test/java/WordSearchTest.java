import org.junit.Test;

public class WordSearchTest
{
    // after the preview, the word spelt from the letters scores, another word does not
    @Test
    public void spellableWordScoresOtherDoesNot() throws Exception
    {
        final WordSearchScreen game = (WordSearchScreen)Phone.start(1, 1);
        Phone.rightScoresWrongDoesNot(game, right -> choose(game, right));
    }

    private static void choose(WordSearchScreen game, boolean answer) throws Exception
    {
        Phone.frames(31);
        int answerIndex = ((Integer)Phone.field(game, "answerIndex")).intValue();
        // DOWN moves the selection onto the answer, or off it, as asked; this loops forever if the
        // selection never gets there.
        while((((Integer)Phone.field(game, "selectedIndex")).intValue() == answerIndex) != answer)
            Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
    }
}
