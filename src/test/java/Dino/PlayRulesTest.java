/*
 * Checks play rules frame by frame on one game started once and shared by every test. Each test
 * resets level 0, two lives, no mask and an empty level, then places bonuses, hunts, mobs, tiles
 * or the dino at the hero's position and calls updateGame itself. pickUp spawns a bonus and runs
 * one frame, and frames runs a given number of frames.
 */
package Dino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PlayRulesTest {

    static HuntGame game;

    @BeforeClass
    public static void play() throws Exception {
        game = Game.play().game();
    }

    /**
     * The game is shared, so anything a test changes here would otherwise leak into the next test;
     * startLevelWith also zeroes the spawn rates.
     */
    @Before
    public void startLevelOne() {
        game.currentLevel = 0;
        game.heroLives = 2;
        game.maskActive = false;
        Game.startLevelWith(game, new int[7]);
    }

    /**
     * Spawning at the hero's own position lets the very next frame collect the bonus.
     */
    static void pickUp(int bonusType) {
        game.spawnBonus(bonusType, game.hero.posX, game.hero.posY);
        game.updateGame();
    }

    static void frames(int count) {
        for (int frame = 0; frame < count; frame++) {
            game.updateGame();
        }
    }

    @Test
    public void bonusesCountDownTheTargetHurtHealGrantTheMaskOrScore() {
        int score = game.score;
        // The target type of level 0 lowers remainingBonuses by one and adds 50 to the score.
        pickUp(game.levelTargetTypes[0]);
        assertEquals(game.levelTargetCounts[0] - 1, game.remainingBonuses);
        assertEquals(score + 50, game.score);
        pickUp(3);
        assertEquals(50, game.heroHealth);
        pickUp(7);
        assertEquals(100, game.heroHealth);
        pickUp(11);
        assertTrue(game.maskActive);
        // The four pickups so far leave the score 200 above the start. The two below add another
        // 200 and leave the target count as it was.
        assertEquals(score + 200, game.score);
        // a mask already held, and any other type, score twice
        pickUp(11);
        pickUp(0);
        assertEquals(score + 400, game.score);
        assertEquals(game.levelTargetCounts[0] - 1, game.remainingBonuses);
    }

    @Test
    public void theMaskCapturesEveryHuntOnScreenOnce() {
        // Two hunts in separate places; key 0 without the mask leaves the first one still
        // approaching.
        game.spawnHunt(HuntGame.HUNT_RESPAWN, 0, 10, 10);
        game.spawnHunt(HuntGame.HUNT_RESPAWN, 1, 90, 20);
        Game.frame(game, Canvas.KEY_NUM0);
        assertEquals(HuntGame.HUNT_PHASE_APPROACH, game.huntSprites[0].history[2]);

        int score = game.score;
        game.maskActive = true;
        Game.frame(game, Canvas.KEY_NUM0);
        assertEquals(HuntGame.HUNT_PHASE_DEAD, game.huntSprites[0].history[2]);
        assertEquals(HuntGame.HUNT_PHASE_DEAD, game.huntSprites[1].history[2]);
        // One press captures both hunts, 50 points each, and uses up the mask.
        assertEquals(score + 100, game.score);
        assertEquals(1, game.bonusSprites[1].history[0]);
        assertFalse(game.maskActive);
    }

    @Test
    public void theDinoIsMountedByTouchFedByFliesAndLostToHungerOrDamage() {
        // on foot a fly does nothing
        game.spawnMob(HuntGame.MOB_TYPE_FLY, game.hero.posX, game.hero.posY);
        game.updateGame();
        assertEquals(100, game.heroHealth);
        game.removeMob(0);

        game.spawnTargetDino(HuntGame.HUNT_PHASE_APPROACH, game.hero.posX, game.hero.posY);
        game.updateGame();
        assertTrue(game.onDino);
        // Mounting takes the dino off the field: the first history value of its hunt slot drops to
        // 0.
        assertEquals(0, game.huntSprites[0].history[0]);
        // the boomerang comes back to the middle of the dino's frame
        assertEquals(game.hero.frameWidth / 2, game.hero.centerX);

        game.dinoHappiness = 50;
        game.spawnMob(HuntGame.MOB_TYPE_FLY, game.hero.posX, game.hero.posY);
        game.updateGame();
        // A fly eaten while mounted raises happiness from 50 to 55 and clears the fly's slot.
        assertEquals(55, game.dinoHappiness);
        assertEquals(0, game.mobSprites[0].history[0]);

        // damage comes off the dino's happiness, and at 0 the hero is off
        game.hurtHero(60);
        assertFalse(game.onDino);
        assertEquals(100, game.heroHealth);

        game.mountDino();
        // With happiness 1 and dinoTimer 1, a single frame is enough to lose the dino to hunger.
        game.dinoHappiness = 1;
        game.dinoTimer = 1;
        game.updateGame();
        assertFalse(game.onDino);
    }

    @Test
    public void pitsAndBridgesHurtUnlessTheHeroJumps() {
        // a bridge and the end of a rock run under the hero's path
        game.mapGrid[1] = new int[] {0, 0, 0, 2, 7, 0, 0};
        // Looks for the first hit within 60 frames; here it costs 4 health, from 100 to 96.
        for (int frame = 0; frame < 60 && game.heroHealth == 100; frame++) {
            game.updateGame();
        }
        assertEquals(96, game.heroHealth);
        // After a jump starts, the next three frames do no harm, but within five more frames
        // health falls again.
        game.startJump();
        frames(3);
        assertEquals(96, game.heroHealth);
        frames(5);
        assertTrue(game.heroHealth < 96);
    }

    @Test
    public void aDeathShowsAMessageAndRestartsTheLevel() {
        // Moving the hero and changing the target count shows the restart resets both: the targets
        // go back to level 0's count and x goes back to 56.
        game.remainingBonuses = 3;
        game.hero.posX = 10;
        game.hurtHero(100);
        assertTrue(game.heroDead);
        // The death message appears within 30 frames.
        for (int frame = 0; frame < 30 && !game.showingMessage; frame++) {
            game.updateGame();
        }
        assertEquals(" Öldünüz! ", game.messageTitle);
        assertEquals(1, game.heroLives);
        assertFalse(game.heroDead);
        assertEquals(100, game.heroHealth);
        assertEquals(game.levelTargetCounts[0], game.remainingBonuses);
        assertEquals(56, game.hero.posX);
        // the message closes and play goes on
        frames(32);
        assertFalse(game.showingMessage);
        assertEquals(HuntGame.SCREEN_GAME, HuntGame.currentScreen);
    }

    @Test
    public void aHeroKilledOnTheFrameItTouchesTheDinoIsNotMounted() {
        // Health 2 and a pit under the hero make the frame that touches the dino a fatal one; the
        // death must win over mounting.
        game.heroHealth = 2;
        game.tiles[0].history[1] = HuntGame.SPRITE_PIT;
        game.tiles[0].posX = game.hero.posX;
        game.tiles[0].posY = game.hero.posY;
        game.spawnTargetDino(HuntGame.HUNT_PHASE_APPROACH, game.hero.posX, game.hero.posY);
        game.updateGame();
        assertTrue(game.heroDead);
        assertFalse(game.onDino);
        // Thirty frames later the death has cost one of the two lives.
        frames(30);
        assertEquals(1, game.heroLives);
    }
}
