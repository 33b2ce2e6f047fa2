/*
 * Shows a centered, wrap-content dialog with a medal image and a title chosen from a score, plus a
 * confirm button that closes it. showCongratulation is the entry point. Construction sets the
 * layout and window attributes, showScore then fills the views, and show displays the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.R;
import com.zensaza.app.StringCrypto;

public class MedalDialog extends Dialog {
   private TextView titleView;
   private ImageView medalView;

   public MedalDialog(@NonNull Context context) {
      super(context);
      // initViews must run first, because the title and medal views exist only after
      // setContentView.
      this.initViews();
      this.initWindow();
   }

   public static void showCongratulation(Context context, int score) {
      MedalDialog dialog = new MedalDialog(context);
      dialog.showScore(score);
      dialog.show();
   }

   private void initViews() {
      this.setContentView(R.layout.dialog_pocketstep_medal_congratulation);
      this.findViewById(R.id.tv_confirm_btn).setOnClickListener((view) -> {
         this.onConfirmClick(view);
      });
      this.titleView = this.findViewById(R.id.tv_title);
      this.medalView = this.findViewById(R.id.iv_medal);
   }

   private void initWindow() {
      Window window = this.getWindow();
      // A transparent window background lets the layout's own shape show without the default
      // dialog frame.
      window.setBackgroundDrawableResource(android.R.color.transparent);
      WindowManager.LayoutParams attributes = window.getAttributes();
      attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      attributes.gravity = Gravity.CENTER;
      window.setAttributes(attributes);
   }

   /**
    * Dismisses the dialog, then reports the click through the analytics auto-track helper.
    */
   @SensorsDataInstrumented
   private void onConfirmClick(View view) {
      this.dismiss();
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
   }

   private void showScore(int score) {
      String title = StringCrypto.encrypt("");
      int medalRes = R.mipmap.img_pocket_step_medal1;
      // Scores below 21, negatives included, keep the first medal. 21 through 89 get the second
      // and 90 or more the third. For example, 20 gives medal1, 21 gives medal2 and 90 gives
      // medal3.
      if(score >= 21 && score < 90) {
         title = StringCrypto.encrypt("");
         medalRes = R.mipmap.img_pocket_step_medal2;
      } else if(score >= 90) {
         title = StringCrypto.encrypt("");
         medalRes = R.mipmap.img_pocket_step_medal3;
      }

      // Null checks skip a view the layout does not provide.
      if(this.medalView != null) {
         this.medalView.setImageResource(medalRes);
      }

      if(this.titleView != null) {
         this.titleView.setText(title);
      }

   }
}
