package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's view type, which no registry here serves: the app declares a field
 * of this type and shows no ads.
 */
public class AdView {
}
