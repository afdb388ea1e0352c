/*
 * Drives the game through a simulated phone from its loading screen to the intro, the item screen
 * (LevelStart) and its store, and checks the values CatmanMain saves. Screens are recognised by
 * class name, and private actors and labels are read by reflection, so the tests tap the same
 * buttons a player would. toItemScreen seeds coins and a best distance while the intro shows, then
 * taps into LevelStart. buy then taps a slot, an item and the buy button, in that order. Prices
 * seen here: item 0 costs 50 coins, items 1 and 2 cost 200 each.
 */
package com.melvevio.games.catman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.view.KeyEvent;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.catman.phone.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The screens from loading to the item screen and its store, and the saved data they keep. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Runs the game in quarter-second steps until the named screen is current, giving up after 40
     * steps (about 10 seconds); the assert then fails showing the screen reached.
     */
    static void untilScreen(Phone phone, String name) {
        for (int i = 0; i < 40 && !phone.screen().equals(name); i++) phone.run(0.25f);
        assertEquals(name, phone.screen());
    }

    static void tapActor(Phone phone, Actor actor) {
        // The actor's centre is mapped from its own coordinates to the stage, then to y-down
        // screen pixels: a 100 x 40 actor at stage (10, 20), on a stage drawn 1:1 on the 960 x 540
        // screen, gives (60, 500).
        Vector2 v = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(v);
        phone.tap((int) v.x, (int) v.y);
    }

    static Object screen(Phone phone) {
        // Returns the live Screen object rather than the class name Phone.screen gives, so its
        // private fields can be read.
        return ((Game) phone.activity().getApplicationListener()).getScreen();
    }

    /** Starts the game, gives it coins and a best distance, and taps the intro. */
    static Phone toItemScreen(int coins, int best) {
        Phone phone = Phone.start();
        untilScreen(phone, "Intro");
        // Seeded after the intro appears and before the tap, so the item screen the tap builds
        // shows them.
        CatmanMain.addCoins(coins);
        CatmanMain.saveDistance(best);
        phone.tap(480, 270);
        untilScreen(phone, "LevelStart");
        return phone;
    }

    /** Opens the store from a blank slot and buys one of its items. */
    static void buy(Phone phone, LevelStart ls, String slot, int item) {
        // The slot opens the store and the item opens its detail; only then can the buy button be
        // tapped. The 0.2 s run lets the purchase's actions finish.
        Store store = getField(ls, "store");
        tapActor(phone, (Actor) getField(ls, slot));
        tapActor(phone, ((Array<Item>) getField(store, "items")).get(item));
        tapActor(phone, (Actor) getField(getField(store, "detail"), "buyBtn"));
        phone.run(0.2f);
    }

    static String text(Object screen, String label) {
        return ((Label) getField(screen, label)).getText().toString();
    }

    @Test
    public void startShowsLoadingCountsThePlayAndSavedDataOutlivesTheActivity() {
        Phone phone = Phone.start();
        assertEquals("Loading", phone.screen());
        Stage stage = getField(screen(phone), "stage");
        assertTrue(stage.getActors().first() instanceof Image);
        untilScreen(phone, "Intro");
        // The play count is 1 on the first start and 2 on the next.
        assertEquals(1, CatmanMain.getNumPlayed());
        CatmanMain.addCoins(70);
        CatmanMain.saveDistance(120);
        assertTrue(CatmanMain.isFirstPlay());
        // Destroys the activity; the next start builds a fresh one, which must read back the
        // coins, distance and play count saved here.
        phone.destroy();

        phone = Phone.start();
        untilScreen(phone, "Intro");
        assertEquals(2, CatmanMain.getNumPlayed());
        assertEquals(70, CatmanMain.getNumCoins());
        assertEquals(120, CatmanMain.getBestDistance());
        // isFirstPlay holds only during the first run; isFirstItem stays true because nothing was
        // bought.
        assertFalse(CatmanMain.isFirstPlay());
        assertTrue(CatmanMain.isFirstItem());
    }

    @Test
    public void withNoCoinsTheItemScreenOnlySaysLetsGo() {
        Phone phone = toItemScreen(0, 0);
        Object ls = screen(phone);
        assertTrue(((Actor) getField(ls, "letsGo")).isVisible());
        assertFalse(((Actor) getField(ls, "itemGroup")).isVisible());
        assertEquals("", text(ls, "bestDist"));
    }

    @Test
    public void storeSellsWhatTheCoinsPayForAndClosesStepByStep() {
        Phone phone = toItemScreen(250, 1234);
        LevelStart ls = (LevelStart) screen(phone);
        assertEquals("250", text(ls, "totalCoinsTF"));
        // A best of 1234 is shown in kilometres with two decimals.
        assertEquals("Best : 1.23 km", text(ls, "bestDist"));
        Store store = getField(ls, "store");
        Array<Item> items = getField(store, "items");
        ItemDetail detail = getField(store, "detail");
        ItemButton slot = getField(ls, "item1");

        tapActor(phone, slot);
        assertNotNull(store.getParent());
        // 250 coins minus 200 leaves 50. The purchase fills the slot, marks the item purchased,
        // closes the store and sets purchasedItemId to 2, one above the item's index.
        tapActor(phone, items.get(1));
        assertTrue(store.detailOpened());
        tapActor(phone, (Actor) getField(detail, "buyBtn"));
        phone.run(0.2f);
        assertEquals(50, CatmanMain.getNumCoins());
        assertEquals("50", text(ls, "totalCoinsTF"));
        assertFalse(slot.isBlank);
        assertTrue(items.get(1).purchased);
        assertNull(store.getParent());
        assertEquals(2, ls.purchasedItemId);

        tapActor(phone, (Actor) getField(ls, "item2"));
        tapActor(phone, items.get(2));
        // Only 50 coins remain for a 200-coin item, so the detail shows notEnough in place of the
        // buy button.
        assertTrue(((Actor) getField(detail, "notEnough")).isVisible());
        assertFalse(((Actor) getField(detail, "buyBtn")).isVisible());
        // Closing goes one level at a time: the close button shuts the detail and leaves the store
        // open, then BACK shuts the store without leaving LevelStart or changing the coins.
        tapActor(phone, (Actor) getField(store, "closeBtn"));
        phone.run(0.2f);
        assertFalse(store.detailOpened());
        assertNotNull(store.getParent());
        phone.key(KeyEvent.KEYCODE_BACK);
        assertNull(store.getParent());
        assertEquals("LevelStart", phone.screen());
        assertEquals(50, CatmanMain.getNumCoins());
    }

    @Test
    public void playTakesTheBoughtItemsAndScoresAsksForTheLeaderboard() {
        Phone phone = toItemScreen(300, 0);
        LevelStart ls = (LevelStart) screen(phone);
        buy(phone, ls, "item3", 0);

        tapActor(phone, (Actor) getField(ls, "scores"));
        phone.run(0.2f);
        assertTrue(ShadowLog.getLogsForTag("MAIN").stream().anyMatch(l -> l.msg.equals("showLeaderBoard")));

        tapActor(phone, (Actor) getField(ls, "play"));
        untilScreen(phone, "Level");
        Level level = (Level) screen(phone);
        // The bought item reaches the level as power id 1, and starting play does not refund the
        // 50 coins.
        assertEquals(1, level.getRemainingPowerIds().size);
        assertEquals(1, (int) level.getRemainingPowerIds().first());
        assertEquals(250, CatmanMain.getNumCoins());
    }

    @Test
    public void exitRefundsTheItemsOnceAndEndsTheApp() {
        Phone phone = toItemScreen(300, 0);
        LevelStart ls = (LevelStart) screen(phone);
        buy(phone, ls, "item1", 2);
        assertEquals(100, CatmanMain.getNumCoins());

        tapActor(phone, (Actor) getField(ls, "exit"));
        phone.run(0.2f);
        // Exit refunds the 200 coins and finishes the activity. A second refundAllItems adds
        // nothing, so each purchase is refunded once.
        assertEquals(300, CatmanMain.getNumCoins());
        assertTrue(phone.activity().isFinishing());
        ls.refundAllItems();
        assertEquals(300, CatmanMain.getNumCoins());
    }

    @Test
    public void savedDataRulesAndTheStoreLock() {
        Phone phone = toItemScreen(100, 120);
        // Only a strictly greater distance is kept: 120 against a best of 120 is refused, and 121
        // is stored.
        assertFalse(CatmanMain.saveDistance(120));
        assertTrue(CatmanMain.saveDistance(121));
        assertEquals(121, CatmanMain.getBestDistance());
        CatmanMain.setLoggedOut(false);
        assertEquals(0, CatmanMain.getLoggedOUtCount());
        CatmanMain.decCoins(150);
        // Coins can go below zero: 100 - 150 = -50, and adding 250 leaves 200.
        assertEquals(-50, CatmanMain.getNumCoins());
        CatmanMain.addCoins(250);

        Store store = getField(screen(phone), "store");
        Item item = ((Array<Item>) getField(store, "items")).get(0);
        item.minDif = 1;
        // reset recomputes the items' locks from minDif, so a changed minDif takes effect only
        // after it. With minDif 1, item 0 is locked and the detail shows stillLocked in place of
        // buy.
        store.reset();
        assertTrue(item.isLocked && item.lockImg.isVisible());
        ItemDetail detail = getField(store, "detail");
        detail.setItem(item);
        assertTrue(((Actor) getField(detail, "stillLocked")).isVisible());
        assertFalse(((Actor) getField(detail, "buyBtn")).isVisible());
        item.minDif = 0;
        store.reset();
        detail.setItem(item);
        assertFalse(item.isLocked);
        assertTrue(((Actor) getField(detail, "buyBtn")).isVisible());
    }
}
