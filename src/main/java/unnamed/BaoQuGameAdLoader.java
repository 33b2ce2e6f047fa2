/*
 * Adapts the repository's game load to the AdLoader callback: load asks the BaoQuGameRepository
 * singleton for gameId and positionId and forwards any failure message to the listener.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.bqgame.data.BaoQuGameResponse;
import com.obraren.sceneadsdk.base.common.ad.AdListener;
import com.obraren.sceneadsdk.base.common.ad.AdLoader;
import com.obraren.sceneadsdk.base.net.NetCallback;

public class BaoQuGameAdLoader implements AdLoader {


    /** 游戏ID */
    private String gameId;
    /** 广告位id */
    private String positionId;
    /** 广告索引 */
    private int adIndex;

    public BaoQuGameAdLoader(String gameId, String positionId, int adIndex) {
        this.gameId = gameId;
        this.positionId = positionId;
        this.adIndex = adIndex;
    }

    @Override
    public void load(final AdListener listener) {
        BaoQuGameRepository.getInstance().loadGame(gameId, positionId, new NetCallback<BaoQuGameResponse>() {
            @Override
            public void onFail(String msg) {
                // A null listener is allowed, and the outcome is then ignored.
                if (listener != null) {
                    listener.onFail(msg);
                }
            }

            @Override
            public void onSuccess(BaoQuGameResponse response) {
                if (listener != null) {
                    // The response is not inspected on success; the listener only receives the
                    // adIndex given at construction.
                    listener.onSuccess(adIndex);
                }
            }
        });
    }
}
