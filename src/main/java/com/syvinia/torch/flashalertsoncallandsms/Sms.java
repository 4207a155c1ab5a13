/*
 * Preference screen built from the sms_settings XML resource, saving to default shared
 * preferences; its interstitial ad is shown by displayInterstitial only once loaded.
 */
package com.syvinia.torch.flashalertsoncallandsms;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.google.android.gms.ads.InterstitialAd;

public class Sms extends PreferenceActivity {
	
	private InterstitialAd interstitial;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.sms_settings);
		interstitial = new InterstitialAd(this);
		
	}

	
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	 
}
