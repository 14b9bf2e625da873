package com.mitano.app.bbsandroid.adapter;

import android.widget.BaseAdapter;

/**
 * The adapter a DeletableTitleHolder (a title and a delete button per row) belongs to.
 */
abstract class ParentAdapter extends BaseAdapter {
}
