/*
 * A button group that shows an item's icon over a background and keeps the item and its id, so a
 * click handler can tell which item was chosen.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class FloatItemButton extends Group {
    private Image bg;
    public int itemId;
    public Item item;
    private Image icon;

    public FloatItemButton(TextureAtlas atlas, Item item) {
        setTransform(false);
        bg = new Image(atlas.findRegion("power_item_bg"));
        addActor(bg);

        itemId = item.id;
        this.item = item;
        icon = new Image(item.icon.getDrawable());
        icon.setY((bg.getHeight() - icon.getHeight()) / 2);
        // Centred vertically, and placed 20 px to the right of the horizontal centre.
        icon.setX(20 + (bg.getWidth() - icon.getWidth()) / 2);
        addActor(icon);

        setSize(bg.getWidth(), bg.getHeight());

        // Retargeting in the capture phase makes every event report this group as its target, even
        // when it hits a child image.
        addCaptureListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                // let clicks be detected by this group and not its children
                event.setTarget(FloatItemButton.this);
                // Returning false does not mark the event as handled, so it still reaches the
                // normal listeners.
                return false;
            }
        });
    }
}
