/*
 * Base callback for a refresh layout: subclasses must handle refresh, while cancel and load-more
 * default to doing nothing.
 */
package com.synerel.shop.uicomponents.pullrefresh;

public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshCancelled(){

    }
    
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout){
    }

}
