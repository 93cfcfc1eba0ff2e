/*
 * Finishes levels by collecting their last target. With one target left, a target bonus is spawned
 * on the hero and a single updateGame picks it up. Finishing level 0 saves progress at level 1 and
 * leads through the mission screen back to play. Finishing level 8 ends the game and leads to high
 * scores.
 */
package Dino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelTest {

    static HuntGame game;

    static void collectTheLastTarget() {
        Game.startLevelWith(game, new int[7]);
        game.remainingBonuses = 1;
        game.spawnBonus(game.levelTargetTypes[game.currentLevel], game.hero.posX, game.hero.posY);
        game.updateGame();
    }

    /**
     * Runs up to 100 frames until the screen is current, initialised and past its transition. The
     * assert then shows which screen was actually reached.
     */
    static void framesUntil(int screen) {
        for (int frame = 0; frame < 100 && !(HuntGame.currentScreen == screen && HuntGame.screenInitialized[screen]
                && !game.transitioning); frame++) {
            game.updateGame();
        }
        assertEquals(screen, HuntGame.currentScreen);
    }

    @Test
    public void theTargetCountLeadsToTheNextMissionAndTheLastLevelWins() throws Exception {
        game = Game.play().game();
        collectTheLastTarget();
        assertEquals(" Tebrikler! ", game.messageTitle);
        assertEquals(1, game.currentLevel);
        // progress is saved at the new level
        assertEquals(1, HuntGame.settings[HuntGame.SAVE_KEY_LEVEL]);
        // savedProgress 1 marks a game that Continue can resume. It returns to 0 once the last
        // level is won.
        assertEquals(1, game.savedProgress);
        assertEquals(game.score, HuntGame.settings[HuntGame.SAVE_KEY_SCORE]);
        framesUntil(HuntGame.SCREEN_MISSION);
        Game.frame(game, Game.A);
        framesUntil(HuntGame.SCREEN_GAME);
        assertEquals(game.levelTargetCounts[1], game.remainingBonuses);

        game.currentLevel = 8;
        game.score = 90;
        collectTheLastTarget();
        assertEquals("Başardın!", game.messageLine1);
        assertEquals(8, game.currentLevel);
        assertEquals(0, game.savedProgress);
        framesUntil(HuntGame.SCREEN_HIGH_SCORES);
        // 140 is the 90 set above plus the 50 that a target pickup adds.
        assertEquals(140, game.finalScore);
    }
}
