/*
 * Declares the events an ad provider reports while loading, showing, opening, clicking, closing
 * and rewarding an ad, plus destroy to detach whoever receives those events.
 */
package com.melravo.sdk.mediation.callbacks;

import com.melravo.sdk.mediation.AdError;
import com.melravo.sdk.mediation.Reward;

public interface AdCallbacks {

	void onLoadCalled();

	void onLoaded();

	void onLoadFailed(String reason);

	void onLoadFailedWithError(String reason, AdError error);

	void onShowCalled();

	void onImpression();

	void destroy();

	void onClicked();

	void onClosed();

	void onNoLongerAvailable();

	void onOpened();

	void onOpenedWithImpression();

	void onRewardedVideoCompleted();

	void onRewardedVideoCompleted(Reward reward);

	void onShowFailed(String reason, AdError adError);

	void onShowFailedWithReason(String reason);

}
