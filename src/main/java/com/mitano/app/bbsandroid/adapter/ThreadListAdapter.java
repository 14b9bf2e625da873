/*
 * Renders a thread list whose rows use one of four layouts, chosen by the bean's type. Each row
 * shows a title, author, relative date, stats, a best or recommend tag and an optional thumbnail.
 * For views a layout lacks, the holder fields get new unattached views, so the binding code can
 * set every field without checking the layout. Read state comes from a map loaded from
 * ForumDatabase in the constructor and updated by markAsRead. Read titles are drawn in #999999 and
 * unread ones in #424242.
 */
package com.mitano.app.bbsandroid.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.BaseThreadBean;
import com.mitano.app.bbsandroid.bean.BaseThreadImgBean;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.util.DateUtils;
import com.mitano.app.bbsandroid.util.HtmlUtil;
import com.mitano.app.bbsandroid.util.NetworkUtil;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;
import java.util.Map;

public class ThreadListAdapter extends BaseAdapter {
    /**
     * getItemViewType returns values 0 to 3, matching getViewTypeCount of 4; the list only reuses
     * a row for another row of the same kind.
     */
    private final int viewTypeImageTop = 0;
    private final int viewTypeImageSide = 1;
    private final int viewTypeTextOnly = 2;
    private final int viewTypeOther = 3;
    private final int viewTypeSpare = 4;
    private List<BaseThreadBean> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private int unreadColor;
    private int readColor;
    /**
     * Keys join forum id and thread id with an underscore, e.g. 12_3456; any entry, whatever its
     * value, marks the thread read.
     */
    private Map<String, Boolean> readStates;
    /**
     * Decided again for each row with an image: off on a mobile connection unless the user allowed
     * images there.
     */
    private boolean imagesEnabled;
    /**
     * Read once in the constructor, so a changed setting only applies to adapters created
     * afterwards.
     */
    private boolean showImagesOnGprs;

    public ThreadListAdapter(Context context, List<BaseThreadBean> data) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mData = data;
        imagesEnabled = true;
        showImagesOnGprs = PreferenceStore.getBooleanOrFalse(context, "APP_KEY_IS_SHOW_IMGS_AT_GPRS");
        readStates = ForumDatabase.getInstance(context).getReadedThreadMap();
        readColor = Color.parseColor("#999999");
        unreadColor = Color.parseColor("#424242");
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_def_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.bg_def_loading)
                .showImageOnFail(R.drawable.bg_def_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * Only updates the in-memory map; a visible row is recoloured only after the list rebinds it,
     * and nothing here writes to the database.
     */
    public void markAsRead(long forumId, long threadId) {
        readStates.put(forumId + "_" + threadId, true);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Bean type 3 maps to the large top image, 4 to the side image, 5 to text only, and any
        // other type, e.g. 7, to the item_user_center_thread_list layout.
        return mData.get(position).getType() == 3 ? viewTypeImageTop : mData
                .get(position).getType() == 4 ? viewTypeImageSide : mData.get(
                position).getType() == 5 ? viewTypeTextOnly : viewTypeOther;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThreadViewHolder holder;
        // The layout is chosen only on inflation; a recycled convertView already matches because
        // rows are reused by view type.
        if (convertView == null) {
            holder = new ThreadViewHolder(this);
            switch (getItemViewType(position)) {
                case viewTypeImageSide:
                    convertView = mInflater.inflate(R.layout.item_thread_list_single_image, null);
                    holder.titleTxt = (TextView) convertView.findViewById(R.id.item_title);
                    holder.thumbImg = (ImageView) convertView.findViewById(R.id.item_thumb);
                    // This layout has only a title and a thumbnail, so the other fields get
                    // unattached views that take the common binding below.
                    holder.authorTxt = new TextView(mContext);
                    holder.dateTxt = new TextView(mContext);
                    holder.statsTxt = new TextView(mContext);
                    holder.tagImg = new ImageView(mContext);
                    break;
                case viewTypeImageTop:
                    // Only the large thumbnail is in this layout; the title and the rest are
                    // written to unattached views and never shown.
                    convertView = mInflater.inflate(R.layout.item_thread_list_large_image, null);
                    holder.thumbImg = (ImageView) convertView.findViewById(R.id.item_large_thumb);
                    holder.tagImg = new ImageView(mContext);
                    holder.titleTxt = new TextView(mContext);
                    holder.authorTxt = new TextView(mContext);
                    holder.dateTxt = new TextView(mContext);
                    holder.statsTxt = new TextView(mContext);
                    break;
                case viewTypeTextOnly:
                    convertView = mInflater.inflate(R.layout.item_thread_list_no_image, null);
                    holder.titleTxt = (TextView) convertView.findViewById(R.id.item_title);
                    holder.authorTxt = (TextView) convertView.findViewById(R.id.item_author);
                    holder.dateTxt = new TextView(mContext);
                    holder.statsTxt = new TextView(mContext);
                    // If a text-only bean carries an image URL, the thumbnail binding below goes
                    // to this unattached view and shows nothing.
                    holder.thumbImg = new ImageView(mContext);
                    holder.tagImg = new ImageView(mContext);
                    break;
                case viewTypeOther:
                    convertView = mInflater.inflate(R.layout.item_user_center_thread_list, null);
                    holder.tagImg = (ImageView) convertView.findViewById(R.id.item_tag_tip);
                    holder.titleTxt = (TextView) convertView.findViewById(R.id.user_thread_title);
                    holder.authorTxt = (TextView) convertView.findViewById(R.id.user_thread_author);
                    holder.dateTxt = (TextView) convertView.findViewById(R.id.item_date);
                    holder.statsTxt = (TextView) convertView.findViewById(R.id.item_stats);
                    holder.thumbImg = (ImageView) convertView.findViewById(R.id.user_thread_thumb);
                    break;
                default:
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ThreadViewHolder) convertView.getTag();
        }
        BaseThreadBean b = mData.get(position);
        holder.titleTxt.setText(b.getTitle());
        // Tags are stripped from the username before display.
        String author = HtmlUtil.stripHtmlTags(b.getUsername());
        holder.authorTxt.setText(author);
        String date = DateUtils.formatRelativeTime(b.getModifiedDate());
        holder.dateTxt.setText(date);
        holder.statsTxt.setText("人气" + b.getJoins() + "/" + "回复" + b.getCommentNum());
        // Best wins over recommend when both flags are 1; with neither flag, the tag is hidden so
        // a recycled row keeps no old tag.
        boolean isBest = b.getIsBest() == 1;
        boolean isCommend = b.getIsCommend() == 1;
        if (isBest || isCommend) {
            holder.tagImg.setVisibility(View.VISIBLE);
            holder.tagImg.setImageResource(isBest ? R.drawable.lb_icon_best_b : R.drawable.b2);
        } else {
            holder.tagImg.setVisibility(View.GONE);
        }

        List<BaseThreadImgBean> images = b.getImageList();
        String imgUrl = b.getImgUrl();
        // The bean's own image URL comes first, and the first entry of its image list is the
        // fallback.
        if (imgUrl == null && images != null && !images.isEmpty()) {
            imgUrl = images.get(0).getImgUrl();
        }
        if (imgUrl != null) {
            // on a mobile connection images stay off unless the user allowed them
            imagesEnabled = !(NetworkUtil.isMobileNetwork(mContext) && !showImagesOnGprs);
            // Set visible again because a recycled row may have hidden it.
            holder.thumbImg.setVisibility(View.VISIBLE);
            if (imagesEnabled) {
                imageLoader.displayImage(imgUrl, holder.thumbImg, displayOptions);
            } else {
                holder.thumbImg.setImageResource(R.drawable.bg_def_loading);
            }
        } else {
            // Hidden for rows without an image so a recycled thumbnail does not stay on screen.
            holder.thumbImg.setVisibility(View.GONE);
        }
        String key = b.getForumID() + "_" + b.getThreadID();
        Boolean readed = readStates.get(key);
        // Both branches set a colour because a recycled row may still carry the other one.
        if (readed != null) {
            holder.titleTxt.setTextColor(readColor);
        } else {
            holder.titleTxt.setTextColor(unreadColor);
        }
        return convertView;
    }

}
