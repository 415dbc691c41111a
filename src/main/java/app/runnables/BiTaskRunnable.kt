/*
 * Holds a target object, one argument and an integer kind, and on run makes one call chosen by
 * kind, casting both held values to the types that branch expects. Kinds 1 to 11 each pick a fixed
 * call, and any other value falls through to the RewardedAdEventListenerNotifications branch. Only
 * kind 8 has logic of its own: it builds a mobile install activity for the given application id,
 * sends it through GraphRequest, and stores the time of the first successful send in shared
 * preferences. A kind paired with the wrong value types fails with ClassCastException when run is
 * called, not when the object is built.
 */
package app.runnables

import android.content.Context
import android.webkit.WebView

import com.applovin.impl.bc_2
import com.applovin.impl.ce
import com.applovin.impl.l5_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.p1_2
import com.applovin.impl.rr
import com.applovin.impl.y6_2
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinSdk
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.callbacks.BannerCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.internal.AppEventsLoggerUtility
import com.facebook.internal.z_2
import com.ironsource.fp
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity
import com.ironsource.zl
import com.smaato.sdk.core.util.fi.Consumer
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications

import core.SdkCore
import guard.CrashGuard

import org.json.JSONException

class BiTaskRunnable(@JvmField val delegate: Any, @JvmField val arg: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            1 -> bc_2.H(delegate as AppLovinAdDisplayListener, arg as AppLovinAd)
            2 -> MaxAdViewImpl.l(delegate as MaxAdViewImpl, arg as ce)
            3 -> p1_2.a_2.a(delegate as p1_2.a_2, arg as l5_2)
            4 -> rr.b(delegate as rr, arg as WebView)
            5 -> com.applovin.impl.sdk.k_2.i(delegate as com.applovin.impl.sdk.k_2,
                arg as AppLovinSdk.SdkInitializationListener)
            6 -> y6_2.a_2.e(delegate as y6_2.a_2, arg as y6_2)
            7 -> com.chartboost.sdk.impl.p1_2.a(delegate as BannerCallback, arg as Banner)
            8 -> {
                val applicationContext = delegate as Context
                val applicationId = arg as String
                // When CrashGuard reports SdkCore.instance as crashing, the whole install step is
                // skipped and nothing is read or sent.
                if (!CrashGuard.isCrashing(SdkCore.instance)) {
                    try {
                        val identifiers = com.facebook.internal.b_2.f.b(applicationContext)
                        val sharedPreferences = applicationContext.getSharedPreferences(
                            "com.facebook.sdk.attributionTracking", 0)
                        // The key joins the application id and "ping", so for id "123" it is
                        // "123ping" and each application id keeps its own entry in the attribution
                        // preferences.
                        val pingKey = applicationId + "ping"
                        // The default of 0L marks "no ping stored yet", which is the value the
                        // check before the edit compares against.
                        val lastPing = sharedPreferences.getLong(pingKey, 0L)
                        val installEvent = try {
                            AppEventsLoggerUtility.a(AppEventsLoggerUtility.GraphAPIActivityType.MOBILE_INSTALL_EVENT,
                                identifiers, AppEventsLogger.a.a(applicationContext),
                                SdkCore.isEventUsageLimited(applicationContext), applicationContext)
                        } catch (e: JSONException) {
                            // A failure while building the event payload becomes a
                            // FacebookException, which the outer catch of Exception then ends
                            // without recording a ping.
                            throw FacebookException("An error occurred while publishing install.", e)
                        }
                        val publishUrl = String.format("%s/activities", applicationId)
                        // Because && short-circuits in the check below, request.c() is only called
                        // when lastPing is still 0, so once a time is stored the request is built
                        // but that call is not made.
                        val request = GraphRequest.j.i(null, publishUrl, installEvent, null)
                        // Record the install ping only once and only when the request succeeded.
                        if (lastPing == 0L && request.c().c == null) {
                            val editor = sharedPreferences.edit()
                            // The stored time is the current epoch milliseconds, which is
                            // non-zero, so later runs find lastPing != 0 and skip the call and the
                            // write.
                            editor.putLong(pingKey, System.currentTimeMillis())
                            // apply writes the preference asynchronously, so the run does not wait
                            // for the disk write.
                            editor.apply()
                            z_2.e.a(LoggingBehavior.APP_EVENTS, "i5.k", "MOBILE_APP_INSTALL has been logged")
                        }
                    } catch (e: Exception) {
                    } catch (th: Throwable) {
                        // Only throwables that are not Exceptions, such as Errors, get here, and
                        // they are reported to CrashGuard with SdkCore.instance.
                        CrashGuard.handle(th, SdkCore.instance)
                    }
                }
            }
            9 -> fp.b(delegate as fp, arg as TestSuiteActivity)
            10 -> LevelPlayNativeAd.e(delegate as LevelPlayNativeAd, arg as AdInfo)
            11 -> zl.c(delegate as zl, arg as IronSourceError)
            else -> RewardedAdEventListenerNotifications.d(delegate as RewardedAdEventListenerNotifications,
                arg as Consumer<*>)
        }
    }

}
