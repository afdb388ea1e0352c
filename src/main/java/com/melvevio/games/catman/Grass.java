/*
 * A scrolling strip of grass tiles drawn at double size and overlapping by 2 px, laid out to cover
 * twice the given width. update scrolls it left and wraps it to make the strip look endless.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Grass extends Group {
    private Group cont = new Group();
    private float imgWidth;

    public Grass(TextureAtlas atlas, float width) {
        setTransform(false);

        TextureRegion reg = atlas.findRegion("grass");

        int count = 0;
        int offset = 0;
        // Tiles are added until the next offset reaches twice the width, so the strip still covers
        // the view after shifting left by up to one tile.
        while (offset < width * 2) {
            Image img = new Image(reg);
            img.setWidth(img.getWidth() * 2);
            img.setHeight(img.getHeight() * 2);
            cont.addActor(img);
            img.setX(offset);
            offset += img.getWidth() - 2;
            count++;
            imgWidth = img.getWidth();
        }
        addActor(cont);
    }

    public void update(float speed, float delta) {
        // Grass moves at 40% of the given speed.
        cont.moveBy(-speed*0.4f*delta,0);
        float dif = imgWidth+cont.getX();
        // After scrolling past one tile, the strip moves right by a tile and keeps the remainder:
        // with tiles 100 px wide, x = -103 becomes -3.
        if(dif < 0){
            cont.setX(dif);
        }
    }

}
