/*
 * Animator listener tied to one TextView that marks the view's scale-animation tag false when an
 * animation finishes.
 */
package org.bitspark.android.utils;

import android.animation.Animator;
import android.widget.TextView;

import com.ctv.bin.R;

public final class ScaleAnimatorListener implements Animator.AnimatorListener {
    public final TextView view;

    public ScaleAnimatorListener(TextView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Animator.cancel also calls onAnimationEnd, so the tag is reset after a cancelled run as
        // well as a completed one.
        this.view.setTag(R.id.scale_animator_id, false);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
