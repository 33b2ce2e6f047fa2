/*
 * Robolectric test that IndignationegoActivity, launched by an explicit intent and taken through
 * create, start and resume by setup(), has already called finish by the end of that.
 */
package com.zensaza.shifen.huyimagicoapath.versatileclinic;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndignationegoActivityTest {

    @Test
    public void finishesAtOnceWithoutAKeepAliveProxy() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndignationegoActivity.class);
        IndignationegoActivity activity = Robolectric.buildActivity(IndignationegoActivity.class, intent).setup().get();
        // isFinishing turns true as soon as finish() is called, before onDestroy runs.
        assertTrue(activity.isFinishing());
    }
}
