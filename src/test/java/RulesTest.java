import static org.junit.Assert.*;

import org.junit.Test;

public class RulesTest
{
    // challenge: the level rises every 5 rounds and a wrong answer ends the game; so too where a right
    // answer starts the next round itself (bonus pick), not through endRound
    @Test
    public void challengeRaisesLevelAndEndsOnWrongAnswer() throws Exception
    {
        BonusPickScreen bonus = (BonusPickScreen)Phone.start(3, 2);
        for(int i = 0; i < 5; i++)
        {
            assertEquals(0, bonus.getLevel());
            BonusPickTest.setRight(bonus);
        }
        assertEquals(1, bonus.getLevel());
        BonusPickTest.setRight(bonus);
        // Five rounds at level 0 score 30 each, and the sixth, at level 1, scores 33.
        assertEquals(5 * 30 + 33, bonus.getScore());

        MathQuizScreen game = (MathQuizScreen)Phone.start(7, 2);
        for(int i = 0; i < 5; i++)
        {
            assertEquals(0, game.getLevel());
            MathQuizTest.send(game, game.answerIndex);
        }
        assertEquals(1, game.getLevel());
        // Five right answers at 30 each.
        assertEquals(150, game.getScore());
        // Adding one modulo 3 always picks one of the other two choices.
        MathQuizTest.send(game, (game.answerIndex + 1) % 3);
        assertEquals(GameView.SCORE, Phone.view().screen);
        assertEquals(150, game.getScore());
    }

    // a round left unanswered until its timer runs out fails unscored, and the next one begins
    @Test
    public void unansweredRoundFailsWhenTimerRunsOut() throws Exception
    {
        ColorCodeScreen game = (ColorCodeScreen)Phone.start(4, 1);
        // After 69 frames the first round is still running; two more frames time it out.
        Phone.frames(30 + 39);
        assertEquals(1, game.roundCount);
        Phone.frames(2);
        assertEquals(2, game.roundCount);
        assertEquals(0, game.getScore());
    }

    // the left soft key lessens the overlap of the targets while the hints last
    @Test
    public void hintsLessenOverlapWhileTheyLast() throws Exception
    {
        ColorCodeScreen game = (ColorCodeScreen)Phone.start(4, 1, 1);
        Phone.frames(31);
        // Four presses lower the overlap by only 3, so a press after the hints are spent changes
        // nothing.
        assertEquals(25, game.overlap);
        for(int i = 0; i < 4; i++)
            Phone.press(Phone.LEFT_SOFT);
        assertEquals(22, game.overlap);
    }

    // in challenge the sequence game ends at a wrong run
    @Test
    public void sequenceChallengeEndsOnWrongRun() throws Exception
    {
        SequenceGame game = (SequenceGame)Phone.start(0, 2);
        Phone.frames(40);
        Phone.press(Phone.FIRE);
        Phone.frame();
        byte sequence[][] = (byte[][])Phone.field(game, "sequence");
        // UP is key 0, so this press never repeats the first step of the run.
        Phone.press(sequence[0][1] == 0 ? Phone.DOWN : Phone.UP);
        Phone.frames(10);
        assertEquals(GameView.SCORE, Phone.view().screen);
        assertEquals(0, game.getScore());
    }
}
