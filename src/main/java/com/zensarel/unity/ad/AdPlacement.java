/*
 * Tracks one ad slot's load state and forwards lifecycle calls to its network handler, which
 * reports back through onLoadCompleted, onAdShow and onPaidEvent. loadAd sets isLoading,
 * onLoadCompleted settles isReady, and show consumes isReady.
 */
package com.zensarel.unity.ad;

class AdPlacement {
	public String name;
	public AdNetwork network;    
	public AdPlacementManager adPlacementManager;
	public boolean isLoading;
	public boolean isReady;
	public CallBack<String> onAdShowCallback;
		
	public String adId;
	protected AdPlacementHandler adHandler;
	
	public CallBack<String> paidEventCallback; 
	
	public AdPlacement(AdNetwork pNetwork, String pName, String pAdId, AdPlacementHandler pAdHandler) {
		this.network = pNetwork;
		this.name = pName;
		
		this.adId  = pAdId;
		this.adHandler = pAdHandler;
		adHandler.init(pAdId, this);
	}
	
	public AdPlacement loadAd(){  
		// The isLoading guard drops repeat requests until onLoadCompleted clears it, so each
		// placement has at most one load in flight.
		if(!isLoading){
			isLoading = true;
			isReady  = false;
	        adHandler.processLoadAd();
		}
		
		return this;
	}
	
	public void onAdShow(){	
		if(null != onAdShowCallback) {
			onAdShowCallback.call(name);   
		}
	}
	
	public void onAdShowSuccess() {
	}
	
	public void onDestroy(){
		adHandler.onDestroy();
	}
	
	public void onLoadCompleted(boolean isSuccessed){
		isLoading = false;
		isReady   = isSuccessed;		
	}
	
	public void onNewDay(){
		
	}
	
	public void onPaidEvent(String adjData){
		if(null != paidEventCallback)
			paidEventCallback.call(adjData);
	}
	
	public void onPause(boolean isPause){		
		adHandler.onPause(isPause);
	}

	public void queueLoading() {
		adPlacementManager.addQueueLoading(this);
	}
	
	public boolean show(){
		// isReady is cleared before processShow, so a second call during the show falls through to
		// loadAd instead of showing twice.
		if(this.isReady) {
			this.isReady = false;
			adHandler.processShow();
			return true;
		}
		
		this.loadAd();		
		return false;
	}		
}
