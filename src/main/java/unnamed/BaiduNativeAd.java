/*
 * Adapts a Baidu NativeResponse to the NativeAd base type. The getters pass the response's title,
 * description, icon, images, brand and logo straight through. Registration connects the response's
 * interaction callbacks to the base class's show and click notifications. The single-view
 * doRegister probes NativeAd by reflection and, when that lookup throws, wraps the view in a
 * one-element list and calls the list overload, which does the real registration. getAdvancedView
 * builds one XNativeView from the stored context the first time it is called and returns that same
 * view afterwards.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.baiducore.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @see NativeResponse
 */
public class BaiduNativeAd extends NativeAd<NativeResponse> {
   /**
    * Used only to construct the XNativeView in getAdvancedView.
    */
   private final Context context;
   /**
    * Null until the first getAdvancedView call, then reused for this ad's lifetime.
    */
   protected XNativeView nativeView;

   public BaiduNativeAd(Context context, NativeResponse response, IAdListener listener) {
      super(response, listener);
      this.context = context;
   }

   /**
    * When the reflective lookup succeeds, this method registers nothing itself. Only a
    * NoSuchMethodException sets up the fallback that wraps the view in a list.
    */
   @Override
   protected void doRegister(@NonNull ViewGroup group, @NonNull View view) {
      boolean hasListRegister = false;

      try {
         NativeAd.class.getDeclaredMethod(StringCrypto.encrypt(""), new Class[]{ViewGroup.class, List.class});
         hasListRegister = true;
      } catch (NoSuchMethodException e) {
         e.printStackTrace();
      }

      if (!hasListRegister) {
         LogUtils.logw((String) null, StringCrypto.encrypt(""));
         ArrayList views = new ArrayList();
         views.add(view);
         this.doRegister(group, (List) views);
      }
   }

   @Override
   protected void doRegister(@NonNull ViewGroup group, @NonNull List<View> views) {
      // Does nothing when there is no response, or when the view list is null or empty.
      if (this.mNativeAdObj != null && views != null && views.size() > 0) {
         View anchor = group;
         // With no container given, one is derived from the first view. If that view is a
         // ViewGroup it serves as both container and impression view. Otherwise its parent is used
         // for both, so a TextView inside a FrameLayout yields the FrameLayout. A view without a
         // parent leaves both null.
         if (group == null) {
            anchor = views.get(0);
            if (anchor instanceof ViewGroup) {
               group = (ViewGroup) anchor;
            } else if (anchor.getParent() != null) {
               group = (ViewGroup) anchor.getParent();
               anchor = group;
            } else {
               group = null;
               anchor = null;
            }
         } else {
            anchor = group;
         }

         // A final copy is needed so the anonymous listener can pass it to recordImpression.
         final View impressionView = anchor;
         // The same list is passed twice, so every view is registered in both view-list arguments.
         this.mNativeAdObj.registerViewForInteraction(group, views, views, new NativeResponse.AdInteractionListener() {
            public void onADExposed() {
               LogUtils.logw((String) null, StringCrypto.encrypt(""));
               // The impression is recorded against the chosen view before listeners hear about
               // the show.
               BaiduNativeAd.this.mNativeAdObj.recordImpression(impressionView);
               BaiduNativeAd.this.notifyAdShow();
            }

            // Exposure failures produce no callback, so listeners get neither a show nor an error
            // here.
            public void onADExposureFailed(int errorCode) {
            }

            public void onADStatusChanged() {
               LogUtils.logw((String) null, StringCrypto.encrypt(""));
            }

            // Only this plain click reaches notifyAdClick; union clicks and status changes are
            // logged and nothing more.
            public void onAdClick() {
               LogUtils.logw((String) null, StringCrypto.encrypt(""));
               BaiduNativeAd.this.notifyAdClick();
            }

            public void onAdUnionClick() {
               LogUtils.logw((String) null, StringCrypto.encrypt(""));
            }
         });
      }

   }

   public int getAdTag() {
      return R.mipmap.sceneadsdk_module_baidu_ad_logo;
   }

   public String getAdTagUrl() {
      // getBaiduLogoUrl is called twice: once for the log line and once for the returned value.
      LogUtils.logi((String) null, StringCrypto.encrypt("") + this.mNativeAdObj.getBaiduLogoUrl());
      return this.mNativeAdObj.getBaiduLogoUrl();
   }

   public View getAdvancedView() {
      // Built, configured and rendered only once; later calls return the cached view.
      if (this.nativeView == null) {
         this.nativeView = new XNativeView(this.context);
         this.nativeView.setShowProgress(true);
         this.nativeView.setProgressBarColor(Color.GRAY);
         this.nativeView.setProgressBackgroundColor(Color.BLACK);
         this.nativeView.setProgressHeightInDp(1);
         this.nativeView.setNativeItem(this.mNativeAdObj);
         this.nativeView.render();
      }

      return this.nativeView;
   }

   public String getBtnText() {
      // Picks the download label when isIsApp is true and the detail label otherwise. Both come
      // from the application's resources.
      return this.isIsApp() ? SceneAdSdk.getApplication().getResources().getString(R.string.baidu_ad_btn_ad_download) : SceneAdSdk.getApplication().getResources().getString(R.string.baidu_ad_btn_ad_detail);
   }

   public String getDescription() {
      return this.mNativeAdObj.getDesc();
   }

   public String getIconUrl() {
      return this.mNativeAdObj.getIconUrl();
   }

   public List<String> getImageUrlList() {
      // The list is built once and cached. A single image URL wins; the multi-picture URLs are
      // used only when it is empty. If neither exists, an empty list is cached and never rebuilt.
      if (mImageUrlList == null) {
         mImageUrlList = new ArrayList();
         if (!TextUtils.isEmpty(this.mNativeAdObj.getImageUrl())) {
            mImageUrlList.add(this.mNativeAdObj.getImageUrl());
         } else if (this.mNativeAdObj.getMultiPicUrls() != null && this.mNativeAdObj.getMultiPicUrls().size() > 0) {
            mImageUrlList.addAll(this.mNativeAdObj.getMultiPicUrls());
         }
      }

      return this.mImageUrlList;
   }

   public String getSource() {
      return this.mNativeAdObj.getBrandName();
   }

   public String getSourceType() {
      return StringCrypto.encrypt("");
   }

   public String getTitle() {
      return this.mNativeAdObj.getTitle();
   }

   public boolean isIsApp() {
      // True only when getAdActionType returns exactly 2. That result drives the button label in
      // getBtnText.
      return this.mNativeAdObj.getAdActionType() == 2;
   }

   public void unRegisterView() {
   }
}
