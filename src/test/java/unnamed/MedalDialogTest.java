/*
 * Robolectric tests for MedalDialog.showCongratulation and MedalCheckDialog.show, both shown over
 * a plain activity and found through ShadowDialog.getLatestDialog. The congratulation picks one of
 * three medal images by score, and the tests read the chosen one back from the drawable shadow's
 * source resource id. Both dialogs must close when their confirm button is clicked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavafen.stepaward.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MedalDialogTest {

    /**
     * JUnit builds a new test instance per test, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void congratulationShowsTheMedalOfTheScoreAndClosesOnConfirm() {
        MedalDialog.showCongratulation(activity, 50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A score of 50 falls in the middle band, 21 to 89, so the second medal shows.
        assertEquals(R.mipmap.img_pocket_step_medal2, medalOf(dialog));

        dialog.findViewById(R.id.tv_confirm_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void medalStepsUpAt21And90() {
        // Each band edge and its neighbour: 20 stays at the first medal, 21 and 89 give the
        // second, 90 the third.
        int[][] scoreToMedal = {
                {20, R.mipmap.img_pocket_step_medal1},
                {21, R.mipmap.img_pocket_step_medal2},
                {89, R.mipmap.img_pocket_step_medal2},
                {90, R.mipmap.img_pocket_step_medal3},
        };
        for (int[] row : scoreToMedal) {
            MedalDialog.showCongratulation(activity, row[0]);
            // Each call shows a new dialog, so the latest is the one just made for this row.
            assertEquals("score " + row[0], row[1], medalOf(ShadowDialog.getLatestDialog()));
        }
    }

    @Test
    public void medalCheckShowsTheStarLinesAtTheBottomAndClosesOnConfirm() {
        MedalCheckDialog.show(activity, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MedalCheckDialog);
        assertTrue(dialog.isShowing());
        // The check dialog's window sits at the bottom edge and spans the full width.
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
        // the star lines' format strings are hidden (""), so each line is the empty string
        for (int id : new int[] {R.id.tv_star1, R.id.tv_star2, R.id.tv_star3}) {
            assertEquals("", ((TextView) dialog.findViewById(id)).getText().toString());
        }

        dialog.findViewById(R.id.tv_confirm_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    private static int medalOf(Dialog dialog) {
        ImageView medal = dialog.findViewById(R.id.iv_medal);
        // getCreatedFromResId gives the resource the drawable was loaded from, which tells the
        // three medals apart without comparing images.
        return shadowOf(medal.getDrawable()).getCreatedFromResId();
    }
}
