/*
 * Bottom-anchored, full-width dialog with three star labels and a confirm button. The static show
 * method builds it, fills each label by formatting its own format string with the level, and
 * displays it. Pressing confirm dismisses the dialog and reports the click to the analytics
 * helper.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.R;
import com.zensaza.app.StringCrypto;

import java.util.Locale;

public class MedalCheckDialog extends Dialog {

    private TextView star1;
    private TextView star2;
    private TextView star3;

    public MedalCheckDialog(@NonNull Context context) {
        super(context);
        // The layout must be set before the window is styled and before show fills the labels,
        // since both rely on the bound views.
        bindViews();
        applyWindowStyle();
    }

    private void applyWindowStyle() {
        Window window = getWindow();

        // The transparent window background means only the layout's own drawing is visible around
        // the content.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        window.setAttributes(params);
    }

    private void bindViews() {
        setContentView(R.layout.dialog_pocketstep_medal_check);
        star1 = findViewById(R.id.tv_star1);
        star2 = findViewById(R.id.tv_star2);
        star3 = findViewById(R.id.tv_star3);
        findViewById(R.id.tv_confirm_btn).setOnClickListener(this::onConfirmClicked);
    }

    /**
     * Each label gets its own decoded format string filled with the level, always formatted with
     * Locale.CHINA.
     */
    public static void show(Context context, int level) {
        MedalCheckDialog dialog = new MedalCheckDialog(context);
        dialog.star1.setText(String.format(Locale.CHINA, StringCrypto.decode(""), level));
        dialog.star2.setText(String.format(Locale.CHINA, StringCrypto.decode(""), level));
        dialog.star3.setText(String.format(Locale.CHINA, StringCrypto.decode(""), level));
        dialog.show();
    }

    @SensorsDataInstrumented
    private void onConfirmClicked(View view) {
        dismiss();
        // The click is reported to the analytics helper after dismissing.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
