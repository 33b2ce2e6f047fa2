/*
 * Shows a non-cancelable loading dialog that plays a Lottie animation and cycles a text label on a
 * 500 ms timer. It also dismisses itself five seconds after it starts. onCreate creates the Timer
 * and schedules the animations, onStart queues the auto-dismiss, and dismiss cancels the timer and
 * removes that queued task.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.quavafen.stepaward.R;
import com.zensaza.app.StringCrypto;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialog extends Dialog {
   private Timer timer;
   /**
    * Shared between timer ticks; wrapped to 0..3 before each use.
    */
   private int dotCount = 1;
   private StringBuilder dots = new StringBuilder();
   /**
    * Kept in a field so dismiss can remove the exact task that onStart queued.
    */
   private Runnable dismissTask = () -> {
      dismissIfShowing();
   };

   public LoadingDialog(@NonNull Context context) {
      super(context, R.style.common_dialog);
      this.setCancelable(false);
   }

   private void startDotAnimation(TextView textView) {
      // The timer exists only between onCreate and dismiss; outside that window nothing is
      // scheduled.
      if(this.timer != null) {
         this.timer.schedule(new TimerTask() {
            private void updateDots(TextView view) {
               // Over successive ticks the wrapped value runs 1, 2, 3, 0, 1 and so on. On the 0
               // tick no branch matches, so the previous text stays for one extra tick.
               LoadingDialog.this.dotCount %= 4;
               if(LoadingDialog.this.dotCount == 1) {
                  view.setText(StringCrypto.encrypt(""));
               } else if(LoadingDialog.this.dotCount == 2) {
                  view.setText(StringCrypto.encrypt(""));
               } else if(LoadingDialog.this.dotCount == 3) {
                  view.setText(StringCrypto.encrypt(""));
               }

               ++LoadingDialog.this.dotCount;
            }

            public void run() {
               // TimerTask runs on the timer's own thread, so the text change is posted to the
               // view's UI thread.
               textView.post(() -> {
                  this.updateDots(textView);
               });
            }
         }, 0L, 500L);
      }
   }

   private void dismissIfShowing() {
      if(this.isShowing()) {
         this.dismiss();
      }

   }

   public void dismiss() {
      super.dismiss();
      // Cancelling stops further ticks. Clearing the queued dismiss keeps it from firing after a
      // manual dismiss.
      if(this.timer != null) {
         this.timer.cancel();
         this.timer.purge();
      }

      this.timer = null;
      HandlerUtils.removeCallbacks(this.dismissTask);
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_video_transition, null));
      this.timer = new Timer();
      final LottieAnimationView lottieView = this.findViewById(R.id.lottie_view);
      // The animation is loaded and started 300 ms after the content is set.
      lottieView.postDelayed(() -> {
         lottieView.setAnimation(StringCrypto.encrypt(""));
         lottieView.playAnimation();
      }, 300L);
      TextView loadingText = this.findViewById(R.id.loading_text);
      // Posting delays the timer start until the text view is attached.
      loadingText.post(() -> {
         this.startDotAnimation(loadingText);
      });
   }

   protected void onStart() {
      super.onStart();
      // Closes the dialog by itself after five seconds.
      HandlerUtils.postDelayed(this.dismissTask, 5000L);
   }
}
