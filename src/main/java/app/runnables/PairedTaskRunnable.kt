/*
 * Holds a target, one argument and an integer kind, and on run dispatches one call chosen by kind
 * after casting both values. Kind 3 restarts indexing: it cancels any earlier timer on the
 * IndexScheduler, clears its lastResult and starts a fresh Timer that runs the given task at once
 * and then every second. Kind 4 moves a SphericalGLSurfaceView onto a new SurfaceTexture, and any
 * kind above 5 goes to vh_2.e with a LevelPlayInitListener.
 */
package app.runnables

import android.graphics.SurfaceTexture
import android.util.Log
import android.view.Surface

import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.impl.p1_2
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.inmobi.ads.AdMetaInfo
import com.ironsource.hh_2
import com.ironsource.vh_2
import com.unity3d.mediation.LevelPlayInitListener

import guard.CrashGuard
import indexing.IndexScheduler

import java.util.Timer
import java.util.TimerTask

class PairedTaskRunnable(@JvmField val delegate: Any, @JvmField val arg: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // The captured owner of this task is null, so it always fails its null check.
            0 -> run { androidx.appcompat.app.e_2.c(delegate); arg as String; throw NullPointerException() }
            1 -> com.applovin.impl.mediation.g_2.b(delegate as com.applovin.impl.mediation.g_2, arg as Runnable)
            2 -> p1_2.d(delegate as BannerCallback, arg as Banner)
            3 -> {
                val scheduler = delegate as IndexScheduler
                val indexingTask = arg as TimerTask
                // While CrashGuard flags IndexScheduler the reschedule is skipped; Exceptions are
                // logged below, and other throwables go to CrashGuard.handle.
                if (!CrashGuard.isCrashing(IndexScheduler::class.java)) {
                    try {
                        try {
                            // Cancelling the previous timer first keeps one timer running the job;
                            // without it each kind-3 run would add another timer firing every
                            // second.
                            scheduler.timer?.cancel()
                            scheduler.lastResult = null
                            val timer = Timer()
                            // Delay 0 runs the task at once on the timer thread, then at a fixed
                            // rate of 1000 ms, e.g. aiming at 0, 1000 and 2000 ms and catching up
                            // after a late run. A TimerTask that was already scheduled throws
                            // IllegalStateException here, which the catch below logs.
                            timer.scheduleAtFixedRate(indexingTask, 0L, 1000L)
                            // The new timer is stored only after scheduling succeeds, so a failed
                            // schedule leaves the field holding the cancelled timer.
                            scheduler.timer = timer
                        } catch (e: Exception) {
                            Log.e(IndexScheduler.TAG, "Error scheduling indexing job", e)
                        }
                    } catch (th: Throwable) {
                        CrashGuard.handle(th, IndexScheduler::class.java)
                    }
                }
            }
            4 -> swapSurface(delegate as SphericalGLSurfaceView, arg as SurfaceTexture)
            5 -> com.inmobi.ads.controllers.e_2.n(delegate as com.inmobi.ads.controllers.e_2, arg as AdMetaInfo)
            else -> vh_2.e(delegate as LevelPlayInitListener, arg as hh_2)
        }
    }

    companion object {
        // Installs a surface for the new texture, notifies listeners, then releases the old texture and surface.
        private fun swapSurface(sphericalGlSurfaceView: SphericalGLSurfaceView, surfaceTexture: SurfaceTexture) {
            // The old texture and surface are read before being overwritten so they can be
            // released once every listener has the new surface.
            val oldTexture = sphericalGlSurfaceView.i
            val oldSurface = sphericalGlSurfaceView.j
            val newSurface = Surface(surfaceTexture)
            sphericalGlSurfaceView.i = surfaceTexture
            sphericalGlSurfaceView.j = newSurface
            val it = sphericalGlSurfaceView.b.iterator()
            while (true) {
                if (!it.hasNext()) {
                    if (oldTexture != null) {
                        oldTexture.release()
                    }
                    if (oldSurface != null) {
                        oldSurface.release()
                        return
                    }
                    return
                }
                // Each listener in b is handed the new surface before anything is released, so
                // none is left pointing at a released surface. The null checks above cover the
                // first swap, when no earlier texture or surface exists.
                it.next().j(newSurface)
            }
        }
    }
}
