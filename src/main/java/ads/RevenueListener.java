/*
 * RewardedAd attaches this to each rewarded ad it loads. For each paid-revenue event it passes the
 * ad to TDAnalytics with 512, then logs the network name and revenue.
 */
package ads;

import android.util.Log;

import androidx.annotation.NonNull;

import cn.thinkingdata.analytics.TDAnalytics;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public final class RevenueListener implements MaxAdRevenueListener {
    @Override
    public final void onAdRevenuePaid(@NonNull MaxAd ad) {
        //广告收入 打点
        TDAnalytics.enableThirdPartySharing(512, ad);
        Log.d("UserLevel","Applovin MaxRewarded ad: network: "+ad.getNetworkName()+", price: "+ad.getRevenue());
    }
}
