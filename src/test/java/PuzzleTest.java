import static org.junit.Assert.*;

import org.junit.Test;

public class PuzzleTest
{
    /**
     * Index d is a direction in the order of KEYS (up, down, left, right); up lowers the row by
     * one.
     */
    private static final int DX[] = {0, 0, -1, 1}, DY[] = {-1, 1, 0, 0};
    private static final int KEYS[] = {Phone.UP, Phone.DOWN, Phone.LEFT, Phone.RIGHT};

    // walking the row's digits in order scores; a step onto another digit fails the round unscored;
    // each is followed by a new round. Played on the largest grid, whose cells all hold different digits
    // (a walk that gets stuck is made again, so the rounds are told by their digits)
    @Test
    public void pathWalkedScoresWrongStepDoesNot() throws Exception
    {
        PuzzleScreen game = (PuzzleScreen)Phone.start(6, 1, 8);
        int first[] = (int[])Phone.field(game, "values");
        // Step 0 is skipped because the cursor already stands on the row's first digit.
        for(int step = 1; step < first.length; step++)
            Phone.press(KEYS[neighbour(game, first[step], true)]);
        // One walked row scores 30.
        assertEquals(30, game.getScore());

        Phone.frames(12);
        int values[] = (int[])Phone.field(game, "values");
        // A new values array marks a new round.
        assertNotSame(first, values);
        // Stepping onto a neighbour without the next digit fails the round.
        Phone.press(KEYS[neighbour(game, values[1], false)]);
        Phone.frames(12);
        assertEquals(30, game.getScore());
        assertNotSame(values, Phone.field(game, "values"));
    }

    // the direction to a neighbouring cell of the cursor that holds the digit, or that does not
    private static int neighbour(PuzzleScreen game, int digit, boolean holds) throws Exception
    {
        int grid[][] = (int[][])Phone.field(game, "grid");
        for(int d = 0; d < 4; d++)
        {
            int col = game.cursorCol + DX[d], row = game.cursorRow + DY[d];
            // Comparing the match with holds finds, in one test, a neighbour with the digit or one
            // without it.
            if(col >= 0 && row >= 0 && col < game.gridCols && row < game.gridRows && (grid[row][col] == digit) == holds)
                return d;
        }
        // A walk with no such neighbour is treated as a failure, not as a skipped step.
        throw new AssertionError("no such neighbour");
    }
}
