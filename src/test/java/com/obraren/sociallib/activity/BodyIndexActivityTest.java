/*
 * Opens the body-index screen under Robolectric, edits its sex, birth date, height and weight
 * fields, taps save and checks both the SpUtils store and what a freshly opened screen shows. Each
 * test builds its own instance through open(). In the first test the second instance reads what
 * the first one saved, so saving must come before reopening. The second test shows that an empty
 * field blocks saving: the screen stays open and the stored height keeps its value.
 */
package com.obraren.sociallib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.obraren.sociallib.R;
import com.quavafen.stepaward.business.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BodyIndexActivityTest {

    private BodyIndexActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BodyIndexActivity.class);
        // setup() runs create, start and resume, so the fields are already filled from storage
        // when the test reads them.
        return Robolectric.buildActivity(BodyIndexActivity.class, intent).setup().get();
    }

    @Test
    public void savedValuesAreStoredAndShownWhenTheScreenOpensAgain() {
        BodyIndexActivity activity = open();
        // A fresh screen shows a height of 160 before anything is edited.
        assertEquals("160", ((EditText) activity.findViewById(R.id.et_height)).getText().toString());

        activity.findViewById(R.id.tv_female).performClick();
        ((EditText) activity.findViewById(R.id.et_birth_date)).setText("1990");
        ((EditText) activity.findViewById(R.id.et_height)).setText("175");
        ((EditText) activity.findViewById(R.id.et_weight)).setText("62");
        activity.findViewById(R.id.tv_save).performClick();

        // Choosing female stores false under body_index_sex; the default true is passed so that a
        // missing key would fail this check.
        assertFalse(SpUtils.getBoolean("body_index_sex", true));
        assertEquals(175, SpUtils.getInt("body_index_height", 0));

        BodyIndexActivity again = open();
        assertEquals("1990", ((EditText) again.findViewById(R.id.et_birth_date)).getText().toString());
        assertEquals("175", ((EditText) again.findViewById(R.id.et_height)).getText().toString());
        assertEquals("62", ((EditText) again.findViewById(R.id.et_weight)).getText().toString());
        // The chosen sex is drawn in #333333 and the other in #999999, so the text colours show
        // which choice was restored.
        assertEquals(Color.parseColor("#333333"),
                ((TextView) again.findViewById(R.id.tv_female)).getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"),
                ((TextView) again.findViewById(R.id.tv_man)).getCurrentTextColor());
    }

    @Test
    public void savingWithAnEmptyFieldKeepsTheScreenAndTheStoredValue() {
        BodyIndexActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_height)).setText("");
        activity.findViewById(R.id.tv_save).performClick();

        assertFalse(activity.isFinishing());
        // Default 160 is passed here, so the check holds when the key is absent or still 160 and
        // fails only if the empty field was saved.
        assertEquals(160, SpUtils.getInt("body_index_height", 160));
    }
}
