/*
 * A feed ad worker specialized for splash placement. It reports the SPLASH source type and, when
 * the worker params provide a banner container, wraps rendering in a SplashStyle that it owns. At
 * most one SplashStyle is kept: wrapping again destroys the previous one, and destroy releases the
 * current one after the base cleanup.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.SplashStyle;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

public class SplashAd extends FeedAdWorker {
   private SplashStyle splashStyle;

   public SplashAd(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams params, String positionId) {
      super(context, source, item, listener, params, positionId);
   }

   public void destroy() {
      super.destroy();
      if (this.splashStyle != null) {
         this.splashStyle.destroy();
         this.splashStyle = null;
      }

   }

   protected AdSourceType getAdSourceType() {
      return AdSourceType.SPLASH;
   }

   /**
    * With no params or no banner container, the base wrapper is used and no SplashStyle is
    * created. The new style is built before the old one is destroyed, then replaces it in the
    * field.
    */
   protected INativeAdRender wrapperRender(INativeAdRender render) {
      ViewGroup container;
      if (this.params == null) {
         container = null;
      } else {
         container = this.params.getBannerContainer();
      }

      if (container == null) {
         return super.wrapperRender(render);
      } else {
         SplashStyle style = new SplashStyle(this.application, container);
         if (this.splashStyle != null) {
            this.splashStyle.destroy();
         }

         this.splashStyle = style;
         return style;
      }
   }
}
