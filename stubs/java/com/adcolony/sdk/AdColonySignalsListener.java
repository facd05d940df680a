// Stand-in for the AdColony SDK's bidding signals listener.
package com.adcolony.sdk;

public interface AdColonySignalsListener {

	void onSuccess(String token);

	void onFailure();
}
