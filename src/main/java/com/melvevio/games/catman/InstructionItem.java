/*
 * Builds a second instruction overlay with the same dimmed backdrop, completion event and init
 * fade as the plain instruction overlay. Its content is two instruction images and two arrow
 * images. Most of them use fixed pixel positions, and only the second arrow and the button depend
 * on w. dispose frees the backdrop texture the overlay created.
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

public class InstructionItem extends Group {

    private Image bg;
    private ImageButton btn;

    private Group cont;
    private Image ins1;
    private Image ins2;

    public InstructionItem(TextureAtlas atlas, float w,float h){

        // The 2x2 solid pixmap is stretched to w by h. It can be freed once the Texture holds its
        // pixels.
        Pixmap px = new Pixmap(2,2, Pixmap.Format.RGBA8888);

        px.setColor(0, 0, 0, 0.8f);
        px.fillRectangle(0, 0, 2, 2);

        bg = new Image(new Texture(px));
        bg.setSize(w, h);
        px.dispose();
        addActor(bg);
        // The backdrop stays invisible until init fades it in.
        bg.setVisible(false);

        cont = new Group();
        addActor(cont);



        Image arrow1 = new Image(atlas.findRegion("arrow"));
        cont.addActor(arrow1);
        // The first arrow and both instruction images use absolute positions inside cont, so they
        // do not adapt to w or h.
        arrow1.setPosition(120,200);

        ins1 = new Image(atlas.findRegion("item_ins1"));
        ins1.setPosition(236, 236);
        cont.addActor(ins1);

        ins2 = new Image(atlas.findRegion("item_ins2"));
        ins2.setPosition(121, 153);
        cont.addActor(ins2);

        Image arrow2 = new Image(atlas.findRegion("arrow"));
        // The rotation is about the image's origin, which Image defaults to its bottom-left
        // corner. The set position therefore marks that pivot corner, 50 px right of the
        // horizontal center.
        arrow2.setRotation(90);
        arrow2.setPosition(w/2 + 50,43);
        cont.addActor(arrow2);

        TextureRegionDrawable up = new TextureRegionDrawable(atlas.findRegion("retry"));
        TextureRegionDrawable down = new TextureRegionDrawable(atlas.findRegion("retry_down"));
        btn = new ImageButton(up,down);
        addActor(btn);
        // The button's right edge sits 70 px in from the overlay's right edge, at 20 px from the
        // bottom.
        btn.setX(w - btn.getWidth() - 70);
        btn.setY(20);

        btn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                CatmanEvent evt = new CatmanEvent("instruction_done");
                // The event name matches the one the first overlay fires, so one listener can
                // handle either overlay.
                fire(evt);

            }
        });
    }

    public void init(){
        bg.setVisible(true);
        // Alpha starts at 0 so that repeated calls restart the 0.4 s fade.
        bg.setColor(1,1,1,0);
        bg.addAction(Actions.alpha(1,0.4f));
    }


    /** Frees the backdrop's texture once the level is done with the overlay. */
    public void dispose() {
        ((TextureRegionDrawable) bg.getDrawable()).getRegion().getTexture().dispose();
    }
}
