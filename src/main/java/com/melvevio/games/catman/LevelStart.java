/*
 * Builds the screen shown before a level: a coin total, a best-distance line, three slots that can
 * be filled with items bought from a store, and play, scores and exit buttons. Screen events leave
 * through call with one of the ON_ codes below, and the receiver decides what each code does.
 * After create lays out the actors, reset shows the coin row and slots only when the player has
 * coins. A click on a blank slot opens the store through showStore, and closing goes through
 * hideStore from either the store's close button or the Back key. addItem charges the price,
 * records the item and fills the slot.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.melvevio.MessageListener;
import com.melvevio.games.StageGame;
import com.melvevio.games.Util;
import com.melvevio.games.catman.media.MediaManager;
import com.melvevio.games.catman.sku.IabStore;
import com.melvevio.games.catman.sku.Sku;

public class LevelStart extends StageGame{

	/**
	 * Codes handed to call, one per screen event; each value must stay distinct so the receiver
	 * can tell them apart.
	 */
	public static final int ON_LEVEL_START = 1;
	public static final int ON_BACK = 2;
	public static final int ON_SHOW_LEADERBOARD = 3;
	public static final int ON_RATE_BTN = 4;
	public static final int ON_PURCHASE_ITEM = 5;
	public static final int ON_MORE_GAMES = 6;
	public static final int ON_IAB_BUY_1 = 7;
	public static final int ON_OPEN_GIFT = 8;
	public static final int ON_SHOW_STORE = 9;
	public static final int ON_HIDE_STORE = 10;

	private Image bg,totalCoins,bring,letsGo;

	private Label totalCoinsTF;

	private ImageButton play,scores,exit;
	private ItemButton item1,item2,item3;

	private Group itemGroup;
	private MediaManager media;

	private Group totalCoinGroup;
	private int total;


	/**
	 * Kept in step with items: addItem appends to both lists and refundAllItems clears both.
	 */
	private Array<Integer> itemIds = new Array<Integer>();
	private Array<Item> items = new Array<Item>();
	private Label bestDist;
	private Store store;

	/**
	 * Set in addItem just before ON_PURCHASE_ITEM is sent, so whoever handles that code can read
	 * which item was bought.
	 */
	public int purchasedItemId;


	private IabStore iabStore;

	private final TextureAtlas atlas;
	/**
	 * Ids of items still held; checkRemainingItems blanks any slot whose item id is not in this
	 * list.
	 */
	private final Array<Integer> remPowerIds;


	public LevelStart(TextureAtlas atlas,MediaManager media,Array<Integer> remPowerIds){
		this.media = media;
		this.atlas = atlas;
		this.remPowerIds = remPowerIds;
	}
	@Override
	protected void create() {

		bg = new Image(atlas.findRegion("bgs/start_bg"));
		fitSize(bg,getWidth(),getHeight(),true,false);
		addChild(bg);

		totalCoinGroup = new Group();
		totalCoins = new Image(atlas.findRegion("total_coins"));
		totalCoinGroup.addActor(totalCoins);
		totalCoinsTF = Util.createLabel("", CatmanMain.font72b,new Color(0xeff3ffff));
		totalCoinsTF.setX(totalCoins.getWidth()+40);
		totalCoinsTF.setTouchable(Touchable.disabled);
		totalCoinsTF.setY(0);
		totalCoinGroup.addActor(totalCoinsTF);
		// The label is still empty at this point, so this width counts only the icon and the 40 px
		// gap; updateTotalCoins resizes and recenters the group once the text is set.
		totalCoinGroup.setWidth(totalCoins.getWidth() + 40 + totalCoinsTF.getWidth());

		addChild(totalCoinGroup);
		centerActorX(totalCoinGroup);
		totalCoinGroup.setY(320);

		bring = new Image(atlas.findRegion("bring"));
		addChild(bring);
		bring.setY(270);
		centerActorX(bring);

		bestDist = Util.createLabel("", CatmanMain.font72b,new Color(0xeff3ffff));
		addChild(bestDist);

		itemGroup = new Group();
		addChild(itemGroup);

		item1 = new ItemButton(new TextureRegionDrawable(atlas.findRegion("item_not_blank")),new TextureRegionDrawable(atlas.findRegion("item_blank")),new TextureRegionDrawable(atlas.findRegion("item_blank_down")));
		item2 = new ItemButton(new TextureRegionDrawable(atlas.findRegion("item_not_blank")),new TextureRegionDrawable(atlas.findRegion("item_blank")),new TextureRegionDrawable(atlas.findRegion("item_blank_down")));
		item3 = new ItemButton(new TextureRegionDrawable(atlas.findRegion("item_not_blank")),new TextureRegionDrawable(atlas.findRegion("item_blank")),new TextureRegionDrawable(atlas.findRegion("item_blank_down")));

		itemGroup.addActor(item1);
		item1.setX(0);

		itemGroup.addActor(item2);
		item2.setX(item1.getRight()+32);

		itemGroup.addActor(item3);
		item3.setX(item2.getRight()+32);

		// The slots sit side by side with two 32 px gaps, so the group is three slot widths plus
		// 64; with 146 px slots that gives 3*146+64 = 502.
		itemGroup.setWidth(item1.getWidth()*3 + 64);
		itemGroup.setHeight(item1.getHeight());
		centerActorXY(itemGroup);
		// Setting Y after centerActorXY keeps only the horizontal centering and pins the row at y
		// 130.
		itemGroup.setY(130);

		item1.addListener(item1Listener);
		item2.addListener(item2Listener);
		item3.addListener(item3Listener);



		TextureRegionDrawable up = new TextureRegionDrawable(atlas.findRegion("play"));
		TextureRegionDrawable down = new TextureRegionDrawable(atlas.findRegion("play_down"));
		play = new ImageButton(up,down);
		addChild(play);
		centerActorX(play);
		play.setY(20);

		play.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				media.playBtnClick();
				call(ON_LEVEL_START);
			}

		});

		TextureRegionDrawable scoresUp = new TextureRegionDrawable(atlas.findRegion("scores"));
		TextureRegionDrawable scoresDown = new TextureRegionDrawable(atlas.findRegion("scores_down"));

		scores = new ImageButton(scoresUp,scoresDown);

		// The scores button is always built, placed and given a listener, but it is added to the
		// screen only when this flag is set.
		if(CatmanMain.showHiScoreBtn){
			addChild(scores);
		}
		// Right-aligned 40 px from the screen edge and level with the play button.
		scores.setPosition(getWidth() - scores.getWidth() - 40, play.getY());

		scores.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				media.playBtnClick();
				call(ON_SHOW_LEADERBOARD);
			}

		});

		// Created here but not added; showStore adds it and hideStore removes it.
		store = new Store(this,atlas,media);
		store.reset();

		updateTotalCoins();


		letsGo = new Image(atlas.findRegion("lets_go"));
		addChild(letsGo);
		// reset shows this image only when the player has no coins, in place of the coin row and
		// the slots.
		centerActorXY(letsGo);

		TextureRegionDrawable exitUp = new TextureRegionDrawable(atlas.findRegion("exit"));
		TextureRegionDrawable exitDown = new TextureRegionDrawable(atlas.findRegion("exit_down"));
		exit = new ImageButton(exitUp,exitDown);
		exit.setPosition(20, 20);
		addChild(exit);
		exit.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				call(ON_BACK);

			}});


		iabStore = new IabStore(atlas);
		centerActorXY(iabStore);

		// Messages other than 1 and 2 leave the overlay on screen; on a purchase, ON_IAB_BUY_1 is
		// sent before the overlay is removed.
		iabStore.addListener(new MessageListener(){
			@Override
			protected void receivedMessage(int message, Actor src) {
				// 1 = cancelled, 2 = a SKU was bought
				if(message == 1){
					iabStore.remove();
				} else if(message == 2){
					call(ON_IAB_BUY_1);
					iabStore.remove();
				}
			}

		});


		// The exit button is added and wired first, then taken off the screen when the flag is
		// off.
		if(!CatmanMain.showExitBtn)exit.remove();
		// Has to come after every actor and the store exist, because reset calls store.reset and
		// toggles the coin row, the slots and the lets_go image.
		reset();

		// Runs last: any slot holding an item whose id is missing from remPowerIds has that item
		// released back to the store and is blanked.
		checkRemainingItems(remPowerIds);
	}

	@Override
	public void resume(){
		super.resume();

	}

	/**
	 * Static, so every LevelStart shares it; addSku only appends, and reset reads only its size.
	 */
	private static Array<Sku> skus = new Array<Sku>();

	public static void addSku(String title,String price,String description){
		Sku sku = new Sku();
		sku.title = title;
		sku.price = price;
		sku.description = description;

		skus.add(sku);
		Gdx.app.log("LevelStart","add SKU " + title + " - " + price + " - "+ description);
	}



	/**
	 * Back or Escape hides the store when it has a parent (is on screen) and otherwise sends
	 * ON_BACK; every key is still passed to the superclass, whose result is returned.
	 */
	@Override
	public boolean keyUp (int keycode) {

		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			if(store.getParent() != null){
				hideStore();
			} else {
				call(ON_BACK);
			}

		}

		return super.keyUp(keycode);
	}


	/**
	 * Refreshes the coin count, the best distance and the store, then picks a layout from the coin
	 * count: with 0 coins only the lets_go image shows, and with 1 or more the coin row, the bring
	 * image and the slots show instead.
	 */
	private void reset(){

		int coins = updateTotalCoins();
		updateBestDistance();
		store.reset();

		if(coins == 0){
			totalCoinGroup.setVisible(false);
			bring.setVisible(false);
			itemGroup.setVisible(false);
			letsGo.setVisible(true);

		} else {
			totalCoinGroup.setVisible(true);
			bring.setVisible(true);
			itemGroup.setVisible(true);
			letsGo.setVisible(false);

		}

		if(skus.size > 0){
		}

		if(CatmanMain.retryNum > 2 && CatmanMain.revmobLinkLoaded){
		}


	}

	private ClickListener onIABClicked = new ClickListener(){
		@Override
		public void clicked(InputEvent event, float x, float y) {
			addChild(iabStore);
		}
	};

	/**
	 * A slot opens the store only while it is blank; clicks on a filled slot do nothing.
	 * item2Listener and item3Listener follow the same rule for their slots.
	 */
	private ClickListener item1Listener = new ClickListener(){
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if(item1.isBlank){
				media.playBtnClick();
				showStore(item1);
			}
		}
	};

	private ClickListener item2Listener = new ClickListener(){
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if(item2.isBlank){
				media.playBtnClick();
				showStore(item2);
			}
		}
	};

	private ClickListener item3Listener = new ClickListener(){
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if(item3.isBlank){
				media.playBtnClick();
				showStore(item3);
			}
		}
	};

	/**
	 * Attached to the store only while it is shown. Acts only when the event target is an
	 * ImageButton that passes the close_btn name check, and returns false so the event is never
	 * reported as handled.
	 */
	private EventListener storeListener = new EventListener(){
		@Override
		public boolean handle(Event event) {
			if(event.getTarget() instanceof ImageButton){
				ImageButton btn = (ImageButton) event.getTarget();
				if(btn.getName() == "close_btn"){
					media.playBtnClick();
					hideStore();
				}
			}
			return false;
		}
	};

	/**
	 * Records the purchase, deducts the price, and refreshes the coin label before filling the
	 * slot. purchasedItemId is set before ON_PURCHASE_ITEM is sent so the receiver sees the new
	 * id.
	 */
	public void addItem(ItemButton itemButton,Item item){
		itemIds.add(item.id);
		items.add(item);
		CatmanMain.decCoins(item.price);
		updateTotalCoins();
		updateBestDistance();
		itemButton.setItem(item);
		purchasedItemId = item.id;
		call(ON_PURCHASE_ITEM);
	}

	private void updateBestDistance(){
		int best = CatmanMain.getBestDistance();
		// With no best distance above 0 the label keeps its empty text.
		if(best > 0){
			String text = "Best : " + best + " m";
			if(best > 1000){
				// Values over 1000 are shown in km; for example, 12345 m gives 12.345, then
				// floor(1234.5)/100 gives "Best : 12.34 km". Exactly 1000 stays "1000 m".
				float km = (float)best/1000;
				// truncate to two decimals
				km = (float) (Math.floor(km * 100) / 100);
				text = "Best : " + km + " km";
			}
			bestDist.setText(text);
			// Packed before centering so the centering uses the width of the new text.
			bestDist.pack();
			centerActorX(bestDist);
			bestDist.setY(380);
		}
	}

	/**
	 * Returns the live list, not a copy; getPowerIds returns this same list.
	 */
	public Array<Integer> getItemIds() {
		return itemIds;
	}

	/**
	 * Adds the store, tells it which slot to fill, and centers it. The close listener is added on
	 * each show and removed again in hideStore.
	 */
	private void showStore(ItemButton itemButton){
		addChild(store);
		store.setItem(itemButton);
		centerActorXY(store);
		store.addListener(storeListener);
		call(ON_SHOW_STORE);
	}

	/**
	 * Works in two steps: if an item's detail is open, it only unselects it and the store stays
	 * up; a second call clears the slot, detaches the listener, removes the store and sends
	 * ON_HIDE_STORE.
	 */
	private void hideStore(){
		if(store.detailOpened()){
			store.unSelect();
		} else {
			store.setItem(null);
			store.removeListener(storeListener);
			removeChild(store);
			call(ON_HIDE_STORE);
		}
	}

	/**
	 * Reads the coin count, packs the label to fit the digits, and sets the group width to icon +
	 * 40 + label before recentering. It returns the count, which reset uses to choose the layout.
	 */
	public int updateTotalCoins(){
		total = CatmanMain.getNumCoins();
		totalCoinsTF.setText("" + total);
		totalCoinsTF.pack();

		totalCoinGroup.setWidth(totalCoins.getWidth() + 40 + totalCoinsTF.getWidth());
		centerActorX(totalCoinGroup);

		return total;
	}

	private void checkRemainingItems(Array<Integer> remPowerIds){

		checkItemBtn(item1,remPowerIds);
		checkItemBtn(item2,remPowerIds);
		checkItemBtn(item3,remPowerIds);

	}

	private void checkItemBtn(ItemButton btn,Array<Integer> ids){
		// Slots with no item are skipped. contains is called with identity false, so boxed Integer
		// ids are compared by value.
		if(btn.item != null && !ids.contains(btn.item.id,false)){
			store.releaseItem(btn.item.id);
			btn.setBlank();
		}
	}

	/**
	 * Walks items rather than the id list, adding back each item's price when its id is still
	 * recorded, then empties both lists.
	 */
	public void refundAllItems(){
		Gdx.app.log("LevelStart","refund " + itemIds);
		for ( Item item : items){
			if(itemIds.contains(item.id,false)){
				CatmanMain.addCoins(item.price);
			}
		}
		items.clear();
		itemIds.clear();
	}



	public Array<Integer> getPowerIds() {
		return itemIds;
	}
}
