/*
 * Feeds a view pager with one page per title: position 0 is the homepage fragment, and positions 1
 * and 2 are the categories and brands fragments. The page count comes from the titles array.
 */
package com.norrivex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norrivex.fragment.HomepageCategoriesAndBrandsFragment;
import com.norrivex.fragment.HomepageFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

    public ArrayList<String> titles = null;

    public MainFragmentPagerAdapter(FragmentManager fragmentManager, String[] titles) {
        super(fragmentManager);
        // The array is copied into a new list, so later changes to the caller's array do not
        // change the titles.
        this.titles = new ArrayList<>(Arrays.asList(titles));
    }

    @Override
    public int getCount() {
        return titles != null ? titles.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Each fragment is created by its factory method, and the string argument picks between
        // the categories view and the brands view.
        switch (position) {
            case 0:
                return HomepageFragment.newInstance();

            case 1:
                return HomepageCategoriesAndBrandsFragment.newInstance("categories");

            case 2:
                return HomepageCategoriesAndBrandsFragment.newInstance("brands");
        }
        // Positions above 2 get no fragment, so only the first three titles have pages.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title at the same index is returned, so the titles must be in the page order used by
        // getItem.
        return titles.get(position);
    }
}
