/*
 * Stand-in for the pull-to-refresh list library's XListView (fork of maxwin's XListView): a
 * ListView with a pull-down refresh header and a "load more" footer, both built in code.
 */
package candy.library.me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {
    private static final float OFFSET_RADIO = 1.8f; // 拉动距离与显示距离之比

    private final LinearLayout headerView;
    private final TextView headerHint;
    private final TextView headerTime;
    private final TextView footerHint;
    private final int headerHeight;
    private final int pullLoadDelta;

    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private float lastY;
    private float footerPull;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        pullLoadDelta = (int) (50 * density);

        // 头部: 提示和上次刷新时间, 高度为 0 时隐藏
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText("下拉刷新");
        headerTime = new TextView(context);
        headerTime.setTextSize(12);
        headerView.addView(headerHint);
        headerView.addView(headerTime);
        // ListView 把高度 0 的行当作 wrap_content, 所以高度可变的头部放在一个外层容器里
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        LinearLayout headerBox = new LinearLayout(context);
        headerBox.addView(headerView);
        addHeaderView(headerBox, null, false);

        // 底部: 点击或上拉加载更多
        LinearLayout footerView = new LinearLayout(context);
        footerHint = new TextView(context);
        footerHint.setGravity(Gravity.CENTER);
        footerHint.setText("查看更多");
        footerHint.setVisibility(View.GONE);
        footerHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerView.addView(footerHint, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        addFooterView(footerView, null, false);
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            loading = false;
            footerHint.setText("查看更多");
        }
        footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setRefreshTime(String time) {
        headerTime.setText("最后更新: " + time);
    }

    public void setHintColor(int color) {
        headerHint.setTextColor(color);
        headerTime.setTextColor(color);
        footerHint.setTextColor(color);
    }

    /**
     * The header closes at once in this stub, whereas maxwin's XListView scrolls it back over a
     * short animation.
     */
    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    /** 结束手动刷新 */
    public void stopManualRefresh() {
        stopRefresh();
    }

    public void stopLoadMore() {
        loading = false;
        footerHint.setText("查看更多");
    }

    /** 手动刷新: 显示刷新中的头部, 不回调 onRefresh (调用者自己加载) */
    public void startManualRefresh() {
        refreshing = true;
        headerHint.setText("正在加载...");
        setHeaderHeight(headerHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            footerPull = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            int shown = headerView.getLayoutParams().height;
            if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (shown > 0 || dy > 0)) {
                setHeaderHeight(shown + (int) (dy / OFFSET_RADIO));
                headerHint.setText(headerView.getLayoutParams().height > headerHeight ? "松开刷新数据" : "下拉刷新");
            } else if (pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1 && dy < 0) {
                // This stub only counts the pull distance and the footer itself does not move,
                // whereas maxwin's XListView raises the footer by changing its bottom margin.
                footerPull -= dy / OFFSET_RADIO;
                footerHint.setText(footerPull > pullLoadDelta ? "松开载入更多" : "查看更多");
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (!refreshing && headerView.getLayoutParams().height > 0) {
                if (headerView.getLayoutParams().height > headerHeight) {
                    startManualRefresh();
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    setHeaderHeight(0);
                }
            }
            if (footerPull > pullLoadDelta) {
                startLoadMore();
            } else if (!loading) {
                footerHint.setText("查看更多");
            }
            footerPull = 0;
            break;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        if (loading || !pullLoadEnable) {
            return;
        }
        loading = true;
        footerHint.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }
}
