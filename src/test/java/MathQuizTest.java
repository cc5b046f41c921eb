import static org.junit.Assert.*;

import org.junit.Test;

public class MathQuizTest
{
    // the number in the relation sent with FIRE scores, another one does not
    @Test
    public void rightNumberScoresWrongDoesNot() throws Exception
    {
        MathQuizScreen game = (MathQuizScreen)Phone.start(7, 1);
        send(game, game.answerIndex);
        assertEquals(30, game.getScore());
        assertEquals(2, game.roundCount);
        send(game, (game.answerIndex + 1) % 3);
        assertEquals(30, game.getScore());
        assertEquals(3, game.roundCount);
    }

    private static void send(MathQuizScreen game, int box) throws Exception
    {
        while(game.selected != box)
            Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.frames(8);
    }
}
