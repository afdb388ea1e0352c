/*
 * Checks the activity's outside services (banner and interstitial ads, sign-in, the analytics
 * tracker, the +1 button and store links) by playing through Phone and reading the activity's
 * private fields. Google.refuse is a static switch that makes sign-in fail, so it is reset after
 * each test. hits flattens the tracker's recorded hits into strings, so whole sequences can be
 * compared.
 */
package com.melvevio.games.catman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.plus.PlusOneButton;
import com.melvevio.Google;
import com.melvevio.android.AdmobAds;
import com.melvevio.games.catman.phone.Phone;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The activity's outside services, reached through the game's messages. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Play Store web page prefix; appending a package name gives that app's page.
     */
    private static final String WEB = "https://play.google.com/store/apps/details?id=";

    @After
    public void reset() {
        Google.refuse = false;
    }

    private static Phone intro() {
        Phone phone = Phone.start();
        ScreensTest.untilScreen(phone, "Intro");
        return phone;
    }

    private static int padding() {
        // CatmanMain's static top padding, expected to equal the banner height while the banner
        // shows and 0 otherwise.
        return ReflectionHelpers.<Integer>getStaticField(CatmanMain.class, "levelTopPadding");
    }

    /** Screen views by name, events as category/action/label/value. */
    private static List<String> hits(CatmanActivity a) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> h : ((Tracker) getField(a, "tracker")).hits) {
            // A field the hit lacks prints as null, as in dist_less_than_20/null, because string
            // concatenation renders a null value that way.
            out.add(h.get("type").equals("screenview") ? h.get("screen")
                    : h.get("category") + "/" + h.get("action") + "/" + h.get("label") + "/" + h.get("value"));
        }
        return out;
    }

    @Test
    public void startUpLoadsAHiddenBannerAndTriesSignInUntilThreeRefusals() {
        Google.refuse = true;
        CatmanActivity a = Phone.start().activity();
        View banner = getField(a, "bannerContainer");
        assertSame(banner, ((View) getField(a, "adView")).getParent());
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue((boolean) getField(a, "bannerLoaded"));
        assertFalse(((Google) getField(a, "google")).isSignedIn());
        // The refused first start counts one logged-out attempt.
        assertEquals(1, CatmanMain.getLoggedOUtCount());

        // These two calls raise the count to three by hand. The next start must not try sign-in
        // again, so the Google tag still holds only the log line of the first attempt.
        CatmanMain.setLoggedOut(true);
        CatmanMain.setLoggedOut(true);
        Phone.start();
        assertEquals(3, CatmanMain.getLoggedOUtCount());
        assertEquals(1, ShadowLog.getLogsForTag("Google").size());
    }

    @Test
    public void bannerPadsTheLevelWhileShownAndPlusOneShowsOnTheItemScreenOnly() {
        Phone phone = intro();
        CatmanActivity a = phone.activity();
        View banner = getField(a, "bannerContainer");
        PlusOneButton plusOne = getField(a, "plusOneButton");
        int height = getField(a, "bannerHeight");
        assertTrue(height > 0);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, padding());
        assertEquals(View.GONE, plusOne.getVisibility());

        CatmanMain.addCoins(10);
        phone.tap(480, 270);
        ScreensTest.untilScreen(phone, "LevelStart");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(height, padding());
        assertEquals(View.VISIBLE, plusOne.getVisibility());
        // A tap at (298, 345) on the item screen is expected to hide the banner and clear the
        // padding; BACK brings both back.
        phone.tap(298, 345);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, padding());
        phone.key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(height, padding());

        // (480, 480) starts the level, which takes the banner height as its top padding, and the
        // +1 button hides.
        phone.tap(480, 480);
        Level level = (Level) ScreensTest.screen(phone);
        assertEquals(height, (float) getField(level, "topPadding"), 0.01f);
        assertEquals(View.GONE, plusOne.getVisibility());
        // Clearing the +1 button and then pausing and resuming must set it up again with this
        // app's Play Store web page.
        plusOne.initialize(null, 0);
        phone.pause();
        phone.resume();
        assertEquals(WEB + a.getPackageName(), plusOne.getUrl());
    }

    @Test
    public void gameOverSendsScoreAndEventsRetryShowsAnInterstitialAndScoresShowTheLeaderboard() {
        // Writes is_first as false before start, so the game begins as if it had been played
        // before.
        RuntimeEnvironment.getApplication().getSharedPreferences("meauww3", Context.MODE_PRIVATE).edit()
                .putBoolean("is_first", false).commit();
        Phone phone = intro();
        CatmanActivity a = phone.activity();
        AdmobAds ads = getField(a, "fullAds");
        Google google = getField(a, "google");
        phone.tap(480, 270);
        ScreensTest.untilScreen(phone, "LevelStart");
        // The interstitial is not loaded on the item screen; it loads once play starts.
        assertFalse(ads.isLoaded());
        phone.tap(480, 480);
        assertTrue(ads.isLoaded());

        Level level = (Level) ScreensTest.screen(phone);
        // Plays until the first game over reports a best score, for at most 60 quarter-second
        // steps.
        for (int i = 0; i < 60 && google.getBestScore() == 0; i++) phone.run(0.25f);
        int d = level.getDistance();
        assertTrue(d > 0 && d < 20);
        assertEquals(d, google.getBestScore());
        // Three screen views are expected, then a dist_less_than_20 event with no value, the
        // distance reached, and the coins collected (0 here).
        assertEquals(Arrays.asList("Intro", "Level Start", "Level", "game/event/dist_less_than_20/null",
                "game/event/distance/" + d, "game/event/num_coins/0"), hits(a));

        phone.run(1);
        // Retry after game over returns to LevelStart, shows the interstitial once and loads the
        // next one.
        phone.tap(480, 485);
        ScreensTest.untilScreen(phone, "LevelStart");
        assertEquals(1, ads.getShownCount());
        assertTrue(ads.isLoaded());

        // The scores button sends a leaderboard event with value 1, and the last Google log line
        // ends with the best score.
        phone.tap(830, 485);
        List<String> hits = hits(a);
        assertEquals(Arrays.asList("Level Start", "game/event/leaderboard/1"), hits.subList(hits.size() - 2, hits.size()));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Google");
        assertTrue(logs.get(logs.size() - 1).msg.endsWith("best " + d));
    }

    @Test
    public void storePagesTryTheMarketLinkFirstAndTheWebPageAfter() {
        CatmanActivity a = Phone.start().activity();
        ShadowApplication app = shadowOf(a.getApplication());
        // Makes starting an activity that nothing resolves throw, so that the fallback from market
        // link to web page is exercised.
        app.checkActivities(true);
        String[] apps = {a.getPackageName(), "com.creativadev.games.mrtoc"};
        int[] codes = {CatmanMain.RATE_APP, CatmanMain.MORE_GAMES};
        // Only the web pages open at first; once the market links open too, they win.
        for (String link : new String[] {WEB, "market://details?id="}) {
            for (String id : apps) {
                shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link + id)), new ResolveInfo());
            }
            for (int i = 0; i < 2; i++) {
                // The message is handled through the main looper, so the looper is idled before
                // checking; each message must start exactly one activity.
                a.sendMessage(codes[i]);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(link + apps[i], app.getNextStartedActivity().getDataString());
                assertNull(app.getNextStartedActivity());
            }
        }
    }

    @Test
    public void exitFromTheIntroFinishesTheActivity() {
        Phone phone = intro();
        CatmanActivity a = phone.activity();
        assertFalse(a.isFinishing());
        phone.key(KeyEvent.KEYCODE_ESCAPE);
        assertEquals("ExitScreen", phone.screen());
        // Leaving sends a retry num event labelled with CatmanMain.retryNum.
        assertTrue(hits(a).contains("game/event/retry num/" + CatmanMain.retryNum));
        assertTrue(a.isFinishing());
    }
}
