/*
 * Adapts an existing native ad render so a Sigmob native ad can use it. The constructor moves the
 * render's ad container inside a new WindNativeAdContainer and binds the wrapper to the
 * SigmobNativeAd. The SDK therefore sees its own container while the framework keeps using the
 * original views. Most interface methods delegate to the wrapped render, except createView, which
 * returns the inner container, and getAdContainer, which returns the SDK container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.WindNativeAdContainer;
import com.sigmob.windad.natives.WindNativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.view.banner_render.AdvancedBannerRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.BaseNativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;

public class WindNativeRenderWrapper implements INativeAdRender, WindNativeAdRender<NativeADData> {
    /**
     * The wrapped render that most interface calls are passed to.
     */
    protected final INativeAdRender render;
    /**
     * The render's own container, which the constructor makes a child of windContainer.
     */
    private final ViewGroup adContainer;
    protected final WindNativeAdContainer windContainer;

    public WindNativeRenderWrapper(INativeAdRender render, SigmobNativeAd nativeAd) {
        this.render = render;

        // Only a BaseNativeAdRender whose banner render is an AdvancedBannerRender gets video mode
        // 1; other renders are left unchanged.
        if (render instanceof BaseNativeAdRender) {
            if (((BaseNativeAdRender) render).getBannerRender() instanceof AdvancedBannerRender) {
                ((AdvancedBannerRender) ((BaseNativeAdRender) render).getBannerRender()).setVideoMode(1);
            }
        }

        this.adContainer = render.getAdContainer();
        this.windContainer = new WindNativeAdContainer(adContainer.getContext());
        this.windContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A view can have only one parent, so the container is detached from any current parent
        // first; otherwise addView would throw.
        if (adContainer.getParent() != null) {
            ((ViewGroup) (adContainer.getParent())).removeView(adContainer);
        }
        this.windContainer.addView(adContainer);

        // Binding is the last step, done once windContainer already holds the render's views.
        nativeAd.bindAdContainer(this);
    }

    @Override
    public View createView(Context context, int showType) {
        // Returns the inner container rather than windContainer, so callers get the render's
        // original layout.
        return adContainer;
    }

    @Override
    public <T extends ViewGroup> T getAdContainer() {
        // Always returns windContainer; the cast is unchecked, so a caller asking for a type it
        // does not match gets a ClassCastException at the call site.
        return (T) windContainer;
    }

    @Override
    public int getAdContainerLayout() {
        return render.getAdContainerLayout();
    }

    @Override
    public ImageView getAdTagIV() {
        return render.getAdTagIV();
    }

    @Override
    public TextView getAdTitleTV() {
        return render.getAdTitleTV();
    }

    @Override
    public ViewGroup getBannerContainer() {
        return render.getBannerContainer();
    }

    @Override
    public ImageView getBannerIV() {
        return render.getBannerIV();
    }

    @Override
    public TextView getBtnTV() {
        return render.getBtnTV();
    }

    @NonNull
    @Override
    public View getClickView() {
        return render.getClickView();
    }

    @Override
    public View getCloseBtn() {
        return render.getCloseBtn();
    }

    @Override
    public Context getContext() {
        return render.getContext();
    }

    @Override
    public TextView getDesTV() {
        return render.getDesTV();
    }

    @Override
    public ImageView getIconIV() {
        return render.getIconIV();
    }

    @Override
    public void renderAdView(View view, NativeADData nativeADData) {

    }

    @Override
    public void setDisplayMarquee(boolean display) {
        render.setDisplayMarquee(display);
    }

    @Override
    public void setEnableDownloadGuide(boolean enableDownloadGuide) {
        render.setEnableDownloadGuide(enableDownloadGuide);
    }

    @Override
    public void setNativeDate(NativeAd<?> nativeDate) {
        render.setNativeDate(nativeDate);
    }

    @Override
    public void setWrapHeight(boolean wrapHeight) {
        render.setWrapHeight(wrapHeight);
    }
}
