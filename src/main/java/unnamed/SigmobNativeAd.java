/*
 * Wraps a Sigmob NativeADData as the SDK's NativeAd, taking text and icon from the ad object and
 * exposing a MediaViewLayout, built in the constructor, as the advanced view. bindAdContainer must
 * run before doRegister: it connects the ad to the render wrapper's container and, from the ad
 * pattern type, either adds an ImageView to the media layout or marks the ad as video. doRegister
 * then binds interaction, the prepared image view and, for video, the media view, forwarding
 * exposure and click to the base class notifiers.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdContainer;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.view.media.MediaViewLayout;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.sigmobcore.R;

import java.util.ArrayList;
import java.util.List;

public class SigmobNativeAd extends NativeAd<NativeADData> {

    private final AdLoader adLoader;
    /**
     * Set by bindAdContainer; still false if doRegister runs first, so no media view is bound
     * then.
     */
    private boolean isVideo;

    private MediaViewLayout mediaViewLayout;


    public SigmobNativeAd(Activity activity, AdLoader adLoader, NativeADData object, @Nullable IAdListener adListener) {
        super(object, adListener);
        this.adLoader = adLoader;


        // Built up front so getAdvancedView returns a view before any binding; full width, content
        // height, centred within a FrameLayout parent.
        mediaViewLayout = new MediaViewLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mediaViewLayout.setLayoutParams(layoutParams);
    }


    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull List<View> clickViewList) {

        // The same clickViewList fills both click-view arguments; an SDK error reports show
        // failure only when a listener exists.
        mNativeAdObj.bindViewForInteraction(container.getContext(), container, clickViewList, clickViewList, null,
                new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        notifyAdShow();
                    }

                    @Override
                    public void onADClicked() {
                        notifyAdClick();
                    }

                    @Override
                    public void onADError(WindAdError windAdError) {
                        if (mAdListener != null) {
                            mAdListener.onAdShowFailed();
                        }
                    }

                    @Override
                    public void onADStatusChanged(String s) {

                    }
                });

        // Non-null only after bindAdContainer saw pattern type 1 or 2.
        if (imageViews != null) {
            mNativeAdObj.bindImageViews(container.getContext(), imageViews, 0);
        }

        if (isVideo) {
            // Every media callback is empty, so video playback events are not forwarded to the
            // listener.
            mNativeAdObj.bindMediaView(container.getContext(), mediaViewLayout.getMediaViewLayout(), new NativeADData.NativeADMediaListener() {
                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoCompleted() {

                }

                @Override
                public void onVideoError(WindAdError windAdError) {

                }

                @Override
                public void onVideoLoad() {

                }

                @Override
                public void onVideoResume() {

                }
            });
        }
    }


    @Override
    public int getAdTag() {
        return R.drawable.sceneadsdk_module_sigmob_ad_tag;
    }

    @Override
    public List<String> getImageUrlList() {
        // Returns null instead of a list; images go through the ImageView bound in doRegister.
        return null;
    }

    @Override
    public View getAdvancedView() {
        return mediaViewLayout;
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public String getSourceType() {
        return StringCrypto.encrypt("");
    }

    @Override
    public boolean isIsApp() {
        return false;
    }

    @Override
    public String getSource() {
        // Same value as getTitle: both return the ad title.
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDesc();
    }

    @Override
    public String getBtnText() {
        return mNativeAdObj.getCTAText();
    }

    @Override
    public void unRegisterView() {
        // Any exception from destroy is swallowed, so unRegisterView never throws to its caller.
        try {
            if (mNativeAdObj != null) {
                mNativeAdObj.destroy();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Holds the single ImageView created by bindAdContainer.
     */
    private List<ImageView> imageViews;

    public void bindAdContainer(WindNativeRenderWrapper windNativeRenderWrapper) {


        mNativeAdObj.connectAdToView(windNativeRenderWrapper.getContext(), (WindNativeAdContainer) windNativeRenderWrapper.getAdContainer(), windNativeRenderWrapper);
        // Types 1 and 2 add an image view, and each such call adds another ImageView to the layout
        // and replaces the list; 4 marks video; any other value leaves isVideo and imageViews as
        // they were.
        switch (mNativeAdObj.getAdPatternType()) {
            case 1:
            case 2:
                ImageView imageView = new ImageView(windNativeRenderWrapper.getContext());
                imageViews = new ArrayList<>();
                imageViews.add(imageView);
                mediaViewLayout.getMediaViewLayout().addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                isVideo = false;
                break;
            case 4:
                isVideo = true;
                break;
        }
    }
}
