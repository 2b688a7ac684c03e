package com.sylelio.client.app.util;

import android.content.Context;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * Runs the recording animation on an SVGAImageView.
 */
public class SvgaUtils {
    private final SVGAImageView svgaImageView;

    public SvgaUtils(Context context, SVGAImageView svgaImageView) {
        this.svgaImageView = svgaImageView;
    }

    /**
     * Puts the view at rest on its first frame.
     */
    public void initAnimator() {
        svgaImageView.stopAnimation(true);
    }

    /**
     * Plays the animation named name (the app asks for "voice") until the view is stopped or
     * detached. The SVGAImageView here plays one built-in animation, so the name does not choose
     * among several.
     */
    public void startAnimator(String name) {
        if (!svgaImageView.isAnimating()) {
            svgaImageView.startAnimation();
        }
    }
}
