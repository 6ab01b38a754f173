package com.synerel.jr.jz.common;

/**
 * 一定の {@link #isActive()} を判定できるビュー。
 */
public interface ActiveView<T> extends BaseView<T> {

    /**
     * ビューが Active な状態かどうかの判定を行う
     */
    boolean isActive();
}
