// Stand-in for the in-house ad SDK's AdInfo: no ad was bid for, so its eCPM is 0.
package com.obraren.sceneadsdk.adcore.ad.data;

public class AdInfo {

    public double getEcpm() {
        return 0;
    }
}
