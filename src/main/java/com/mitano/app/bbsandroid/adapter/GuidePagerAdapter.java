/*
 * Pages through a fixed array of image resources, one full-size image per page, for the guide
 * screens. Each page inflates image_item, stretches the image with FIT_XY and attaches a
 * GuideClickListener for its position. The page view itself is the key object, so destroyItem
 * removes that view and isViewFromObject compares by identity.
 */
package com.mitano.app.bbsandroid.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitano.app.bbsandroid.R;

/**
 * 引导界面适配。
 *
 */
public class GuidePagerAdapter extends PagerAdapter {

	private int[] pageImages;
	/**
	 * Package-private so GuideClickListener can start the next activity and finish this one.
	 */
	Activity activity;
    
    public GuidePagerAdapter(Activity activity, int[] images) {
    	this.pageImages = images;
    	this.activity = activity;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {  
        ((ViewPager) container).removeView((View) object);  
    }  

    @Override
    public int getCount() {
        return pageImages.length;  
    }  

    @Override
    public Object instantiateItem(ViewGroup container, int position) {  
    	View view = LayoutInflater.from(activity).inflate(R.layout.image_item, null);
    	ImageView imageView = (ImageView) view.findViewById(R.id.image_item);
        imageView.setImageResource(pageImages[position]);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The position is also stored as the image's tag.
        imageView.setTag(position);
        imageView.setOnClickListener(new GuideClickListener(this, position));
        container.addView(view);  
        return view;  
    }  

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity is enough because instantiateItem returns the inflated view as the page key.
        return arg0 == arg1;  
    }  

}
