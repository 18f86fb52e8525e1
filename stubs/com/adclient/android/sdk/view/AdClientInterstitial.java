// Stand-in for the AdClient SDK, which is not served here: an interstitial whose show() displays
// nothing.
package com.adclient.android.sdk.view;

import android.content.Context;

public class AdClientInterstitial extends AbstractAdClientView {
    public AdClientInterstitial(Context context) {
        super(context);
    }

    public void show() {
    }
}
