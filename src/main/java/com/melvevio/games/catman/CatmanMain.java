/*
 * Game entry point that loads assets, then moves the player between screens: Intro, then
 * LevelStart, then Level, and back to LevelStart on retry, or to ExitScreen on exit. Each screen
 * reports what the player did through a callback code, and the matching callback field below
 * disposes that screen and builds the next one. Item and power ids pass from screen to screen
 * through instance fields, while fonts, the atlas and persisted stats sit in static fields that
 * other classes read. Requests for the platform, such as banners, ads, leaderboards and analytics,
 * go out as integer codes through the Ihandler.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.utils.Array;
import com.melvevio.DataManager;
import com.melvevio.games.GdxGame;
import com.melvevio.games.StageGame;
import com.melvevio.games.catman.media.MediaManager;

public class CatmanMain extends GdxGame {

    /**
     * Codes passed to handler.sendMessage, either alone or together with a text or a key and long
     * payload.
     */
    public static final int EXIT_GAME = 1;
    public static final int SHOW_BANNER1 = 3;
    public static final int HIDE_BANNER1 = 4;
    public static final int CLIENT_CONNECT = 6;
    public static final int SEND_SCORE = 7;
    public static final int SHOW_LEADERBOARD = 8;
    public static final int INIT = 9;
    public static final int START_LEVEL = 10;
    public static final int STOP_LEVEL = 11;
    public static final int RATE_APP = 12;
    public static final int PATH_NAME = 13;
    public static final int EVENT = 14;
    public static final int GAME_OVER = 15;
    public static final int MORE_GAMES = 16;
    public static final int LOAD_INTERSTITIALS = 17;
    public static final int SHOW_INTERSTITIALS = 18;
    public static final int BUY_1 = 19;
    public static final int OPEN_GIFT = 20;

    public static final int SHOW_PLUS_ONE = 21;
    public static final int HIDE_PLUS_ONE = 22;

    private static final int INTERSTITIALS_COUNT = 1;

    public static boolean showRateBtn = false;
    public static boolean showHiScoreBtn = true;
    public static boolean showExitBtn = true;
    /**
     * Assigned in onAssetsLoaded, so these are null until the asset queue has finished.
     */
    public static TextureAtlas atlas;
    public static BitmapFont font24;
    public static BitmapFont font32;
    public static BitmapFont font48;
    public static BitmapFont font72b;
    public static BitmapFont font32b;

    /**
     * Cached in static fields so that a Level created after setTopPadding was called still
     * receives the values in showLevel.
     */
    private static int levelScreenHeight;
    private static int levelTopPadding;

    public static boolean revmobLinkLoaded = false;
    /**
     * Assigned in create(); every static stats accessor below depends on create having run first.
     */
    private static DataManager dataManager;
    /**
     * Counts retries for the whole process and is reported once in onExitGame.
     */
    public static int retryNum = 0;
    /**
     * Stays true until render sees manager.update() return true, so onAssetsLoaded runs once.
     */
    private boolean assetLoading;
    private AssetManager manager;
    private Ihandler handler;
    private float time;

    private FPSLogger fpsLogger = new FPSLogger();
    private GLProfiler profiler;
    private static final String difficultyKey = "e11fw";
    private static final String coinKey = "eragsdfgf";
    private static final String distKey = "eragsdfgw";
    private static final String hasLoggedOutKey = "ulo3";

    /**
     * Power ids left over between rounds. hideLevel and the back action fill it, and each new
     * LevelStart receives it.
     */
    private Array<Integer> remPowerIds = new Array<Integer>();

    private Level level;
    private LevelStart levelStart;
    private Intro intro;

    /**
     * Items picked in LevelStart, read before that screen is disposed and handed to the next
     * Level.
     */
    private Array<Integer> itemIds;
    private MediaManager media;


    /**
     * Returns true only on the first call ever, because the stored flag is cleared at once. A
     * second call, even in the same run, returns false.
     */
    public static boolean isFirstPlay() {
        if (dataManager.getBoolean("is_first", true)) {
            dataManager.setBoolean("is_first", false);
            return true;
        }
        return false;
    }
    public static boolean isFirstItem() {
        if (dataManager.getBoolean("is_first_item", true)) {
            dataManager.setBoolean("is_first_item", false);
            return true;
        }
        return false;
    }

    /**
     * Adds one to the persisted play count. create calls it once per launch.
     */
    public static void incNumPlayed() {
        int num = getNumPlayed();
        num++;
        dataManager.saveInt("we32rr", num);
    }

    public static int getNumPlayed() {
        return dataManager.getInt("we32rr", 0);
    }
    public static int getBestDifficulty() {
        return dataManager.getInt(difficultyKey, 0);
    }

    public static int getNumCoins() {
        return dataManager.getInt(coinKey, 0);
    }

    /**
     * The balance has no bounds: decCoins(5) with 3 stored saves -2.
     */
    public static void decCoins(int value) {
        dataManager.saveInt(coinKey, getNumCoins() - value);
    }

    public static void addCoins(int value) {
        dataManager.saveInt(coinKey, getNumCoins() + value);
    }

    /**
     * Stores n only when it is strictly greater than the best. With a best of 120, n=150 saves and
     * returns true, while n=120 returns false.
     */
    public static boolean saveDistance(int n) {
        if (getBestDistance() < n) {
            dataManager.saveInt(distKey, n);
            return true;
        }
        return false;
    }

    public static void saveDifficulty(int n) {
    }

    public static int getBestDistance() {
        return dataManager.getInt(distKey, 0);
    }

    public static int getLoggedOUtCount() {
        return dataManager.getInt(hasLoggedOutKey, 0);
    }

    /**
     * Only true adds to the persisted count, which nothing here resets; false does nothing.
     */
    public static void setLoggedOut(boolean b) {
        if (b) {
            dataManager.saveInt(hasLoggedOutKey, getLoggedOUtCount() + 1);
        }
    }

    /**
     * On play, disposes the intro and builds a LevelStart. On exit, refunds items held by any
     * existing LevelStart before showing the exit screen.
     */
    private StageGame.Callback introCallback = new StageGame.Callback() {
        @Override
        public void call(int code, int value) {
            if (code == Intro.ON_PLAY) {
                hideIntro();
                showLevelStart();
            }
            if (code == Intro.ON_EXIT) {
                if(levelStart != null){
                    levelStart.refundAllItems();
                }
                onExitGame();
            }
        }
    };

    private StageGame.Callback levelStartCallback = new StageGame.Callback() {
        @Override
        public void call(int code, int value) {

            if (code == LevelStart.ON_LEVEL_START) {
                // Has to come before hideLevelStart, which disposes levelStart and sets it to
                // null.
                itemIds = levelStart.getItemIds();
                hideLevelStart();
                showLevel();
            } else if (code == LevelStart.ON_BACK) {
                // Keeps the unused power ids for the next LevelStart before items are refunded.
                remPowerIds = levelStart.getPowerIds();
                levelStart.refundAllItems();
                onExitGame();
            }else if(code == LevelStart.ON_SHOW_LEADERBOARD){
                // Each of these actions sends the platform request followed by an analytics EVENT
                // with count 1.
                handler.sendMessage(SHOW_LEADERBOARD);
                handler.sendMessage(EVENT,"leaderboard",1L);
            }else if(code == LevelStart.ON_RATE_BTN){
                handler.sendMessage(RATE_APP);
                handler.sendMessage(EVENT,"rate_app",1L);
            }else if(code == LevelStart.ON_PURCHASE_ITEM){
                handler.trackEvent("purchase_item_"+levelStart.purchasedItemId);
            }else if(code == LevelStart.ON_MORE_GAMES){
                handler.sendMessage(MORE_GAMES);
                handler.sendMessage(EVENT,"more_games",1L);
            }else if(code == LevelStart.ON_IAB_BUY_1){
                handler.sendMessage(BUY_1);
            }else if(code == LevelStart.ON_OPEN_GIFT){
                handler.sendMessage(OPEN_GIFT);
            }else if(code == LevelStart.ON_SHOW_STORE){
                // The banner is hidden while the store is open and shown again when it closes.
                handler.sendMessage(HIDE_BANNER1);
            }else if(code == LevelStart.ON_HIDE_STORE){
                handler.sendMessage(SHOW_BANNER1);
            }
        }
    };

    private StageGame.Callback levelCallback = new StageGame.Callback() {
        @Override
        public void call(int code, int value) {
            // Tears down the level, which saves its remaining power ids into remPowerIds, before
            // showLevelStart passes them to the new screen.
            if (code == Level.ON_RETRY) {
                retryNum += 1;
                handler.sendMessage(SHOW_INTERSTITIALS);
                hideLevel();
                showLevelStart();
            } else if (code == Level.ON_GAME_OVER) {
                handler.sendMessage(EVENT,"distance",level.getDistance());
                handler.sendMessage(EVENT,"num_coins",level.getNumCoins());
                // Each bucket includes its lower bound and excludes its upper bound: d=50 logs
                // "dist_50_100", and d=600 logs "dist_more_than_600".
                int d = level.getDistance();
                if(d < 20) {
                    handler.trackEvent("dist_less_than_20");
                }else if(d < 50){
                    handler.trackEvent("dist_20_50");
                }else if(d < 100){
                    handler.trackEvent("dist_50_100");
                }else if(d < 150){
                    handler.trackEvent("dist_100_150");
                }else if(d < 200){
                    handler.trackEvent("dist_150_200");
                }else if(d < 250){
                    handler.trackEvent("dist_200_250");
                }else if(d < 300){
                    handler.trackEvent("dist_250_300");
                }else if(d < 400){
                    handler.trackEvent("dist_300_400");
                }else if(d < 500){
                    handler.trackEvent("dist_400_500");
                }else if(d < 600){
                    handler.trackEvent("dist_500_600");
                }else{
                    handler.trackEvent("dist_more_than_600");
                }
            }else if(code == Level.ON_SEND_SCORE){
                handler.sendMessage(SEND_SCORE);
            }
        }
    };

    public static boolean plusOneHasClicked(){
        return dataManager.getBoolean("plus1", false);
    }
    public static void clickPlusOne(){
         dataManager.setBoolean("plus1",true);
    }

    public CatmanMain(Ihandler ihandler) {
        super(960, 540);
        // The handler is the only channel used here to reach the platform.
        handler = ihandler;
    }

    @Override
    public void create() {
        profiler = new GLProfiler(Gdx.graphics);
        profiler.enable();

        Gdx.input.setCatchBackKey(true);
        // The Loading screen is shown at once, while assets are only queued here and load step by
        // step in render.
        setScreen(new Loading());
        // Has to come before incNumPlayed below, which reads and writes through dataManager.
        dataManager = new DataManager("meauww3");

        assetLoading = true;
        manager = new AssetManager();

        // load only queues the asset; nothing can be fetched until manager.update() reports
        // completion.
        manager.load("images/pack.atlas", TextureAtlas.class);
        manager.load("sounds/click.mp3", Sound.class);
        manager.load("sounds/click2.mp3", Sound.class);
        manager.load("sounds/coin.mp3", Sound.class);
        manager.load("sounds/hit.mp3", Sound.class);
        manager.load("sounds/hit2.mp3", Sound.class);
        manager.load("sounds/laugh1.mp3", Sound.class);
        manager.load("sounds/laugh2.mp3", Sound.class);
        manager.load("sounds/laugh3.mp3", Sound.class);
        manager.load("sounds/foot_step.mp3", Sound.class);
        manager.load("sounds/flap.mp3", Sound.class);
        manager.load("sounds/jump.mp3", Sound.class);
        manager.load("sounds/wheee.mp3", Sound.class);
        manager.load("sounds/ting.mp3", Sound.class);
        manager.load("sounds/meaw.mp3", Sound.class);
        manager.load("sounds/cash.mp3", Sound.class);

        manager.load("musics/flying.mp3", Music.class);
        manager.load("musics/step.mp3", Music.class);
        handler.sendMessage(INIT);
        incNumPlayed();
    }

    private void onAssetsLoaded() {
        Gdx.app.log("Main", "assets loaded");

        // The atlas has to be fetched first, because every font takes its glyph region from it.
        atlas = manager.get("images/pack.atlas", TextureAtlas.class);
        font24 = new BitmapFont(
                Gdx.files.internal("fonts/wumpa24.fnt"),
                atlas.findRegion("wumpa24"));
        font32 = new BitmapFont(
                Gdx.files.internal("fonts/wumpa32.fnt"),
                atlas.findRegion("wumpa32"));
        font48 = new BitmapFont(
                Gdx.files.internal("fonts/wumpa48.fnt"),
                atlas.findRegion("wumpa48"));
        font72b = new BitmapFont(
                Gdx.files.internal("fonts/font72.fnt"),
                atlas.findRegion("font72"));
        font32b = new BitmapFont(
                Gdx.files.internal("fonts/font32.fnt"),
                atlas.findRegion("font32"));

        // The MediaManager wraps the same AssetManager, so it must be created after loading has
        // finished.
        media = new MediaManager(manager);
        showIntro();

    }

    private void showIntro() {
        // Reuses an existing intro. Only hideIntro clears it, so the next showIntro after that
        // builds a new one.
        if (intro == null) {
            intro = new Intro(atlas, media);
        }
        setScreen(intro);
        intro.setCallback(introCallback);
        handler.sendMessage(PATH_NAME,"Intro");
        handler.sendMessage(HIDE_BANNER1);

    }

    protected void hideIntro() {
        intro.dispose();
        intro = null;


    }

    private void showLevelStart() {
        // A new LevelStart is built on every visit, seeded with the power ids left over from the
        // previous round.
        levelStart = new LevelStart(atlas, media, remPowerIds);
        setScreen(levelStart);
        levelStart.setCallback(levelStartCallback);
        handler.sendMessage(PATH_NAME,"Level Start");
        handler.sendMessage(SHOW_BANNER1);
        handler.sendMessage(SHOW_PLUS_ONE);
    }

    private void hideLevelStart() {
        handler.sendMessage(HIDE_PLUS_ONE);
        levelStart.dispose();
        levelStart = null;
    }

    private void showLevel() {
        level = new Level(atlas, itemIds, media);
        setScreen(level);
        level.setCallback(levelCallback);
        // A padding of 0 is treated as not set, so the level keeps its default layout.
        if (levelTopPadding != 0) {
            level.setTopPadding(levelTopPadding, levelScreenHeight);
        }
        handler.sendMessage(START_LEVEL);
        handler.sendMessage(PATH_NAME,"Level");
        handler.sendMessage(LOAD_INTERSTITIALS);
    }

    private void hideLevel() {
        // Detaches the callback, then copies the remaining power ids before the level is disposed
        // and its reference dropped.
        level.setCallback(null);
        remPowerIds = level.getRemainingPowerIds();
        level.dispose();
        level = null;
        handler.sendMessage(STOP_LEVEL);
    }

    private void onExitGame() {
        // Reports the retry count before the exit screen is shown and the platform is asked to
        // exit.
        handler.sendMessage(EVENT, "retry num", retryNum);
        setScreen(new ExitScreen(atlas, this));
        handler.sendMessage(EXIT_GAME);
    }

    @Override
    public void render() {
        // manager.update() loads part of the queue on each frame. Once it returns true, the flag
        // stops further polling.
        if (assetLoading && manager.update()) {
            assetLoading = false;
            onAssetsLoaded();
        }

        if (media != null) {
            media.media.update(Gdx.graphics.getDeltaTime());
        }

        super.render();
        // Counters are reset every frame, so they always describe a single frame.
        profiler.reset();
    }

    @Override
    public void dispose() {
        Gdx.app.log("Main", "dispose");

        manager.dispose();
        super.dispose();


    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
        Gdx.app.log("Main", "resume");

    }


    public void updateTotalCoins() {
        // Only has an effect while a LevelStart screen exists.
        if (levelStart != null) {
            levelStart.updateTotalCoins();
        }
    }

    public void setTopPadding(int topPadding, int screenHeight) {
        levelTopPadding = topPadding;
        levelScreenHeight = screenHeight;
        // Updates the running level at once; a level created later gets the cached values in
        // showLevel.
        if (level != null) {
            level.setTopPadding(topPadding, screenHeight);
        }

    }
}
