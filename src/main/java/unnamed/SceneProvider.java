package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * provider 的基础接口，定义了初始化与释放方法。
 */
public interface SceneProvider extends IProvider {
    /**
     * 初始化方法
     */
    void init(Context context, ServiceCallback callback);

    /**
     * 释放服务
     */
    void release();
}
