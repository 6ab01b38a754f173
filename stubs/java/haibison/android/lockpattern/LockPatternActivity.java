/*
 * Stand-in for the lock-pattern library (haibison.android.lockpattern), which is not served.
 * A small working screen with only what the app calls: draw a pattern on a 3x3 grid to create one
 * (drawn twice) or to compare with a given one, the key the created pattern is stored under
 * (LockPatternActivity.l, read through PrefsManager), the intent builder b_2, the result codes the
 * app handles and the event haibison.android.lockpattern.b.a_2. The short names (l, b_2, a) are
 * the ones the app's code uses.
 */
package haibison.android.lockpattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.vf.android.util.PrefsManager;

import haibison.android.lockpattern.b.a_2;

import org.greenrobot.eventbus.EventBus;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class LockPatternActivity extends Activity {

    /**
     * Preference key the created pattern (its SHA-1) is stored under.
     */
    public static final String l = "gesture_pwd_sp_key";

    /**
     * The pattern to compare with; absent when a pattern is to be created.
     */
    static final String EXTRA_PATTERN = "haibison.android.lockpattern.pattern";

    /**
     * Results: pattern created, stored pattern removed ("reset_pass"), too many wrong tries (the
     * app logs out), pattern passed.
     */
    static final int RESULT_CREATED = 200;
    static final int RESULT_DELETED = 201;
    static final int RESULT_LOGOUT = 202;
    static final int RESULT_PASSED = 203;

    static final int MIN_CELLS = 4;
    static final int MAX_TRIES = 5;

    private char[] expected;
    private String firstDrawn;
    private int wrongTries;
    private TextView messageTv;

    /**
     * Builds the intent that opens this screen.
     */
    public static class b_2 {
        private final Intent intent;

        private b_2(Context context, char[] pattern) {
            intent = new Intent(context, LockPatternActivity.class);
            if (pattern != null) {
                intent.putExtra(EXTRA_PATTERN, pattern);
            }
        }

        /** To create a pattern. */
        public static b_2 a(Context context) {
            return new b_2(context, null);
        }

        /** To compare with the given (stored) pattern. */
        public static b_2 a(Context context, char[] pattern) {
            return new b_2(context, pattern);
        }

        public Intent a() {
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        expected = getIntent().getCharArrayExtra(EXTRA_PATTERN);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        messageTv = new TextView(this);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setTextSize(17);
        messageTv.setPadding(0, 80, 0, 40);
        messageTv.setText(expected == null ? "请绘制手势密码" : "请绘制手势密码解锁");
        root.addView(messageTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        PatternView patternView = new PatternView(this);
        root.addView(patternView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * Cells are numbered 0 to 8, row by row.
     */
    void onPatternDrawn(String cells) {
        if (cells.length() < MIN_CELLS) {
            messageTv.setText("至少连接" + MIN_CELLS + "个点，请重新绘制");
            return;
        }
        String drawn = sha1(cells);
        if (expected == null) {
            if (firstDrawn == null) {
                firstDrawn = drawn;
                messageTv.setText("请再次绘制手势密码");
            } else if (!firstDrawn.equals(drawn)) {
                firstDrawn = null;
                messageTv.setText("与上次绘制不一致，请重新绘制");
            } else {
                PrefsManager.getInstance(this).putString(l, drawn);
                EventBus.getDefault().post(new a_2(a_2.a_3.SUCCESS));
                finishWith(RESULT_CREATED);
            }
        } else if (new String(expected).equals(drawn)) {
            if (getIntent().getBooleanExtra("reset_pass", false)) {
                PrefsManager.getInstance(this).remove(l);
                EventBus.getDefault().post(new a_2(a_2.a_3.DELETE));
                finishWith(RESULT_DELETED);
            } else {
                finishWith(RESULT_PASSED);
            }
        } else if (++wrongTries >= MAX_TRIES) {
            finishWith(RESULT_LOGOUT);
        } else {
            messageTv.setText("手势密码错误，还可以再输入" + (MAX_TRIES - wrongTries) + "次");
        }
    }

    private void finishWith(int resultCode) {
        setResult(resultCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The unlock screen cannot be skipped: back leaves the app instead.
        if (expected != null && !getIntent().getBooleanExtra("reset_pass", false)) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    static String sha1(String cells) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(cells.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A square 3x3 grid; a pattern is drawn by touching and moving over the cells.
     */
    static class PatternView extends View {
        private final List<Integer> cells = new ArrayList<>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX, lastY;

        PatternView(LockPatternActivity activity) {
            super(activity);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int size = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(size, size);
        }

        private int cellAt(float x, float y) {
            float w = getWidth() / 3f;
            float h = getHeight() / 3f;
            int col = (int) (x / w);
            int row = (int) (y / h);
            if (col < 0 || col > 2 || row < 0 || row > 2) {
                return -1;
            }
            float dx = x - (col + 0.5f) * w;
            float dy = y - (row + 0.5f) * h;
            float r = Math.min(w, h) * 0.35f;
            return dx * dx + dy * dy <= r * r ? row * 3 + col : -1;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            lastX = event.getX();
            lastY = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    cells.clear();
                    // fall through
                case MotionEvent.ACTION_MOVE:
                    int cell = cellAt(lastX, lastY);
                    if (cell >= 0 && !cells.contains(cell)) {
                        cells.add(cell);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    StringBuilder sb = new StringBuilder();
                    for (int c : cells) {
                        sb.append(c);
                    }
                    cells.clear();
                    if (sb.length() > 0) {
                        ((LockPatternActivity) getContext()).onPatternDrawn(sb.toString());
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cells.clear();
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth() / 3f;
            float h = getHeight() / 3f;
            float r = Math.min(w, h) * 0.15f;
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < 9; i++) {
                paint.setColor(cells.contains(i) ? 0xff64acf7 : 0xffcccccc);
                canvas.drawCircle((i % 3 + 0.5f) * w, (i / 3 + 0.5f) * h, r, paint);
            }
            paint.setColor(0xff64acf7);
            paint.setStrokeWidth(r / 2);
            for (int i = 1; i < cells.size(); i++) {
                int a = cells.get(i - 1);
                int b = cells.get(i);
                canvas.drawLine((a % 3 + 0.5f) * w, (a / 3 + 0.5f) * h, (b % 3 + 0.5f) * w, (b / 3 + 0.5f) * h, paint);
            }
            if (!cells.isEmpty()) {
                int last = cells.get(cells.size() - 1);
                canvas.drawLine((last % 3 + 0.5f) * w, (last / 3 + 0.5f) * h, lastX, lastY, paint);
            }
        }
    }
}
