// Stand-in for the ad SDK's AdMob adapter: only a class token that keys an AdRequest's extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
