/*
 * Robolectric test that DailyCheckUtils reports today as unchecked before marking and as checked
 * once markCheckedToday has run.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyCheckUtilsTest {

    @Test
    public void checkedTodayOnlyAfterMarking() {
        // Starts from false, which holds only while no earlier mark carries into the test.
        assertFalse(DailyCheckUtils.isCheckedToday());
        DailyCheckUtils.markCheckedToday();
        assertTrue(DailyCheckUtils.isCheckedToday());
    }
}
