package com.synerel.shop.uicomponents.pullrefresh;

/**
 * 只是一个标识
 */
public interface PullRefreshMarker {
}
