/*
 * Builds one shop tile. The background image sets the tile size, the icon is centered over it, and
 * a price label, a hidden "sold" badge and a lock image are layered on top. Callers fill the
 * public data fields and switch the badge and lock with setPurchased and setLock. A capture
 * listener makes every event inside the tile report the tile itself as its target.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public class Item extends Group{

    private Image bg;
    private TextField priceTF;
    public Image sold;
    public Image icon;
    public boolean isLocked;


    public int id;
    public String name;
    public String description;
    public int price;
    public boolean purchased;

    public int minDif = 0;
    /**
     * A value of -1 means no limit. The detail panel shows expiry text only when expire or usage
     * is above 0.
     */
    public float expire = -1;
    public int usage = -1;

    public Image lockImg;

    public Item(TextureAtlas atlas, int id, Image icon, int price,int minDif){

        // Disabling transform lets the group skip its own transform matrix while drawing. This
        // only holds up while the tile is not rotated or scaled.
        setTransform(false);

        this.price = price;
        this.id = id;
        this.minDif = minDif;

        bg = new Image(atlas.findRegion("item_bg"));
        addActor(bg);

        setSize(bg.getWidth(), bg.getHeight());

        this.icon = icon;
        addActor(icon);
        icon.setX((getWidth() - icon.getWidth())/2);
        // The icon is centered on the background, then raised 10 px to leave room for the price
        // below.
        icon.setY(10 + (getHeight() - icon.getHeight())/2);

        TextField.TextFieldStyle style = new TextField.TextFieldStyle();
        style.font = CatmanMain.font32b;
        style.fontColor = new Color(-119141889);

        priceTF = new TextField(""+price,style);
        addActor(priceTF);
        priceTF.setX(30);
        // The price field ignores input, so touches on it reach the tile.
        priceTF.setTouchable(Touchable.disabled);

        sold = new Image(atlas.findRegion("sold"));
        addActor(sold);
        sold.setPosition(-6,30);
        sold.setVisible(false);

        lockImg = new Image(atlas.findRegion("lock"));
        addActor(lockImg);
        // The lock image is visible from construction until setLock(false) is called.
        lockImg.setPosition(68, -16);

        addCaptureListener(new EventListener() {
            public boolean handle(Event event) {
                // Capture listeners run before children handle the event. Retargeting to the tile
                // means click listeners see the Item rather than the child that was hit. Returning
                // false lets the event continue.
                event.setTarget(Item.this);
                return false;
            }
        });

    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
        if(purchased){
            sold.setVisible(true);
        }
        else{
            sold.setVisible(false);
        }
    }

    public void setLock(boolean lock){
        this.isLocked = lock;
        lockImg.setVisible(lock);
    }
}
