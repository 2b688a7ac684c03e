// Stand-in for SVGAPlayer's SVGAImageView (com.opensource.svgaplayer), which no registry serves
// here. SVGAImageView is the renderer of .svga files; this one plays no file: it is a plain
// ImageView (showing whatever drawable it has) whose "animation" is a repeating fade of the view.
package com.opensource.svgaplayer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private ObjectAnimator animator;

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the repeating animation; does nothing while it already runs. */
    public void startAnimation() {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.3f);
            animator.setDuration(600);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    /** Stops the animation: clear true returns the view to its first frame, false keeps the current one. */
    public void stopAnimation(boolean clear) {
        if (animator != null) {
            animator.cancel();
        }
        if (clear) {
            setAlpha(1f);
        }
    }

    public boolean isAnimating() {
        return animator != null && animator.isStarted();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation(true);
        super.onDetachedFromWindow();
    }
}
