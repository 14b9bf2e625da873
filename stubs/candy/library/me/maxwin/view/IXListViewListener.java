/*
 * Stand-in for the pull-to-refresh list library's IXListViewListener (XListView fork): the same
 * listener as h under its unobfuscated name.
 */
package candy.library.me.maxwin.view;

public interface IXListViewListener extends h {
}
