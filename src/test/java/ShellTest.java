import static org.junit.Assert.*;

import org.junit.Test;

public class ShellTest
{
    // paused by its key, a game's clock and rounds stand still; continued, they go on and the clock ends it
    @Test
    public void pausedGameStandsStill() throws Exception
    {
        MathQuizScreen game = (MathQuizScreen)Phone.start(7, 1);
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(game.isPaused());
        assertEquals(GameView.PAUSE, Phone.view().screen);
        // 700 paused frames do not end the game, though 600 running frames do.
        Phone.frames(700);
        assertFalse(game.isFinished());
        assertEquals(1, game.roundCount);

        Phone.press(Phone.FIRE);
        assertFalse(game.isPaused());
        // A second FIRE and 8 frames bring round 2, so rounds go on again.
        Phone.press(Phone.FIRE);
        Phone.frames(8);
        assertEquals(2, game.roundCount);
        Phone.frames(600);
        assertEquals(GameView.SCORE, Phone.view().screen);
    }

    // play all starts each of the nine games once, then ends on the total
    @Test
    public void playAllPlaysEachGameOnce() throws Exception
    {
        GameView view = Phone.view();
        view.screen = GameView.MENU;
        view.choose(9, 1);
        boolean played[] = new boolean[9];
        for(int i = 0; i < 9; i++)
        {
            // view.current indexes played, so a game started twice fails here.
            assertFalse(played[view.current]);
            played[view.current] = true;
            // finish ends the current game, and FIRE leaves its score screen for the next game.
            view.finish();
            Phone.press(Phone.FIRE);
        }
        assertEquals(GameView.MENU, view.screen);
        // playAll is cleared once the run is over.
        assertNull(view.playAll);
    }

    // a help panel may be given its icon before its text, and a text box with no text scrolls and goes back to its top
    @Test
    public void helpBoxesBeforeTheirText() throws Exception
    {
        Phone.view();
        Panel panel = new Panel(0, 0, 100, 60);
        // The icon is set before any text exists.
        panel.setIcon(((ImageSet)ResourceManager.getInstance().get(495)).images[0], 2, -1);
        panel.setText(new String[] {"Title", "One page"});
        assertTrue(panel.isLastPage());

        ScrollingTextBox box = new ScrollingTextBox(0, 0, 100, 60, true);
        // With empty text, scrolling and resetting must not fail and must leave no hidden lines.
        box.setText("", 1, 0);
        box.scroll(1);
        box.resetToTop();
        assertFalse(box.hasHiddenLines());
    }
}
