/*
 * Hosts two order-list pages in a ViewPager with a tab indicator: page 0 lists state 4 and page 1
 * lists state 7. setUpViews finds the pager and the indicator, then calls setUpView. setUpView
 * builds the titles, the state codes, both fragments and the adapter. The two arrays are
 * index-aligned with the page positions. When the pager asks for a page, getItem attaches that
 * page's title and state as arguments before returning the fragment.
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

/**
 * 专车订单列表Fragment容器
 * @Description: 专车订单列表Fragment容器
 *
 * @File: SpecialOrderListFragmentContainer.java
 * @Package com.branefen.cyb.ui.special.ui
 */
public class SpecialOrderListFragmentContainer extends BaseFragment implements View.OnClickListener {

    private static final int PAGE_INDEX_0 = 0;
    private static final int PAGE_INDEX_1 = 1;
    /**
     * Index-aligned with listTitles and with the page positions: state[i] is the filter for page
     * i.
     */
    private int[] state;

    private View mainView;
    public static final String FRAGMENT_ARGS_CONTENT = "args_content";
    ViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    TabPageIndicator indicator;
    private String[] listTitles;
    /**
     * Both list fragments are created once in setUpView, and getItem returns these same instances.
     */
    SpecialOrderListFragment frag_state_7;
    SpecialOrderListFragment frag_state_4;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       mainView = inflater.inflate(R.layout.special_order_list_fragment_container, null);
       return mainView;
    }

    @Override
    public void setUpViews() {
        viewPager = (ViewPager) mainView.findViewById(R.id.e_orderlist_view_pager);
        indicator = (TabPageIndicator) mainView.findViewById(R.id.e_orderlist_tab_indicator);

        setUpView();
    }

    protected void setUpView() {
        // The title order here must match the order of the state codes two lines below, 4 first
        // and then 7.
        listTitles = new String[] { getString(R.string.special_state_4),
                getString(R.string.special_state_7)
        };
        state = new int[]{4, 7};
        frag_state_7 = new SpecialOrderListFragment();
        frag_state_4 = new SpecialOrderListFragment();
        // The pages are managed by the hosting activity's support FragmentManager.
        pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The indicator builds its tabs from the pager's adapter, so the adapter is set on the
        // pager first.
        indicator.setViewPager(viewPager);
    }

    class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case PAGE_INDEX_0:
                    fragment = frag_state_4;
                    break;
                case PAGE_INDEX_1:
                    fragment = frag_state_7;
                    break;
                default:
                    break;
            }
            Bundle args = new Bundle();
            // For example, position 1 gets the special_state_7 title and STATE 7, which the list
            // fragment reads in its setUpViews.
            args.putString(FRAGMENT_ARGS_CONTENT, listTitles[position]);
            args.putInt("STATE", state[position]);
            // The arguments are attached before the pager adds the fragment, so they are in place
            // when the fragment sets up its views.
            if(fragment!=null)
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listTitles[position];
        }

        @Override
        public int getCount() {
            // The page count follows the number of titles, which is two.
            return listTitles.length;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
