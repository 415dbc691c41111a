/*
 * Holds one target and an integer kind, and on run casts the target to the type that kind expects
 * and makes a single call on it. Kinds 0 to 5 are matched explicitly, and any other value destroys
 * the target as a RichMediaWebView.
 */
package app.runnables

import com.appsflyer.AFLogger
import com.inmobi.media.m1_2
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel
import com.smaato.sdk.richmedia.widget.RichMediaWebView

import guard.CrashGuard
import indexing.IndexAnalyzer

class DelegatingRunnable(@JvmField val delegate: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // The captured owner of this task is null, so it always fails its null check.
            0 -> run { androidx.appcompat.app.e_2.c(delegate); throw NullPointerException() }
            1 -> AFLogger.b(delegate as Function1<*, *>)
            2 -> {
                val analyzer = delegate as IndexAnalyzer
                // While CrashGuard flags IndexAnalyzer, the analysis is skipped; otherwise any
                // throwable from analyze goes to CrashGuard.handle instead of leaving run.
                if (!CrashGuard.isCrashing(IndexAnalyzer::class.java)) {
                    try {
                        analyzer.analyze()
                    } catch (th: Throwable) {
                        CrashGuard.handle(th, IndexAnalyzer::class.java)
                    }
                }
            }
            3 -> com.inmobi.ads.controllers.e_2.u(delegate as com.inmobi.ads.controllers.e_2)
            4 -> m1_2.g(delegate as m1_2)
            5 -> (delegate as SmaatoSdkViewModel).onExecuteCtaLinkSuccess()
            else -> (delegate as RichMediaWebView).destroy()
        }
    }

}
