/*
 * Builds a shop panel that holds three items: ids 1, 2 and 3 priced 50, 200 and 200, laid out in a
 * grid inside cont. Clicking an item that has not been purchased hides the grid and shows an
 * ItemDetail. While the detail is open, the close button is renamed "not_close_btn", and unSelect
 * restores the grid and the "close_btn" name. Buying compares CatmanMain's coin count with the
 * price and hands the item to LevelStart together with the ItemButton stored through setItem. The
 * static factories read the static atlas, so a Store must be constructed before they are used.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.catman.media.MediaManager;

public class Store extends Group {
    private Array<Item> items;
    /**
     * Static so that createItem and createItemIcon can reach it; each new Store replaces it.
     */
    private static TextureAtlas atlas;
    private Group cont;
    private ItemDetail detail;
    private ItemButton itemButton;
    private LevelStart main;
    private ImageButton closeBtn;
    private MediaManager media;
    private Image bg;
    public Store(LevelStart _main,TextureAtlas _atlas,MediaManager _media) {
        items = new Array<Item>();
        cont = new Group();

        atlas = _atlas;
        main = _main;
        media = _media;

        bg = new Image(atlas.findRegion("store_bg"));
        addActor(bg);
        // The offset of -50 lets the background reach beyond the 500x500 bounds set next.
        bg.setPosition(-50,-50);

        setSize(500,500);

        addActor(cont);

        Item item ;

        // createItem reads the static atlas, so it must come after the assignment above.
        item = createItem(1,50);
        items.add(item);

        item = createItem(2,200);
        items.add(item);

        item = createItem(3,200);
        items.add(item);

        arrange();

        // A single listener on the whole group handles clicks that bubble up from any child, and
        // it acts only when the clicked actor is an Item.
        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event,float x,float y) {
                if (event.getTarget() instanceof Item) {
                    media.playBtnClick();
                    itemSelected((Item)event.getTarget());
                }
            }
        });

        // Created here but added to the group only when an item is selected.
        detail = new ItemDetail(atlas);
        closeBtn = new ImageButton(new TextureRegionDrawable(atlas.findRegion("close_up")),new TextureRegionDrawable(atlas.findRegion("close_down")));
        closeBtn.setPosition(443,423);
        addActor(closeBtn);

        closeBtn.setName("close_btn");
        closeBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event,float x,float y) {
                // The button does something only while the detail is shown; while the grid is
                // visible its clicks are ignored.
                if (detail.getParent() != null) {
                    media.playBtnClick();
                    unSelect();
                }


            }
        });


    }

    public void close() {
    }

    protected void itemSelected(Item item) {
        // Purchased items open no detail.
        if (item.purchased == false) {
            cont.setVisible(false);
            detail.setItem(item);
            addActor(detail);

            closeBtn.setName("not_close_btn");
            // The listener is removed again in unSelect, so repeated selections do not stack
            // copies of it.
            detail.addListener(detailListener);

        }
    }

    public boolean detailOpened() {
        return detail.getParent()!= null;
    }

    private EventListener detailListener = new EventListener() {
        @Override
        public boolean handle(Event event) {
            if (event.getTarget() instanceof ImageButton) {
                ImageButton btn = ((ImageButton)event.getTarget());
                if (btn.getName() == "buy_btn") {
                    buyItem();
                }
            }
            // Returns true for every event that reaches the detail, whatever its target.
            return true;
        }
    };

    private void buyItem() {
        Item item = detail.getItem();

        int totalCoins = CatmanMain.getNumCoins();

        // If the coins fall short, e.g. 120 coins for a 200 item, nothing is bought, but the sound
        // and unSelect below still run.
        if (totalCoins >= item.price) {
            item.setPurchased(true);
            main.addItem(itemButton,item);
        }
        media.playSnd("cash");
        unSelect();
        // A plain Event fired from the close button bubbles up through the Store to its parents
        // after the detail has been removed.
        closeBtn.fire(new Event());
    }
    public void unSelect(){
        cont.setVisible(true);
        detail.removeListener(detailListener);
        detail.remove();
        closeBtn.setName("close_btn");
    }

    /**
     * Places items in 3 columns spaced 140 apart, starting at (50, 350) and going down one row at
     * a time: index 2 goes to (330, 350) and index 3 to (50, 210). The method returns as soon as
     * every item has been placed.
     */
    private void arrange() {
        float padX = 50;
        float padY = 50;
        float space = 140;
        int cols = 3;
        int i = 0;

        for (int row = 0; row < 10; row++ ) {
            for (int col = 0; col < cols; col++) {
                if (i == items.size)
                    return;
                Item item = items.get(i);
                item.setPosition(col * space + padX, 400 - (row * space + padY));
                cont.addActor(item);
                i++;
            }
        }
    }
    /**
     * Returns null for any id other than 1 to 3, and needs the static atlas to be set first.
     */
    public static Image createItemIcon(int id,boolean small) {
        Image icon = null;
        switch(id) {
            case 1:
                if (small)
                    icon = new Image(atlas.findRegion("item1_small"));
                else
                    icon = new Image(atlas.findRegion("item1"));
                break;
            case 2:
                if (small)
                    icon = new Image(atlas.findRegion("item2_small"));
                else
                    icon = new Image(atlas.findRegion("item2"));
                break;
            case 3:
                if (small)
                    icon = new Image(atlas.findRegion("item3_small"));
                else
                    icon = new Image(atlas.findRegion("item3"));
                break;

        }
        return icon;

    }

    /**
     * Returns null for an unknown id; item 1 sets expire to 100, and items 2 and 3 set usage to 25
     * instead.
     */
    public static Item createItem(int id,int price) {
        Item item = null;

        Image icon = createItemIcon(id,false);


        switch(id) {
            case 1:
                item = new Item(atlas,id,icon,price,0);
                item.name = "Energy Drink";
                item.description = "Increase the recovering rate of your full energy by 30%";
                item.expire = 100;
                break;
            case 2:
                item = new Item(atlas,id,icon,price,0);
                item.name = "Box Destroyer";
                item.description = "It will destroy the box in front of you";
                item.usage = 25;
                break;
            case 3:
                item = new Item(atlas,id,icon,price,0);
                item.name = "Anti Banana";
                item.description = "no need to wory about banana";
                item.usage = 25;
                break;

        }


        return item;
    }

    public void setItem(ItemButton item) {
        itemButton = item;
    }
    public ItemButton getItemButton() {
        return itemButton;
    }

    public void releaseItem(int id) {
        for (Item item : items) {
            // Only the first item with a matching id is released.
            if (item.id == id) {
                item.setPurchased(false);
                break;
            }
        }
    }

    public void reset() {
        int dif = CatmanMain.getBestDifficulty();

        for (Item item : items) {
            // An item whose minDif is above the best difficulty reached is locked, e.g. minDif 3
            // with a best of 2.
            if (item.minDif > dif)
                item.setLock(true);
            else
                item.setLock(false);

        }
    }
}
