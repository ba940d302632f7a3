/*
 * Hosts two report pages in a tabbed ViewPager. Both pages are SpecialReportFragment instances
 * created up front, and they differ only in the TYPE argument, 1 or 2. The pager adapter hands out
 * these fixed instances and gives each one the container's own ORDERNO argument, so the container
 * must have received ORDERNO before the pager asks for pages.
 */
package com.branefen.cyb.ui.special.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branefen.cyb.R;
import com.branefen.cyb.ui.base.BaseFragment;
import com.viewpagerindicator.TabPageIndicator;

public class SpecialReportFragmentContainer extends BaseFragment implements View.OnClickListener {

    /**
     * These positions match the indexes of listTitles and type.
     */
    private static final int PAGE_INDEX_0 = 0;
    private static final int PAGE_INDEX_1 = 1;

    TabPageIndicator indicator;
    ViewPager viewPager;

    SpecialReportFragment frag_report_get;
    SpecialReportFragment frag_report_back;

    TabPagerAdapter pagerAdapter;

    private String[] listTitles;
    /**
     * type[i] is the TYPE given to page i: position 0 gets 1 and position 1 gets 2.
     */
    private int[] type;

    private View mainView;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.special_report_fragment_container, null);
        return mainView;
    }

    @Override
    public void setUpViews() {
        viewPager = (ViewPager) mainView.findViewById(R.id.e_report_view_pager);
        indicator = (TabPageIndicator) mainView.findViewById(R.id.e_report_tab_indicator);
        setUpView();

    }

    /**
     * The arrays and fragments are created before the adapter is attached, because getCount and
     * getItem read them as soon as the pager binds. The indicator is linked last so it can read
     * the adapter's titles.
     */
    protected void setUpView() {
        listTitles = new String[] { getString(R.string.special_report_get), getString(R.string.special_report_back) };
        type = new int[] { 1, 2 };
        frag_report_get = new SpecialReportFragment();
        frag_report_back = new SpecialReportFragment();
        pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        default:
            break;
        }
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * getItem returns the prebuilt fragment and sets fresh arguments each time it is called.
         * getCount is 2, so only positions 0 and 1 are requested.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
            case PAGE_INDEX_0:
                fragment = frag_report_get;
                break;
            case PAGE_INDEX_1:
                fragment = frag_report_back;
                break;
            default:
                break;
            }
            Bundle args = new Bundle();
            args.putInt("TYPE", type[position]);
            // ORDERNO comes from this container's own arguments, which the host activity supplies.
            args.putString("ORDERNO", getArguments().getString("ORDERNO"));
            if (fragment != null)
                fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and page count both come from listTitles, so adding a page means extending
            // listTitles and type together.
            return listTitles[position];
        }

        @Override
        public int getCount() {
            return listTitles.length;
        }
    }
}
