/*
 * Shows the first-run guide in MainActivity. It builds three full-screen image pages, gives them
 * to the activity's pager through NavigationAdapter, and shows the activity's entry view only
 * while the last page is selected. initNavigation is the only entry point, and the activity's
 * views must already be bound when it runs. pagerList is filled before the adapter and the page
 * listener that read it are attached.
 */
package com.privalio.shouxiantong.model;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.privalio.shouxiantong.R;
import com.privalio.shouxiantong.activity.MainActivity;
import com.privalio.shouxiantong.adapter.NavigationAdapter;

import java.util.ArrayList;
import java.util.List;

public class InitNavMod {
    private List<ImageView> pagerList;
    private  MainActivity mainActivity;
    public InitNavMod(MainActivity mainActivity){
        this.mainActivity=mainActivity;
    }
   /**
    * Makes the guide container visible first, then fills the page list, then wires the pager. The
    * order matters because handlePager reads pagerList.
    */
   public void initNavigation(){
       mainActivity.activity_main_navigation.setVisibility(View.VISIBLE);
       //初始化数据
       initDatas();
       //处理引导页ViewPager
       handlePager();
   }
   private  void  initDatas(){
       // A fresh list on every call, so running initNavigation again replaces the pages rather
       // than adding to them.
       pagerList = new ArrayList<ImageView>();
       ImageView imageA=new ImageView(mainActivity);
       imageA.setImageResource(R.drawable.guidancea);
       // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
       imageA.setScaleType(ImageView.ScaleType.FIT_XY);
       pagerList.add(imageA);

       ImageView imageB=new ImageView(mainActivity);
       imageB.setImageResource(R.drawable.guidanceb);
       imageB.setScaleType(ImageView.ScaleType.FIT_XY);
       pagerList.add(imageB);

       ImageView imageC=new ImageView(mainActivity);
       imageC.setImageResource(R.drawable.guidancec);
       imageC.setScaleType(ImageView.ScaleType.FIT_XY);
       pagerList.add(imageC);
   }
    private  void  handlePager(){
        mainActivity.activity_main_pager.setAdapter(new NavigationAdapter(pagerList));
        mainActivity.activity_main_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // The last index is size()-1, which is 2 with three images. Selecting page 2 shows
                // the entry view, and swiping back to page 0 or 1 hides it again with GONE.
                if (position == pagerList.size()-1) {
                    mainActivity.activity_main_ingress.setVisibility(View.VISIBLE);
                } else {
                    mainActivity.activity_main_ingress.setVisibility(View.GONE);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
