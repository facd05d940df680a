/*
 * Callbacks for one ad's load, show, reward, click and impression events, with an AdError on
 * failure.
 */
package com.melravo.sdk.mediation;

/**
 * What the app hears of one ad.
 */
public interface AdListener {

    void onFailedToLoad(AdError error);

    void onLoaded(String message);

    void onOpened();

    void onClosed();

    void onFailedToShow(AdError error);

    void onRewardedVideoCompleted(Reward reward);

    void onClicked();

    void onImpression();

    void onNoLongerAvailable();
}
