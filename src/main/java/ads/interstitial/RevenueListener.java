/*
 * Handles revenue for each paid interstitial impression. The MaxAd goes to
 * TDAnalytics.enableThirdPartySharing with the constant 512, and the network name and revenue are
 * logged under the UserLevel tag. ApplovinInterstitial attaches a new instance to each ad it
 * creates.
 */
package ads.interstitial;

import android.util.Log;

import androidx.annotation.NonNull;

import cn.thinkingdata.analytics.TDAnalytics;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public final class RevenueListener implements MaxAdRevenueListener {
    public RevenueListener() {
    }

    @Override
    public final void onAdRevenuePaid(@NonNull MaxAd ad) {
        TDAnalytics.enableThirdPartySharing(512, ad);
        Log.d("UserLevel", "Applovin Interstitial ad: network: " + ad.getNetworkName() + ", price: " + ad.getRevenue());
    }
}
