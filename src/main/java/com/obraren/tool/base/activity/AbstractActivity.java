/*
 * Fixes the order in which a screen is created: ARouter injection, then the binding, the content
 * view, initView and initData. Subclasses supply only the binding and the two setup steps.
 */
package com.obraren.tool.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Base of the view-binding screens: fills the screen's @Autowired fields from its intent through
 * ARouter, inflates its binding and shows it, then lets it set up its views and data.
 */
public abstract class AbstractActivity<VB extends ViewBinding> extends AppCompatActivity {

    protected VB binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the subclass hooks, so initView and initData already see the
        // routed extras in their @Autowired fields.
        ARouter.getInstance().inject(this);
        // binding is null until this line, so subclasses cannot use it before onCreate reaches
        // this point.
        binding = getBinding(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        initData();
    }

    protected abstract VB getBinding(@NonNull LayoutInflater inflater);

    protected abstract void initView();

    protected abstract void initData();
}
