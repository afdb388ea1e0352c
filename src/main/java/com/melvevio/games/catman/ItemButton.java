/*
 * Makes an inventory slot button with two looks. When blank it shows the given up and down
 * drawables. When holding an item it shows the notBlank drawable and draws a copy of the item's
 * icon centered over itself. setItem and setBlank switch between the two, and draw renders the
 * icon by hand.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ItemButton extends ImageButton {

    private Image notBlank;
    private Image blankUp;
    private Image blankDown;
    public Item item;

    public boolean isBlank = true;

    private Image icon;

    public ItemButton(Drawable notBlank,Drawable imageUp, Drawable imageDown){
        super(imageUp,imageDown);
        this.notBlank = new Image(notBlank);
        this.blankUp = new Image(imageUp);
        this.blankDown = new Image(imageDown);

    }

    public void setBlank(){

        // The arguments fill up, down and checked backgrounds, then imageUp, imageDown and
        // imageChecked. The blank drawables therefore act as the image layer, with no background.
        ImageButtonStyle style = new ImageButtonStyle(null,null,null,blankUp.getDrawable(),blankDown.getDrawable(),null);
        setStyle(style);
        isBlank = true;
        item = null;
        icon = null;
    }


    public void setItem(Item item){
        this.item = item;
        setNotBlank(item.icon);
    }

    private void setNotBlank(Image icon) {
        // The filled look sets only imageUp, so pressing a filled slot shows no separate down
        // image.
        ImageButtonStyle style = new ImageButtonStyle(null,null,null,notBlank.getDrawable(),null,null);
        setStyle(style);
        isBlank = false;

        if(this.icon!=null) this.icon.remove();

        // A new Image reusing the drawable keeps the item's own icon Image inside its shop tile.
        this.icon = new Image(icon.getDrawable());

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if(icon!=null){
            // The icon is not a child, so each frame it is placed in the button's parent
            // coordinates and drawn with the same batch after the button.
            icon.setPosition(getX() + (getWidth() - icon.getWidth())/2,getY() + (getHeight() - icon.getHeight())/2 );
            icon.draw(batch,parentAlpha);
        }
    }
}
