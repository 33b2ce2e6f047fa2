/*
 * Holds at most one custom Toast. showTip cancels any previous tip, builds a TextView on the
 * application context, and shows it for a long duration at the top centre. dismiss cancels and
 * forgets the current toast, and does nothing when none is held.
 */
package unnamed;

import android.content.Context;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import net.app.AppContext;

/**
 * The tip shown at the top of the screen over a reward video: an icon and a message, until
 * dismissed.
 */
public final class VideoTipManager {
    private static final VideoTipManager INSTANCE = new VideoTipManager();
    private Toast toast;

    private VideoTipManager() {
    }

    public static VideoTipManager getInstance() {
        return INSTANCE;
    }

    public void showTip(Spanned content, int iconRes) {
        dismiss();
        Context context = AppContext.get();
        TextView message = new TextView(context);
        message.setText(content);
        // The icon goes in the left slot. A 0 in a slot means no drawable, so passing 0 as iconRes
        // shows text only.
        message.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        toast = new Toast(context);
        toast.setView(message);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
