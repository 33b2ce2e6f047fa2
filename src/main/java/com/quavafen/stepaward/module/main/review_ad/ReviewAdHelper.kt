/*
 * Loads a popup ad and a banner ad through AdWorker, both gated on ActivationConfig. Nothing loads
 * unless the app is activated or unlocked and not disabled. The banner renders into container;
 * when it loads, mFlLayout becomes visible and the ad is shown. Closing the banner schedules a
 * reload, and startRefresh starts a Timer that reloads the banner at once and then every 30
 * seconds on the main thread. release destroys both workers and cancels the timer.
 */
package com.quavafen.stepaward.module.main.review_ad

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zensaza.app.StringCrypto
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import com.obraren.tool.utils.DebugLogger
import com.obraren.tool.utils.ThreadUtils2
import java.util.Timer
import java.util.TimerTask
import unnamed.ActivationConfig

/**
 * mContext is cast to Activity when an ad is shown, so a Context that is not an Activity throws
 * ClassCastException at that point.
 */
class ReviewAdHelper(
    val mContext: Context,
    val container: ViewGroup,
    val mFlLayout: ViewGroup
) {

    private var popupWorker: AdWorker? = null

    fun loadPopupAd() {
        // The gate passes when activated or unlocked: activated false, unlocked true and disabled
        // false loads; disabled true always stops.
        if (!ActivationConfig.isActivated() && !ActivationConfig.isUnlocked()) {
            return
        }
        if (ActivationConfig.isDisabled()) {
            return
        }

        val adWorker = AdWorker(
            mContext,
            SceneAdRequest(StringCrypto.decrypt("")),
            null,
            object : SimpleAdListener() {
                override fun onAdLoaded() {
                    // The callback reads the field at call time, not the local worker created
                    // above.
                    popupWorker?.show(mContext as Activity?)
                }
            }
        )
        adWorker.load()
        // The field is set after load(), so a callback firing during load() would still see the
        // previous value.
        this.popupWorker = adWorker
    }

    /**
     * Nulling refreshTimer also makes a reload already posted to the main thread skip.
     */
    fun release() {
        bannerWorker?.destroy()
        bannerWorker = null
        popupWorker?.destroy()
        popupWorker = null
        refreshTimer?.cancel()
        refreshTimer = null
    }

    fun loadBannerAd() {
        if (!ActivationConfig.isActivated() && !ActivationConfig.isUnlocked()) {
            return
        }
        if (ActivationConfig.isDisabled()) {
            return
        }

        val params = AdWorkerParams()
        params.setBannerContainer(container)

        // The old banner's views are cleared and its worker destroyed before a new worker loads
        // into the same container.
        if (bannerWorker != null) {
            container.removeAllViews()
            bannerWorker?.destroy()
        }

        val adWorker = AdWorker(
            mContext,
            SceneAdRequest(StringCrypto.decrypt("")),
            params,
            object : SimpleAdListener() {
                override fun onAdShowed() {
                    DebugLogger.debug(
                        StringCrypto.decrypt(""),
                        StringCrypto.decrypt("")
                    )
                }

                override fun onAdLoaded() {
                    DebugLogger.debug(
                        StringCrypto.decrypt(""),
                        StringCrypto.decrypt("")
                    )
                    // Nothing in this class hides mFlLayout again.
                    mFlLayout.visibility = View.VISIBLE
                    bannerWorker?.show(mContext as Activity?)
                }

                override fun onAdClosed() {
                    DebugLogger.debug(
                        StringCrypto.decrypt(""),
                        StringCrypto.decrypt("")
                    )

                    // A closed banner is reloaded after 30 seconds and then every 30 seconds,
                    // replacing any running schedule.
                    scheduleRefresh(REFRESH_INTERVAL_MILLIS)
                }
            }
        )
        adWorker.load()
        this.bannerWorker = adWorker
    }

    private var bannerWorker: AdWorker? = null
    private var refreshTimer: Timer? = null

    private fun scheduleRefresh(delay: Long) {
        // Cancelling first keeps at most one Timer, and its background thread, alive.
        refreshTimer?.cancel()
        refreshTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the Timer's own thread, so the reload is posted to the
                    // main thread. The null check runs there, so a release in between stops the
                    // reload.
                    ThreadUtils2.runOnMainThread { if (refreshTimer != null) loadBannerAd() }
                }
            }, delay, REFRESH_INTERVAL_MILLIS)
        }
    }

    fun startRefresh() {
        if (!ActivationConfig.isActivated() && !ActivationConfig.isUnlocked()) {
            return
        }
        if (ActivationConfig.isDisabled()) {
            return
        }
        // A delay of 0 reloads at once, replacing any banner already shown, then repeats every
        // REFRESH_INTERVAL_MILLIS.
        scheduleRefresh(0)
    }

    companion object {
        private const val REFRESH_INTERVAL_MILLIS = 30 * 1000L
    }
}
