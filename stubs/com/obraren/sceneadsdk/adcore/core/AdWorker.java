// Stand-in for the in-house ad SDK's AdWorker: it shows no ad. load() reports loaded (or
// failed when no network is connected), show() reports shown, video finished, reward
// finished and closed, each on the main thread; a banner container stays empty.
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.ad.data.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleKuaiShouShortVideoLIstener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

public class AdWorker {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private SimpleAdListener listener;
    private AdInfo adInfo;

    public AdWorker(Context context, SceneAdRequest request, AdWorkerParams params) {
        this(context, request, params, null);
    }

    public AdWorker(Context context, SceneAdRequest request, AdWorkerParams params, SimpleAdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setAdListener(SimpleAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                listener.onAdFailed("no network");
                return;
            }
            adInfo = new AdInfo();
            if (listener instanceof SimpleKuaiShouShortVideoLIstener) {
                // the short-video content: an empty content view
                ((SimpleKuaiShouShortVideoLIstener) listener).onContentLoaded(new FrameLayout(context));
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public void show(Activity activity) {
        handler.post(() -> {
            if (listener != null) {
                listener.onAdShowed();
            }
            if (listener != null) {
                listener.onVideoFinish();
            }
            if (listener != null) {
                listener.onRewardFinish();
            }
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
