/*
 * Read-only view over a DialogParamsBuilder: every getter reads straight from the builder, which
 * is what travels in the fragment arguments. DialogHelper serializes the builder and
 * CustomDialogFragment rebuilds a DialogParams from it, so changes made to the builder after
 * build() show through existing DialogParams.
 */
package com.synerel.jr.jz.common.dialog;

import android.view.Gravity;

import java.io.Serializable;

/**
 * DialogParams.<br/>
 * 一个Dialog的基本参数.
 **/
public class DialogParams implements Serializable {

    /**
     * Public and shared rather than copied; DialogHelper reads it to store in the Bundle.
     */
    public DialogParamsBuilder builder;

    public DialogParams(DialogParamsBuilder builder) {
        this.builder = builder;
    }

    public DialogType getType() {
        return this.builder.type;
    }

    public CharSequence getMessage() {
        return this.builder.message;
    }

    public String getTag() {
        return this.builder.tag;
    }

    public boolean isCancelable() {
        return this.builder.cancelable;
    }

    public boolean isOutsideCancelable() {
        return this.builder.outsideCancelable;
    }

    public static class DialogParamsBuilder implements Serializable {

        // Dialog的类型(自定义的DialogType类型)
        private DialogType type = DialogType.SINGLE;
        private String title = "";
        private CharSequence message = "";
        private boolean closeOnBack = true;
        private String positiveText = "";
        private String negativeText = "";
        private String iconUrl = "";
        // 与Dialog绑定的Tag，Dialog管理的唯一标签
        private String tag = "";
        // 是否能够被back键取消 false：不能用back键取消
        private boolean cancelable = true;
        // 是否点击外围取消 false：不能点击外围取消
        private boolean outsideCancelable = true;
        private boolean keepOnRotate = true;
        private int gravity = Gravity.CENTER;

        /**
         * Type and tag are fixed here; the cancel flags stay true until set.
         */
        public DialogParamsBuilder(DialogType type, String tag) {
            this.type = type;
            this.tag = tag;
        }

        public DialogParamsBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogParamsBuilder setOutsideCancelable(boolean outsideCancelable) {
            this.outsideCancelable = outsideCancelable;
            return this;
        }

        /**
         * Each call wraps the same builder instance, so built params stay linked to it.
         */
        public DialogParams build() {
            return new DialogParams(this);
        }
    }
}
