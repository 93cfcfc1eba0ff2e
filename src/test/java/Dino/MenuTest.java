package Dino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest {

    @Test
    public void upAndLeftMoveTheSelectionAndASoftKeyOrAChooses() throws Exception {
        Game game = Game.start();
        HuntGame g = game.game();
        game.press(Game.LEFT, Game.LEFT, Game.LEFT, Game.LEFT, Game.LEFT);
        // Left stops at the last item, Exit
        assertEquals(4, HuntGame.selectedMenuIndex);
        game.press(Game.UP, Game.UP);
        assertEquals(HuntGame.MENU_HIGH_SCORES, g.menuOrder[HuntGame.selectedMenuIndex]);
        // the window of three: the selected item in the middle row, its neighbours above and below
        assertEquals(45, g.menuSprites[g.menuOrder[1]].posY);
        assertEquals(63, g.menuSprites[HuntGame.MENU_HIGH_SCORES].posY);
        assertEquals(81, g.menuSprites[HuntGame.MENU_HELP].posY);

        game.press(Game.SOFT);
        game.waitScreen(HuntGame.SCREEN_HIGH_SCORES);
        game.press(Game.A);
        game.waitScreen(HuntGame.SCREEN_MAIN_MENU);
        assertEquals(0, HuntGame.selectedMenuIndex);
        game.press(Game.A);
        game.waitScreen(HuntGame.SCREEN_MISSION);
    }
}
