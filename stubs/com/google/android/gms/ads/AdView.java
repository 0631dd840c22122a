/*
 * Stand-in for Google Mobile Ads' AdView, which no registry here serves: a plain view that layouts
 * inflate; it is asked for ads and shows none.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // No ad service: nothing is fetched and nothing is shown.
    }
}
