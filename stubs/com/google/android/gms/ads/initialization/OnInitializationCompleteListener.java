// Stand-in for the Google Mobile Ads SDK, whose API layer is not served here: only what the app
// calls. There is no ad service behind it, so no ad ever loads or shows.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
