import org.junit.Test;

public class MathQuizTest
{
    // the number in the relation sent with FIRE scores, another one does not
    @Test
    public void rightNumberScoresWrongDoesNot() throws Exception
    {
        final MathQuizScreen game = (MathQuizScreen)Phone.start(7, 1);
        // The wrong box is the next of three, wrapping round: answer 2 gives box 0.
        Phone.rightScoresWrongDoesNot(game, right -> send(game, right ? game.answerIndex : (game.answerIndex + 1) % 3));
    }

    static void send(MathQuizScreen game, int box) throws Exception
    {
        while(game.selected != box)
            Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.frames(8);
    }
}
