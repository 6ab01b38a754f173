/*
 * Kinds of dialog; DialogHelper builds a fragment only for CUSTOM.
 */
package com.synerel.jr.jz.common.dialog;

/**
 * DialogType.<br/>
 * Dialog的类型.
 **/
public enum DialogType {

    SINGLE,
    EXCUTE,
    PROGRESS,
    // 自定义View类型的Dialog
    CUSTOM,

}
