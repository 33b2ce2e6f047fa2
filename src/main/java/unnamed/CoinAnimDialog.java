/*
 * Shows a transparent dialog whose "+N" text moves up by the target view's height while fading out
 * over 800 ms. When the animation ends, the dialog closes and then the listener is called.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quavafen.stepaward.R;

/**
 * The coins a user just got: "+N" rises over the coin count (the target view) and fades, then
 * the dialog closes and the listener updates the count.
 */
public class CoinAnimDialog extends Dialog {
    private static final long DURATION = 800;
    private final String coin;
    private final View target;
    private final OnAnimEndListener listener;

    public CoinAnimDialog(Context context, String coin, View target, OnAnimEndListener listener) {
        super(context);
        this.coin = coin;
        this.target = target;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_coin_anim);
        // The transparent background leaves only the rising text visible over the page.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvCoin = findViewById(R.id.tv_coin_anim);
        tvCoin.setText(getContext().getString(R.string.coin_anim_plus, coin));
        // The rise equals the target's measured height, so a 120 px target moves the text 120 px
        // up. A target not yet laid out has height 0, so the text only fades.
        tvCoin.animate()
                .translationY(-target.getHeight())
                .alpha(0f)
                .setDuration(DURATION)
                .withEndAction(() -> {
                    // Dismissed before the listener runs, so the listener's update happens with
                    // the dialog already gone.
                    dismiss();
                    listener.onAnimEnd();
                })
                .start();
    }

    public interface OnAnimEndListener {
        void onAnimEnd();
    }
}
