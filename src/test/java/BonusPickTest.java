import static org.junit.Assert.*;

import org.junit.Test;

public class BonusPickTest
{
    // the amount set to its target scores and a new round follows; any other ends the game unscored
    @Test
    public void exactAmountScoresOtherEndsGame() throws Exception
    {
        BonusPickScreen game = (BonusPickScreen)Phone.start(3, 1);
        setRight(game);
        // One right round scores 30, and the next round has begun.
        assertEquals(30, game.getScore());
        assertEquals(2, game.roundCount);

        // The new item is not yet at its target, so FIRE answers wrongly.
        assertTrue(selected(game).value != selected(game).target);
        Phone.press(Phone.FIRE);
        // Gives the game over time to play out before the score screen.
        Phone.frames(8);
        assertEquals(GameView.SCORE, Phone.view().screen);
        assertEquals(30, game.getScore());
    }

    // the FIRE that closes the help, held as people hold a key, leaves the first round to the player
    @Test
    public void fireHeldFromHelpDoesNotAnswer() throws Exception
    {
        GameView view = Phone.view();
        view.screen = GameView.MENU;
        view.choose(3, 1);
        // Each page gets FIRE held for two frames. The last hold carries from the help into the
        // first frame of play.
        while(view.screen == GameView.HELP)
        {
            Input.getInstance().keyDown(Phone.FIRE);
            Phone.frames(2);
            Input.getInstance().keyUp(Phone.FIRE);
        }
        Phone.frames(10);
        assertEquals(GameView.PLAY, view.screen);
        assertEquals(0, view.game.getScore());
        // The round has not been answered.
        assertTrue(((BonusPickScreen)view.game).state < 4);
    }

    // the selected item set to its target and confirmed, until the success has played
    static void setRight(BonusPickScreen game) throws Exception
    {
        PickItem item = selected(game);
        while(item.value != item.target)
            Phone.press(item.value > item.target ? Phone.LEFT : Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.frames(10);
    }

    private static PickItem selected(BonusPickScreen game) throws Exception
    {
        return ((PickItem[])Phone.field(game, "choices"))[((Integer)Phone.field(game, "selected")).intValue()];
    }
}
