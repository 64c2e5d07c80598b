/*
 * Connects AdMob to the placement layer. The constructor sets up the Mobile Ads SDK once, and
 * three factory methods each wrap a banner, interstitial or rewarded-video handler in a placement
 * keyed by ad unit id. Each handler receives processLoadAd and processShow from its placement. It
 * reports back through adPlacement.onLoadCompleted, onAdShow, onAdShowSuccess and onPaidEvent,
 * with paid events turned into a JSON string by toJson. The full-screen handlers post loading and
 * showing to the activity's UI thread. They drop their ad object after a dismissal or a failed
 * show, and a dismissal also requests the next load.
 */
package com.zensarel.unity.ad;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdMobAdapter {
	/**
	 * The activity handed to every SDK load and show call and, for banners, the host of the
	 * overlay layout; handlers reach it through getApp.
	 */
	Activity app;
	
	public AdMobAdapter(Activity app, AdNetWorkConfig config) {
		this.app = app;
		
		// The completion listener is empty, so nothing here waits for initialization to finish
		// before the handlers request ads.
		MobileAds.initialize(app, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		// Muting goes through the SDK and applies to every ad the app shows, not to one placement.
		MobileAds.setAppMuted(true);

		// Ids in config.testDevices receive test ads; the config's default empty list marks no
		// device.
		RequestConfiguration configuration = new RequestConfiguration.Builder()
				.setTestDeviceIds(config.testDevices)
				.build();
		MobileAds.setRequestConfiguration(configuration);  		
	}
	
	/**
	 * Packs network, currency code, value in micros, the precision type converted to a String, and
	 * the ad unit id; for example, 1,500 micros is 0.0015 of the currency.
	 */
	public static String toJson(AdValue value, String adId) {
		return AdManagerHandler.toJson(AdNetwork.ADMOB, value.getCurrencyCode(), value.getValueMicros(), value.getPrecisionType()+"", adId);
	}
				
	/**
	 * Every load gets a fresh request built with default settings and no extras.
	 */
	public AdRequest CreateAdMobAdRequest(){
		return new AdRequest.Builder()
		.build();	
	}
	
	/**
	 * Each factory pairs a fixed placement name with a new handler; the placement constructor
	 * passes the ad id and itself to the handler's init.
	 */
	public BannerAdPlacement createBanner(String adId, BannerAdSize size, BannerAdPosition position){
		return new BannerAdPlacement(AdNetwork.ADMOB, "admob_banner", adId, 
				new AdmobBanner(this, size, position));
	}
	
	public RatioAdPlacement createInterstitial(String adId){
		return new RatioAdPlacement(AdNetwork.ADMOB, "admob_interstitial", adId, 
				new AdmobInterstitial(this));
	}
	
	public RewardVideoAdPlacement createRewardVideo(String adId){
		return new RewardVideoAdPlacement(AdNetwork.ADMOB, "admob_reward_video", adId, 
				new AdmobRewardVideo(this));
	}	
	
    public Activity getApp(){
    	return app;
    }

    /**
     * Rewarded-video handler. The rewardVideoCompleted and rewardVideoClosed flags let the reward
     * callback and the dismiss callback arrive in either order, and the second of the two to
     * arrive reports the reward.
     */
    public static class AdmobRewardVideo extends AdPlacementHandler {
    	private final AdMobAdapter mAdapter;
    	/**
    	 * Set in onAdLoaded and cleared on dismissal or a failed show; null means no ad is loaded.
    	 */
    	private RewardedAd mRewardedAd = null;
    	private boolean rewardVideoCompleted;
    	private boolean rewardVideoClosed;
    	
    	public AdmobRewardVideo(AdMobAdapter mAdapter) {
    		this.mAdapter = mAdapter;
		}  

    	private void onInterrupted(){    		
    		// createRewardVideo attaches this handler to a RewardVideoAdPlacement, which is what
    		// this cast relies on.
    		RewardVideoAdPlacement p = (RewardVideoAdPlacement) adPlacement;
    		if(null != p){
    			p.onInterupt();
    		}    		
    	}
    	
    	private void onRewarded(){    		
    		RewardVideoAdPlacement p = (RewardVideoAdPlacement) adPlacement;
    		if(null != p){
    			p.onRewarded();
    		}    		
    	} 
    	
        public void onDestroy(){
        }   
        
        @Override
    	public void processLoadAd() {     
            // The SDK load call is made on the UI thread; the callbacks below then set mRewardedAd
            // and settle the placement's load state.
            mAdapter.getApp().runOnUiThread(this::processLoadAdHelper);  
        }
        
        void processLoadAdHelper() {
    		ULog.log("AdmobRewardVideo::processLoadAd() " + (mRewardedAd == null ));                
    		
        	// Create ad request.        	
    		AdRequest adRequest = mAdapter.CreateAdMobAdRequest();
    		RewardedAd.load(mAdapter.getApp(), adId, adRequest, new RewardedAdLoadCallback() {
    		  @Override
    		  public void onAdFailedToLoad(LoadAdError loadAdError) {
    			ULog.log("AdmobRewardVideo::onAdFailedToLoad() " + loadAdError.getMessage());
    		    // Marking the placement not ready lets a later checkLoading, isAdReady or show
    		    // call start another load.
    		    mRewardedAd = null;
    		    adPlacement.onLoadCompleted(false);
    		  }

    		  @Override
    		  public void onAdLoaded(RewardedAd rewardedAd) {
    			// The ad is stored before the placement is marked ready, so a show that follows
    			// finds mRewardedAd set.
    			mRewardedAd = rewardedAd;
    			ULog.log("AdmobRewardVideo::onAdLoaded()");  
        		adPlacement.onLoadCompleted(true);
    		  }
    		});
        }
        
        @Override
		public void processShow() {
    		ULog.log("AdmobRewardVideo::processShow() " + (mRewardedAd != null ));            	
    		    		 
    		mAdapter.getApp().runOnUiThread(this::processShowHelper);  
        }
        
        /**
         * Runs only after AdPlacement.show saw isReady, so mRewardedAd is expected to be non-null
         * here.
         */
        void processShowHelper() {
        	// The paid-event and full-screen listeners are attached at each show, not at load, and
        	// go onto whichever ad object is current.
        	adPlacement.onAdShow();
        	mRewardedAd.setOnPaidEventListener(value ->  {
        		// Paid events carry this handler's adId and are dropped when adPlacement is null.
        		if(adPlacement != null) {
                    adPlacement.onPaidEvent(toJson(value, this.adId));
                }     
        	});
        	mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
        		@Override
        		public void onAdDismissedFullScreenContent() {
        			// Worked order: if the reward comes first, completed is set, and this dismiss
        			// finds it, clears both flags and reports the reward. If the dismiss comes
        			// first, closed is set and an interruption is reported at once.
        			ULog.log("AdmobRewardVideo::onAdDismissedFullScreenContent()");
        			rewardVideoClosed = true;
        			if(rewardVideoCompleted){
        				rewardVideoClosed = false;
        				rewardVideoCompleted = false;
	        			// onRewarded 
	        			onRewarded();
	        		} else {
	        			onInterrupted();
	        		}   
		        		
		        	// Dropping the ad and calling loadAd fetches the next one; loadAd goes ahead
		        	// because isLoading was cleared when this ad finished loading.
		        	mRewardedAd = null;  
		        	adPlacement.loadAd();
		    	}

		        @Override
		        public void onAdFailedToShowFullScreenContent(AdError adError) {
		              ULog.log("AdmobRewardVideo::onAdFailedToShowFullScreenContent() "+ adError.getMessage());
		              mRewardedAd = null;
		              // A failed show is reported as a failed load, so the placement is not ready
		              // and loads again on the next check, and as an interrupted view, as onAdShow
		              // already went out.
		              adPlacement.onLoadCompleted(false);
		              onInterrupted();
		        }
        	  
		        @Override
                public void onAdShowedFullScreenContent() {
                    ULog.log("AdmobRewardVideo::onAdShowedFullScreenContent()");
					adPlacement.onAdShowSuccess();
					// A close without a reward leaves its flag set; clear it so it cannot complete this show.
					rewardVideoCompleted = rewardVideoClosed = false;
                }
        	});
        	mRewardedAd.show(mAdapter.getApp(), new OnUserEarnedRewardListener() {        		  
        		@Override
        	    public void onUserEarnedReward(RewardItem rewardItem) {
        			// If the dismiss came first, this reward is the second event, so it clears
        			// both flags and reports the reward itself.
        			ULog.log("AdmobRewardVideo::onUserEarnedReward()");
        			rewardVideoCompleted = true;
        			if(rewardVideoClosed){
	        			rewardVideoClosed = false;
	    				rewardVideoCompleted = false;
	        			// onRewarded 
	        			onRewarded();
	        		}     			
        	    }
        	});
        }
    }
    
    /**
     * Interstitial handler. Unlike the rewarded handler, it binds its paid-event and full-screen
     * listeners once per loaded ad, inside onAdLoaded.
     */
    public static class AdmobInterstitial extends AdPlacementHandler {
    	private final AdMobAdapter mAdapter;
    	private InterstitialAd mInterstitialAd = null;

    	public AdmobInterstitial(AdMobAdapter mAdapter) {
    		this.mAdapter = mAdapter;
		}  

        public void onDestroy(){
        	// Only the reference is dropped, so a destroyed handler holds no loaded ad.
        	if(null != mInterstitialAd){
        		mInterstitialAd = null;
        	}
        }
        
        @Override
		public void processLoadAd() {
        	mAdapter.getApp().runOnUiThread(this::processLoadAdHelper);
        }
        
        void processLoadAdHelper() {
    		ULog.log("AdmobInterstitial::processLoadAd() " + (mInterstitialAd == null ));            
        	// Create ad request.        	
    		AdRequest adRequest = mAdapter.CreateAdMobAdRequest();
    		InterstitialAd.load(mAdapter.getApp(), adId, adRequest, new InterstitialAdLoadCallback() {
    		  @Override
    		  public void onAdFailedToLoad(LoadAdError loadAdError) {
    			ULog.log("AdmobInterstitial::onAdFailedToLoad() " + loadAdError.getMessage());	  
        		mInterstitialAd = null;
        		// Marking the placement not ready lets a later checkLoading, isAdReady or show
        		// call start another load.
        		adPlacement.onLoadCompleted(false);
    		  }

    		  @Override
    		  public void onAdLoaded(InterstitialAd interstitialAd) {
    			ULog.log("AdmobInterstitial::onAdLoaded()");  
    			 // The placement is marked ready before mInterstitialAd is set; both run on the UI thread,
    			 // so a show posted in between runs after this callback finishes.
    			 adPlacement.onLoadCompleted(true);
    			 mInterstitialAd = interstitialAd;        			
    	        	// These listeners belong to this ad object; the dismiss and failed-show
    	        	// callbacks null mInterstitialAd, so the next load binds new ones.
    	        	mInterstitialAd.setOnPaidEventListener(value -> {
    	        		if(adPlacement != null) {
    	                    adPlacement.onPaidEvent(toJson(value,adId));
    	                }		                
    	        	});     			 
    			 
    	        	mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
    	        		@Override
    	        		public void onAdDismissedFullScreenContent() {
    	        			ULog.log("AdmobInterstitial::onAdDismissedFullScreenContent()");
    	        			// After a close the ad is dropped and the next one is requested at
    	        			// once.
    	        			mInterstitialAd = null;
    		        		adPlacement.loadAd();
    	                
    		            }

    		            @Override
    		            public void onAdFailedToShowFullScreenContent(AdError adError) {
    		            	ULog.log("AdmobInterstitial::onAdFailedToShowFullScreenContent() " + adError.getMessage());
    		            	// A failed show drops the ad and marks the placement not ready without
    		            	// starting a load; the next checkLoading, isAdReady or show call
    		            	// starts it.
    		            	mInterstitialAd = null;
    		            	adPlacement.onLoadCompleted(false);
    		            }

    		            @Override
    		            public void onAdShowedFullScreenContent() {
    		            	ULog.log("AdmobInterstitial::onAdShowedFullScreenContent()");
    		            	adPlacement.onAdShowSuccess();
    		            }
    	        	});
    		  }
    		});
        }
        
        @Override
		public void processShow() {
        	mAdapter.getApp().runOnUiThread(this::processShowHelper);  
        }
        
        void processShowHelper() {
        	// onAdShow is reported before the SDK show call; AdPlacement.show reaches this only
        	// after seeing isReady.
        	adPlacement.onAdShow();
        	mInterstitialAd.show(mAdapter.getApp());
        }
    }  
    
    /**
     * Banner handler. It builds an AdView that starts loading as soon as it is created, and shows
     * it in a full-screen overlay layout added to the activity.
     */
    public static class AdmobBanner extends BannerAdPlacementHandler {
    	private final AdMobAdapter mAdapter;
    	/**
    	 * The size and position that the next processShow uses; the constructor seeds both.
    	 */
    	private BannerAdSize      mCurrentBannerSize;
    	private BannerAdPosition  mCurrentBannerPosition;
    	private AdView mAdView;
    	private RelativeLayout mLayout;

    	/**
    	 * Builds a new AdView and starts its load at once. Load results reach the placement
    	 * through onLoadCompleted, and the other listener callbacks do nothing.
    	 */
    	private AdView CreateNewBanner(){
    		AdView adView = new AdView(mAdapter.getApp());
    		adView.setAdUnitId(adId);
    		// iABBanner, the only BannerAdSize, is the standard banner.
    		adView.setAdSize(AdSize.BANNER);
    		
			// setLayerType exists from API level 11, so software rendering is applied only from
			// that level up.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				adView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
			
			adView.setAdListener(new AdListener() {
	           
	            @Override
	            public void onAdClosed() {   
	            }

	            @Override
	            public void onAdFailedToLoad(LoadAdError adError) {   
	            	adPlacement.onLoadCompleted(false);
	            }

	            @Override
	            public void onAdLoaded() {	            	
	            	adPlacement.onLoadCompleted(true);
	            }

	            @Override
	            public void onAdOpened() {   
	            }

	            @Override
	            public void onAdClicked() {                
	            }

	            @Override
	            public void onAdImpression() {                
	            }
	        });
	        
			adView.setOnPaidEventListener(value -> {	
				// Each paid event is logged with its currency and micros, then forwarded as JSON.
				ULog.log("AdmobBanner::onPaidEvent() currencyCode [" +value.getCurrencyCode()+ "] micros [" +value.getValueMicros()+ "]");
	        	
                if(adPlacement != null) {
                    adPlacement.onPaidEvent(toJson(value,adId));
                }
	        });
			
			adView.loadAd(mAdapter.CreateAdMobAdRequest());
			return adView;
    	}
    	/**
    	 * Order matters: setBannerSize runs first because it creates mAdView when none exists, and
    	 * setBannerPosition dereferences mAdView to set its layout params.
    	 */
    	private void InternalShowBannerAd(BannerAdPosition position, BannerAdSize size){
    		this.mCurrentBannerPosition = position;
        	setBannerSize(size);
        	setBannerPosition(position);
			// The banner sits in a full-screen RelativeLayout over the activity, where its
			// position rules apply; a view replaced by a new size is taken out of it.
			if (null == mLayout) {
				mLayout = new RelativeLayout(mAdapter.getApp());
				mAdapter.getApp().addContentView(mLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			}
			// A banner that was only hidden keeps its parent and is not re-added, so only a newly
			// built view triggers the swap.
			if (null == mAdView.getParent()) {
				mLayout.removeAllViews();
				mLayout.addView(mAdView);
			}
			mAdView.setVisibility(View.VISIBLE);			     	        	        	
        }
    	
    	public AdmobBanner(AdMobAdapter mAdapter, BannerAdSize size, BannerAdPosition position) {
    		super(size, position);
    		this.mAdapter = mAdapter;        	
 
    		this.mCurrentBannerSize = size;            	
    		this.mCurrentBannerPosition = position;        	
    	}
    	
		/**
		 * Top and Bottom pin one edge and center horizontally, and each corner pins two edges. Any
		 * other value adds no rule, which leaves the WRAP_CONTENT view at the layout's top-left.
		 */
		private RelativeLayout.LayoutParams ToAdMobAdPosition(BannerAdPosition pos){        	
        	RelativeLayout.LayoutParams adParams = 
    				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	
        	switch(pos){
        	case Top:{
        		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);      
        		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);  //For Top or bottom
        	}
        		break;
        	case Bottom:{
        		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);   
        		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);  //For Top or bottom
        	}
        		break;
        	case TopLeft:{
        		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP); 
        		
        		adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  
        	}
        		break;
        	case TopRight:{
        		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);   
        		
        		adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
        	}
        		break;
        	case BottomLeft:{
        		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);       
        		adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  
        	}
        		break;
        	case BottomRight:{
        		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  
        		adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
        	}
        		break;

			default:
				break;            
        	}
        	
        	return adParams;
        }       
        
        @Override
		public void hideBanner(){ 
        	if(null != mAdView){
            	// INVISIBLE keeps the view attached to the overlay, so the next show only has to
            	// make it visible again.
            	mAdView.setVisibility(View.INVISIBLE);
        	}
        }
        
        public void onDestroy(){
        	if(null != mAdView){
        		// With mAdView null afterwards, the next processLoadAd or show builds a new
        		// banner.
        		mAdView.destroy();
        		mAdView = null;
        	}
        }        
		
		@Override
		public void processLoadAd() {     
            // The first load builds the AdView, which loads on creation; later loads reuse the
            // view with a fresh request.
            if(null == mAdView) {
                mAdView = this.CreateNewBanner();
            } else {
		        mAdView.loadAd(mAdapter.CreateAdMobAdRequest());
            }       
        }
        
        @Override
		public void processShow() {     
        	// Show reads the stored size and position and runs on the UI thread because it changes
        	// views.
        	mAdapter.getApp().runOnUiThread(() -> InternalShowBannerAd(mCurrentBannerPosition, mCurrentBannerSize));
        }
        
        public void setBannerPosition(BannerAdPosition pos){        	
        	mAdView.setLayoutParams(ToAdMobAdPosition(pos));
        }
		public void setBannerSize(BannerAdSize size){  
			// A new view is built when none exists or the size differs. From processShow the size
			// passed is always mCurrentBannerSize, so there only a missing view causes a rebuild.
			if(null == mAdView || mCurrentBannerSize != size){				
			   mAdView = CreateNewBanner();
			   mCurrentBannerSize = size;
			}
        }    	                    	
    }
}
