package com.synerel.jr.jz.common;

/**
 * 全てのビュー共通インターフェース。
 */
public interface BaseView<T> {

    /**
     * このインターフェースを実装しているビューの Presenter を登録する。
     */
    public void setPresenter(T presenter);
}
