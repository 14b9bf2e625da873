/*
 * Stand-in for the pull-to-refresh list library's IXListViewListener (XListView fork): what
 * XListView calls when the user pulls to refresh or asks for more.
 */
package candy.library.me.maxwin.view;

public interface IXListViewListener {
    void onRefresh();

    void onLoadMore();
}
