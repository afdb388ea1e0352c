/*
 * Builds the shop's detail panel for one selected Item, with name, wrapped description, expiry
 * line, price with a coin, buy button and icon slot. setItem fills these from the item and chooses
 * one of three states by coin count and lock flag: the buy button, the "not enough" image, or the
 * "still locked" image. The buy button has no listener here and is named so listeners can identify
 * it.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ItemDetail extends Group {

    private TextField name;
    private TextField desc;
    private TextField expired;
    private TextField priceTF;

    private Image icon;
    private Image iconBg;

    private ImageButton buyBtn;
    private Item item;

    private Image notEnough;
    private Image stillLocked;

    public ItemDetail(TextureAtlas atlas){

        setTransform(false);

        TextField.TextFieldStyle style = new TextField.TextFieldStyle();
        style.font = CatmanMain.font72b;
        // Color(int) reads the packed value as RGBA8888.
        style.fontColor = new Color(0x000a26ff);

        name = new TextField("",style);
        name.setWidth(406);
        name.setY(405);
        name.setX(48);
        name.setTouchable(Touchable.disabled);
        addActor(name);

        TextField.TextFieldStyle style2 = new TextField.TextFieldStyle();
        style2.fontColor = new Color(0x000a26ff);
        style2.font = CatmanMain.font32b;



        // A TextArea stored in a TextField field lets the description wrap within a 298 by 258
        // box.
        desc = new TextArea("", style2);
        desc.setWidth(298);
        desc.setHeight(258);
        desc.setTouchable(Touchable.disabled);
        desc.setPosition(164,130);
        addActor(desc);


        expired = new TextField("",style2);
        addActor(expired);
        expired.setWidth(300);
        expired.setPosition(42,172);

        TextField.TextFieldStyle style3 = new TextField.TextFieldStyle();
        style3.fontColor = new Color(0x000a26ff);
        style3.font = CatmanMain.font72b;
        priceTF = new TextField("", style3);
        addActor(priceTF);
        priceTF.setPosition(111, 36);

        Image coin = new Image(atlas.findRegion("store_coin"));
        addActor(coin);
        coin.setPosition(42,42);

        buyBtn = new ImageButton(new TextureRegionDrawable(atlas.findRegion("buy_up")),new TextureRegionDrawable(atlas.findRegion("buy_down")));
        buyBtn.setPosition(315,38);
        addActor(buyBtn);
        buyBtn.setName("buy_btn");

        iconBg = new Image(atlas.findRegion("store_icon_bg"));
        addActor(iconBg);
        iconBg.setPosition(42.4f, 282);

        notEnough = new Image(atlas.findRegion("not_enough"));
        notEnough.setPosition(292,48);
        // notEnough and stillLocked are visible until the first setItem picks which overlay shows.
        addActor(notEnough);

        stillLocked = new Image(atlas.findRegion("still_locked"));
        stillLocked.setPosition(281,43);
        addActor(stillLocked);


    }


    public void setItem(Item item){

        int totalCoins = CatmanMain.getNumCoins();
        // With 50 coins and a price of 80, the buy button is hidden and notEnough is shown. At 80
        // coins or more, buy is shown.
        if(totalCoins < item.price){
            buyBtn.setVisible(false);
            notEnough.setVisible(true);
        }
        else{
            buyBtn.setVisible(true);
            notEnough.setVisible(false);
        }

        // The lock check runs second so it overrides the coin result. A locked item hides both buy
        // and notEnough whatever the balance.
        if(item.isLocked){
            buyBtn.setVisible(false);
            notEnough.setVisible(false);
            stillLocked.setVisible(true);
        }
        else{
            stillLocked.setVisible(false);
        }
        this.item = item;
        name.setText(item.name);
        desc.setText(item.description);
        priceTF.setText(""+item.price);


        // The previous item's icon is removed first so icons do not pile up across selections.
        if(icon!=null){
            icon.remove();
        }
        icon = new Image(item.icon.getDrawable());
        // This centers the icon in its background. A 100 px icon in a 140 px background gets an
        // offset of 20 px on that axis.
        icon.setY(iconBg.getY() + (iconBg.getHeight() - icon.getHeight())/2);
        icon.setX(iconBg.getX() + (iconBg.getWidth() - icon.getWidth())/2);

        // A timed expiry takes precedence over a hit count. The cast truncates, so 12.7 seconds
        // shows as "Expired in 12 sec".
        if(item.expire > 0){
            expired.setText("Expired in " + (int)item.expire + " sec");
        }
        else if(item.usage > 0){
            expired.setText("Expired in " + item.usage + " hits");
        }
        else{
            expired.setText("");
        }






        // The icon is added last, so it draws above iconBg and the other children.
        addActor(icon);
    }

    public Item getItem() {
        return item;
    }
}
