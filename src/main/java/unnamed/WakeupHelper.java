/*
 * Wraps a FunctionUm implementation that is loaded by reflection, or a simple fallback when
 * loading fails, and registers itself as its wakeup listener. Wakeup events reach the base class
 * unless isWakeup() is already true or the ad config reports isMob.
 */
package unnamed;

import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.core.AdCoreManager;
import com.obraren.sceneadsdk.base.services.function.FunctionUm;

final class WakeupHelper extends BaseWakeupFunction {

    private FunctionUm wakeupImpl;

    WakeupHelper() {
        try {
            Class<?> functionImpl = Class.forName(StringCrypto.encrypt( ""));
            wakeupImpl = (FunctionUm) functionImpl.newInstance();
        } catch (Exception e) {
            wakeupImpl = new FunctionUm.SimpleFunctionUmImpl();
        }
        wakeupImpl.setWakeupListener(this);
    }

    @Override
    protected String getType() {
        return StringCrypto.encrypt( "");
    }

    @Override
    public void onWakeup() {
        if (isWakeup()) {
            return;
        }
        if (AdCoreManager.getInstance().getConfig().isMob()) {
            return;
        }
        super.onWakeup();
    }

    public void registerWakeupListener() {
        wakeupImpl.registerWakeupListener();
    }

    /**
     * 开启或关闭唤醒功能
     *
     * @param able
     */
    @Override
    public void setEnable(boolean able) {
        wakeupImpl.wakeup(able);
        // The fallback implementation skips the report.
        if (wakeupImpl instanceof FunctionUm.SimpleFunctionUmImpl) {
            return;
        }
        report(StringCrypto.encrypt( ""), getType());
    }

    public FunctionUm getWakeupImpl() {
        return wakeupImpl;
    }

}
