/*
 * Static helper that builds an AnimatorSet locally and returns nothing.
 */
package com.rensarel.szcrm.widgets;

import android.animation.AnimatorSet;

public class AnimatorUtils {

    public static void getAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
    }
}
