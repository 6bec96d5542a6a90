/*
 * Feeds a fixed list of ImageViews to a ViewPager. Each page is the list's own view object: it is
 * added to the container when the pager shows it and removed when the pager drops it, so no page
 * is inflated twice.
 */
package com.privalio.shouxiantong.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class NavigationAdapter extends PagerAdapter {
    private List<ImageView> pagerList;
    public NavigationAdapter(List<ImageView> pagerList){
        this.pagerList=pagerList;
    }
    @Override
    public int getCount() {
        return pagerList.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pagerList.get(position));
        return pagerList.get(position);
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal matters because a view can have only one parent; re-adding it later would
        // otherwise fail.
        container.removeView((View) object);
    }
}
