/*
 * Holds one ad network's settings: an enabled flag, app id, ad entries and test device ids.
 */
package com.zensarel.unity.ad;

import java.util.ArrayList;

class AdNetWorkConfig {

	public boolean enabled;
	public AdNetwork network;	
	public String appId;	
	public ArrayList<AdConfig> ads = new ArrayList<>();	
	public ArrayList<String> testDevices = new ArrayList<>();

    public AdNetWorkConfig(){

	}

    public void add(AdConfig cfg){
		ads.add(cfg);
	}
    
    public AdConfig getAdConfig(AdType type) {
    	
    	int count = ads.size();
    	for (int i = 0; i < count; i++) {
			AdConfig cfg = ads.get(i);
			
			if(cfg.adType == type) {
				return cfg;
			}
		}
    	
    	return null;
    }
    
    public boolean isEnabled() {
    	// Enabled needs both the flag and at least one ad entry.
    	return enabled && ads.size() > 0;
    }
}
