/*
 * Robolectric test that ExtractfeebleActivity, built from an explicit intent and carried through
 * its opening lifecycle by setup(), has requested finish by the time setup returns.
 */
package com.zensaza.shifen.huyimagicoapath.versusenvisage;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExtractfeebleActivityTest {

    @Test
    public void finishesAtOnceWithoutAKeepAliveProxy() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtractfeebleActivity.class);
        ExtractfeebleActivity activity = Robolectric.buildActivity(ExtractfeebleActivity.class, intent).setup().get();
        // isFinishing reports a finish() call even though the activity has not been destroyed yet.
        assertTrue(activity.isFinishing());
    }
}
