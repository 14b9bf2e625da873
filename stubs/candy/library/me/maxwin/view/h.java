/*
 * Stand-in for the pull-to-refresh list library's listener (XListView fork, obfuscated name h):
 * what XListView calls when the user pulls to refresh or asks for more.
 */
package candy.library.me.maxwin.view;

public interface h {
    void onRefresh();

    void onLoadMore();
}
