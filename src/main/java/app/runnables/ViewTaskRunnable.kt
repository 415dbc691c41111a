/*
 * Holds one target and an integer kind, and on run casts the target to the type that kind expects
 * and makes one call on it. Any kind above 6 hands the target to PendingTask.Runner.execute.
 */
package app.runnables

import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.appsflyer.AFLogger
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity
import com.smaato.sdk.core.util.Objects
import com.smaato.sdk.nativead.viewmodel.NativeAdViewModel
import com.smaato.sdk.rewarded.viewmodel.RewardedAdViewModel
import com.smaato.sdk.video.vast.model.VastBeaconEvent
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerModel

import tasks.PendingTask

class ViewTaskRunnable(@JvmField val delegate: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // The holder's lateinit database must be assigned before a kind-0 runnable runs, or
            // this access throws.
            0 -> (delegate as DatabaseHolder).database.a()
            1 -> MaxAdViewImpl.i(delegate as MaxAdViewImpl)
            2 -> AFLogger.b(delegate as Function1<*, *>)
            3 -> run { TestSuiteActivity.d(delegate as TestSuiteActivity) }
            4 -> run { (delegate as NativeAdViewModel).launchPrivacyUrl() }
            // `this$0` reaches the enclosing RewardedAdViewModel, whose rewardedAdDelegate shows
            // the ad.
            5 -> { (delegate as RewardedAdViewModel.a).`this$0`.rewardedAdDelegate.showAd() }
            6 -> {
                val model = delegate as VastVideoPlayerModel
                // The viewable-impression beacon is sent first, then Objects.onNotNull calls
                // onVideoImpression only if model.c.get() returns a listener.
                model.c(VastBeaconEvent.SMAATO_VIEWABLE_IMPRESSION)
                Objects.onNotNull(model.c.get() as VastVideoPlayer.EventListener?,
                    VastVideoPlayer.EventListener::onVideoImpression)
            }
            else -> PendingTask.Runner.execute(delegate as PendingTask)
        }
    }

}
