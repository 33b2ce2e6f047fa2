package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewPropertyHelperTest {

    @Test
    public void writesAndReadsStraightOnTheViewOnThisPlatform() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(10, 20, 110, 120);

        ViewPropertyHelper.setTranslationX(view, 5f);
        ViewPropertyHelper.setY(view, 50f);
        ViewPropertyHelper.setAlpha(view, 0.5f);
        ViewPropertyHelper.setScrollX(view, 7);

        assertEquals(15f, ViewPropertyHelper.getX(view), 0f);
        assertEquals(30f, view.getTranslationY(), 0f);
        assertEquals(0.5f, view.getAlpha(), 0f);
        assertEquals(7f, ViewPropertyHelper.getScrollX(view), 0f);
    }
}
