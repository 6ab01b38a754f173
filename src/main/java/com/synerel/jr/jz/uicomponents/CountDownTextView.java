/*
 * A text view that works as a 60-second timer. start disables it and counts down once a second
 * through its Handler, and err stops the count early. Both paths end by re-enabling the view with
 * the original label. Only the handler's messages change the shared counter, and pending messages
 * are dropped when the view leaves the window.
 */
package com.synerel.jr.jz.uicomponents;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.synerel.jr.jz.R;

public class CountDownTextView extends TextView {
    /**
     * Seconds left; each start resets it to 60.
     */
    int time = 60;
    Context mContext;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountDownTextView(Context context) {
        super(context);
        init(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(21)
    public CountDownTextView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    void init(Context context) {
        this.mContext = context;
        setText(mContext.getString(R.string.j_get_pass));
    }

    public void clear() {
        // Drops queued start and tick messages so that no callback updates the view after it is
        // removed.
        handler.removeMessages(2);
        handler.removeMessages(1);
    }

    @Override
    protected void onDetachedFromWindow() {
        clear();
        super.onDetachedFromWindow();
    }

    // 1: start the countdown, 2: tick once a second, 3: stop and reset the label
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    time = 60;
                    setEnabled(false);
                    setText(time + mContext.getString(R.string.j_timer));
                    handler.sendEmptyMessageDelayed(2, 1000);
                    break;
                case 2:
                    // The tick that shows 1 lowers time to 0 and schedules one more tick, which
                    // skips this branch and restores the label.
                    if (time > 0) {
                        setText(time + mContext.getString(R.string.j_timer) );
                        time--;
                        handler.sendEmptyMessageDelayed(2, 1000);
                        break;
                    }
                    setEnabled(true);
                    setText(mContext.getString(R.string.j_get_pass));
                    break;
                case 3:
                    setEnabled(true);
                    setText(mContext.getString(R.string.j_get_pass));
            }
        }
    };

    public void start() {
        handler.sendEmptyMessage(1);
    }


    public void err() {
        // Removing pending ticks first keeps a queued tick from rescheduling the countdown after
        // the reset.
        handler.removeMessages(2);
        handler.sendEmptyMessage(3);
    }
}
