/*
 * Android host activity for the libGDX game. It builds a RelativeLayout holding the game view and
 * a hidden +1 button, and it creates the interstitial ads and, when enabled, the analytics
 * tracker. The game talks back through Ihandler: each sendMessage packs its arguments into an
 * android.os.Message and posts it to HandlerExtension, which runs the view, ad, Google sign-in,
 * analytics and store-link actions on the handler's thread. INIT has to arrive first, because it
 * creates the banner container and the Google client that the other messages check for. The banner
 * listener and onBannerNotify report the banner height to the game as top padding.
 */
package com.melvevio.games.catman;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.melvevio.Google;
import com.melvevio.android.AdmobAds;
import com.melvevio.android.FullAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.plus.PlusOneButton;

public class CatmanActivity extends AndroidApplication implements Ihandler {
	/**
	 * LEADERBOARD_ID goes to the Google client and ADMOB to the interstitial ads.
	 */
	private static final String ADBUDDIZ_PUBLISHER_KEY_STRING = "YOUR_ADBUDDIZ_PUBLISHER_KEY";
	
	private static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";
	
	private static final String ADMOB = "YOUR_ADMOB_INTERSTITIAL_ID";
	
	
	protected static final String TAG = "CatmanActivity";
	
	
		private RelativeLayout layout;
	private CatmanMain game;
	private Handler handler = new HandlerExtension();
	private PlusOneButton plusOneButton;	
	/**
	 * These flags gate the banner show/hide messages, the creation of the tracker, and all Google
	 * sign-in, leaderboard and score actions.
	 */
	private boolean enableAds = true;
	private boolean enableAnalytic = true;
	private boolean enableGoogle = true;
	
	
	
	private RelativeLayout.LayoutParams adParams ;
	
	private AdView adView;
	
	private ViewGroup bannerContainer ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Android requires window features to be requested before setContentView.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	
	getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
               LayoutParams.FLAG_FULLSCREEN);
	
	getWindow().clearFlags(LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
	layout = new RelativeLayout(this);
	

	// Set before CatmanMain is constructed.
	CatmanMain.showRateBtn = true;
			
	game = new CatmanMain(this);	
	android.view.View gameView = initializeForView(game);
	
	layout.addView(gameView);
	
	
	

		
		setContentView(layout);
		
		if(enableAnalytic){
			// tracker stays null when analytics are off; every analytics path checks for null.
			tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_ANALYTICS_TRACKING_ID");
		}
		
		
		fullAds = new AdmobAds(this,ADMOB);
		fullAds.setListener(new FullAds.Listener() {
			
			@Override
			public void onClosed() {
				// When an interstitial closes, the app exits if it was an exit ad; otherwise the
				// next ad is loaded in advance.
				if(showingExitAds){
					Gdx.app.exit();
				}else{
					fullAds.load();
				}
			
				
			}
		});
		
		
		plusOneButton = new PlusOneButton(this);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// Left margin of 32 pixels, centred vertically.
		params.setMargins(32, 0, 0, 0);
		
        layout.addView(plusOneButton, params);
        // Added hidden. SHOW_PLUS_ONE and HIDE_PLUS_ONE show and hide it.
        plusOneButton.setVisibility(android.view.View.GONE);
	}
	
	
	
	private void setupGoogle() {
		
		// A failed or declined sign-in sets the logged-out flag in CatmanMain.
		google = new Google(this,LEADERBOARD_ID,new Google.Callback() {
			
			@Override
			public void onLoggedIn(boolean login) {
				if(login == false){
					CatmanMain.setLoggedOut(true);
				}
				
			}
		});
		Gdx.app.log(TAG, "logged out count = " + CatmanMain.getLoggedOUtCount());
		// Connects automatically only while the logged-out count is below 3: counts 0 to 2
		// connect, 3 and above do not.
		if(CatmanMain.getLoggedOUtCount() < 3) google.connect();
		
	}



	public void loadRevmobLinkAds(){
	}
	
	@Override
	protected void onResume() {
		String address = getApplicationContext().getPackageName();
		String url =  "https://play.google.com/store/apps/details?id=" + address;
		// The +1 button points at this package's store page and is set up again on each resume.
		plusOneButton.initialize(url, 0);
		super.onResume();
	}
	
	
	/**
	 * The banner container sits at the top centre of the layout; loadAdMobBanner puts the AdView
	 * into it.
	 */
	private void setupBanner(){
				
		adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		bannerContainer = new LinearLayout(this);
		layout.addView(bannerContainer,adParams);
		
		
	}
	
	@Override
	protected void onDestroy() {
		// google is null if INIT never arrived or Google is disabled.
		if(google != null) google.destroy();

		super.onDestroy();
	}
	
	private void  loadAdMobBanner(){
		Gdx.app.log("Catman", "load admob");
		
		 adView = new AdView(this);
		// Set the adView properties
		 adView.setAdSize(AdSize.SMART_BANNER);
		 adView.setAdUnitId(ADMOB_BANNER_ID);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("YOUR_TEST_DEVICE_ID").build();
		
		adView.setAdListener(bannerListener);
		adView.loadAd(adRequest);
		
		
		  RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    
		    // The AdView is added only if it has no parent yet, since a view can have only one
		    // parent.
		    if(adView.getParent() == null){
		    	bannerContainer.addView(adView,lp);
		    }
		    // Hidden until SHOW_BANNER1 arrives.
		    bannerContainer.setVisibility(View.GONE);
	}


	@Override
	public void sendMessage(int message) {
		// Only the message code is set; the variants below also carry an int in arg1, a String in
		// obj, or an AnalyticData in obj.
		Message msg = new Message();
		msg.what = message;
		handler.sendMessage(msg);
		
	}

	@Override
	public void sendMessage(int message, int value) {
		Message msg = new Message();
		msg.what = message;
		msg.arg1 = value;
		handler.sendMessage(msg);
		
	}
	
	@Override
	public void sendMessage(int message, String value) {
		Message msg = new Message();
		msg.what = message;
		msg.obj = value;
		handler.sendMessage(msg);
		
	}

	@Override
	public void sendMessage(int message, String type, long value) {
		Message msg = new Message();
		msg.what = message;
		
		// Type and value are packed into one object because a Message carries one obj. EVENT
		// reads them back.
		AnalyticData data = new AnalyticData();
		data.type = type;
		data.value = value;
		msg.obj = data;
		handler.sendMessage(msg);
		
	}

	
	private Tracker tracker;
	
	/**
	 * Called directly, not through the handler, so it runs on the caller's thread; it does nothing
	 * when analytics are off.
	 */
	@Override
	public void trackEvent(String label) {
		if(tracker != null){
			
			if(tracker != null){
				tracker.send(new HitBuilders.EventBuilder().setCategory("game")
	                  .setAction("event").setLabel(label).build());
			}
			
			Gdx.app.log("Catman", "Tracker send event => "+label);
		}
		
	}
	
	private void showLeaderBoard(){
		Gdx.app.log("MAIN", "showLeaderBoard");
		if(google != null) google.showLeaderboard();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(google != null) google.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void sendScore(){
		// Uploads CatmanMain's best distance as the leaderboard score.
		int score = CatmanMain.getBestDistance();
		if(google != null){
			google.uploadScore(score);
			Gdx.app.log("Catman", "send score " + score);
		}
	}
	
	/**
	 * Holds an event label and its value together in a Message's single obj.
	 */
	private class AnalyticData{
		public String type;
		public long  value;
	}

	/**
	 * Set by bannerListener once an ad loads; onBannerNotify does nothing before then.
	 */
	private boolean bannerLoaded ;
	private int bannerHeight;
	private Google google;
	
	private FullAds fullAds;
	

	
	
	/**
	 * Dispatches on msg.what; codes it does not recognise are ignored.
	 */
	private final class HandlerExtension extends Handler {
		@Override
		public void handleMessage(Message msg) {
		
			// set up the banner and sign-in
			if(msg.what == CatmanMain.INIT){
				// Must run before SHOW_BANNER1 and HIDE_BANNER1, which do nothing while bannerContainer
				// is null.
				setupBanner();
				loadAdMobBanner();
				
				if(enableGoogle) setupGoogle();
				
				
				
			}else if(msg.what == CatmanMain.SHOW_BANNER1){
            	
            	// show the banner
            	if(enableAds && bannerContainer != null){
            		Gdx.app.log("Catman", "show banner");
            		bannerContainer.setVisibility(View.VISIBLE);
            		onBannerNotify();
            	}
			}else if(msg.what == CatmanMain.HIDE_BANNER1){
				
				// hide the banner
				if(enableAds && bannerContainer != null){
					Gdx.app.log("Catman", "hide banner");
					bannerContainer.setVisibility(View.GONE);
					onBannerNotify();
				}
            	
			}else if(msg.what == CatmanMain.CLIENT_CONNECT){
				if(enableGoogle){
				}
        		
        	}else if(msg.what == CatmanMain.SHOW_LEADERBOARD){
        		if(enableGoogle){
        			showLeaderBoard();
        		}
        		
        	}else if(msg.what == CatmanMain.SEND_SCORE){
            	if(enableGoogle) sendScore();
        	}else if(msg.what == CatmanMain.RATE_APP){
        		// open this app's store page
        		String address = getApplicationContext().getPackageName();
        		
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + address));
                // Tries the store app's market: link first, then the https store page; if neither
                // can be opened, nothing happens.
                if(!MyStartActivity(intent)) {
                	intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + address));
                	
                    if(!MyStartActivity(intent)) {
                    }
                }
                
        	}else if(msg.what == CatmanMain.MORE_GAMES){
        		// open the store page of another app
        		String address = "com.creativadev.games.mrtoc";
        		
                // Same two-step store link as RATE_APP, for a fixed package name.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + address));
                if(!MyStartActivity(intent)) {
                	intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + address));
                	
                    if(!MyStartActivity(intent)) {
                    }
                }
        		
        	}else if(msg.what == CatmanMain.PATH_NAME){
        		// analytics screen view
        		String path = (String) msg.obj;
        		
        		if(tracker != null){
        			if(tracker != null){
        				tracker.setScreenName(path);
        				tracker.send(new HitBuilders.AppViewBuilder().build());
        			}
        			
        			Gdx.app.log("Catman", "Tracker send path => "+path);
        		}
        	}else if(msg.what == CatmanMain.EVENT){
    			// analytics event with a value
    			AnalyticData data = (AnalyticData) msg.obj;
    			if(tracker != null){
        			if(tracker != null){
        				tracker.send(new HitBuilders.EventBuilder().setCategory("game")
      		                  .setAction("event").setLabel(data.type).setValue(data.value).build());
        				
        			}
        			
            		Gdx.app.log("Catman", "Tracker send event => "+data.type+" value="+data.value);
            	}
    			
    		}else if(msg.what == CatmanMain.LOAD_INTERSTITIALS){
    			// LOAD_INTERSTITIALS preloads the fullscreen ad and SHOW_INTERSTITIALS shows it.
    			cacheFullscreen();
    		}else if(msg.what == CatmanMain.SHOW_INTERSTITIALS){
    			showFullscreen();
    		}else if(msg.what == CatmanMain.BUY_1){
    			
    			Gdx.app.log("Catman", "IAP");
    			
    		}else if(msg.what == CatmanMain.OPEN_GIFT){
    			
    			// Clears the loaded flag before calling loadRevmobLinkAds.
    			CatmanMain.revmobLinkLoaded = false;
    			
    			
    			
    			loadRevmobLinkAds();
    			
    		}else if(msg.what == CatmanMain.SHOW_PLUS_ONE){
    			
    			plusOneButton.setVisibility(android.view.View.VISIBLE);
    			
    			
    		}else if(msg.what == CatmanMain.HIDE_PLUS_ONE){
    			
    			plusOneButton.setVisibility(android.view.View.GONE);
        			
        			
        	}else if(msg.what == CatmanMain.EXIT_GAME){
    			Gdx.app.exit();
    			
    		}
			
			
		}
	}

	private AdListener bannerListener = new AdListener() {
	    @Override
	    public void onAdLoaded() {
	       Gdx.app.log("Catman","banner loaded");
	       
	       // Sizes are read in pixels for this activity once the ad has loaded.
	       int width = adView.getAdSize().getWidthInPixels(CatmanActivity.this);
	        bannerHeight = adView.getAdSize().getHeightInPixels(CatmanActivity.this);
	        
	        Gdx.app.log(TAG,"size = " +width +" x " + bannerHeight);
	       
	        bannerLoaded = true;
	        
	     // refresh
			if(bannerContainer.getVisibility() == View.VISIBLE){
				bannerContainer.setVisibility(View.GONE);
				bannerContainer.setVisibility(View.VISIBLE);	
			}
			
			onBannerNotify();
	    }
	  

	    

	    @Override
	    public void onAdFailedToLoad(int errorCode) {

	    	Gdx.app.log("Catman","banner failed : " +errorCode);
	    }
	};
	
	
	/**
	 * Returns false instead of throwing when no installed app can handle the intent.
	 */
	private boolean MyStartActivity(Intent aIntent) {
        try{
        	startActivity(aIntent);
        	return true;
        }
        catch (ActivityNotFoundException e) {
        	
            return false;
        }
    }

	
	private void cacheFullscreen(){
		fullAds.load();
	}
	
	private void showFullscreen(){
		fullAds.show();
	}
	
	
	public static int getHeight(Context mContext){  
	    int height = 0;
	                 WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
	                 Display display = wm.getDefaultDisplay();
	                 // API levels above 12 use Display.getSize; older ones use the deprecated
	                 // getHeight. Both give pixels.
	                 if(Build.VERSION.SDK_INT > 12){
	                     Point size = new Point();
	                     display.getSize(size);
	                     height = size.y;
	                 }
	                 else{
	                     height = display.getHeight();  
	                 }
	    return height;  
	}  
	
	
	
	/**
	 * Passes the banner height as top padding while the banner is visible and 0 when it is hidden:
	 * a 100-pixel banner on a 1920-pixel screen gives setTopPadding(100, 1920).
	 */
	private void onBannerNotify(){
		if(bannerLoaded){
			int screenHeight = getHeight(this);
			if(bannerContainer.getVisibility() == View.VISIBLE){
				
				game.setTopPadding(bannerHeight,screenHeight);
			}else{
				game.setTopPadding(0,screenHeight);
			}
		}
	}




	/**
	 * Unit ID used by loadAdMobBanner for the top banner.
	 */
	private final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
	
	private boolean showingExitAds = false;
	
	private boolean remoteDataReceived = false;
	
	
}
