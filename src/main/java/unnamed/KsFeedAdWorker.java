/*
 * Loads and shows one Kuaishou feed ad as an AbstractAdWorker. loadAfterInit asks the Kuaishou
 * load manager for a single ad sized to the banner container. It keeps the first ad in feedAd,
 * wires its click, show and dislike events to adListener, and records its eCPM. On an error or an
 * empty list it moves on with loadNext and reports the failure. doShow later adds the ad's view to
 * that same container, and getAdvertisersInformation reads the ad's info object by reflection, so
 * both need a finished load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手信息流广告
 */
public class KsFeedAdWorker extends AbstractAdWorker {

    /**
     * Set only by a successful load and null until then. Before that, doShow does nothing and
     * getAdvertisersInformation throws at feedAd.getClass().
     */
    private KsFeedAd feedAd;

    public KsFeedAdWorker(Context context, AdSource adConfig, PositionConfigBean.PositionConfigItem positionConfigBean, IAdListener adListener, AdWorkerParams params, String userID) {
        super(context, adConfig, positionConfigBean, adListener, params, userID);
    }

    @Override
    protected void doShow(Activity activity) {
        // The parent check keeps a view that is already attached from being added a second time,
        // which ViewGroup.addView rejects with an exception.
        if (feedAd != null && activity != null && feedAd.getFeedView(activity).getParent() == null) {
            if (params != null && params.getBannerContainer() != null) {
                if (curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0) {
                    // Undoes the /100 applied at load: an SDK eCPM of 1500 is stored as 15.0 and
                    // sent back as 1500. The int cast truncates, so 15.678 becomes 1567. A null or
                    // non-positive price sends no bid.
                    feedAd.setBidEcpm((int) (curADSourceEcpmPrice * 100));
                }
                params.getBannerContainer().addView(feedAd.getFeedView(activity));
            }
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Reads a declared field of the SDK's ad object by name and casts it to AdInfo. It throws
        // if the field is absent or holds another type, and the Throwable goes to the caller.
        Field mAdInfoField = feedAd.getClass().getDeclaredField(StringCrypto.decrypt(""));
        mAdInfoField.setAccessible(true);
        return (AdInfo) mAdInfoField.get(feedAd);
    }

    @Override
    protected void loadAfterInit() {
        KsScene.Builder builder = createSceneBuilder();
        // Only the first element of the returned list is ever used, so one ad is requested.
        builder.adNum(1);
        if (params != null && params.getBannerContainer() != null) {
            // getWidth() is 0 before the container has been laid out. In that case the builder's
            // width is left unset.
            int width = params.getBannerContainer().getWidth();
            if (width != 0) {
                builder.width(width);
            }
        }
        KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(),
                new KsLoadManager.FeedAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.loge(AD_LOG_TAG, StringCrypto.decrypt(
                                "") + code + StringCrypto.decrypt("") + msg);
                        // Moves on to the next source, then records the failure as the code and
                        // message joined into one string.
                        loadNext();
                        loadFailStat(code + StringCrypto.decrypt("") + msg);
                    }

                    @Override
                    public void onFeedAdLoad(@Nullable List<KsFeedAd> feedAdList) {
                        LogUtils.loge(AD_LOG_TAG, StringCrypto.decrypt(""));
                        // A null list, an empty list or a null first element is treated as a
                        // failure, the same way as onError.
                        if (feedAdList == null || feedAdList.size() <= 0 || feedAdList.get(0) == null) {
                            loadNext();
                            loadFailStat(StringCrypto.decrypt(""));
                            return;
                        }
                        feedAd = feedAdList.get(0);
                        // 设置视频播放时是否有声音
                        feedAd.setVideoSoundEnable(false);
                        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {

                            @Override
                            public void onAdClicked() {
                                LogUtils.logi(AD_LOG_TAG, StringCrypto.decrypt(""));
                                if (adListener != null) {
                                    adListener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdShow() {
                                LogUtils.logi(AD_LOG_TAG, StringCrypto.decrypt(""));
                                if (adListener != null) {
                                    adListener.onAdShowed();
                                }
                            }

                            @Override
                            public void onDislikeClicked() {
                                LogUtils.logi(AD_LOG_TAG, StringCrypto.decrypt(""));
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                            }

                            @Override
                            public void onDownloadTipsDialogShow() {
                            }

                            @Override
                            public void onDownloadTipsDialogDismiss() {
                            }
                        });
                        // An eCPM of 0 or less leaves the current price untouched; a positive one
                        // such as 1500 is stored as 15.0.
                        if (feedAd.getECPM() > 0) {
                            setCurADSourceEcpmPrice(feedAd.getECPM() / 100.0D);
                        }
                        // The listener is told last, once the ad, its interaction listener and its
                        // price are all in place, so a listener that shows the ad at once finds
                        // them ready.
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });
    }

    /**
     * Returns true because each load records the ad's own eCPM through setCurADSourceEcpmPrice.
     */
    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
