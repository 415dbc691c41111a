/*
 * Builds Google Mobile Ads requests from a shared request configuration, tagging each with the
 * configured request agent and an AdMob network-extras bundle; buildRequest goes through
 * newRequestBuilder, so single requests and caller-customized builders carry the same settings.
 */
package ads2;

import adconfig.AdRequestConfig;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.util.Objects;

public final class AdRequestFactory {
    public AdRequestConfig requestConfig;

    public AdRequestFactory(AdRequestConfig config) {
        this.requestConfig = config;
    }

    public final AdRequest.Builder newRequestBuilder() {
        AdRequest.Builder builder = new AdRequest.Builder().setRequestAgent(this.requestConfig.requestAgent);
        Objects.requireNonNull(this.requestConfig);
        // A new bundle is made on each call, so extras added to one builder do not reach another.
        Bundle bundle = new Bundle();
        bundle.putString("query_info_type", "requester_type_5");
        return builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
    }

    public final AdRequest buildRequest(String adString) {
        // The ad string is set after the shared settings, and the request is built at once.
        return newRequestBuilder().setAdString(adString).build();
    }
}
