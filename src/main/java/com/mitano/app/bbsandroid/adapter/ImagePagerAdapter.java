/*
 * Shows one zoomable image per URL in a pager, loaded through HtmlImageLoader. A bitmap the loader
 * already returns is shown at once with the spinner hidden. Otherwise the page shows the default
 * list icon and a spinner until its ImagePagerCallback delivers the result. Each page view is its
 * own key, which destroyItem removes and isViewFromObject compares by identity.
 */
package com.mitano.app.bbsandroid.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.net.HtmlImageLoader;
import com.mitano.app.bbsandroid.view.common.ZoomableImageView;

/**
 * 图片查看器pager adapter
 *
 */
public class ImagePagerAdapter extends PagerAdapter {

	private String[] urls;
	private Context mContext;
	
	public ImagePagerAdapter(Context context, String[] urls) {
		this.urls = urls;
		this.mContext = context;
	}

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {  
        ((ViewPager) container).removeView((View) object);  
    }  

    @Override
    public int getCount() {
        return urls.length;  
    }  

    @Override
    public Object instantiateItem(ViewGroup container, int position) {  
    	View view = LayoutInflater.from(mContext).inflate(R.layout.image_pager_item, null);
    	final ZoomableImageView imageView = (ZoomableImageView) view.findViewById(R.id.image_pager_item);
    	final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        String url = urls[position];
		// Each page gets its own callback holding this page's image and progress views.
		Bitmap bitmap = HtmlImageLoader.getInstance().loadBitmap(mContext, url, false, 0, 0,
			new ImagePagerCallback(this, imageView, progressBar));
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			// The placeholder is decoded from resources anew for every page that is not yet
			// loaded.
			imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), 
	        		R.drawable.ic_default_list));
		}
		container.addView(view);
        return view;  
    }  

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;  
    }  


}
