/*
 * Event strings sent to the game, written as a category and an event joined by "$". The two Failed
 * flags end with "$" so that AdHelper can append the error message. RewardSuccess has no "$", and
 * UnityCall rewrites it before it reaches Unity.
 */
package com.pelmevia.sdk.ad;

public class UnityCallFlag {
    public static final String RewardSuccess = "RewardSuccess";
    public static final String RewardClick = "Reward$Click";
    public static final String RewardFailed = "Reward$Failed$";
    public static final String RewardLoadComplete = "Reward$LoadComplete";
    public static final String RewardShow = "Reward$Show";
    public static final String RewardVideoComplete = "Reward$VideoComplete";
    public static final String RewardClose = "Reward$Close";

    public static final String InterstitialClose = "Interstitial$Close";
    public static final String InterstitialFailed = "Interstitial$Failed$";
    public static final String InterstitialLoadComplete = "Interstitial$LoadComplete";
    public static final String InterstitialShow = "Interstitial$Show";
    public static final String InterstitialVideoComplete = "Interstitial$VideoComplete";
    public static final String InterstitialClick = "Interstitial$Click";
}
