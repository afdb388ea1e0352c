/*
 * Column of floating item buttons, one per power id given. During play, clicking a button slides
 * it 200 px left, drops it from the list at once and hands its item to the level. Each frame, act
 * eases the column toward the level's vertical middle. Once the slide has finished, act removes
 * the button and animates the rest into their new places. The busy flag lets only one removal run
 * at a time.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

public class PowerContainer extends Group {
	private Array<FloatItemButton> itemButtons;
	private Level level;

	private FloatItemButton removedItem;
	private boolean busy;
	private int itemSpaceY = 10;

	public PowerContainer(TextureAtlas atlas,Level level,Array<Integer> powerItemIds){
		this.level = level;
		itemButtons = new Array<FloatItemButton>();

		int i= 0;
		for (int powerItemId : powerItemIds ){
			FloatItemButton btn = new FloatItemButton(atlas,Store.createItem(powerItemId,0));
			itemButtons.add(btn);
			addActor(btn);
			btn.setPosition(0,i*(btn.getHeight() + itemSpaceY));

			setHeight(getHeight() + btn.getHeight() + itemSpaceY);
			i++;

		}
		setX(-40);
		setWidth(140);
		// Overrides the height summed in the loop with a fixed 156 per button (146 + 10 spacing);
		// rearrange sets the same value again.
		setHeight(itemButtons.size*(itemSpaceY+146));

		addListener(onItemSelect);
		rearrange();

	}

	private ClickListener onItemSelect = new ClickListener(){
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// Clicks count only while the level is playing and the target is a button itself.
			if(level.state == Level.PLAY && event.getTarget() instanceof FloatItemButton){
				selectItem((FloatItemButton)event.getTarget());
			}
		}
	};

	@Override
	public void act(float delta) {
		super.act(delta);
		// ease the container toward the vertical center of the level
		float dif = level.getHeight()/2 - (getY() + getHeight()/2);
		// Each frame closes dif * delta * 10 of the remaining gap; at 60 fps (delta about 0.0167)
		// that is about 17% of the gap per frame.
		setY(getY() + dif * delta*10);


		// busy is set only in selectItem together with removedItem, so removedItem is not null
		// here; an empty action list means the slide has ended.
		if(busy && removedItem.getActions().size == 0){
			busy = false;

			removedItem.remove();
			removedItem=null;
			rearrange();
		}
	}

	protected void selectItem(FloatItemButton item){
		if(!busy){
			removedItem = item;
			// Taken out of itemButtons right away so rearrange leaves it out, but it stays on
			// screen until act removes it after the 0.4 s slide.
			item.addAction(Actions.moveBy(-200,0,0.4f, Interpolation.fade));
			itemButtons.removeValue(item,true);
			busy = true;

			// The power is handed over at once, not after the animation.
			level.addPower(item.item);
		}
	}

	private void rearrange(){
		setHeight(itemButtons.size*(itemSpaceY+146));

		for (int i = 0; i<itemButtons.size ; i++){
			FloatItemButton item = itemButtons.get(i);
			// Slot i goes to i*(height+10) - 30; with 146 px buttons that is -30, 126, 282. Only Y
			// moves, over 0.4 s.
			float py =  i*(item.getHeight() + itemSpaceY) - 30;
			item.addAction(Actions.moveTo(item.getX(),py,0.4f, Interpolation.fade));
		}
	}

	/**
	 * Turns true as soon as the last button is selected, even while it is still sliding out.
	 */
	public boolean isBlank() {
		return itemButtons.size == 0;
	}



}
