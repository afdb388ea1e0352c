/*
 * Builds an instruction overlay with a translucent black backdrop, three instruction images
 * stacked down from the top, and a centered button that reports completion with a CatmanEvent
 * named "instruction_done". The backdrop starts hidden, and init shows it and fades it in. The
 * overlay created the backdrop's texture from a pixmap, so dispose frees that texture.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Instruction extends Group {

    private Image bg;
    private ImageButton btn;

    private Group cont;
    private Image ins1;
    private Image ins2;
    private Image ins3;

    public Instruction(TextureAtlas atlas, float w,float h){

        // A 2x2 solid pixmap stretched by setSize covers any w by h. Its 0.8 alpha dims the
        // content behind without hiding it.
        Pixmap px = new Pixmap(2,2, Pixmap.Format.RGBA8888);

        px.setColor(0, 0, 0, 0.8f);
        px.fillRectangle(0, 0, 2, 2);

        bg = new Image(new Texture(px));
        bg.setSize(w, h);
        // The Texture already holds the pixel data, so the pixmap can be freed right away.
        px.dispose();
        addActor(bg);
        bg.setVisible(false);

        TextureRegionDrawable up = new TextureRegionDrawable(atlas.findRegion("retry"));
        TextureRegionDrawable down = new TextureRegionDrawable(atlas.findRegion("retry_down"));
        btn = new ImageButton(up,down);
        addActor(btn);
        btn.setX((w - btn.getWidth())/2);
        btn.setY(20);

        btn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                CatmanEvent evt = new CatmanEvent("instruction_done");
                // fire resolves to the overlay's own Actor.fire, so the event starts at the
                // overlay and bubbles to its ancestors' listeners.
                fire(evt);

            }
        });

        cont = new Group();
        addActor(cont);

        ins1 = new Image(atlas.findRegion("ins1"));
        // Each image sits a fixed step below the previous one. With h = 480 the Y values are 380,
        // 300 and 180, all inside cont, which is shifted 80 px right.
        ins1.setY(h-100);
        cont.addActor(ins1);

        ins2 = new Image(atlas.findRegion("ins2"));
        ins2.setY(ins1.getY()-80);
        cont.addActor(ins2);

        ins3 = new Image(atlas.findRegion("ins3"));
        ins3.setY(ins2.getY()-120);
        cont.addActor(ins3);
        cont.setX(80);
    }

    public void init(){
        bg.setVisible(true);
        // Alpha is reset to 0 before the fade, so every call to init replays the 0.4 s fade-in.
        bg.setColor(1,1,1,0);
        bg.addAction(Actions.alpha(1,0.4f));

    }


    /** Frees the backdrop's texture once the level is done with the overlay. */
    public void dispose() {
        ((TextureRegionDrawable) bg.getDrawable()).getRegion().getTexture().dispose();
    }
}
