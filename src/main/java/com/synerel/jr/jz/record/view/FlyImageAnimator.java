/*
 * Flies a copy of a drawable from a touch point toward a target image inside a container overlay,
 * then swaps the target's picture and the title text. fly() is the entry point; it ignores calls
 * while an animation is in flight, and once any animation has finished it clears the container
 * before starting the next one. runAnimation puts a new ImageView at the touch point through
 * placeViewAt and starts a combined scale and translate set on it. The set's end listener looks up
 * the new top image by account id and account type, updates both views and removes the flying
 * view.
 */
package com.synerel.jr.jz.record.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.jr.jz.accountdb.TopImageProvider;
import com.synerel.jr.jz.record.model.TopImageInfo;

/**
 * fly 动画效果：图片从触摸点飞向目标图片，结束后更新目标图片和标题
 */
public class FlyImageAnimator {
    private TextView titleView;
    private FrameLayout container;
    ImageView targetImage;
    private Context context;
    /**
     * Cleared when the animation set starts and set again when it ends, so fly() drops any request
     * made while an image is still in flight.
     */
    private boolean ready = true;
    private boolean enabled = true;
    /**
     * Starts false, so the first fly() goes straight to runAnimation; each animation end sets it
     * true, so every later call takes the branch that first empties the container.
     */
    private boolean running = false;
    int[] location = new int[2];

    public FlyImageAnimator(Context context, TextView titleView, FrameLayout container, ImageView targetImage) {
        this.context = context;
        this.titleView = titleView;
        this.container = container;
        this.targetImage = targetImage;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The touch coordinates become the left and top margins of FrameLayout params, so this
     * placement only works when the container is a FrameLayout, as the one caller passes. The view
     * is added before its params are replaced, and the 5 px padding on each side is inside the
     * wrapped size.
     */
    private View placeViewAt(ViewGroup container, View viewToFly, final int[] touchPoint) {
        final int touchPointX = touchPoint[0];
        final int touchPointY = touchPoint[1];
        container.addView(viewToFly);
        final FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(
           FrameLayout.LayoutParams.WRAP_CONTENT,
           FrameLayout.LayoutParams.WRAP_CONTENT);
        containerLp.leftMargin = touchPointX;
        containerLp.topMargin = touchPointY;
        viewToFly.setPadding(5, 5, 5, 5);
        viewToFly.setLayoutParams(containerLp);

        return viewToFly;
    }

    /**
     * touchPoint holds x at index 0 and y at index 1, in the container's margin space; info
     * supplies the account id for the image lookup and the new title.
     */
    public void fly(Drawable drawable, final int[] touchPoint, final TopImageInfo info, final int accountType) {
        if (!ready) {
            return;
        }

        if (!running) {
            runAnimation(drawable, touchPoint, info, accountType);
        }
        else {
            // Removes any flying views left from an earlier run and restarts. If anything throws,
            // the stack trace is printed and the call returns, but finally still sets running back
            // to true.
            try {
                container.removeAllViews();
                running = false;
                runAnimation(drawable, touchPoint, info, accountType);
            }
            catch (Exception e) {
                e.printStackTrace();
                return;
            }
            finally {
                running = true;
            }
        }
    }

    /**
     * 缩放、下移、加速下落和横向平移四个动画放进同一个 AnimationSet 同时执行
     * @param drawable
     * @param touchPoint 图片开始的坐标
     * @param info
     */
    private void runAnimation(Drawable drawable, final int[] touchPoint, final TopImageInfo info, final int accountType) {

        /** 1.缩放 **/
        Animation scaleAnimation = new ScaleAnimation(1.0f, 0.75f, 1.0f, 0.75f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 这个动画是，图片以中心为基准缩小到原来的 0.75 倍。
        scaleAnimation.setDuration(600);
        scaleAnimation.setFillAfter(true);
        ImageView viewToFly = new ImageView(context);
        viewToFly.setImageDrawable(drawable);

        // 把要飞的图片放到 container 中的触摸点位置
        final View flyingView = placeViewAt(container, viewToFly, touchPoint);
        int[] targetLocation = new int[2];
        // Window coordinates of the target as [x, y]; only y is used below, for the vertical
        // distance.
        targetImage.getLocationInWindow(targetLocation);

        /** 2.移动到 指定坐标区域上 **/
        // 计算moveAnimation需要用到的值
        int translateX = 0 - touchPoint[0] + 25;
        // 目标图片与触摸点的纵向距离
        int translateY = targetLocation[1] - touchPoint[1];

        /** Animation 动画效果 **/
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, translateY - 8);
        translateAnimation.setDuration(300);
        // 减速器
        translateAnimation.setInterpolator(new DecelerateInterpolator());

        // Offsets here are multiples of the view's own size: it drops two view heights, starting
        // only after the 300 ms rise ends. Because the set is built with false, each child keeps
        // its own interpolator and the translations add up, so the image rises, slows, then falls
        // faster.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f);
        translateAnimation1.setDuration(300);
        // 设置动画开始时间
        translateAnimation1.setStartOffset(300);
        // 加速器
        translateAnimation1.setInterpolator(new AccelerateInterpolator());

        // 横向平移
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0,translateX, 0, 0);
        // Lasts the full 600 ms, like the scale, so the sideways move spans both the rise and the
        // fall.
        translateAnimation2.setDuration(600);

        /** 3.动画组 AnimationSet **/
        AnimationSet animSet = new AnimationSet(false);
        // Keeps the final transform on screen until the end listener removes the view, so it does
        // not snap back to the touch point first.
        animSet.setFillAfter(true);
        // 依次加入上面的动画
        animSet.addAnimation(scaleAnimation);
        animSet.addAnimation(translateAnimation);
        animSet.addAnimation(translateAnimation1);
        animSet.addAnimation(translateAnimation2);

        // 动画开始时禁止再次触发，结束后更新目标图片和标题
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                ready = false;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 最终处理
                final TopImageInfo img = TopImageProvider.getTopImage(info.getAccountId(), accountType);
                targetImage.setImageResource(img.getImageId());
                titleView.setText(info.getTitle());
                // Empties the whole container, not only this flying view, then re-enables fly().
                container.removeAllViews();
                running = true;
                ready = true;
            }
        });

        /** 4.开始动画 **/
        flyingView.startAnimation(animSet);
    }

}
