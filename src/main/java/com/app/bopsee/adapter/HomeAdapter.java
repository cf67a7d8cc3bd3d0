/*
 * Pages a ViewPager through a list of prebuilt views. Each page serves as its own key object,
 * added to the container when shown and removed when discarded. setPages copies the given views
 * into the adapter's own list, so a null or empty argument simply leaves no pages.
 */
package com.app.bopsee.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends PagerAdapter {
    private List<View> pages = new ArrayList<View>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // addView throws if this view still has another parent.
        View pgView = pages.get(position);
        container.addView(pgView);
        return pgView;
    }

    // removes the page view when the pager discards it
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    public void setPages(List<View> pgs) {
        pages.clear();
        if (pgs != null && !pgs.isEmpty())
            pages.addAll(pgs);
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // forces all pages to be recreated on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
