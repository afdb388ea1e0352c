/*
 * Runs one endless-runner session in which a cat moves right across generated buildings. The level
 * spawns rooftops, boxes, bananas, coins, fog and flight surprises ahead of the camera and
 * recycles them once they pass its left edge. An int state (PRE, PLAY, PAUSE, GAME_OVER,
 * SHOW_INSTRUCTION) gates input, the per-frame update and the pause and instruction overlays.
 * Holding a touch or SPACE charges a gauge, and releasing it turns the charge into a cat jump. Cat
 * events ("cat_die", "cat_fly", "cat_stop_fly") drive game over, flight spawning and music, while
 * distance in meters raises difficulty at fixed thresholds. Outcomes go to the host through call
 * with ON_RETRY, ON_GAME_OVER and ON_SEND_SCORE.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.catman.media.MediaManager;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.platformerLib.World;

/**
 * Plugs into World's loop by overriding create, update, render, keyDown, keyUp, onCollide and
 * onDelayCall.
 */
public class Level extends World {
    /**
     * Values for state: PRE waits for any key, PLAY runs the world, PAUSE and SHOW_INSTRUCTION
     * hold it frozen, and GAME_OVER lets the camera sink toward where the cat died.
     */
    public static final int PRE = 0;
    public static final int PLAY = 1;
    public static final int PAUSE = 2;
    public static final int GAME_OVER = 3;
    public static final int SHOW_INSTRUCTION=4;

    /**
     * Codes passed to call: ON_RETRY on quit or on the result panel's "level_completed",
     * ON_GAME_OVER when the cat really dies, and ON_SEND_SCORE only when saveDistance reports a
     * new best.
     */
    public static final int ON_RETRY = 1;
    public static final int ON_GAME_OVER = 2;
    public static final int ON_SEND_SCORE = 3;

    /**
     * 100 world pixels make one meter. The same factor drives distance, the difficulty thresholds
     * in passing and the marker slots in checkMarker.
     */
    private final float pxToMeterF = 1f / 100f;
    /**
     * Buildings whose width is not above this pixel value never get boxes.
     */
    private final float minBuildingWidthWithBoxes = 400;
    /**
     * Horizontal pixel step between neighbouring coins, used both for air coins and for coin rows
     * above roofs.
     */
    private final float minCoinSpace=70;
    /**
     * Meters between distance markers; updateHardness raises it from 50 to 100 once the cat passes
     * 50 m.
     */
    private float markSpace=50;

    private Cat cat;
    private BoxDistance boxDist;
    private BoxCoin boxCoin;

    private Grass grass;
    private Gauge gauge;
    private Image bg;
    private Group panel;
    private Result result;
    private PauseScreen pauseScreen;
    private Instruction instruction;
    private InstructionItem instructionItem;

    private FlyTimer flyTimer;

    private Plane plane;

    private PowerContainer power;

    /**
     * Height and width bounds in pixels for createBuildings; setDifficutly narrows the widths at
     * levels 3 and 4.
     */
    private float maxBuildingHeight = 500, minBuildingHeight = 155;

    private float maxBuildingWidth = 700, minBuildingWidth = 300;
    private float maxBuildingSpace = 120, minBuildingSpace = 50;

    /**
     * Range of the random height change from one building to the next; createBuildings gives it a
     * random sign.
     */
    private float minBuildingHeigthDev = 100, maxBuildingHeigthDev = 300;

    /**
     * Per-building chances: putCoinAboveBuilding returns early when a random draw exceeds
     * putCoinProb, boxes use putBoxProb, and bananas are rolled against putBananaProb only when no
     * boxes were placed.
     */
    private float putCoinProb = 0.5f,
            putBoxProb=0.3f,
            putBananaProb =0.3f;

    /**
     * Shape of each bag getSurprise fills: surpAll entries, of which surpPlane are planes (1),
     * surpFlappy are pipe runs (2) and the rest nothing (0). setDifficutly overwrites these and
     * empties the bag, so the next draw refills it with the new mix.
     */
    private int surpAll = 5, surpPlane = 1, surpFlappy = 1;
    private float minCoinHeight = 100, maxCoinHeight = 300;

    /**
     * Seconds left until the distance label refreshes; updateDistanceLabel sets it to 1 and update
     * counts it down.
     */
    private float updateDistTime;
    /**
     * Cat y at the moment of a real death, which GAME_OVER frames use to lower the camera.
     */
    private float catDieY;
    private float grassY = -35;
    /**
     * World-space height of a screen inset set by setTopPadding; it lowers the HUD panel, the
     * plane and the band of air coins.
     */
    private float topPadding;

    private int numCoin = 0;
    private float distance;

    private boolean antiBox;
    private boolean antiBanana;

    /**
     * Ceiling for the cat and the camera top; fog, pipes, the plane and air coins are all placed
     * relative to it.
     */
    private float maxCatY=1200;
    /**
     * Remaining seconds of power item 1; while positive the gauge fills 1.3 times as fast.
     */
    private float enegyTime;
    private int difficulty=0;
    private Array<Integer> surps=new Array<Integer>();
    /**
     * Charging: while isPower, powerTime grows up to maxPowerTime and the gauge factor is
     * powerTime / maxPowerTime, so a full charge takes 0.5 s.
     */
    private float maxPowerTime = .5f;
    private float powerTime;
    private boolean isPower;
    private TextureAtlas atlas;
    private Array<Building> buildings=new Array<Building>();
    /**
     * firstFly only matters on a first play, where it turns the first pipe surprise into an empty
     * one.
     */
    private boolean isFirstPlay;
    private boolean firstFly=true;
    /**
     * Starts at -1 so that setPlay's guard does not skip the call made at the end of create.
     */
    public int state=-1;
    private Group buildingCont=new Group();
    private Group powerGroup=new Group();
    /**
     * +1 ramps flyMusic's volume up, -1 ramps it down and then pauses it, and 0 leaves it alone;
     * update checks it on every PLAY frame.
     */
    private int flyMusicVolControl=0;
    private Music flyMusic;
    /**
     * Ids of power items still available. addPower removes a used id from it, the same list is
     * passed to PowerContainer, and getRemainingPowerIds returns it.
     */
    private Array<Integer> powerItemIds;

    /**
     * The pools recycle level objects. newObject reads atlas and media, which the constructor
     * assigns, so obtain is only used from create onwards.
     */
    private Pool<Building> buildingPool=new Pool<Building>(6) {
        @Override
        protected Building newObject() {
            return new Building(atlas, media);
        }
    };

    private Pool<Banana> bananaPool=new Pool<Banana>(8) {
        @Override
        protected Banana newObject() {
            return new Banana(atlas);
        }
    };

    private Pool<Box> boxPool=new Pool<Box>(12) {
        @Override
        protected Box newObject() {
            return new Box(atlas);
        }
    };

    private Pool<Coin> coinPool=new Pool<Coin>(50) {
        @Override
        protected Coin newObject() {
            return new Coin(atlas);
        }
    };

    /**
     * Each fresh fog gets one of five regions at random, and a freed fog keeps that region when it
     * is obtained again.
     */
    private Pool<Image> fogPool=new Pool<Image>(10) {
        @Override
        protected Image newObject() {

            // Truncating Math.random() * 5 gives 0 to 4, so exactly one of the branches below
            // assigns fog.
            int t = (int) (Math.random() * 5);

            Image fog = null;

            if (t == 0) {
                fog = new Image(atlas.findRegion("fog1"));
            }

            if (t == 1) {
                fog = new Image(atlas.findRegion("fog2"));
            }

            if (t == 2) {
                fog = new Image(atlas.findRegion("fog3"));
            }

            if (t == 3) {
                fog = new Image(atlas.findRegion("fog4"));
            }

            if (t == 4) {
                fog = new Image(atlas.findRegion("fog5"));
            }

            return fog;

        }
    };

    /**
     * Debris receives the level itself so a piece can be handed back through removeDebris.
     */
    private Pool<BoxBreak> boxBreakPool=new Pool<BoxBreak>(32) {
        @Override
        protected BoxBreak newObject() {
            return new BoxBreak(atlas,Level.this);
        }
    };

    /**
     * Kept in the order they were added. update and moveFogs look only at the first element, so at
     * most one of each is recycled per frame.
     */
    private Array<Image> fogs=new Array<Image>();
    private Array<Box> boxes=new Array<Box>();
    private Array<Entity> items=new Array<Entity>();

    /**
     * The list order sets the left-to-right layout that addPowerGroup computes.
     */
    private Array<PowerIcon> powerIcons = new Array<PowerIcon>();
    private MediaManager media;

    /**
     * Only stores its inputs; the scene is built later in create.
     */
    public Level(TextureAtlas atlas, Array<Integer> powerItemIds, MediaManager media) {
        this.atlas = atlas;
        this.powerItemIds = powerItemIds;
        this.media = media;
    }

    /**
     * Builds the scene in a fixed order: background, grass, difficulty 0, the HUD panel, the first
     * building, the cat on its roof, listeners and overlays, then a delayed instruction if needed,
     * and finally setPlay. setDifficutly(0) touches only surprise fields, which is why it can run
     * before the cat exists.
     */
    @Override
    protected void create() {
        bg = new Image(atlas.findRegion("bgs/level_bg"));
        addBackground(bg, true, false);

        grass = new Grass(atlas, getWidth());
        addChild(grass);
        grass.setY(grassY);

        setDifficutly(0);

        // Downward acceleration in pixels per second squared.
        gravity.y = -700;

        // HUD strip 90 px tall at the top of the overlay; setTopPadding moves it down later.
        panel = new Group();
        panel.setTransform(false);
        addOverlayChild(panel);
        panel.setSize(getWidth(), 90);
        panel.setY(getHeight() - panel.getHeight());


        gauge = new Gauge(atlas);
        panel.addActor(gauge);
        gauge.setVisible(false);
        centerActorX(gauge);
        gauge.setFactor(0);


        boxDist = new BoxDistance(atlas);
        panel.addActor(boxDist);
        boxDist.setPosition(6, 40);
        boxDist.setVisible(false);

        boxCoin = new BoxCoin(atlas);
        panel.addActor(boxCoin);
        boxCoin.setPosition(getWidth() - boxCoin.getWidth() - 6, 40);
        boxCoin.setVisible(false);

        // The first building is rounded from 1000 px wide at minimum height. Its x is its centre,
        // set to w/2 - 100 so that its left edge sits at -100, the same x where the cat starts.
        Building first = buildingPool.obtain();
        first.create(first.getRoundWidth(1000), minBuildingHeight);

        first.setY(first.h / 2);
        first.setX((int) (first.w / 2) - 100);

        // true marks it as the first building, so addBuilding puts no boxes or bananas on it.
        addBuilding(first, true);

        addChild(buildingCont);


        cat = new Cat(atlas, media);
        addEntity(cat);
        // Centre y is the building top plus the roof height plus half the cat, which rests the cat
        // on the roof.
        cat.setPosition(-100, first.getY() + first.getHeight() / 2 + cat.getHeight() / 2 + first.roof.getHeight());
        cat.addListener(catListener);

        result = new Result(atlas,media);
        result.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                if (event instanceof CatmanEvent) {
                    if (((CatmanEvent)event).message == "level_completed") {
                        levelRetry();
                    }
                }
                return true;
            }
        });


        // Taps anywhere on the stage go to onSceenTap, which ignores them outside PLAY.
        stage.addListener(onSceenTap);

        camController.setSpeedScale(12);

        // A coin placed in the overlay just past the bottom-left corner, with edgeUpdateLimRatio
        // 1.
        Coin coinRef = new Coin(atlas,true);
        addOverlayChild(coinRef);
        coinRef.setPosition(-10,-10);
        coinRef.edgeUpdateLimRatio = 1;

        flyTimer = new FlyTimer(atlas);
        panel.addActor(flyTimer);
        flyTimer.setX(6);
        flyTimer.setY(0);
        flyTimer.setVisible(false);

        plane = new Plane(atlas);


       power = new PowerContainer(atlas,this, powerItemIds);
       addOverlayChild(power);

        // Holds the active power icons 30 px above the overlay bottom; addPowerGroup centres it
        // horizontally.
        addOverlayChild(powerGroup);
        powerGroup.setY(30);


        pauseScreen = new PauseScreen(atlas);
        centerActorXY(pauseScreen);
        pauseScreen.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                if (event instanceof CatmanEvent) {
                    if (((CatmanEvent)event).message == "resume") {
                        resumeLevel();
                    }

                    if (((CatmanEvent)event).message == "quit") {
                       quitLevel();
                    }
                }
                return true;
            }
        });

        // On a first play the basic instruction appears after 2 s. Otherwise, if power items were
        // brought and the item guide is still pending, that guide appears after 2 s. These codes
        // must match those tested in onDelayCall.
        if (CatmanMain.isFirstPlay()) {
            isFirstPlay=true;
            instruction = new Instruction(atlas,getWidth(),getHeight());

            delayCall("show_instruction",2);

        } else { // is not first play
            if (powerItemIds.size > 0) {
                if (CatmanMain.isFirstItem()) {
                    isFirstItem = true;
                    instructionItem = new InstructionItem(atlas,getWidth(),getHeight());
                    delayCall("show_item_instruction",2);
                }
            }
        }

        // Play starts at once; an instruction shown 2 s later freezes the world again.
        setPlay();

    }

    /**
     * Pauses with the dialog before the world's own pause. pauseLevel does nothing unless state is
     * PLAY.
     */
    @Override
    public void pause() {
        Gdx.app.log("Level","Pause");
        pauseLevel();
        super.pause();
    }

    /**
     * Music is stopped before ON_RETRY is signalled, so no loop keeps playing after leaving.
     */
    private void quitLevel() {
        stopFlyingMusic();
        cat.stopStepMusic();
        call(ON_RETRY);
    }

    /**
     * Applies a chosen item. Id 1 sets enegyTime to the item's expire seconds, and ids 2 and 3
     * switch on box and banana immunity; other ids only add an icon. removeValue with identity
     * false compares with equals, so the boxed id matches an equal value in the list.
     */
    public void addPower(Item item) {
        float time = item.expire;

        if (item.id == 1) {
            enegyTime = time;
        }

        if (item.id == 2) {
            antiBox = true;
        }

        if (item.id == 3) {
            antiBanana = true;
        }

        powerItemIds.removeValue(item.id,false);

        addPowerGroup(item);
    }

    /**
     * A non-null item appends an icon, while null only re-lays out the existing ones. Icons sit
     * left to right with 10 px gaps, and the group width is the total minus the trailing gap.
     * Example: two 40 px icons land at x 0 and 50, and the width is 90.
     */
    private void addPowerGroup(Item item) {

        if (item != null) {

            PowerIcon pIcon = new PowerIcon(atlas,this, item);
            powerIcons.add(pIcon);
            powerGroup.addActor(pIcon);
            pIcon.setY(-pIcon.getHeight()/2);
        }

        float space = 10;
        float px = 0;
        for (int i=0;i<powerIcons.size;i++) {
            PowerIcon pIcon = powerIcons.get(i);
            pIcon.setX(px);
            px += pIcon.getWidth() + space;
        }

        powerGroup.setWidth(px-space);
        centerActorX(powerGroup);

    }

    /**
     * An icon with this id must be present. The width set first is replaced by the full re-layout
     * that addPowerGroup(null) does after the icon leaves the list and the stage.
     */
    private void removePowerGroup(int id) {
        PowerIcon expiredIcon = null;
        float space=10;
        for (int i=0;i<powerIcons.size;i++ ) {
            PowerIcon pIcon = powerIcons.get(i);
            if (pIcon.id == id) {
                expiredIcon = pIcon;
                break;
            }
        }


        powerGroup.setWidth(powerGroup.getWidth() - expiredIcon.getWidth() - space);
        centerActorX(powerGroup);

        powerIcons.removeValue(expiredIcon,true);

        expiredIcon.remove();

        addPowerGroup(null);



    }

    /**
     * Clears box or banana immunity for ids 2 and 3 before removing the icon. Id 1 needs no flag
     * because it runs on enegyTime, which updatePowers removes itself.
     */
    public void removePowerGroup(PowerIcon pIcon) {

        if (pIcon.id == 2) {
            antiBox = false;
        }

        if (pIcon.id == 3) {
            antiBanana = false;
        }

        removePowerGroup(pIcon.id);

    }



    /**
     * Places fogs from startX until startX + length, each 100 to 400 px after the previous, at a y
     * up to 500 below maxCatY. Example: startX 1000, length 1000 and gaps of 300 put fogs at 1000,
     * 1300, 1600 and 1900.
     */
    private void addFog(float startX,float length) {
        float dev=500;

         for (float px=startX;px<startX+length; ) {
            Image fog = fogPool.obtain();

            float dist = (float) (Math.random() * 300 + 100);

            fog.setY((float) (maxCatY-Math.random()*dev));
            fog.setX(px);
            fogs.add(fog);

            addChild(fog);

             px+=dist;
        }


    }

    private void removeFog(Image fog) {
        fog.remove();
        fogs.removeValue(fog,true);
        fogPool.free(fog);

    }

    /**
     * Drifts every fog left at 300 px/s, extends the bank by 1000 px once the last fog's right
     * edge is inside the view while the cat flies, and frees at most one fog per frame once it is
     * wholly left of the camera.
     */
    private void moveFogs(float delta) {
        int num = fogs.size;

        if (num == 0) return;

        for(int i=0;i<num;i++) {
            Image fog = fogs.get(i);
            fog.moveBy(-300*delta,0);
        }

        Image lastFog = fogs.get(num-1);

        if (lastFog.getRight() < camController.getRight()) {
            if (cat.isFlying()) {
                addFog(lastFog.getRight(), 1000);
            }
        }

        Image firstFog = fogs.first();

        if (firstFog.getRight() < camController.getLeft()) {
            removeFog(firstFog);
        }

    }

    private void addItem(Entity item) {
        items.add(item);
        addEntity(item);
    }

    /**
     * Only coins go back to a pool; other items are just detached.
     */
    private void removeItem(Entity item) {
        items.removeValue(item,true);
        removeEntity(item);

        if (item instanceof Coin) {
            coinPool.free((Coin)item);
        }
    }

    /**
     * Above 1000 m the label shows km floored to two decimals, so 1234.5 m gives 1.23 km.
     * Otherwise it shows whole meters.
     */
    private void updateDistanceLabel() {
        float meter = distance;

        if (distance > 1000) {
            float km = meter / 1000;
            km = (float) (Math.floor(km * 100) / 100);
            boxDist.setText(km + " km");
        } else {
            boxDist.setText((int) meter + " m");
        }

        updateDistTime=1f;
    }


    /**
     * Freezes the world and centres the camera on the first screen; the guard makes repeat calls
     * do nothing.
     */
    private void setPre(){
        if (state==PRE) return;
        state = PRE;
        pauseWorld();
        camController.lookAt(getWidth()/2,getHeight()/2);
    }

    /**
     * Shows the HUD, refreshes the distance label and makes the camera follow the cat with the
     * arguments 200 and 0 before resuming the world. The guard skips repeat calls.
     */
    private void setPlay() {
        if (state==PLAY) return;

        gauge.setVisible(true);
        boxDist.setVisible(true);
        boxCoin.setVisible(true);

        updateDistanceLabel();
        state = PLAY;
        camController.followObject(cat,200,0);
        resumeWorld();
    }

    protected void levelRetry() {
        call(ON_RETRY);
    }

    /**
     * Draws from a shuffled bag and refills it when empty, with planes filled before pipes. With 3
     * entries, 1 plane and 1 pipe, the bag is {1, 2, 0}, so every three flights bring one plane,
     * one pipe run and one plain flight. At difficulty 2 the bag of 6 holds 4 planes and 2 pipes.
     */
    private int getSurprise() {
        if(surps.size==0) {
            int plane = surpPlane;
            int flappy = surpFlappy;

            int num = surpAll;
            while (num > 0) {
                if (plane > 0) {
                    surps.add(1);
                    plane --;
                } else if (flappy > 0) {
                    surps.add(2);
                    flappy--;
                } else {
                    surps.add(0);
                }
                num --;
            }

            surps.shuffle();
        }

        int type = surps.get(0);
        surps.removeIndex(0);

        // firstFly is cleared only during a first play, so later plays never reach this
        // conversion.
        if (firstFly & isFirstPlay) {
            firstFly = false;
            if (type == 2) type =0;
        }

        return type;
    }

    /**
     * Keeps the returned Music so pauseAllSounds, resumeAllSounds and the volume ramp in update
     * can act on it.
     */
    private void playFlyingMusic() {
        flyMusic = media.media.playMusicFadeIn("flying.ogg",true,.4f,1);
    }

    private void stopFlyingMusic() {
        media.media.stopMusicFadeout("flying.ogg",1);
    }

    /**
     * Builds seven columns 400 px apart, starting 400 px past initX. Each top pipe's top is at
     * maxCatY with a height of 100 to 300. The paired pipe's height is chosen so that top height,
     * the 210 px gap and bottom height always add up to 700. Example: a top of 200 gives a bottom
     * of 290.
     */
    private void addPipes(float initX,float length) {

        int num=7;
        int space = 400;

        float px = initX + space;
        float botArea = maxCatY-700;
        float vSpace=210;


        for (int i=0;i<num; i++){
            Pipe pipe = new Pipe(atlas);
            pipe.setX(px);

            float topHeight = (float) (100+Math.random()*200);

            pipe.setHeight(topHeight);
            pipe.setTop(maxCatY-topHeight);

            addItem(pipe);

            Pipe bottomPipe= new Pipe(atlas);
            bottomPipe.setX(px);
            bottomPipe.setHeight(maxCatY-botArea-topHeight-vSpace);
            bottomPipe.setBottom(maxCatY-topHeight-vSpace);

            addItem(bottomPipe);

            px+=space;
        }
    }

    /**
     * Reuses the single plane: reset, x random between initX + 1000 and that plus length, and y
     * below the padded ceiling by its height plus up to 200.
     */
    private void addPlane(float initX,float length) {
        float px = (float) (Math.random()*length+(initX+1000));
        plane.reset();
        plane.setX(px);
        plane.setY((float) (maxCatY-topPadding-plane.getHeight()-Math.random()*200));
        addEntity(plane);
    }

    /**
     * Detaches catListener before the world is torn down.
     */
    @Override
    public void dispose() {
        cat.removeListener(catListener);
        super.dispose();
    }

    /**
     * Only acts in PLAY. Hitting a box with box immunity breaks the box and consumes power 2
     * instead of dying. A real death stops the camera follow, kills the cat, detaches catListener
     * so no further cat events arrive, schedules the result 4.5 s later, records the death height,
     * animates a building and ends the game.
     */
    private void catDie() {

        if (state == PLAY) {

            boolean realDie = true;

            if (cat.justHit instanceof Box) {
                if (antiBox) {
                    realDie = false;
                    destroyBox((Box) cat.justHit);
                    consumePower(2);
                }
            }

            if (realDie) {
                camController.followObject(null);

                cat.die();
                cat.removeListener(catListener);
                delayCall("show_result",4.5f);

                catDieY = cat.getY();
                Building nearest=null;
                if (cat.justHit instanceof Building) {
                    nearest = (Building) cat.justHit;
                }
                if (cat.justHit instanceof Roof) {
                    nearest = ((Roof)cat.justHit).owner;
                }

                // Falls back to the building whose centre x is closest to the cat when the hit was
                // neither a building nor a roof.
                if (nearest == null) {
                  nearest = getNearest(cat.getX());
                }

                if (nearest != null) {
                    animateBuilding(nearest);
                }

                gameOver();
            }

        }


    }

    private void destroyBox(Box box) {
        addDebris(box.getX(),box.getY());
        removeBox(box);
    }

    /**
     * Lays coins from the camera's right edge over length px, one slot every minCoinSpace. Coin
     * groups at one random height within a 200 px band alternate with blank stretches. When a
     * counter drops below zero, there is a 70% chance the next run is coins. Runs last one slot
     * more than the counter, so a group counter of 3 gives 4 coins.
     */
    protected void putCoinsInAir(float length) {

        float px = camController.getRight();
        float dist = px + length;
        int numBlank=0;
        float maxY =  maxCatY-50-topPadding;
        float minY= maxY-200;
        float py = (float) (Math.random() * (maxY-minY) + minY);
        boolean blank = false;
        int numGroup = (int) (Math.random() * 10 + 1);
        float nonBlankRatio=.7f;

        while(px<dist) {

            Coin coin;

            if (!blank) {
                numGroup --;
                if (numGroup<0) {
                    if (Math.random() < nonBlankRatio) {
                        blank=false;
                        numGroup = (int) (Math.random() * 10 + 1);
                        py = (float) (Math.random() * (maxY - minY) + minY);
                    } else {
                        blank = true;
                        numBlank = (int) (Math.random() * 10 + 1);
                    }
                }

                coin = coinPool.obtain();
                coin.setPosition(px,py);
                addItem(coin);
            } else {
                numBlank--;
                if (numBlank<0) {
                    if (Math.random()<nonBlankRatio) {
                        blank = false;
                        numGroup = (int) (Math.random() * 10 + 1);
                        py = (float) (Math.random() * (maxY - minY) + minY);
                    } else {
                        blank=true;
                        numBlank = (int) (Math.random() * 10 + 1);
                    }
                }
            }

            px+=minCoinSpace;
        }

    }

    public int getNumCoins() {
        return numCoin;
    }

    public int getDistance() {
        return (int)distance;
    }

    /**
     * Compares building centres and returns null only when there are no buildings.
     */
    private Building getNearest(float x) {
        Building nearest=null;
        float dist = 99999;
        for (int i=0;i<buildings.size;i++) {
            Building building = buildings.get(i);
              if (Math.abs(building.getX()-x) < dist) {
                nearest = building;
                dist = Math.abs(building.getX()-x);
            }
        }

        return nearest;

    }

    private void animateBuilding(Building building) {
        building.dieAnimation(cat);
    }

    /**
     * Hides the HUD, stops the flight music and signals ON_GAME_OVER; the result panel appears
     * later through the "show_result" delay.
     */
    private void gameOver() {
        state = GAME_OVER;
        gauge.setVisible(false);
        boxDist.setVisible(false);
        boxCoin.setVisible(false);
        flyTimer.setVisible(false);
        powerGroup.setVisible(false);
        stopFlyingMusic();
        call(ON_GAME_OVER);
    }

    /**
     * Codes match the ones passed to delayCall in create and catDie.
     */
    @Override
    protected void onDelayCall(String code) {
        if (code == "show_result") {
              showLevelResult();
        }

        if (code == "show_instruction") {
              showInstruction();
        }

        if (code == "show_item_instruction") {
            showItemInstruction();

        }
    }

    /**
     * Freezes the world, shows the item guide and pauses sounds. On "instruction_done"
     * hideItemInstruction resumes everything, and the listener returns false for every event.
     */
    private void showItemInstruction() {
        pauseWorld();
        state = SHOW_INSTRUCTION;
        addOverlayChild(instructionItem);
        instructionItem.init();
        instructionItem.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                if (event instanceof CatmanEvent) {
                    if (((CatmanEvent)event).message == "instruction_done") {
                        hideItemInstruction();
                    }
                }

                return false;
            }
        });

        pauseAllSounds();
    }

    /**
     * Disposes and drops the guide after removing it, then returns to PLAY with sounds restored.
     */
    private void hideItemInstruction() {
        resumeWorld();
        removeOverlayChild(instructionItem);
        instructionItem.dispose();
        instructionItem = null;
        state = PLAY;
        resumeAllSounds();
    }

    /**
     * Same flow as showItemInstruction, but for the basic controls guide shown on a first play.
     */
    private void showInstruction() {
        pauseWorld();
        state = SHOW_INSTRUCTION;
        addOverlayChild(instruction);
        instruction.init();
        instruction.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                if (event instanceof CatmanEvent) {
                    if (((CatmanEvent)event).message == "instruction_done") {
                        hideInstruction();
                    }
                }

                return false;
            }
        });

        pauseAllSounds();
    }

    private void hideInstruction() {
        resumeWorld();
        removeOverlayChild(instruction);
        instruction.dispose();
        instruction = null;
        state = PLAY;
        resumeAllSounds();
    }

    /**
     * Slides the result panel up from half below the overlay to y 50 while fading it in, fills it
     * in, then saves distance, difficulty and coins through CatmanMain. ON_SEND_SCORE is signalled
     * only when saveDistance returns true.
     */
    private void showLevelResult() {
        addOverlayChild(result);
        centerActorX(result);
        result.setY(-result.getHeight() / 2);
        result.addAction(Actions.moveTo(result.getX(), 50, .8f, Interpolation.fade));
        result.setColor(1, 1, 1, 0);
        result.addAction(Actions.alpha(1, .5f));

        result.setData(distance, numCoin);

        boolean isNew = CatmanMain.saveDistance((int) distance);

        CatmanMain.saveDifficulty(difficulty);

        CatmanMain.addCoins(numCoin);

        result.newRecord(isNew);

        if (isNew) {
                call(ON_SEND_SCORE);
        }

        media.playSnd("ting");
    }

    /**
     * Starts a new charge from zero, so each press charges independently.
     */
    private void screenDown() {
        powerTime=0;
        isPower = true;
        cat.onScreenTouch();
    }

    /**
     * Releases only when a charge is active, so a release without a matching press is ignored. The
     * jump uses the gauge factor at release, and the gauge then drops back to 0.
     */
    private void screenUp() {
        if (isPower) {
            isPower = false;
            catJump(gauge.getFactor());
            gauge.setFactor(0);
        }
    }

    /**
     * During the first play, SPACE and back/escape are ignored while playing. P pauses without the
     * dialog during play and resumes a paused level.
     */
    @Override
    public boolean keyDown(int keycode) {

        // Any key starts play from PRE.
        if (state ==PRE ) {
            setPlay();
        }else if (state ==PLAY && !isFirstPlay) {
            if (keycode == Input.Keys.SPACE) {
                screenDown();
            }

            if (keycode == Input.Keys.ESCAPE  || keycode == Input.Keys.BACK) {
                pauseLevel();
            }
        } else if (state ==PAUSE &&(keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK)) {
            resumeLevel();
        }

        if(keycode == Input.Keys.P) {
            if (state==PLAY)
                pauseLevelNoDialog();
            else if (state==PAUSE)
                resumeLevel();
        }


        // Always forwards the key to World so its own handling still runs.
        return super.keyDown(keycode);
    }

    /**
     * Shows the dialog with the current distance and coin count, then pauses sounds.
     */
    private void pauseLevel() {
        if (state == PLAY) {
            state = PAUSE;
            pauseWorld();
            addOverlayChild(pauseScreen);
            pauseScreen.setResult(distance, numCoin);
            pauseAllSounds();
        }
    }

    /**
     * Used by the P key: nothing is shown and sounds keep their current state.
     */
    private void pauseLevelNoDialog() {
        if (state == PLAY) {
            state = PAUSE;
            pauseWorld();
        }
    }

    /**
     * Sets PLAY unconditionally and removes the pause overlay. It is also reached from the P
     * toggle, where no overlay was added.
     */
    private void resumeLevel() {
        state = PLAY;
        resumeWorld();
        removeOverlayChild(pauseScreen);
        resumeAllSounds();
    }

    /**
     * Not gated by isFirstPlay, but screenUp still does nothing unless a charge was started.
     */
    @Override
    public boolean keyUp(int keycode) {
        if (state==PLAY) {
            if(keycode == Input.Keys.SPACE) {
                screenUp();
            }
        }
        return super.keyUp(keycode);
    }

    private void catJump(float factor) {
        cat.jump(factor);
    }

    /**
     * Appends buildings after the last one until their summed widths reach length. Each height is
     * the previous one ± the deviation, flipped when out of bounds and then clamped. Example: last
     * 400 with +300 gives 700, then 100, then the minimum 155. When the gauge has been full over 5
     * s, the second new building moves 550 px further and its predecessor gets a warning.
     */
    private void createBuildings(float length) {
        float cWidth = 0;
        Building lastBuilding = buildings.get(buildings.size - 1);

        boolean bigGap=false;

        if (gauge.fullTime > 5f) {
            bigGap = true;
        }

        int i=0;

        while (cWidth < length) {
            float hDev = (float) (Math.random() * (maxBuildingHeigthDev - minBuildingHeigthDev) + minBuildingHeigthDev);
            if (Math.random() < .5) hDev = -hDev;
            float h = lastBuilding.getHeight() + hDev;

            if (h < minBuildingHeight) {
                h = lastBuilding.getHeight() - hDev;
                if (h > maxBuildingHeight) h = maxBuildingHeight;
            }

            if (h > (maxBuildingHeight)) {
                h = lastBuilding.getHeight() - hDev;
                if (h < minBuildingHeight) h = minBuildingHeight;
            }

            float w = (float) Math.random() * (maxBuildingWidth - minBuildingWidth) + minBuildingWidth;
            float space = (float) (Math.random() * (maxBuildingSpace - minBuildingSpace) + minBuildingSpace);

            Building building = buildingPool.obtain();
            w = building.getRoundWidth(w);

            building.create((int)w, h);

            cWidth += w;


            // Buildings are placed by centre: the previous right edge plus half this width plus
            // the gap.
            float bx = (int)(lastBuilding.getRight() + building.w / 2 + space);
            if (i==1 && bigGap ) {
                bx+=550;
                lastBuilding.addWarning();
            }


            building.setX(bx);

            building.setY(h / 2 - building.topPad);

            checkMarker(building, lastBuilding.getX());

            addBuilding(building, false);

            putCoinAboveBuilding(building);

            lastBuilding = building;

            i++;
        }

       // Calls addChild on the cat again once each batch of buildings has been added.
       pullCat();

    }

    private void checkMarker(Building building,float lastX) {
        // Positions are in pixels, and pxToMeterF turns them into meters (100 px per meter). With
        // markSpace 50, a previous building at 4900 px (49 m, slot 0) and this one at 5100 px (51
        // m, slot 1) put a 50 m marker on this building.
        int prev = (int) ((lastX*pxToMeterF)/markSpace);
        int now = (int) ((building.getX()*pxToMeterF)/markSpace);

        if (now > prev) {
            building.putMarker((int)(now*markSpace));
        }
    }

    /**
     * With probability putCoinProb, places 1 to 5 coins 70 px apart, starting at a random offset
     * in the first 80% of the roof and 100 to 300 px above it. Example: a 500 px roof, a start of
     * 380 and 30 px coins give coins at 380 and 450; the one at 520 goes back to the pool.
     */
    private void putCoinAboveBuilding(Building building) {
          if (Math.random() > putCoinProb) return;

        int num = (int) (Math.random()*5)+1;

         float px = (float) (Math.random() * building.roof.getWidth() * .8f);
        float h = (float) (Math.random() * (maxCoinHeight - minCoinHeight) + minCoinHeight);
        for (int i=0;i<num;i++) {
            Coin coin=coinPool.obtain();
            if (coin.w+px > building.roof.getWidth()) {
                coinPool.free(coin);
                break;
            }

            coin.setY(building.roof.getY() + building.roof.h / 2 + h);
            // Converts the roof offset to world x: building left edge, plus offset, plus coin
            // radius.
            coin.setX(building.getX() + px + coin.r - building.w/2);

            px+=minCoinSpace;

            addItem(coin);
        }

     }

    private void pullCat() {
        addChild(cat);
    }

    /**
     * Registers the building and its roof as land and sets the roof's centre y to the building top
     * plus half the roof height. Unless the building carries a marker or is the first, it may add
     * boxes or bananas.
     */
    private void addBuilding(Building building,boolean first) {
            buildings.add(building);
            addLand(building,true);
            buildingCont.addActor(building);

            Entity roof=building.roof;
            roof.setX(building.getX());
            roof.setY(building.getY() + building.getHeight() / 2 + roof.getHeight() / 2);
            addLand(roof,true);


          // add boxes or bananas on top of building

          if (!building.isHasMark()) {

              float px;

              boolean hasBoxes=false;
              // 1 to 4 boxes stand side by side from a random whole-pixel offset; the loop stops
              // when the next box would reach past the roof.
              if (building.getWidth() > minBuildingWidthWithBoxes && !first && Math.random() < putBoxProb) {
                  int numBox = (int) (Math.random() * 4) + 1;
                  px = (int) (Math.random() * roof.getWidth());
                  for (int i = 0; i < numBox; i++) {

                      if (Box.width + px >= roof.getWidth()) {
                          break;
                      }

                      Box box = boxPool.obtain();
                      box.setX(box.w / 2 + px + roof.getX() - roof.w / 2);
                      box.setY(roof.getY() + roof.h / 2 + box.h / 2);
                      px += box.w;
                      addBox(box);
                  }

                  hasBoxes=true;
              }

              // Bananas only appear when no boxes were placed: up to 2 at difficulty 2, up to 3 at
              // difficulty 3, and 1 at every other level.
              if (!hasBoxes) {
                  if (!first && Math.random() < putBananaProb) {

                      int num=1;

                      if (difficulty==2) {
                          num = (int)(Math.random()*2) +1;
                      }

                      if (difficulty==3) {
                          num = (int)(Math.random()*3) +1 ;
                      }

                      // The first banana sits 20 px to 20 px plus 75% of the roof in, and each
                      // next one is 20 to 120 px further. The loop stops once the offset passes
                      // the roof width.
                      px = (float) (20 + Math.random()*(roof.getWidth()*.75));

                      while(num > 0) {

                          Banana banana = bananaPool.obtain();

                          banana.setPosition(building.getX() - roof.getWidth()/2+px, building.roof.getTop() + banana.getHeight()/2);
                          addItem(banana);

                          px += 20 + Math.random()*100;

                          if (px > roof.getWidth())
                              break;

                          num--;
                      }

                  }
              }
          }
    }

    private void addBox(Box box) {
        addLand(box,true);
        boxes.add(box);
    }

    private void removeBox(Box box) {
        removeLand(box);
        boxes.removeValue(box,true);
        boxPool.free(box);
    }

    /**
     * Unregisters the roof and the building before returning the building to its pool.
     */
    private void removeBuilding(Building building) {
        buildings.removeValue(building,true);
        removeLand(building.roof);
        removeLand(building);
        buildingCont.removeActor(building);
        buildingPool.free(building);
    }


    /**
     * In PLAY a press starts a charge unless it falls on the power container. When the container
     * is blank every press counts; otherwise only presses right of it or outside its vertical band
     * count. Returning true keeps touchUp coming to this listener.
     */
    private ClickListener onSceenTap = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

          if (state==PLAY) {

              float px = getStageToOverlayX(x);
              float py = getStageToOverlayY(y);

              if (power.isBlank()) {
                  screenDown();
              } else {
                  if (px > power.getRight() || py < power.getY() || py > power.getTop()) {
                      screenDown();
                  }
              }
          }
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if (state==PLAY)
                screenUp();

        }
    };

    /**
     * After the world renders, the camera is kept inside x >= 0, y >= 0 and a top at maxCatY.
     */
    @Override
    public void render(float delta) {
        super.render(delta);

        if (camController.getBottom() < 0) {
            camController.setBottom(0);
        }

        if (camController.getLeft() < 0) {
            camController.setLeft(0);
        }

        if (camController.getTop() > maxCatY) {
            camController.setTop(maxCatY);
        }

    }

    /**
     * Each PLAY frame updates scrolling, distance, speed and recycling past the left edge, builds
     * two screens of buildings when needed, and handles charging, difficulty, the ceiling, the
     * label, flight checks, fog, falling, the plane, power timers and the music ramp. In GAME_OVER
     * the camera sinks 30 px/s while the death height is less than 270 px above its bottom and the
     * bottom is above 0.
     */
    @Override
    protected void update(float delta) {
        super.update(delta);

            if (state==PLAY) {

                float vx = cat.getSpeed();

                if (camController.getLeft() > 0) {
                    grass.update(vx, delta);
                }

                // Example: a cat at x 5000 px has run 50 m.
                distance = pxToMeterF * cat.getX();

                cat.setVX(cat.getSpeed());

                // remove first building going out of screen
                Building firstBuilding = buildings.first();
                if (firstBuilding.getRight() < camController.getLeft()) {
                    removeBuilding(firstBuilding);
                }

                // create new buildings if there are not enough screen
                Building lastBuilding = buildings.get(buildings.size - 1);
                // Fires once the last building's centre is left of the camera's right edge.
                if (lastBuilding.getX() < camController.getRight()) {
                    createBuildings(getWidth() * 2);
                }

                // remove first box going out of screen
                if (boxes.size > 0) {
                    Box box = boxes.first();
                    if (box.getRight() < camController.getLeft()) {
                        removeBox(box);
                    }
                }

                if (items.size>0) {
                    Entity item = items.first();
                    if (item.getRight() < camController.getLeft()) {
                        removeItem(item);
                    }
                }

                gauge.updateBar(delta,enegyTime > 0 ? 1.3f : 1f);

                // The charge grows for 0.5 s and then holds at full while the press continues.
                if (isPower && powerTime < maxPowerTime) {
                    powerTime += delta;
                    updateGauge(powerTime / maxPowerTime);
                }

                updateHardness(delta);

                if (cat.getY() > maxCatY) {
                    cat.setY(maxCatY);
                    cat.setVY(0);
                }

                if (updateDistTime > 0) {
                    updateDistTime -= delta;
                    if (updateDistTime < 0)
                        updateDistanceLabel();
                }

                if (cat.isFlying()) {
                    flyTimer.setRatio(cat.getFlyTimeRatio());
                    checkAlmostHitGnd();
                }

                moveFogs(delta);

                // The cat's top below y 0 means it fell below the world floor.
                if (cat.getTop() < 0) {
                    cat.lost();
                }

                if (plane.getParent()!=null && plane.getRight() + 100 < camController.getLeft()) {
                    removeEntity(plane);
                }

                updatePowers(delta);

               // Volume changes by one unit per second, so from 0.4 it reaches 1 in about 0.6 s.
               if (flyMusic!=null) {
                   if (flyMusicVolControl == 1) {
                       float v = flyMusic.getVolume();
                       if (v >= 1) {
                           flyMusic.setVolume(1);
                           flyMusicVolControl = 0;
                       }
                       flyMusic.setVolume(v + 1f * delta);
                   } else if (flyMusicVolControl == -1) {
                       float v = flyMusic.getVolume();
                       if (v <= 0) {
                           flyMusicVolControl = 0;
                           flyMusic.pause();
                       }
                       flyMusic.setVolume(v - 1f * delta);
                   }
               }



            } else if (state==GAME_OVER) {

                float diffY = catDieY - camController.getBottom();

                float scrH= 270;


                     if (diffY < scrH) {
                         if (camController.getBottom()>0)
                            camController.moveBy(0, -30 * delta);
                     }

                }

            grass.setX(camController.getLeft());
            grass.setY(camController.getBottom() + grassY);


    }

    /**
     * Refreshes the energy icon with its remaining time. When enegyTime drops to zero or below,
     * its icon is removed once, since the value is no longer positive afterwards.
     */
    private void updatePowers(float delta) {
        for (int i=0;i<powerIcons.size;i++) {
            PowerIcon icon = powerIcons.get(i);
            if (icon.id==1) {
                 icon.update(1,enegyTime);
            }
        }


        if (enegyTime > 0) {
            enegyTime-=delta;
            if (enegyTime <= 0) {
               removePowerGroup(1);
            }
        }
    }

    /**
     * Every icon with the id is notified, not just the first.
     */
    private void consumePower(int id) {
        for (int i=0;i<powerIcons.size;i++) {
            PowerIcon icon = powerIcons.get(i);
            if (icon.id==id) {
                icon.consume();
            }
        }
    }

    /**
     * While falling, flight ends as soon as isHole reports false for the point 51 px below the
     * cat's y.
     */
    private void checkAlmostHitGnd() {
        if (cat.v.y < 0) {
            if (!isHole(cat.getX(), cat.getY()-51)) {
                cat.stopFly();
            }
        }
    }

    /**
     * Either entity may be the cat, so each pairing is tested both ways, and only the first
     * matching branch runs.
     */
    @Override
    public void onCollide(Entity entA, Entity entB, float delta) {


        if (entA == cat  && entB instanceof Coin)  {
            catHitCoin((Coin)entB);
        }  else if (entB == cat && entA instanceof Coin){
            catHitCoin((Coin) entA);
        } else if (entA == cat  && entB instanceof Banana)  {
            catHitBanana((Banana)entB);
        }  else if (entB == cat && entA instanceof Banana){
            catHitBanana((Banana) entA);
        } else if (entA == cat && entB == plane) {
            catHitPlane();
        } else if (entB == cat && entA == plane) {
            catHitPlane();
        } else if (entA == cat  && entB instanceof Pipe)  {
            catHitPipe((Pipe)entB);
        }  else if (entB == cat && entA instanceof Pipe){
            catHitPipe((Pipe) entA);
        }
    }


    private void catHitPipe(Pipe pipe) {
        cat.hitPipe(pipe);
    }

    private void catHitPlane() {
        cat.hitPlane();
    }


    /**
     * The throwed flag limits each banana to one effect; with immunity, power 3 is consumed
     * instead of a slip.
     */
    private void catHitBanana(Banana banana) {
        if (!banana.throwed) {
            banana.throwAway();
            if (antiBanana) {
                consumePower(3);
            } else {
                cat.slip();
            }
        }
    }

    /**
     * The coin is removed first, which returns it to the pool and stops it from being counted
     * twice.
     */
    private void catHitCoin(Coin coin) {
        removeItem(coin);

        numCoin++;
        boxCoin.setText(numCoin+"");

        media.playSnd("coin");
    }


    /**
     * Crossing 50, 100, 150, 300 and 450 m raises difficulty to 1 through 5, and the 50 m crossing
     * also widens the marker spacing.
     */
    private void updateHardness(float delta) {

        if (passing(50,delta)) {
            markSpace=100;
            incDifficutly();
        }

        if (passing(100,delta)) {
           incDifficutly();
        }

        if (passing(150,delta)) {
            incDifficutly();
        }

        if (passing(300,delta)) {
            incDifficutly();
        }

        if (passing(450,delta)) {
            incDifficutly();
        }

    }

    private void incDifficutly() {
        difficulty++;
        setDifficutly(difficulty);
    }

    /**
     * Each level sets only some fields, and later levels inherit the rest. Example: level 4 keeps
     * level 3's gaps and height changes but narrows widths to 300 to 500 and speeds the cat to
     * 1.3.
     */
    private void setDifficutly(int difLevel) {

        difficulty = difLevel;

        if (difLevel==0) {
            surpAll = 3;
            surpPlane = 1;
            surpFlappy = 1; surps.clear();
        }

        if (difLevel == 1) {
            maxBuildingSpace = 200;
            minBuildingSpace = 100;
            surpAll = 3;
            surpPlane = 1;
            surpFlappy = 1;surps.clear();
        } else if (difLevel == 2) {
            surpAll = 6;
            surpFlappy = 2;
            surpPlane = 4;

            surps.clear();
            maxBuildingSpace = 250;
            minBuildingSpace = 160;

                     minBuildingHeigthDev = 200;
                     maxBuildingHeigthDev = 340;

            putBoxProb=.5f;
            putBananaProb =.7f;

            cat.speedR = 1.1f;
        } else if (difLevel==3) {
            surpAll = 8;
            surpFlappy = 2;
            surpPlane = 5;

            surps.clear();
            maxBuildingSpace=280;
            minBuildingSpace=200;

            minBuildingHeigthDev=240;
            maxBuildingHeigthDev=360;


            maxBuildingWidth=600;
            minBuildingWidth=300;

            putBoxProb=.5f;
            putBananaProb =.7f;

            cat.speedR=1.2f;
        } else if( difLevel ==4 ) {

           cat.speedR=1.3f;
           maxBuildingWidth=500;
            minBuildingWidth=300;
        } else if (difLevel == 5) {
            cat.speedR=1.5f;
        }

    }

    /**
     * True on the frame where distance is at or below dist and this frame's step, speed × delta /
     * 100, carries it past. Example: at 49.9 m, 500 px/s and delta 0.016 the step is 0.08 m, so
     * 49.98 has not passed yet.
     */
    private boolean passing(float dist,float delta) {
        return distance <= dist && distance + pxToMeterF * cat.getSpeed()*delta > dist;
    }

    private void updateGauge(float factor) {
        gauge.setFactor(factor);
    }

    /**
     * Returns the live list that addPower edits.
     */
    public Array<Integer> getRemainingPowerIds() {
        return powerItemIds;
    }

    private boolean isFirstItem;

    /**
     * Six pieces scatter within 20 px in x and 15 px in y of the box position.
     */
    private void addDebris(float x,float y) {
        int num = 6;
        for (int i=0;i<num;i++) {
            float px = (float) Math.random() * 40 + x - 20;
            float py = (float) Math.random() * 30 + y - 15;


            BoxBreak debris = boxBreakPool.obtain();
            debris.setPosition(px,py);

            debris.explode();

            addEntity(debris);
        }

    }

    /**
     * Counterpart of addDebris; it detaches the piece and returns it to boxBreakPool.
     */
    public void removeDebris(BoxBreak debris) {
        removeEntity(debris);
        boxBreakPool.free(debris);
    }


    private EventListener catListener = new EventListener() {
        @Override
        public boolean handle(Event event) {
            if (event instanceof CatmanEvent) {
                String message = ((CatmanEvent)event).message;

                if (message.equals("cat_die")) {
                   catDie();
                }

                // Hides the gauge and slides the fly timer down from the panel top by its height
                // plus 6 over 0.6 s. It then lays 2000 px of fog and draws a surprise. Air coins
                // span the cat's speed times its fly time unless the surprise is a pipe run.
                if (message.equals("cat_fly")) {

                    gauge.reset();
                    gauge.setVisible(false);
                    flyTimer.setVisible(true);
                    flyTimer.setY(panel.getHeight());
                    flyTimer.addAction(Actions.moveBy(0,-flyTimer.getHeight()-6,.6f, Interpolation.fade));

                    addFog(camController.getRight(),2000);

                    int surprise = getSurprise();

                    if (surprise == 1) {
                        addPlane(camController.getRight(),2000);
                    } else if (surprise == 2) {
                        addPipes(camController.getRight(),2000);
                    }

                    if (surprise!=2) {
                        putCoinsInAir(cat.getSpeed() * cat.getFlyTime());
                    }

                    media.playSnd("flap");

                    playFlyingMusic();

                }

                // Restores the charge gauge and hides the fly timer when flight ends.
                if (message.equals("cat_stop_fly")) {
                    gauge.setVisible(true);
                    gauge.reset();
                    flyTimer.setVisible(false);

                    stopFlyingMusic();
                }
            }

            return true;
        }

    };

    /**
     * While flying only the flight music is paused; otherwise the step sound is stopped.
     */
    private void pauseAllSounds() {
        if (cat.isFlying()) {
          if (flyMusic!=null) {
              flyMusic.pause();
          }
        } else {
            cat.stopStepMusic();
        }
    }

    private void resumeAllSounds() {
        if (cat.isFlying()) {
            if (flyMusic!=null)
                flyMusic.play();
        } else {
            cat.playStepMusic();
        }
    }

    /**
     * Converts a screen inset to world height by ratio. Example: 60 px of a 1920 px screen in a
     * world 720 high gives 22.5.
     */
    public void setTopPadding(int padding,int screenHeight) {
        Gdx.app.log("Level","set top padding screen px ="+padding);
        float sc = padding/(float)screenHeight;
        topPadding = getHeight()*sc;

        Gdx.app.log("Level","set top padding game px="+topPadding);

        panel.setY(getHeight()-panel.getHeight() - topPadding);
    }
}
