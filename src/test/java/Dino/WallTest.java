/*
 * Checks map wall patterns and the tiles that push the hero, on one game started once and held.
 * scrollMap followed by updatePattern produces a new top row, read from mapGrid[0]. Setting
 * PATTERN_START_RATE and PATTERN_RATE to 100 or 0 forces a pattern to start, grow or close. The
 * push tests scroll in a single row and run frames.
 */
package Dino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class WallTest {

    static HuntGame game;

    @BeforeClass
    public static void play() throws Exception {
        game = Game.play().game();
    }

    /**
     * Finds the column of a tile in the top row, and fails the test if the pattern did not place
     * the tile.
     */
    static int columnOf(int tile) {
        for (int col = 0; col < game.MAP_WIDTH; col++) {
            if (game.mapGrid[0][col] == tile) {
                return col;
            }
        }
        throw new AssertionError("no tile " + tile + " in the new row");
    }

    static void nextRow() {
        game.scrollMap();
        game.updatePattern();
    }

    @Test
    public void aStartedPatternGrowsSideWallsAndClosesAfterWhichAnotherStarts() {
        game.resetMap();
        // 100 makes the next row start a pattern.
        game.PATTERN_START_RATE = 100;
        nextRow();
        assertTrue(game.patternOpen);
        int left = columnOf(15);
        int right = columnOf(16);

        // With PATTERN_RATE at 100, each new row continues both walls with tile 14 in the same
        // columns.
        game.PATTERN_RATE = 100;
        for (int row = 0; row < 2; row++) {
            nextRow();
            assertEquals(14, game.mapGrid[0][left]);
            assertEquals(14, game.mapGrid[0][right]);
        }

        // At 0 the pattern closes: the closing row puts 11 and 13 in the wall columns and
        // patternOpen goes false.
        game.PATTERN_RATE = 0;
        nextRow();
        assertEquals(11, game.mapGrid[0][left]);
        assertEquals(13, game.mapGrid[0][right]);
        assertFalse(game.patternOpen);

        // once the closing row has left row 1
        nextRow();
        // The second row moves the closing row past row 1, and the start rate, still 100, opens
        // another pattern.
        nextRow();
        assertTrue(game.patternOpen);
    }

    @Test
    public void anEdgeRowPushesTheHeroDownAndOffTheBottomToItsDeath() {
        Game.startLevelWith(game, new int[] {12, 12, 12, 12, 12, 12, 12});
        int lives = game.heroLives;
        int start = game.hero.posY;
        int lowest = start;
        // Runs until a life is lost or 100 frames pass, keeping the largest posY reached, which is
        // the lowest point on screen.
        for (int frame = 0; frame < 100 && game.heroLives == lives; frame++) {
            game.updateGame();
            lowest = Math.max(lowest, game.hero.posY);
        }
        // pushed down, then dead at the bottom: the level starts again under the death message
        assertTrue(lowest > start + 10);
        assertEquals(lives - 1, game.heroLives);
        assertTrue(game.showingMessage);
        // The level restart puts the hero back at its starting y.
        assertEquals(start, game.hero.posY);
    }

    @Test
    public void aSideWallPushesTheHeroSideways() {
        Game.startLevelWith(game, new int[] {0, 0, 0, 14, 0, 0, 0});
        int lives = game.heroLives;
        int start = game.hero.posX;
        int top = game.hero.posY;
        for (int frame = 0; frame < 60; frame++) {
            game.updateGame();
        }
        assertTrue(game.hero.posX > start);
        // Sixty frames push the hero only in x: y and lives are unchanged.
        assertEquals(top, game.hero.posY);
        assertEquals(lives, game.heroLives);
    }
}
