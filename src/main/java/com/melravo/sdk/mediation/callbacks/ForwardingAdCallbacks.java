/*
 * Turns provider events into an analytics record and a listener call for one placement. Each event
 * method first tracks a short event code through AnalyticsTracker, then hands a private dispatch
 * method to ThreadUtils.post. The dispatch method reads adListener only when it runs, so after
 * destroy has cleared the field, events still reach analytics but no longer reach the listener.
 * Apart from onLoadCalled and onShowCalled, failures on either side are logged or reported to
 * ExceptionReporter instead of being thrown back to the provider.
 */
package com.melravo.sdk.mediation.callbacks;

import com.melravo.sdk.common.ExceptionReporter;
import com.melravo.sdk.common.HandledExceptionKeys;
import com.melravo.sdk.common.Logger;
import com.melravo.sdk.common.ThreadUtils;
import com.melravo.sdk.mediation.AdError;
import com.melravo.sdk.mediation.AdListener;
import com.melravo.sdk.mediation.Reward;
import com.melravo.sdk.providers.common.AnalyticsTracker;

public class ForwardingAdCallbacks implements AdCallbacks {

	/**
	 * Not final: destroy sets it to null, and every dispatch method checks for null before calling
	 * it.
	 */
	private AdListener adListener;
	private final AnalyticsTracker analytics;
	private final ExceptionReporter exceptionReporter;
	/**
	 * A fixed label that is put directly in front of failure reasons in the analytics "re" field;
	 * the builder passes the provider class name.
	 */
	private final String placement;

	public ForwardingAdCallbacks(AdListener adListener, AnalyticsTracker analytics,
			ExceptionReporter exceptionReporter, String placement) {
		this.adListener = adListener;

		this.analytics = analytics;
		this.exceptionReporter = exceptionReporter;
		this.placement = placement;
	}

	@Override
	public void onLoadCalled() {
		// Like onShowCalled, this has no try/catch, so an exception from trackEvent propagates to
		// whoever called onLoadCalled.
		analytics.trackEvent("LC");
	}

	@Override
	public void onLoaded() {
		try {
			Logger.trace();
			analytics.trackEvent("OL");
			ThreadUtils.post(this::dispatchLoaded);
		} catch (Throwable e) {
			Logger.error("error: ", e);
			exceptionReporter.report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, e);
		}
	}

	@Override public void onLoadFailed(String reason)
	{
		// A failure reported with only a reason reaches the listener as AdError.INTERNAL_ERROR.
		onLoadFailedWithError(reason, AdError.INTERNAL_ERROR);
	}

	@Override
	public void onLoadFailedWithError(String reason, AdError error) {
		try {
			Logger.trace();
			// The reason is joined with no separator: placement "AdColonyFullScreenAdProvider" and
			// reason "INIT_TIMED_OUT" give "AdColonyFullScreenAdProviderINIT_TIMED_OUT".
			analytics.trackEvent("OF", "re", placement + reason);
			// The lambda captures only the error; the reason string goes to analytics and never to
			// the listener.
			ThreadUtils.post(() -> dispatchLoadFailed(error));
		} catch (Throwable e) {
			Logger.error("error: ", e);
			exceptionReporter.report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, e);
		}
	}

	@Override
	public void onShowCalled() {
		analytics.trackEvent("SC");
	}

	@Override
	public void onImpression() {
		try {
			Logger.trace();
			analytics.trackEvent("OI");
			ThreadUtils.post(this::dispatchImpression);
		} catch (Throwable e) {
			Logger.error("error: ", e);
			exceptionReporter.report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, e);
		}
	}

	@Override
	public void destroy() {
		// Detaches only the listener; analytics tracking continues, and dispatches that run
		// afterwards find null and do nothing.
		adListener = null;
	}

	@Override
	public void onClicked() {
		try {
			Logger.trace();
			analytics.trackEvent("OIC");
			ThreadUtils.post(this::dispatchClicked);
		} catch (Throwable e) {
			Logger.error("error: ", e);
			exceptionReporter.report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, e);
		}
	}

	@Override
	public void onClosed() {
		try {
			Logger.trace();
			analytics.trackEvent("OC");
			ThreadUtils.post(this::dispatchClosed);
		} catch (Throwable e) {
			Logger.error("error: ", e);
			exceptionReporter.report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, e);
		}
	}

	@Override
	public void onNoLongerAvailable() {
		try {
			Logger.trace();
			analytics.trackEvent("OU", "re", "EXPIRED");
			ThreadUtils.post(this::dispatchNoLongerAvailable);
		} catch (Throwable e) {
			Logger.error("error: ", e);
			exceptionReporter.report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, e);
		}
	}

	@Override
	public void onOpened() {
		try {
			Logger.trace();
			analytics.trackEvent("OO");
			ThreadUtils.post(this::dispatchOpened);
		} catch (Throwable e) {
			Logger.error("error: ", e);
			exceptionReporter.report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, e);
		}
	}

	@Override
	public void onOpenedWithImpression() {
		try {
			Logger.trace();
			// Tracks the same two codes as onOpened followed by onImpression, but sends both
			// listener calls in a single posted task.
			analytics.trackEvent("OO");
			analytics.trackEvent("OI");
			ThreadUtils.post(this::dispatchOpenedWithImpression);
		} catch (Throwable e) {
			Logger.error("error: ", e);
			exceptionReporter.report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, e);
		}
	}

	@Override
	public void onRewardedVideoCompleted() {
		// Substitutes a new Reward that carries EMPTY_REWARD's name and amount, so the listener
		// receives a non-null reward even when the provider supplies none.
		onRewardedVideoCompleted(new Reward(Reward.EMPTY_REWARD.getName(), Reward.EMPTY_REWARD.getAmount()));
	}

	@Override
	public void onRewardedVideoCompleted(Reward reward) {
		try {
			Logger.trace();
			// The reward must not be null: getName is called here, and the resulting
			// NullPointerException is caught and reported, so nothing is dispatched.
			analytics.trackEvent("ORC", "rn", reward.getName(), "ra", reward.getAmount());
			ThreadUtils.post(() -> dispatchReward(reward));
		} catch (Throwable e) {
			Logger.error("error: ", e);
			exceptionReporter.report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, e);
		}
	}

	/**
	 * Each dispatch method catches any Throwable thrown by listener code and reports it, so that
	 * exception does not escape the posted task.
	 */
	private void dispatchLoaded() {
		try {
			if (adListener != null) {
				adListener.onLoaded(placement);
			}
		} catch (Throwable throwable) {
			exceptionReporter.report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, throwable);
		}
	}

	private void dispatchLoadFailed(AdError error) {
		try {
			if (adListener != null) {
				adListener.onFailedToLoad(error);
			}
		} catch (Throwable throwable) {
			exceptionReporter.report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, throwable);
		}
	}

	@Override
	public void onShowFailed(String reason, AdError adError) {
		try {
			Logger.trace();
			analytics.trackEvent("OFS", "re", placement + reason);
			ThreadUtils.post(() -> dispatchShowFailed(adError));
		} catch (Throwable e) {
			Logger.error("error: ", e);
			exceptionReporter.report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, e);
		}
	}

	@Override public void onShowFailedWithReason(String reason)
	{
		// A show failure reported with only a reason reaches the listener as AdError.SHOW_FAILED.
		onShowFailed(reason, AdError.SHOW_FAILED);
	}

	private void dispatchShowFailed(AdError error) {
		try {
			if (adListener != null) {
				adListener.onFailedToShow(error);
			}
		} catch (Throwable throwable) {
			exceptionReporter.report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, throwable);
		}
	}

	private void dispatchReward(Reward reward) {
		try {
			if (adListener != null) {
				adListener.onRewardedVideoCompleted(reward);
			}
		} catch (Throwable throwable) {
			exceptionReporter.report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, throwable);
		}
	}

	private void dispatchOpenedWithImpression() {
		try {
			if (adListener != null) {
				// Both calls share one try block, so if onOpened throws, onImpression is not
				// delivered for this event.
				adListener.onOpened();
				adListener.onImpression();
			}
		} catch (Throwable throwable) {
			exceptionReporter.report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, throwable);
		}
	}

	private void dispatchOpened() {
		try {
			if (adListener != null) {
				adListener.onOpened();
			}
		} catch (Throwable throwable) {
			exceptionReporter.report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, throwable);
		}
	}

	private void dispatchNoLongerAvailable() {
		try {
			if (adListener != null) {
				adListener.onNoLongerAvailable();
			}
		} catch (Throwable throwable) {
			exceptionReporter.report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, throwable);
		}
	}

	private void dispatchClosed() {
		try {
			if (adListener != null) {
				adListener.onClosed();
			}
		} catch (Throwable throwable) {
			exceptionReporter.report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, throwable);
		}
	}

	private void dispatchImpression() {
		try {
			if (adListener != null) {
				adListener.onImpression();
			}
		} catch (Throwable throwable) {
			exceptionReporter.report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, throwable);
		}
	}

	private void dispatchClicked() {
		try {
			if (adListener != null) {
				adListener.onClicked();
			}
		} catch (Throwable throwable) {
			exceptionReporter.report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, throwable);
		}
	}
}
