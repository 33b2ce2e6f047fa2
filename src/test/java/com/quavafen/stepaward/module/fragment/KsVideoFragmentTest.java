/*
 * Checks the video tab's load-failure path in MainActivity. With no active network, the tab shows
 * its fail view and hides the progress bar once swiped to. After the network returns, the refresh
 * button swaps the two views back and the next looper pass loads the content. The fragment is
 * looked up through the support fragment manager because the pager creates it.
 */
package com.quavafen.stepaward.module.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.view.LoadFailView;
import com.quavafen.stepaward.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class KsVideoFragmentTest {

    @Test
    public void failViewShowsWhenLoadingFailsAndHidesWhenARetryLoads() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before swiping so that the first load fails.
        shadowOf(cm).setActiveNetworkInfo(null);

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof KsVideoFragment).findFirst().get().getView();
        LoadFailView failView = page.findViewById(R.id.loadFailView);
        ProgressBar progress = page.findViewById(R.id.progressBar2);
        assertEquals(View.VISIBLE, failView.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());

        // A connected Wi-Fi network lets the retry succeed.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        failView.findViewById(R.id.load_fail_refresh).performClick();
        // Before the looper runs, the retry has already hidden the fail view and shown the
        // progress bar, so the switch happens synchronously on click.
        assertEquals(View.GONE, failView.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, failView.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
        // the loaded content sits in the page, under the progress bar and the fail view
        assertEquals(3, ((ViewGroup) page).getChildCount());
        // Progress at index 1 shows the content went in at the bottom of the stack rather than on
        // top of the two overlays.
        assertEquals(progress, ((ViewGroup) page).getChildAt(1));
    }
}
