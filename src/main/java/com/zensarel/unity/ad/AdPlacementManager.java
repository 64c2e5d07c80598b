/*
 * Keeps the banner, interstitial and rewarded-video placements and drives them as groups:
 * lifecycle fan-out, callback registration, readiness checks and showing. Placements join through
 * the add methods, which also set their adPlacementManager back-reference so that queueLoading can
 * reach this object. Interstitials and rewarded videos are shown through showRatioAd, which picks
 * at random among ready placements whose offer chance is within one of the highest. A placement
 * queued through addQueueLoading is loaded on the next update call if it is still not ready.
 */
package com.zensarel.unity.ad;

import java.util.ArrayList;
import java.util.Random;

class AdPlacementManager {   

    public ArrayList<BannerAdPlacement> banners = new ArrayList<BannerAdPlacement>();    
    public ArrayList<RatioAdPlacement> interstitals = new ArrayList<RatioAdPlacement>();
    public ArrayList<RewardVideoAdPlacement> rewardVideos = new ArrayList<RewardVideoAdPlacement>();

    /**
     * Placements waiting for a load; each update call empties the whole list.
     */
    private final ArrayList<AdPlacement> queueLoading = new ArrayList<>();
    
    public AdPlacementManager()  {
    }
    
    private <T extends AdPlacement> void doAction(ArrayList<T> ads, CallBack<T> callback) {
    	// The size is read once before the loop, so the callback must not remove entries from the
    	// list it walks.
    	int size = ads.size();
    	
    	for (int i = 0; i < size; i++) {
			T ad = ads.get(i);
			
			callback.call(ad);
		}
    }

    public BannerAdPlacement addBanner(BannerAdPlacement banner) {
        banner.adPlacementManager = this;
        banners.add(banner);
        
        return banner;
    }
    
    public RatioAdPlacement addInterstital(RatioAdPlacement inter) {
        inter.adPlacementManager = this;
         interstitals.add(inter);
        
        return inter;
    }    

    public void addQueueLoading(AdPlacement ad) {
        queueLoading.add(ad);
    }

    public  RatioAdPlacement addRewardVideo(RewardVideoAdPlacement rewardVideo) {
        rewardVideo.adPlacementManager = this;
         rewardVideos.add(rewardVideo);
        
        return rewardVideo;
    }
    
    public void checkLoading(){    	
    	// Only interstitials and rewarded videos are reloaded here, not banners; loadAd itself
    	// skips placements already loading.
    	doAction(interstitals, ad -> {
        	if(!ad.isReady){
        		ad.loadAd();
        	}    		
    	});
    	
    	doAction(rewardVideos, ad -> {
        	if(!ad.isReady){
        		ad.loadAd();
        	}    		
    	});    	    		    	
	}

    /**
     * Searches banners, then interstitials, then rewarded videos, and returns the first placement
     * whose adId matches exactly (compareTo of 0), or null. A duplicate id resolves to the
     * earliest list.
     */
    public AdPlacement findPlacement(String adId) {
       	int size = banners.size();
        for(int i = 0; i < size; i++){
        	AdPlacement ad = banners.get(i);
        	ULog.log("Compare banner [" +ad.adId+ "] [" +adId+ "]");
        	if(ad.adId.compareTo(adId) == 0) {
        		return ad;
        	}
        }  
       
        size = interstitals.size();
        for(int i = 0; i < size; i++){
        	AdPlacement ad = interstitals.get(i);
        	ULog.log("Compare interstitals [" +ad.adId+ "] [" +adId+ "]");
        	if(ad.adId.compareTo(adId) == 0) {
        		return ad;
        	}
        }  
        
        size = rewardVideos.size();
        for(int i = 0; i < size; i++){
        	AdPlacement ad = rewardVideos.get(i);
        	ULog.log("Compare rewardVideos [" +ad.adId+ "] [" +adId+ "]");
        	if(ad.adId.compareTo(adId) == 0) {
        		return ad;
        	}
        }  

        return null;
    }  
        
    public boolean hasInterstitialReady() {
    	return isAdReady(interstitals, null);    	    	
    }
    
    public boolean hasRewardVideoReady() {
    	return isAdReady(rewardVideos, null);
    }

	public void hideBanner() {   
		int size = banners.size();
		for(int i = 0; i < size; i++){
			banners.get(i).hideBanner();
		}
	}
    
    /**
     * Returns true when any non-ignored placement is ready, but it does not stop at the first one.
     * Every non-ignored placement that is not ready is asked to load along the way, and a null
     * ignores array, as the two has-ready methods pass, excludes nothing.
     */
    public <T extends AdPlacement> boolean isAdReady(ArrayList<T> ads, AdNetwork[] ignores) {
    	boolean isReady = false;
    	int size = ads.size();
    	for (int i = 0; i < size; i++) {
			T ad = ads.get(i);	
			
			boolean found = false;
			if(null != ignores) {
				int count = ignores.length;
				for(int j = 0; j < count; j++){
					
					if(ignores[j] == ad.network){
						found = true;
						break;
					}
				}
			}	
			
			if(!found) { 
				if(ad.isReady) {
					isReady = true;
				} else {
					ad.loadAd();
				}
			} 
		} 
    	
    	return isReady;
    }
        
    public void onDestroy(){    	
    	doAction(banners, ad -> { 
    		ad.onDestroy();
    	});    
    	
    	doAction(interstitals, ad -> { 
    		ad.onDestroy();
    	});  
    	
    	doAction(rewardVideos, ad -> { 
    		ad.onDestroy();
    	});     	
    }
    
    public void onNewDay(){
    	doAction(banners, ad -> { 
    		ad.onNewDay();
    	});    
    	
    	doAction(interstitals, ad -> { 
    		ad.onNewDay();
    	});  
    	
    	doAction(rewardVideos, ad -> { 
    		ad.onNewDay();
    	});    	
    }
    
    public void onPause(boolean isPause){    	
    	doAction(banners, ad -> { 
    		ad.onPause(isPause);
    	});    
    	
    	doAction(interstitals, ad -> { 
    		ad.onPause(isPause);
    	});  
    	
    	doAction(rewardVideos, ad -> { 
    		ad.onPause(isPause);
    	});     	
    }	

	public void setInterstitialOnAdShowCallback(CallBack<String> callback) {
		setOnAdShowCallback(interstitals, callback);
	}
    
    /**
     * Only placements already added are affected, so callbacks must be set after the add calls;
     * the same holds for the setters below.
     */
    public <T extends AdPlacement> void setOnAdShowCallback(ArrayList<T> ads, CallBack<String> callback) {
    	int size = ads.size();
        for(int i = 0; i < size; i++){
        	AdPlacement ad = ads.get(i);
        	ad.onAdShowCallback = callback;
        }
    }
    
    /**
     * Unlike the show callbacks, the paid-event callback goes to all three lists, banners
     * included.
     */
    public void setPaidEventCallback(CallBack<String> callback) {
    	int size = rewardVideos.size();
        for(int i = 0; i < size; i++){
        	AdPlacement ad = rewardVideos.get(i);
        	ad.paidEventCallback = callback;
        }
        
    	size = interstitals.size();
        for(int i = 0; i < size; i++){
        	AdPlacement ad = interstitals.get(i);
        	ad.paidEventCallback = callback;
        }
        
    	size = banners.size();
        for(int i = 0; i < size; i++){
        	AdPlacement ad = banners.get(i);
        	ad.paidEventCallback = callback;
        }        
    }
  
    public void setRewardVideosInteruptedCallback(CallBack<String> callback) {
    	int size = rewardVideos.size();
        for(int i = 0; i < size; i++){
        	RewardVideoAdPlacement ad = rewardVideos.get(i);
        	ad.mInteruptCallback = callback;
        }    
    }
        
    public void setRewardVideosOnAdShowCallback(CallBack<String> callback) {
    	setOnAdShowCallback(rewardVideos, callback);
    }
        
    public void setRewardVideosRewardedCallback(CallBack<String> callback) {
    	int size = rewardVideos.size();
        for(int i = 0; i < size; i++){
        	RewardVideoAdPlacement ad = rewardVideos.get(i);
        	ad.mRewardAdCallback = callback;
        }      
    }
	
    public boolean showInterstitial(AdNetwork[] ignores){
    	return showRatioAd(interstitals, ignores);    	
    }

	/**
	 * Works in two passes over the same non-ignored placements. The first finds the highest offer
	 * chance among ready ones and asks the rest to load. The second keeps the ready ones whose
	 * chance is at least that maximum minus one.
	 */
	public <T extends RatioAdPlacement> boolean showRatioAd(ArrayList<T> ads, AdNetwork[] ignores){
    	int size = ads.size();

    	if(size > 0){
    		int maxOfferChance = 0;
        	for (int i = 0; i < size; i++) {
    			T ad = ads.get(i);	
    			boolean found = false;

    			if(null != ignores) {
    				for (AdNetwork ignore : ignores) {
    					if (ignore == ad.network) {
    						found = true;
    						break;
    					}
    				}
    			}

    			if(!found) {
    				if(ad.isReady){
    					if(maxOfferChance < ad.getOfferChance()){
    						maxOfferChance = ad.getOfferChance();
    					}
					} else {
    					ad.loadAd();
					}
    			}
    		}

			ArrayList<T> availables = new ArrayList<>();
        	for (int i = 0; i < size; i++) {
    			T ad = ads.get(i);
    			boolean found = false;

    			if(null != ignores) {
					for (AdNetwork ignore : ignores) {
						if (ignore == ad.network) {
							found = true;
							break;
						}
					}
    			}

    			if(!found && ad.isReady){
    				ULog.log("AdPlacementManager::showRatioAd "+ad.name+" "+
    						ad.getOfferChance()+" "+maxOfferChance);
    				// Example: ready chances 5, 4 and 2 give a maximum of 5, so 5 and 4 qualify
    				// and 2 is left out. With nothing ready the maximum stays 0 and the list stays
    				// empty.
    				if(ad.getOfferChance() >= (maxOfferChance - 1)){
    					availables.add(ad);
    				}
    			}
    		}
        	
        	if(availables.size() > 0){
				// Each qualifying placement is equally likely; the offer chance decides only who
				// qualifies, not the weight.
				int index = new Random().nextInt(availables.size());
				RatioAdPlacement ad = availables.get(index);
				boolean result = ad.show();
	        	// onOffered is called on the chosen placement whatever show returned; false comes
	        	// back when show fails or nothing qualified.
	        	ad.onOffered(); 
				
				if(result) {
					return true;
				}
        	}
    	}
    	
    	return false;
    }            
    
    public boolean showRewardVideo(AdNetwork[] ignores){
    	return showRatioAd(rewardVideos, ignores);
    }

    public void update(float deltaTime) {
		// Walking backward keeps remove(i) from shifting entries not yet visited. Each entry is
		// removed whether or not it loads, so a placement queued once is tried once.
		for (int i = queueLoading.size() - 1; i >= 0; i--) {
			AdPlacement ad = queueLoading.get(i);

			if(ad != null && !ad.isReady) {
				ad.loadAd();
			}

			queueLoading.remove(i);
		}
	}
}
