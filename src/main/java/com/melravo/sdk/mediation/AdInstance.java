/*
 * The calls made on one provider's ad: load, show and destroy.
 */
package com.melravo.sdk.mediation;

import android.content.Context;

public interface AdInstance {

    void load(Context context, String demandSourceName);

    void showAd(Context context);

    void destroy();
}
