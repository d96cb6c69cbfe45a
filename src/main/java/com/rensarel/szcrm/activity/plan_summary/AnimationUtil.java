/*
 * Static helpers that run one alpha, scale, rotate or translate animation on a view. Each one
 * wraps the animation in a new AnimationSet that is kept in one shared static field. Every stop
 * method cancels whichever set was started last, of any kind, so a start must run before any stop.
 */
package com.rensarel.szcrm.activity.plan_summary;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    /**
     * Shared by all four animation kinds; each start method replaces it with its own new set.
     */
    static AnimationSet   animationSet;

    public static void startAlphaAnimation(View view, long duration, float fround, float toround) {

        // AnimationSet(true) makes the child use the set's interpolator.
        animationSet = new AnimationSet(true);
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(fround, toround);
        mAlphaAnimation.setDuration(duration);
        animationSet.addAnimation(mAlphaAnimation);

        view.startAnimation(animationSet);

    }
    /**
     * Cancels the last started set, which may be a scale, rotate or translate set rather than an
     * alpha one.
     */
    public static void stopAlphaAnimation(){
        animationSet.cancel();
    }

    /**
     * The pivot types are Animation.ABSOLUTE, RELATIVE_TO_SELF or RELATIVE_TO_PARENT, and they
     * decide how each pivot value is read.
     */
    public static void startScaleAnimation(View view, long duration, float fromX, float toX, float fromY, float toY, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        ScaleAnimation mScaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        mScaleAnimation.setDuration(duration);
        animationSet=new AnimationSet(true);
        animationSet.addAnimation(mScaleAnimation);
        view.startAnimation(animationSet);
    }
    public static void stopScaleAnimation(){
        animationSet.cancel();
    }

    public static void startRotateAnimation(View view, long duration, float fromDegrees, float toDegrees, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        RotateAnimation mRotateAnimation = new RotateAnimation(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
        mRotateAnimation.setDuration(duration);
        animationSet=new AnimationSet(true);
        animationSet.addAnimation(mRotateAnimation);
        // The rotation is started through animationSet. Fill-after keeps the
        // view at toDegrees once the rotation ends.
        view.startAnimation(animationSet);
        //动画结束之后不回复原状
        mRotateAnimation.setFillAfter(true);
        animationSet.setFillAfter(true);
    }
    public static void stopRotateAnimation(){
        animationSet.cancel();
    }

    /**
     * Each from/to type says whether its value is in pixels or a fraction of the view or its
     * parent.
     */
    public static void startTranslateAnimation(View view, long duration, int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue) {
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        mTranslateAnimation.setDuration(duration);
        animationSet=new AnimationSet(true);
        animationSet.addAnimation(mTranslateAnimation);
        view.startAnimation(animationSet);
    }
    public static void stopTranslateAnimation(){
        animationSet.cancel();
    }
}
