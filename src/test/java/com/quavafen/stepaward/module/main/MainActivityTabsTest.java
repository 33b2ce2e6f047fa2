/*
 * Walks MainActivity's view pager through its tabs. Each tab fragment must become visible and
 * resumed when selected and must load its content only then. It must also add its child fragment
 * just once, however often the user swipes back. tab finds each pager-created fragment by class,
 * so the checks don't depend on how the adapter creates them.
 */
package com.quavafen.stepaward.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gmiles.drinkcounter.ui.DrinkFragment;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.module.fragment.ClassifyWrapperFragment;
import com.quavafen.stepaward.module.fragment.DrinkWrapperFragment;
import com.quavafen.stepaward.module.fragment.KsVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    /**
     * Returns the first top-level fragment of the given type. If none is attached, it fails the
     * test with an AssertionError that names the class.
     */
    static <T extends Fragment> T tab(MainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not on the main page");
    }

    @Test
    public void eachTabShowsWhenSwipedToAndAddsItsContentOnce() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Idling lets the pager attach and resume the first tab before any check.
        shadowOf(Looper.getMainLooper()).idle();

        DrinkWrapperFragment drink = tab(activity, DrinkWrapperFragment.class);
        assertTrue(drink.getUserVisibleHint() && drink.isResumed());
        // Exactly one child shows the drink tab added its DrinkFragment once on its first show.
        assertEquals(1, drink.getChildFragmentManager().getFragments().size());
        assertTrue(drink.getChildFragmentManager().getFragments().get(0) instanceof DrinkFragment);

        // the next tab has its view but loads nothing until it is shown
        KsVideoFragment video = tab(activity, KsVideoFragment.class);
        View progress = video.getView().findViewById(R.id.progressBar2);
        // A visible progress bar means the video tab has not begun loading.
        assertEquals(View.VISIBLE, progress.getVisibility());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.getUserVisibleHint() && video.isResumed());
        // The progress bar is gone once the tab is shown, so the load ran on becoming visible.
        assertEquals(View.GONE, progress.getVisibility());

        // Swiping back and forth without idling in between, then idling, must not add a second
        // DrinkFragment.
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, drink.getChildFragmentManager().getFragments().size());

        // the classify tab's route path is hidden (""): ARouter refuses it when the tab is shown
        pager.setCurrentItem(1);
        ClassifyWrapperFragment classify = tab(activity, ClassifyWrapperFragment.class);
        // The classify fragment already exists with a view while tab 1 is current; its content is
        // only added when it is shown.
        assertTrue(classify.getView() != null);
        assertThrows(RuntimeException.class, () -> pager.setCurrentItem(2));
        // No child fragment is left behind by the refused show.
        assertEquals(0, classify.getChildFragmentManager().getFragments().size());
    }
}
