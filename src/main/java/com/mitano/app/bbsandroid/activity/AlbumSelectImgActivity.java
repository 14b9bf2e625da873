/*
 * Lets the user pick up to 10 images from the device's media store, shown newest first in a grid.
 * Tapping a cell toggles its selection, which is tracked both on the AlbumBean and in a map keyed
 * by path. The right title-bar action returns that map under KEY_IMG_DATA with RESULT_OK, while
 * back finishes without setting a result.
 */
package com.mitano.app.bbsandroid.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.adapter.AlbumAdapter;
import com.mitano.app.bbsandroid.bean.AlbumBean;
import com.mitano.app.bbsandroid.util.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumSelectImgActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private List<AlbumBean> data;
	private AlbumAdapter adapter;
	/**
	 * Works as a set of selected file paths: every stored value is true, so only the keys carry
	 * information. Its size drives the 10-image limit.
	 */
	private HashMap<String, Boolean> selectedImgs;

	public static final String KEY_IMG_DATA="KEY_IMG_DATA";
	public static final int REQUEST_CODE = 4096;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("AlbumSelectImgActivity");
		setContentView(R.layout.activity_select_album);
		ViewHelper.setTitleBar(findViewById(R.id.relative_title), R.drawable.ic_title_back, "完成", "选择图片", this);
		// initViews must run first, because it creates the data list that getTakeImg clears and
		// fills.
		initViews();
		initDatas();
	}

	private void initDatas(){
		selectedImgs=new HashMap<String, Boolean>();
		getTakeImg();
	}

	private void getTakeImg() {

		data.clear();
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver cr = this.getContentResolver();
		// Sorting by DATE_ADDED descending puts the most recently added images first.
		Cursor cursor = cr.query(uri, null, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		String path;
		// Each pass moves one row forward and reads its file path. On an empty cursor the first
		// moveToNext fails, so the loop ends with no items.
		while (!cursor.isLast()) {
			int i = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.moveToNext()) {
				path = cursor.getString(i);
				AlbumBean bean = new AlbumBean();
				bean.setPath(path);
				data.add(bean);
			} else {
				break;
			}
		}

		cursor.close();
	}

	private void initViews() {
		GridView gridView = (GridView) findViewById(R.id.select_album_grid_view);
		data = new ArrayList<AlbumBean>();
		adapter = new AlbumAdapter(gridView, this, data);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back:
			finish();
			break;
		case R.id.titlebar_right:
			Intent data=new Intent();
			data.putExtra(KEY_IMG_DATA, selectedImgs);
			this.setResult(Activity.RESULT_OK,data);
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AlbumBean bean = data.get(position);
		// An 11th image is refused with a toast, but deselecting still works at the limit: with 10
		// chosen, tapping a chosen cell drops the count to 9.
		if (!bean.isSelected() && selectedImgs.size() == 10) {
			Toast.makeText(AlbumSelectImgActivity.this, "图片已经达到10张！", Toast.LENGTH_SHORT).show();
		} else {
			bean.setSelected(!bean.isSelected());
			if(bean.isSelected()){
				selectedImgs.put(bean.getPath(), true);
			}else{
				selectedImgs.remove(bean.getPath());
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this refresh is what first shows the images
		// that getTakeImg loaded.
		adapter.notifyDataSetChanged();
	}
}
