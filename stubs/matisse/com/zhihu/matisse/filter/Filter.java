// A small replacement of the Matisse library (com.zhihu.matisse), written from this app's calls.
package com.zhihu.matisse.filter;

/**
 * A filter that refuses picked items: constraintTypes(), filter(Context, Item), needFiltering and
 * the size unit K are those of the app's own copy, com.rensarel.szcrm.utils.filter.Filter.
 */
public abstract class Filter extends com.rensarel.szcrm.utils.filter.Filter {
}
