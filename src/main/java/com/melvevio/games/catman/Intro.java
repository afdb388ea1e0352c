/*
 * Runs the title screen. create lays out the background, title, bobbing plane, a strip of drifting
 * fog and the tap prompt. A click anywhere plays a sound, and 0.1 s later a black cover fades in.
 * After another 0.3 s, onDelayCall reports ON_PLAY through call. update moves the fog and the
 * plane every frame. The Escape and Back keys report ON_EXIT.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.StageGame;
import com.melvevio.games.catman.media.MediaManager;

public class Intro extends StageGame {

    private float time;

    private Image plane;
    private Image title;
    private Image tap;

    private float planeY;

    private Array<Image> fogs = new Array<Image>();

    private TextureAtlas atlas;
    private Image cover;
    private Texture coverTex;

    private MediaManager media;

    /**
     * These codes are passed to call so the owner can tell a play request from an exit request.
     */
    public static final int ON_PLAY = 1;
    public static final int ON_EXIT = 2;

    public Intro(TextureAtlas atlas, MediaManager media){
        this.atlas = atlas;
        this.media = media;
    }

    @Override
    protected void create() {
        Image bg = new Image(atlas.findRegion("bgs/intro_bg"));
        addChild(bg);

        title = new Image(atlas.findRegion("title"));
        addChild(title);
        centerActorX(title);
        title.setY(getHeight()-title.getHeight()-20);

        plane = new Image(atlas.findRegion("plane"));
        plane.setPosition(626, getHeight()-324);
        addChild(plane);
        // The starting Y is kept as the center line of the plane's sine bob in update.
        planeY = plane.getY();


        // Each step adds 60 to 160 px, so the number of fog images varies between runs. Every fog
        // gets a random Y within 300 px below the top edge.
        for (float px = 0;px < getWidth();px+= Math.random()*100+60){
            Image fog = createFog();
            fog.setY((float)(getHeight() - Math.random() * 300));
            fog.setX(px);
            addChild(fog);
            fogs.add(fog);
        }



        fitSize(bg,getWidth(),getHeight(),false,false);

        tap = new Image(atlas.findRegion("tap"));
        tap.setY(10);

        centerActorX(tap);
        addChild(tap);



        // The listener is on the whole stage, so any click counts. Each click schedules its own
        // cover and its own "play" call.
        stage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                animateBtn();
                delayCall("add_cover",0.1f);
                media.playBtnClick();

            }
        });

        reset();
    }

    @Override
    protected void onDelayCall(String code) {
        // These strings must match the codes passed to delayCall in the click listener and in
        // addCover.
        if(code.equals("add_cover")) addCover();
        if(code.equals("play")){
            call(ON_PLAY);
        }
    }

    private void addCover() {
        Pixmap px = new Pixmap(2,2, Pixmap.Format.RGBA8888);

        px.setColor(0, 0, 0, 1);
        px.fillRectangle(0, 0, 2, 2);

        // Every tap's cover shares one texture, which dispose frees.
        if(coverTex==null) coverTex = new Texture(px);
        cover = new Image(coverTex);
        cover.setSize(getWidth(), getHeight());
        addChild(cover);
        // The cover starts fully transparent so the 0.3 s alpha action can fade it to black.
        cover.setColor(1,1,1,0);
        px.dispose();

        cover.addAction(Actions.alpha(1,0.3f));

        // This delay equals the fade time, so ON_PLAY is reported once the cover is opaque.
        delayCall("play",0.3f);

        media.playSnd("meaw");

    }

    private void animateBtn() {

    }

    private Image createFog(){
        // Math.random() is below 1, so t is an int from 0 to 4. Each value maps to one of the five
        // fog regions.
        int t = (int)(Math.random() * 5);
        Image fog = null;
        if(t==0) fog = new Image(atlas.findRegion("fog1"));
        if(t==1) fog = new Image(atlas.findRegion("fog2"));
        if(t==2) fog = new Image(atlas.findRegion("fog3"));
        if(t==3) fog = new Image(atlas.findRegion("fog4"));
        if(t==4) fog = new Image(atlas.findRegion("fog5"));

        return fog;

    }



    @Override
    protected void update(float delta) {
        super.update(delta);

        for(int i=0;i<fogs.size;i++){
            Image fog = fogs.get(i);
            // Fog moves 200 px per second. Once its left edge passes the right border, it is put
            // just off the left border and scrolls back in.
            fog.setX(fog.getX() + 200 * delta);
            if(fog.getX() > getWidth()) fog.setX(-fog.getWidth());
        }

        // time grows by 60 per second and is read as degrees. The plane therefore swings 50 px
        // above and below planeY in a cycle of about 6 seconds.
        time+= delta * 60;
        plane.setY((float)(planeY + 50 * Math.sin(time * 3.14/180 )));

    }

    private void reset(){
        if(cover!=null) removeChild(cover);
        title.setY(getHeight()-title.getHeight()-20);
        tap.setY(10);
    }

    @Override
    public void dispose() {
        super.dispose();
        // removeChild does not free the shared cover texture, so it is released here.
        if(coverTex!=null) coverTex.dispose();
    }

    @Override
    public boolean keyUp(int keycode) {

        if(keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK){
            call(ON_EXIT);
        }



        // Returning true marks every key as handled, not only Escape and Back.
        return true;
    }
}
