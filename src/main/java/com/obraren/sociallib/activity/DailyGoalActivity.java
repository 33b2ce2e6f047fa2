/*
 * Lets the user set daily goals for step count, distance and energy, each stored in SpUtils.
 * initView loads the saved values, using defaults of 6000, 1500 and 200 when none are stored, and
 * shows them. Each plus or minus button changes its value by one in memory. Every click ends by
 * redrawing the three numbers, and only save writes the current values back, so unsaved changes
 * are lost when the screen is left.
 */
package com.obraren.sociallib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.base.utils.StatusBarUtils;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.utils.SpUtils;
import com.obraren.sociallib.R;

/**
 * 设置目标
 */
public class DailyGoalActivity extends BaseActivity implements View.OnClickListener {

    private static final String GOAL_COUNT_STEP = "goal_count_step";

    private static final String GOAL_DISTANCE = "goal_distance";

    private static final String GOAL_ENERGY = "goal_energy";

    private RelativeLayout rlStatusBar;

    private TextView tvCountStep;

    private TextView tvDistance;

    private TextView tvEnergy;

    /**
     * Same values as the SpUtils defaults; initView replaces them with the stored values before
     * anything is shown.
     */
    private int mCountStep = 6000;

    private int mDistance = 1500;

    private int mEnergy = 200;

    /**
     * Does no work of its own; loading and display happen in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must be called after each change to the three counters, because the labels are not bound to
     * the fields.
     */
    private void setCountText(){
        tvCountStep.setText(mCountStep + "");
        tvDistance.setText(mDistance + "");
        tvEnergy.setText(mEnergy + "");
    }

    /**
     * Places the title bar below the status bar; the layout params must be LinearLayout's for the
     * cast to succeed.
     */
    private void setStatusHeight() {
        final int statusBarHeight = StatusBarUtils.getStatusBarHeight(getResources());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        rlStatusBar.setLayoutParams(layoutParams);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_daily_goal;
    }

    /**
     * The stored values are loaded after the views are bound and before setCountText, so the first
     * display already shows the saved goals.
     */
    @Override
    protected void initView() {
        rlStatusBar = findViewById(R.id.rl_status_bar);
        tvCountStep = findViewById(R.id.tv_count_step);
        tvDistance = findViewById(R.id.tv_distance);
        tvEnergy = findViewById(R.id.tv_energy);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_count_step_reduce).setOnClickListener(this);
        findViewById(R.id.iv_count_step_add).setOnClickListener(this);
        findViewById(R.id.iv_distance_reduce).setOnClickListener(this);
        findViewById(R.id.iv_distance_add).setOnClickListener(this);
        findViewById(R.id.iv_energy_reduce).setOnClickListener(this);
        findViewById(R.id.iv_energy_add).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        setStatusHeight();
        mCountStep = SpUtils.getInt(GOAL_COUNT_STEP, 6000);
        mDistance = SpUtils.getInt(GOAL_DISTANCE, 1500);
        mEnergy = SpUtils.getInt(GOAL_ENERGY, 200);
        setCountText();
    }

    /**
     * Each minus button is guarded so its value stops at 0, and each plus button has no upper
     * limit. For example, the step goal goes 6000 to 5999 on minus, and after 6000 taps it stays
     * at 0.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.iv_count_step_reduce) {
            if (mCountStep > 0){
                mCountStep--;
            }
        } else if (i == R.id.iv_count_step_add) {
            mCountStep++;
        } else if (i == R.id.iv_distance_reduce) {
            if (mDistance > 0){
                mDistance--;
            }
        } else if (i == R.id.iv_distance_add) {
            mDistance++;
        } else if (i == R.id.iv_energy_reduce) {
            if (mEnergy > 0){
                mEnergy--;
            }
        } else if (i == R.id.iv_energy_add) {
            mEnergy++;
        } else if (i == R.id.tv_save) {
            SpUtils.putInt(GOAL_COUNT_STEP, mCountStep);
            SpUtils.putInt(GOAL_DISTANCE, mDistance);
            SpUtils.putInt(GOAL_ENERGY, mEnergy);
            ToastUtils.showShort("保存成功");
        }
        // Redraws the numbers after every click, including back and save, so the display always
        // matches the fields.
        setCountText();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
