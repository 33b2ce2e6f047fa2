// Stand-in for the in-house ad SDK's AdWorkerParams: the banner container it is given stays empty.
package com.obraren.sceneadsdk.adcore.core;

import android.view.ViewGroup;

public class AdWorkerParams {

    public void setBannerContainer(ViewGroup bannerContainer) {
    }
}
