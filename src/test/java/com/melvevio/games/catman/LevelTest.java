/*
 * Drives the real game through a simulated phone. Each test starts the app with start, starts a
 * level with play and shapes it with flat, then checks the level's private fields by name. level
 * and cat always refer to the level most recently started by play.
 */
package com.melvevio.games.catman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.catman.phone.Phone;
import com.melvevio.games.platformerLib.Entity;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The level's jobs on the phone, from the item screen's play button, and the rules of its world. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {
    private Phone phone;
    private Level level;
    private Cat cat;

    static Object get(Object o, String name) {
        return ReflectionHelpers.getField(o, name);
    }

    static void set(Object o, String name, Object value) {
        ReflectionHelpers.setField(o, name, value);
    }

    /**
     * Calls the first method of that name declared on the object's own class, whatever its access,
     * with one argument. Inherited methods are not searched, and a name that matches nothing does
     * nothing.
     */
    static void invoke(Object o, String name, Object arg) throws Exception {
        for (Method m : o.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(o, arg);
                return;
            }
        }
    }

    /** Starts the app and goes to the item screen; seen marks both instructions as already shown. */
    private void start(boolean seen) {
        // The preferences are written before Phone.start, so the game finds both instructions
        // marked as seen when it starts.
        if (seen) RuntimeEnvironment.getApplication().getSharedPreferences("meauww3", Context.MODE_PRIVATE).edit()
                .putBoolean("is_first", false).putBoolean("is_first_item", false).commit();
        phone = Phone.start();
        ScreensTest.untilScreen(phone, "Intro");
        phone.tap(480, 270);
        ScreensTest.untilScreen(phone, "LevelStart");
    }

    /** Puts the items in the slots, free, and taps play. */
    private void play(int... items) throws Exception {
        LevelStart start = (LevelStart) ScreensTest.screen(phone);
        // Item i goes into the slot held in field item(i+1), so play(2, 3) puts item 2 in item1
        // and item 3 in item2.
        for (int i = 0; i < items.length; i++) start.addItem((ItemButton) get(start, "item" + (i + 1)), Store.createItem(items[i], 0));
        phone.tap(480, 480);
        level = (Level) ScreensTest.screen(phone);
        cat = (Cat) get(level, "cat");
    }

    /** Drops the buildings after the first; the new ones have roofs at 132 (the first of them rise higher), no gaps, no obstacles. */
    private void flat(float rise) throws Exception {
        set(level, "minBuildingHeigthDev", 46 + rise);
        set(level, "maxBuildingHeigthDev", 46 + rise);
        set(level, "minBuildingSpace", 32f);
        set(level, "maxBuildingSpace", 32f);
        set(level, "putBoxProb", 0f);
        set(level, "putBananaProb", 0f);
        set(level, "putCoinProb", 0f);
        Array<?> buildings = (Array<?>) get(level, "buildings");
        while (buildings.size > 1) invoke(level, "removeBuilding", buildings.peek());
        // Boxes and items are removed through the level's own methods, each call taking the first
        // one left.
        for (String list : new String[]{"boxes", "items"}) {
            Array<?> a = (Array<?>) get(level, list);
            while (a.size > 0) invoke(level, list.equals("boxes") ? "removeBox" : "removeItem", a.first());
        }
    }

    /** Puts the entity on the cat's roof, dx ahead of it. */
    private <T extends Entity> T ahead(T e, float dx) {
        // Entity positions are centres, so a centre at the cat's bottom plus half the entity's
        // height puts the entity's bottom level with the cat's.
        e.setPosition(cat.getX() + dx, cat.getBottom() + e.h / 2);
        return e;
    }

    private float peak(float seconds) {
        float top = cat.getY();
        // Runs 50 steps of 0.02 s per second, so peak(1) runs 50 steps. It returns the highest
        // centre reached, never lower than the starting one.
        for (int i = 0; i < seconds * 50; i++) {
            phone.run(0.02f);
            top = Math.max(top, cat.getY());
        }
        return top;
    }

    private boolean shown(String name) throws Exception {
        Actor a = (Actor) get(level, name);
        return a != null && a.getParent() != null && a.isVisible();
    }

    private String label(String name) throws Exception {
        Object tf = get(get(level, name), "tf");
        // The named view keeps its text in a field tf, which is either a Label or a TextField.
        return tf instanceof Label ? ((Label) tf).getText().toString() : ((TextField) tf).getText();
    }

    @Test
    public void runFollowsTheCatOverNewBuildingsCountingMetresCoinsMarkersAndDifficulty() throws Exception {
        start(true);
        play();
        flat(0);
        set(level, "putCoinProb", 1f);
        set(level, "minCoinHeight", 0f);
        set(level, "maxCoinHeight", 0f);
        // Coins are always placed, at height 0. The loop runs at most 60 steps of 0.2 s and stops
        // once the distance reaches 52.
        cat.speedR = 4;
        boolean marker = false;
        for (int i = 0; i < 60 && level.getDistance() < 52; i++) {
            phone.run(0.2f);
            for (Building b : (Array<Building>) get(level, "buildings")) marker |= b.isHasMark();
        }
        assertEquals(Level.PLAY, level.state);
        assertTrue(level.camController.getLeft() > 4500);
        assertTrue(cat.getX() > level.camController.getLeft() && cat.getX() < level.camController.getRight());
        assertTrue(label("boxDist").matches("(4\\d|5\\d) m"));
        assertTrue(level.getNumCoins() > 10);
        assertEquals(level.getNumCoins() + "", label("boxCoin"));
        assertTrue(marker);
        assertEquals(1, get(level, "difficulty"));
    }

    @Test
    public void holdingJumpsHigherAndAFullGaugeFliesWithTimerFogAirCoinsAndAPlane() throws Exception {
        start(true);
        play();
        flat(0);
        phone.run(0.5f);
        float ground = cat.getY();
        // A tap of the jump key gives the low jump. A 0.3 s hold then gives a jump more than twice
        // as high and over 180 above the ground.
        phone.key(KeyEvent.KEYCODE_SPACE);
        float low = peak(1) - ground;
        phone.hold(480, 270, 0.3f);
        float high = peak(2) - ground;
        assertTrue(low > 10 && low < 100 && high > 180 && high > 2 * low);

        set(get(level, "gauge"), "curMaxFactor", 1f);
        ((Array<Integer>) get(level, "surps")).add(1);
        // With the gauge forced full and a 1 added to surps, a longer hold starts the flight.
        phone.hold(480, 270, 0.6f);
        assertTrue(cat.isFlying());
        assertTrue(shown("flyTimer") && !shown("gauge"));
        assertTrue(((Array<?>) get(level, "fogs")).size > 0);
        int air = 0;
        // Coins above 900 count as the air coins laid out for the flight.
        for (Entity e : (Array<Entity>) get(level, "items")) if (e instanceof Coin && e.getY() > 900) air++;
        assertTrue(air > 0);
        assertNotNull(((Actor) get(level, "plane")).getParent());
        for (int i = 0; i < 40 && cat.isFlying(); i++) phone.run(0.25f);
        assertFalse(cat.isFlying());
        assertTrue(!shown("flyTimer") && shown("gauge"));
        assertEquals(Level.PLAY, level.state);
    }

    @Test
    public void obstaclesSlipOrKillUnlessAnItemFromThePowerButtonsTakesTheHit() throws Exception {
        start(true);
        play(2, 3);
        flat(0);
        phone.run(1);
        Banana banana = ahead(new Banana(CatmanMain.atlas), 80);
        level.addEntity(banana);
        phone.run(0.5f);
        // With no item switched on yet, the first banana is thrown and leaves the cat slipping.
        assertTrue(banana.throwed && (float) get(cat, "slipTime") > 0);

        // The two taps at the left edge, 1.2 s apart, switch on antiBox and antiBanana from the
        // items placed by play(2, 3).
        phone.tap(40, 300);
        phone.run(1.2f);
        phone.tap(40, 300);
        phone.run(0.5f);
        assertTrue((boolean) get(level, "antiBox") && (boolean) get(level, "antiBanana"));
        banana = ahead(new Banana(CatmanMain.atlas), 80);
        level.addEntity(banana);
        phone.run(0.5f);
        assertTrue(banana.throwed && (float) get(cat, "slipTime") <= 0);

        // With one use left on every power item, the next box uses it up: the box goes, play goes
        // on and antiBox turns off.
        for (PowerIcon icon : (Array<PowerIcon>) get(level, "powerIcons")) ((Item) get(icon, "item")).usage = 1;
        Box box = ahead(new Box(CatmanMain.atlas), 100);
        level.addLand(box, true);
        phone.run(0.6f);
        assertNull(box.getParent());
        assertEquals(Level.PLAY, level.state);
        assertFalse((boolean) get(level, "antiBox"));

        // A second box, with no item left to take the hit, ends the game and is recorded as the
        // hit.
        box = ahead(new Box(CatmanMain.atlas), 100);
        level.addLand(box, true);
        phone.run(0.6f);
        assertEquals(Level.GAME_OVER, level.state);
        assertTrue(cat.justHit == box);
    }

    @Test
    public void backPausesWithTheDialogResumeGoesOnPPausesWithoutItAndQuitLeaves() throws Exception {
        start(true);
        play();
        flat(0);
        phone.run(1);
        // Back stops the cat: its x stays the same over 0.5 s while the pause dialog shows.
        phone.key(KeyEvent.KEYCODE_BACK);
        float x = cat.getX();
        phone.run(0.5f);
        assertEquals(x, cat.getX(), 0);
        assertTrue(shown("pauseScreen"));
        assertEquals(level.getDistance() + " m", ((Label) get(get(level, "pauseScreen"), "dist")).getText().toString());

        // The tap at (360, 420) resumes play. P then pauses with no dialog, and P again resumes.
        phone.tap(360, 420);
        phone.run(0.3f);
        assertTrue(cat.getX() > x && !shown("pauseScreen"));
        phone.key(KeyEvent.KEYCODE_P);
        x = cat.getX();
        phone.run(0.3f);
        assertTrue(cat.getX() == x && !shown("pauseScreen"));
        phone.key(KeyEvent.KEYCODE_P);
        phone.run(0.3f);
        assertTrue(cat.getX() > x);

        // Pausing and resuming the app during play brings up the pause dialog, and its tap at
        // (600, 420) quits to the item screen.
        phone.pause();
        phone.resume();
        phone.run(0.3f);
        assertTrue(shown("pauseScreen"));
        phone.tap(600, 420);
        phone.run(0.3f);
        assertEquals("LevelStart", phone.screen());
    }

    @Test
    public void firstPlaysShowTheInstructionsAndTheWorldWaitsForThem() throws Exception {
        // With the preferences left unset, the first level shows the general instruction, and the
        // world stays still until the tap at (480, 485) removes it.
        start(false);
        play();
        phone.run(2.5f);
        assertTrue(shown("instruction"));
        float x = cat.getX();
        phone.run(0.5f);
        assertEquals(x, cat.getX(), 0);
        phone.tap(480, 485);
        phone.run(0.3f);
        assertTrue(get(level, "instruction") == null && cat.getX() > x);

        // After quitting through the pause dialog, a level with an item shows only the item
        // instruction and not the general one again.
        phone.pause();
        phone.resume();
        phone.tap(600, 420);
        phone.run(0.5f);
        play(1);
        phone.run(2.5f);
        assertNull(get(level, "instruction"));
        assertTrue(shown("instructionItem"));
        x = cat.getX();
        phone.run(0.5f);
        assertEquals(x, cat.getX(), 0);
        phone.tap(800, 485);
        phone.run(0.3f);
        assertTrue(get(level, "instructionItem") == null && cat.getX() > x);
    }

    @Test
    public void aDeathAnimatesTheWindowThenTheResultSavesTheRecordAndRetryReturns() throws Exception {
        start(true);
        play();
        // flat(300) raises the next building far above the roof, so the cat at speedR 2 runs into
        // it after taking the coin 200 ahead.
        flat(300);
        cat.speedR = 2;
        level.addEntity(ahead(new Coin(CatmanMain.atlas), 200));
        for (int i = 0; i < 40 && level.state == Level.PLAY; i++) phone.run(0.1f);
        assertEquals(Level.GAME_OVER, level.state);
        Building wall = ((Array<Building>) get(level, "buildings")).get(1);
        assertTrue(cat.justHit == wall || cat.justHit == wall.roof);
        assertNotNull(((Actor) get(wall, "wAnim")).getParent());

        phone.run(5.5f);
        assertTrue(shown("result"));
        Object result = get(level, "result");
        assertEquals(level.getDistance() + " METERS", ((Label) get(result, "distTF")).getText().toString());
        // The result, the best distance and the coin total all show the one coin and this run's
        // distance, which is a new record.
        assertEquals("1", ((Label) get(result, "coinTF")).getText().toString());
        assertTrue(((Actor) get(result, "newRecordImg")).isVisible());
        assertEquals(level.getDistance(), CatmanMain.getBestDistance());
        assertEquals(1, CatmanMain.getNumCoins());
        // The leaderboard score and the shown ad are checked through the log lines of the Google
        // and AdmobAds tags.
        assertTrue(ShadowLog.getLogsForTag("Google").toString().contains("score " + level.getDistance()));

        phone.tap(480, 485);
        phone.run(0.5f);
        assertEquals("LevelStart", phone.screen());
        assertTrue(ShadowLog.getLogsForTag("AdmobAds").toString().contains("shown"));
    }

    @Test
    public void theCatMeetsCoinsAndThePlaneWhicheverComesFirstInTheWorld() throws Exception {
        start(true);
        play();
        flat(0);
        phone.run(0.5f);
        // Removing and re-adding the cat moves it to the end of the bodies, between the two coins.
        // It then meets one coin as the first body of a pair and the other as the second.
        level.addEntity(ahead(new Coin(CatmanMain.atlas), 60));
        level.removeEntity(cat);
        level.addEntity(cat);
        level.addEntity(ahead(new Coin(CatmanMain.atlas), 120));
        phone.run(0.6f);
        assertEquals(2, level.getNumCoins());

        Plane plane = (Plane) get(level, "plane");
        // Re-adding the cat after the plane puts it behind the plane in the bodies' order.
        level.addEntity(plane);
        level.removeEntity(cat);
        level.addEntity(cat);
        plane.setPosition(cat.getX() + 150, cat.getY());
        phone.run(0.5f);
        assertEquals(Level.GAME_OVER, level.state);
    }

    @Test
    public void theCameraFollowsTheCatWithinTheLevelBoundsAndStopsWhenItFalls() throws Exception {
        start(true);
        play();
        flat(0);
        phone.run(0.3f);
        assertEquals(0, level.camController.getLeft(), 0);
        assertEquals(0, level.camController.getBottom(), 0);
        // After lookAt far left and high, one tiny step brings the view back to a left of 0 and a
        // top of at most 1200.
        level.camController.lookAt(-1000, 5000);
        phone.run(0.001f);
        assertEquals(0, level.camController.getLeft(), 0);
        assertTrue(level.camController.getTop() <= 1200);
        phone.run(2.5f);
        // After 2.5 s, the view's centre is within 40 of the point 200 ahead of the cat.
        assertEquals(cat.getX() + 200, level.camController.getLeft() + level.getWidth() / 2, 40);

        // Removing the first building leaves a hole under the cat, so it falls and the game ends.
        // After that the view no longer moves.
        invoke(level, "removeBuilding", ((Array<?>) get(level, "buildings")).first());
        assertTrue(level.isHole(cat.getX(), cat.getBottom() - 10));
        phone.run(1.5f);
        assertEquals(Level.GAME_OVER, level.state);
        float left = level.camController.getLeft();
        phone.run(0.5f);
        assertEquals(left, level.camController.getLeft(), 0);
        assertEquals(0, level.camController.getBottom(), 0);
    }
}
