package com.sylelio.client.app;

import android.view.View;
import android.view.animation.Animation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The spinner of a pull-to-refresh list (androidx SwipeRefreshLayout) hears its animation end, as
 * on the phone, where the view's drawing ends it and tells the view (View.onAnimationEnd): the
 * list starts its refresh then. Robolectric runs view animations to their end without telling the
 * view. For the tests that declare it in their @Config(shadows).
 */
@Implements(className = "androidx.swiperefreshlayout.widget.CircleImageView", isInAndroidSdk = false)
public class ViewAnimations extends ShadowView {

    @Implementation
    @Override
    protected void setAnimation(Animation animation) {
        super.setAnimation(animation);
        if (animation != null) {
            Animation.AnimationListener app = ReflectionHelpers.getField(animation, "mListener");
            animation.setAnimationListener(new Ending(realView, app instanceof Ending ? ((Ending) app).app : app));
        }
    }

    /** The app's own listener of the animation, then the view, hear its end. */
    private static final class Ending implements Animation.AnimationListener {
        final View view;
        final Animation.AnimationListener app;

        Ending(View view, Animation.AnimationListener app) {
            this.view = view;
            this.app = app;
        }

        @Override
        public void onAnimationStart(Animation a) {
            if (app != null) {
                app.onAnimationStart(a);
            }
        }

        @Override
        public void onAnimationEnd(Animation a) {
            if (app != null) {
                app.onAnimationEnd(a);
            }
            view.clearAnimation();
            ReflectionHelpers.callInstanceMethod(view, "onAnimationEnd");
        }

        @Override
        public void onAnimationRepeat(Animation a) {
            if (app != null) {
                app.onAnimationRepeat(a);
            }
        }
    }
}
