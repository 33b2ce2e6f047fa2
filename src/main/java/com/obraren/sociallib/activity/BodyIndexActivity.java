/*
 * Screen where the user edits sex, birth year, height and weight, which are kept in SpUtils
 * preferences. The stored values are read when the screen opens and shown in the fields. Tapping
 * male or female only changes an in-memory flag and the label colours. Nothing is written back to
 * SpUtils until save is tapped, and save parses all three fields as integers.
 */
package com.obraren.sociallib.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
 * 身体指数
 */
public class BodyIndexActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Preference keys shared by the load in onCreate and the write in onClick; renaming one makes
     * earlier saved values unreachable.
     */
    private static final String BODY_INDEX_SEX = "body_index_sex";

    private static final String BODY_INDEX_BIRTH = "body_index_birth";

    private static final String BODY_INDEX_HEIGHT = "body_index_height";

    private static final String BODY_INDEX_WEIGHT = "body_index_weight";

    private RelativeLayout rlStatusBar;

    private TextView tvMan, tvFemale;

    private EditText etBirthDate;

    private EditText etHeight;

    private EditText etWeight;

    /**
     * True means male; it is the single source for the label colours and for the value written on
     * save.
     */
    private boolean mIsMan;

    /**
     * The stored sex (default true) is read before setSexUi so that the saved choice is shown.
     * setSexUi and initLocalData use view fields that initView assigns, so initView must already
     * have run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsMan = SpUtils.getBoolean(BODY_INDEX_SEX, true);
        setSexUi();
        initLocalData();
        setEditListener();
    }

    /**
     * Each stored int is turned into text with + ""; on first use the fields show 2000, 160 and
     * 70.
     */
    private void initLocalData() {
        etBirthDate.setText(SpUtils.getInt(BODY_INDEX_BIRTH, 2000) + "");
        etHeight.setText(SpUtils.getInt(BODY_INDEX_HEIGHT, 160) + "");
        etWeight.setText(SpUtils.getInt(BODY_INDEX_WEIGHT, 70) + "");
    }

    /**
     * All three watchers have empty bodies, so typing changes nothing stored; the fields are only
     * read when save is clicked.
     */
    private void setEditListener() {
        etBirthDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The selected label is drawn dark (#333333) and the other grey (#999999), so exactly one of
     * the two looks active.
     */
    private void setSexUi() {
        if (mIsMan) {
            tvMan.setTextColor(Color.parseColor("#333333"));
            tvFemale.setTextColor(Color.parseColor("#999999"));
        } else {
            tvFemale.setTextColor(Color.parseColor("#333333"));
            tvMan.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Pushes the custom title bar down by the system status bar height. The cast requires the
     * parent of rl_status_bar to be a LinearLayout, otherwise it throws ClassCastException.
     */
    private void setStatusHeight() {
        final int statusBarHeight = StatusBarUtils.getStatusBarHeight(getResources());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        rlStatusBar.setLayoutParams(layoutParams);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_body_index;
    }

    /**
     * Binds the views and sends back, male, female and save clicks to onClick, then adjusts the
     * status bar spacing.
     */
    @Override
    protected void initView() {
        rlStatusBar = findViewById(R.id.rl_status_bar);
        tvMan = findViewById(R.id.tv_man);
        tvFemale = findViewById(R.id.tv_female);
        etBirthDate = findViewById(R.id.et_birth_date);
        etHeight = findViewById(R.id.et_height);
        etWeight = findViewById(R.id.et_weight);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_man).setOnClickListener(this);
        findViewById(R.id.tv_female).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        setStatusHeight();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.tv_man) {
            mIsMan = true;
            setSexUi();
        } else if (i == R.id.tv_female) {
            mIsMan = false;
            setSexUi();
        } else if (i == R.id.tv_save) {
            // The writes run in order and stop at the first parse failure. For example, with birth
            // "1995" and height "abc", sex and birth are saved, height and weight keep their old
            // values, and the incomplete-information toast is shown.
            try {
                SpUtils.putBoolean(BODY_INDEX_SEX, mIsMan);
                SpUtils.putInt(BODY_INDEX_BIRTH, Integer.parseInt(etBirthDate.getText().toString()));
                SpUtils.putInt(BODY_INDEX_HEIGHT, Integer.parseInt(etHeight.getText().toString()));
                SpUtils.putInt(BODY_INDEX_WEIGHT, Integer.parseInt(etWeight.getText().toString()));
                ToastUtils.showShort("保存成功");
            } catch (NumberFormatException e) {
                ToastUtils.showShort("请填写完整信息");
            }
        }
        // Click tracking runs for every handled view, including back after finish has been called.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
