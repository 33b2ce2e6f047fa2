/*
 * Tests the dialog MainActivity opens on back press. Its leave button finishes the activity, while
 * the dialog's own back press only closes it. With a retain campaign stored in preferences, it
 * shows the campaign's text and reveals a close button after three seconds. backPress opens the
 * dialog and fetches it as the latest shown dialog, so every test starts from the same open
 * dialog.
 */
package com.quavafen.stepaward.module.main.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.obraren.tool.utils.PrefsUtils;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.ab.ExitDialogConfigManager;
import com.quavafen.stepaward.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExitConfirmDialogTest {

    @Test
    public void leavingThroughTheDialogFinishesTheMainPage() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ExitConfirmDialog dialog = backPress(main);

        // btn_cancel is the leave button: it closes the dialog and finishes the activity behind
        // it.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnTheDialogStaysOnTheMainPage() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ExitConfirmDialog dialog = backPress(main);
        // With no campaign configured, the close button starts hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_close).getVisibility());

        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void retainCampaignShowsItsTextAndItsCloseButtonAfterThreeSecondsWhichStays() {
        // The campaign config is stored before the activity is set up, so it is in place when the
        // dialog opens.
        PrefsUtils.putString(ExitDialogConfigManager.KEY_CONFIG, "{\"retainActivitiesConfig\":"
                + "{\"jumpTitle\":\"Gift\",\"jumpContent\":\"Coins wait\",\"jumpUrl\":\"app://gift\"}}");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ExitConfirmDialog dialog = backPress(main);
        assertEquals("Gift", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Coins wait", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        View close = dialog.findViewById(R.id.btn_close);
        // After 2900 ms on the paused looper the button is still hidden, and another 100 ms must
        // reveal it. This pins the delay above 2900 ms and at most 3000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, close.getVisibility());

        // The campaign's close button dismisses the dialog without leaving the page.
        close.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    private static ExitConfirmDialog backPress(MainActivity main) {
        main.onBackPressed();
        // The cast fails the test if the latest dialog is not an ExitConfirmDialog.
        ExitConfirmDialog dialog = (ExitConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
