/*
 * Holds one target and an integer kind, and on run casts the target to the type that kind expects
 * and makes one call on it, with kinds above 10 going to InterstitialAdBaseDelegate.n. Kind 5 is
 * worked out inline for FirebaseMessaging. On Android Q and later it sends the proxy-retention
 * setting over RPC only when it differs from the stored preference, and then, if proxying is
 * enabled, it asks for proxied notification data and hands the result to
 * ProxiedNotificationListener.
 */
package app.runnables

import com.applovin.communicator.AppLovinCommunicatorMessage
import com.applovin.impl.communicator.MessagingServiceImpl
import com.appsflyer.internal.AFj1vSDK
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.gms.common.util.PlatformVersion
import com.google.firebase.messaging.FirebaseMessaging
import com.inmobi.media.dd_2
import com.inmobi.media.m1_2
import com.ironsource.q5_2
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate

import handlers.ProxiedNotificationListener
import notifications.MessagingPreferences
import notifications.NotificationProxySetup
import notifications.ProxyRetentionListener
import notifications.TaskExecutors

import java.util.HashMap

class ServiceTaskRunnable(@JvmField val delegate: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // The captured owner of this task is null, so it always fails its null check.
            0 -> run { androidx.appcompat.app.e_2.c(delegate); throw NullPointerException() }
            1 -> MessagingServiceImpl.b(delegate as AppLovinCommunicatorMessage)
            2 -> com.applovin.impl.sdk.k_2.n(delegate as com.applovin.impl.sdk.k_2)
            3 -> AFj1vSDK.c(delegate as AFj1vSDK)
            4 -> (delegate as DownloadService.c_2).b()
            5 -> {
                val messaging = delegate as FirebaseMessaging
                NotificationProxySetup.initialize(messaging.c)
                val context = messaging.c
                val rpcClient = messaging.d
                // The value of h() is read once here and used both for the preference comparison
                // and as the value sent over RPC.
                val proxyEnabled = messaging.h()
                if (PlatformVersion.isAtLeastQ()) {
                    val preferences = MessagingPreferences.get(context)
                    // Only push the retention setting when the stored value differs.
                    if (!(preferences.contains("proxy_retention")
                                && preferences.getBoolean("proxy_retention", false) == proxyEnabled)) {
                        // For example, if the stored value is true and proxyEnabled is true
                        // nothing is sent; if the key is absent, or holds false while proxyEnabled
                        // is true, the RPC is made and ProxyRetentionListener gets the context and
                        // the new value on success.
                        rpcClient.rpc.setRetainProxiedNotifications(proxyEnabled)
                            .addOnSuccessListener(TaskExecutors.DEFAULT, ProxyRetentionListener(context, proxyEnabled))
                    }
                }
                // h() is called again here rather than reusing proxyEnabled, and this step runs on
                // every platform version, not just Q and later.
                if (messaging.h()) {
                    // The success listener runs on the executor held in messaging.g.
                    messaging.d.rpc.getProxiedNotificationData()
                        .addOnSuccessListener(messaging.g, ProxiedNotificationListener(messaging))
                }
            }
            6 -> com.inmobi.ads.controllers.d_2.D(delegate as com.inmobi.ads.controllers.d_2)
            // The target is cast to a HashMap with star projections, so its key and value types
            // are not checked here.
            7 -> dd_2.b(delegate as HashMap<*, *>)
            8 -> m1_2.d(delegate as m1_2)
            9 -> q5_2.e(delegate as q5_2)
            10 -> com.ironsource.v_2.f(delegate as com.ironsource.v_2)
            else -> InterstitialAdBaseDelegate.n(delegate as InterstitialAdBaseDelegate)
        }
    }

}
