/*
 * Hosts four tabs in a ViewPager and decides what the back key does. The tab list is filled once
 * in onCreate, and the adapter serves it by position, so list order is page order. On back, the
 * current tab may consume the press. Otherwise an exit dialog asks first and finishes the page
 * only when the user chooses to leave.
 */
package com.quavafen.stepaward.module.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.stepaward.module.fragment.ClassifyWrapperFragment;
import com.quavafen.stepaward.module.fragment.DrinkWrapperFragment;
import com.quavafen.stepaward.module.fragment.KsVideoFragment;
import com.quavafen.stepaward.module.main.dialog.DialogCallback;
import com.quavafen.stepaward.module.main.dialog.ExitConfirmDialog;
import com.quavafen.stepaward.module.mine.MineFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main page, the launcher activity: the main tabs in a ViewPager.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Index equals page position: 0 DrinkWrapperFragment, 1 KsVideoFragment, 2
     * ClassifyWrapperFragment, 3 MineFragment.
     */
    private final List<Fragment> tabs = new ArrayList<>();
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.view_pager);
        tabs.add(new DrinkWrapperFragment());
        tabs.add(new KsVideoFragment());
        tabs.add(new ClassifyWrapperFragment());
        tabs.add(new MineFragment());
        // BEHAVIOR_SET_USER_VISIBLE_HINT makes the pager call setUserVisibleHint, which
        // BaseFragment's lazy first init depends on.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // getCurrentItem can index tabs directly because the adapter serves tabs by the same
        // position.
        Fragment tab = tabs.get(viewPager.getCurrentItem());
        // Only BaseFragment tabs can consume back; any other tab always falls through to the
        // dialog.
        if (tab instanceof BaseFragment && ((BaseFragment) tab).onBackPressed()) {
            return;
        }
        // leaving the app is asked first; leaving through the dialog finishes the main page
        ExitConfirmDialog dialog = new ExitConfirmDialog(this);
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onResult(boolean leave) {
                // When leave is false nothing happens here, and the app stays on the main page.
                if (leave) {
                    finish();
                }
            }

            @Override
            public void onReward() {
            }
        });
        dialog.show();
    }
}
