/*
 * Stand-in for the ad network, which is not rebuilt here: it takes the calls that MainActivity
 * makes and shows no ads.
 */
package com.norretro.strikequiz;

import android.app.Activity;
import android.widget.RelativeLayout;

public class ConstantAds {

	public static void loadInterstitialAd(Activity activity) {
	}

	public static void loadAd(RelativeLayout layout, Activity activity, String position) {
	}

	public static void displayInterstitial() {
	}
}
