/*
 * Backs the thread-detail list. Position 0 is a single header view holding the thread's title,
 * author, counts and HTML body in a WebView, and every later position is a comment row whose HTML
 * is rendered into a TextView. setAd must be called before setThreadInfo for the ad HTML to be
 * appended to the body. The page's onload script sets the font and wires each image to an alert,
 * which JsAlertChromeClient turns into listener calls. When the page finishes loading,
 * ThreadWebViewClient calls showAd to reveal an image ad inside the header. Font size starts from
 * a stored preference; setFontSize pushes a new size into the page by JavaScript and into comment
 * rows by rebinding them.
 */
package com.mitano.app.bbsandroid.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.app.bbsandroid.ChinaBBSApp;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.activity.ThreadContentActivity;
import com.mitano.app.bbsandroid.bean.AdBean;
import com.mitano.app.bbsandroid.bean.AdBeanNew;
import com.mitano.app.bbsandroid.bean.CommentBean;
import com.mitano.app.bbsandroid.bean.ThreadInfoBean;
import com.mitano.app.bbsandroid.net.HtmlImageLoader;
import com.mitano.app.bbsandroid.util.BitmapUtils;
import com.mitano.app.bbsandroid.util.HtmlUtil;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class ThreadContentAdapter extends BaseAdapter {

	// Read by fillHeader to append ad HTML and by JsAlertChromeClient to treat the last body image
	// as the ad; it stays null until setAd is called.
	AdBean adBean;
	// Package-visible so the click listeners can reach it; each of them checks it for null first.
	CommentActionListener listener;
	
	private LayoutInflater mInflater;
	private final int VIEW_TYPE_HEADER = 0;
	private final int VIEW_TYPE_COMMENT = 1;
	private final int VIEW_TYPE_FOOTER = 2;
	// Held by reference, not copied; adapter position p greater than 0 maps to index p - 1, so
	// callers must notifyDataSetChanged after changing it.
	private List<CommentBean> comments;
	// Inflated once in the constructor and returned for position 0 on every getView call, so it is
	// never recycled.
	private View headerView;
	// A pixel size: the constructor maps the preference index to 15, 18 or 21, and setFontSize
	// stores its argument as it is.
	private int fontSize = 0;
	// Package-visible because the listeners, the image getter and the ad click use it as their
	// Context.
	Activity activity;
	// Assigned in fillHeader, so it stays null until setThreadInfo receives non-null info;
	// setFontSize checks for that.
	private WebView webView;

	public ThreadContentAdapter(Activity activity, List<CommentBean> comments) {
		this.mInflater = LayoutInflater.from(activity);
		this.comments = comments;
		this.activity = activity;
		
		headerView = mInflater.inflate(R.layout.thread_content_header, null);
		// Must come after the header is inflated, because it looks up icons inside headerView.
		initHeaderIcons();
		
		// stored setting 0/1/other maps to a font size in px
		fontSize = PreferenceStore.getInt(activity, "APP_KEY_FONT_SIZE", 1);
		// A missing preference defaults to 1, giving 18px; a stored 2 or any other value gives
		// 21px.
		switch(fontSize){
			case 0 : fontSize = 15;break;
			case 1 : fontSize = 18;break;
			default : fontSize = 21;break;
		}
		// Comment avatars: a placeholder while loading, for empty URLs and on failure, with corner
		// radius 15, memory caching and no disk cache.
		this.imageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.home_image_default_bg)
		.showImageOnLoading(R.drawable.home_image_default_bg)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Config.RGB_565)
		.cacheInMemory(true)
		.showImageOnFail(R.drawable.home_image_default_bg)
		.cacheOnDisk(false)
		.displayer(new RoundedBitmapDisplayer(15))
		.build();
		
		// Ad images use no placeholder and are drawn without rounding.
		adImageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Config.RGB_565)
		.displayer(new SimpleBitmapDisplayer())
		.build();
	}
	
	private DisplayImageOptions adImageOptions;
	private DisplayImageOptions imageOptions;

	// Binds thread data into the header and reloads the WebView; each call looks the views up
	// again and replaces the webView field.
	private void fillHeader(View v, ThreadInfoBean threadInfo) {
		TextView titleTxt = (TextView) v.findViewById(R.id.title_txt);
		titleTxt.setText(threadInfo.getThreadTile());
		TextView authorTxt = (TextView) v.findViewById(R.id.author_txt);
		TextView dateTxt = (TextView) v.findViewById(R.id.date_txt);
		TextView joinsTxt = (TextView) v.findViewById(R.id.joins_txt);
		TextView replyTxt = (TextView) v.findViewById(R.id.reply_txt);
		
		View topCommentTxt = v.findViewById(R.id.top_comment_txt);
		// A fresh listener on each call; it forwards to listener.onTopComment only while a
		// listener is set.
		topCommentTxt.setOnClickListener(new TopCommentClickListener(this));
		ImageView headImage = (ImageView)v.findViewById(R.id.head_image);
		
		webView =  (WebView) v.findViewById(R.id.webView);
		
		authorTxt.setText("作者：" + threadInfo.getUsername());
		dateTxt.setText(threadInfo.getCreationDate());
		joinsTxt.setText(String.valueOf(threadInfo.getJoins()));
		replyTxt.setText(String.valueOf(threadInfo.getCommentNum()));
		
		loadHeadImage(headImage, threadInfo.getHeadPic());
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		String html = HtmlUtil.stripAnchorTags(threadInfo.getThreadContent());
		
		String content = "";
		// Ad HTML plus a small right-aligned label is appended after the thread body, so any ad
		// images come after the thread's images in the click URL list.
		if (adBean != null) {
			content = adBean.getContent();
			content += "<div align=\"right\" style=\"font-size:8pt\">广告</div>";
		}
		html = html + content;
		
		// Loaded with a null base URL, so the page sees only this inline HTML; wrapHtml adds the
		// style, the script and the onload call.
		webView.loadDataWithBaseURL(null, wrapHtml(html), "text/html", "utf-8", null);
		
		webView.setWebChromeClient(new JsAlertChromeClient(this));
		
		
		// onPageFinished calls showAd, so the header ad is shown, and its display tracked, again
		// after each page load.
		webView.setWebViewClient(new ThreadWebViewClient(this));
	}

	// If the loader returns a bitmap right away, it is rounded with radius 10 and shown; otherwise
	// the placeholder is shown and HeadImageCallback is left with the loader for this view.
	private void loadHeadImage(ImageView headImage, String headPicUrl) {
		Bitmap headImageBitmap = HtmlImageLoader.getInstance().loadBitmap(activity, headPicUrl, false, 0, 0, new HeadImageCallback(this, headImage));
		if (headImageBitmap != null) {
			headImageBitmap = BitmapUtils.toRoundCorner(headImageBitmap, 10);
			headImage.setImageBitmap(headImageBitmap);
		} else {
			headImage.setImageResource(R.drawable.home_image_default_bg);
		}
	}
	
	// Clicking an image calls alert() with the image urls, "imgUrlIndex" and the index;
	// JsAlertChromeClient picks that up.
	private String buildScript() {
		StringBuffer script = new StringBuffer("<script type=\"text/javascript\">");
		script.append("function initStyle(fz){");
		
		script.append("var objs = document.getElementsByTagName(\"img\");");
		script.append("var imgUrls = new Array();");
		// Adding the imgs array to a string joins its URLs with commas; for example, two images
		// with the second tapped give "u0,u1imgUrlIndex1".
		script.append("function openImg(which, imgs) {alert(imgs+'imgUrlIndex'+which);};");
		// Each img stores its own index in value so the shared click handler knows which one was
		// tapped; imgUrls is shared by all of them.
		script.append("for(var i=0; i < objs.length; i++) {imgUrls[i] = objs[i].src;objs[i].value = i;objs[i].onclick = function(){ var index = this.value; openImg(index, imgUrls);};}");
		
		// initStyle receives a value that already includes "px", for example '18px', and passes it
		// on unchanged.
		script.append("setFontSize(fz);");
		script.append("setTxtColor('#000000');");
		script.append("}");
		
		script.append("function setFontSize(fz){");
		script.append("var acont = document.getElementById(\"android_content\");");
		script.append(" acont.style.fontSize=\"\"+fz+\"\";");
		
		script.append("var parr = acont.getElementsByTagName(\"p\");");
		script.append("for(var i=0;i<parr.length; i++) {parr[i].style.fontSize= \"\"+fz+\"\";}");
		
		
		// Size is set on the container div and on each p and span inside it; the text color below
		// covers the div and p elements only.
		script.append("var spanarr = acont.getElementsByTagName(\"span\");");
		script.append("for(var i=0;i<spanarr.length; i++) {spanarr[i].style.fontSize= \"\"+fz+\"\";}");
		
		script.append("}");
		
		script.append("function setTxtColor(mc){");
		script.append("var acont = document.getElementById(\"android_content\");");
		script.append(" acont.style.color=\"\"+mc+\"\";");
		
		script.append("var parr = acont.getElementsByTagName(\"p\");");
		
		script.append("for(var i=0;i<parr.length; i++) {parr[i].style.color= \"\"+mc+\"\";}");
		
		script.append("}");
		script.append("</script>");
		return script.toString();
	}
	
	private String buildStyle() {
		StringBuffer style = new StringBuffer();
		style.append("<style>");
		style.append(getParagraphCss());
		style.append(getMediaCss());
		style.append("</style>");
		return style.toString();
	}
	
	private String getParagraphCss() {
		return "p {line-height:130%;}";
	}
	
	private String getMediaCss() {
		// Caps media at the screen width and centers it as a block, so wide images do not scroll
		// sideways.
		return "object, img, a {max-width:100%; min-width:40%; height:auto; clear:both; display:block; margin:auto;}";
	}

	// Package-visible for ThreadWebViewClient. It looks up a fixed ad id; if there is none, the ad
	// view keeps its layout visibility. Show tracking is sent on each call, but only when the host
	// is a ThreadContentActivity.
	final void showAd() {
		AdBeanNew ad = ChinaBBSApp.getInstance().findAdById("111840215");
		if (ad != null)
		{
			View adView = headerView.findViewById(R.id.ad_txt);
			adView.setVisibility(View.VISIBLE);
			ImageView iv = (ImageView)adView.findViewById(R.id.ad_iv);
			// The ad image loads through Universal Image Loader with the plain ad options.
			ImageLoader.getInstance().displayImage(ad.getImageUrl(), iv, adImageOptions);
			TextView tv = (TextView)adView.findViewById(R.id.ad_tv);
			tv.setText(ad.getTitle());
			if (activity instanceof ThreadContentActivity )
			{
				ThreadContentActivity contentActivity = (ThreadContentActivity)activity;
				contentActivity.trackAd(ad.getTrackShowUrl());
			}
			adView.setOnClickListener(new AdClickListener(this, ad));
		}
	}
	
	// Builds the full page for the header WebView; null input gives an empty string and the page
	// is left blank.
	private String wrapHtml(String html) {
		if (html == null) {
			return "";
		}
		// The pattern needs a slash, so "<br/>" and "<br />" are removed but a plain "<br>" is
		// kept.
		html = html.replaceAll("<br */>", "");
		StringBuffer sb = new StringBuffer();
		
		sb.append("<html>");
		
		sb.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\" />");
		
		sb.append("<head>");
		sb.append("<title></title>"+buildStyle()+buildScript()+"</head>");
		// For example, fontSize 18 produces onload="initStyle('18px');", which runs once the body
		// has loaded.
		sb.append("<body onload=\"initStyle('"+fontSize+"px"+"');\">");
		sb.append("<div id=\"android_content\">"+html+"</div>");
		sb.append("</body>");
		sb.append("</html>");
		// Turns &#39; entities back into apostrophes across the whole page once it is built.
		String result = String.valueOf(sb).replaceAll("&#39;", "'");
		return result;
	}


	// A plain wrapper with no style or script, used by HtmlImageLoadCallback when it parses a
	// comment again after an image loads.
	final String wrapHtmlDiv(String html) {
		StringBuffer sb = new StringBuffer();
		sb.append("<html>");
		sb.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\" />");
		sb.append("<head>");
		sb.append("<title></title>");
		sb.append("</head>");
		sb.append("<body>");
		sb.append("<div>"+html+"</div>");
		sb.append("</body>");
		sb.append("</html>");
		String result = String.valueOf(sb).replaceAll("&#39;", "'");
		return result;
	}

	public void setListener(CommentActionListener listener) {
		this.listener = listener;
	}
	
	public void setAd(AdBean adBean) {
		this.adBean = adBean;
	}

	// null is ignored; any other value refills the header and reloads the body page.
	public void setThreadInfo(ThreadInfoBean threadInfo) {
		if (threadInfo != null) {
			fillHeader(headerView, threadInfo);
		}
	}
	
	// Takes a pixel value directly, unlike the constructor's preference index. The JavaScript call
	// resizes the loaded page without reloading it, and notifyDataSetChanged rebinds the comment
	// rows.
	public void setFontSize(int currentFontSize) {
		fontSize  = currentFontSize;
		if (webView != null) {
			webView.loadUrl("javascript:setFontSize('"+fontSize+"px"+"')");
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		// One header plus one row per comment, so an empty list still shows the header.
		return comments.size() + 1;
	}

	public Object getItem(int position) {
		return position == 0 ? null : comments.get(position - 1); // 0 is the header
	}

	public long getItemId(int position) {
		// Ids start at 1 for the header and follow position.
		return position + 1;
	}

	public int getItemViewType(int position) {
		if (position == 0) {
			return VIEW_TYPE_HEADER;
		}
		return VIEW_TYPE_COMMENT;
	}

	// The header position ignores convertView. Because the header and comment rows report
	// different view types, the list only hands recycled comment rows to comment positions, and
	// their tag is then a CommentHolder.
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if (this.getItemViewType(position) == VIEW_TYPE_HEADER) {
			v = headerView;
		} else {
			if (convertView == null) {
				CommentHolder holder = new CommentHolder(this);
				convertView = mInflater.inflate(R.layout.comment_item_2, null);
				holder.headImg = (ImageView) convertView.findViewById(R.id.comment_head_image);
				holder.usernameTxt = (TextView) convertView.findViewById(R.id.username);
				holder.floorTxt = (TextView) convertView.findViewById(R.id.floor_txt);
				holder.dateTxt = (TextView) convertView.findViewById(R.id.comment_date_txt);
				
				holder.contentTxt = (TextView) convertView.findViewById(R.id.content_txt_1);
				
				holder.extraTxt = (TextView) convertView.findViewById(R.id.extra_txt);
				holder.dingTxt = (TextView) convertView.findViewById(R.id.ding_txt);
				
				holder.dingBtn = (ImageView) convertView.findViewById(R.id.ding_btn);
				
				holder.commentBtn = (ImageView) convertView.findViewById(R.id.comment_btn);
				convertView.setTag(holder);
			}
			CommentHolder holder = (CommentHolder)convertView.getTag();
			if (position != 0) {
				// recycled rows show other positions, so the buttons are bound on every call
				holder.dingBtn.setOnClickListener(new DingClickListener(this, position));
				holder.commentBtn.setOnClickListener(new CommentClickListener(this, position));
				
				// Position 1 is the first comment, at index 0.
				CommentBean comment = this.comments.get(position - 1);
				holder.usernameTxt.setText(comment.getUsername());
				holder.dateTxt.setText(comment.getModifiedDate());
				holder.floorTxt.setText(comment.getFloor() + "楼");
				holder.dingTxt.setText(String.valueOf(comment.getDing()));
				// The avatar goes through Universal Image Loader with the rounded placeholder
				// options.
				ImageLoader.getInstance().displayImage(comment.getHeadPic(), holder.headImg, imageOptions);
				
				String html = comment.getCommentContent();
				// The same slash-only br removal as wrapHtml; the comment content must not be
				// null.
				html = html.replaceAll("<br */>", "");
				// TextView.setTextSize(float) uses sp units, so the same number is read as sp here
				// but as px in the page.
				holder.contentTxt.setTextSize(fontSize);
				// The getter gets the cleaned HTML and this row's TextView so that a later image
				// load can parse the same text again into the same view.
				Spanned codeSpanned = Html.fromHtml(html, 
						new HtmlImageGetter(this, holder.contentTxt, html),
						null);
				holder.contentTxt.setText(codeSpanned);
				
				holder.contentTxt.setTextColor(Color.parseColor("#2a2a2a"));
				holder.dingTxt.setTextColor(Color.parseColor("#2a2a2a"));
			}
			v = convertView;
		}
		return v;
	}

	// Sets the two fixed header icons; the constructor calls it once after inflating the header.
	public void initHeaderIcons() {
		ImageView typeIcon = (ImageView) headerView.findViewById(R.id.type_icon);
		typeIcon.setImageResource(R.drawable.content_head_user_icon);
		ImageView replyIcon = (ImageView) headerView.findViewById(R.id.reply_icon);
		replyIcon.setImageResource(R.drawable.content_head_reply_icon);
	}

	public int getViewTypeCount() {
		// The header and the comment row; both types are used.
		return 2;
	}

}
