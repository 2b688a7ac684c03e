/*
 * Supplies the pages of a splash pager, one full-screen, center-cropped image for each entry in
 * imgResources. All ImageViews are created once in the constructor and reused: instantiateItem
 * adds the page's view to the container and returns that same view as the page key, and
 * destroyItem removes it without discarding it.
 */
package com.sylelio.client.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.sylelio.client.app.R;

import java.util.ArrayList;
import java.util.List;

public class SplashVpAdapter extends PagerAdapter {
    private List<ImageView> imageViews;
    private Integer[] imgResources = {R.mipmap.bg_splash_2, R.mipmap.bg_splash_3};

    public SplashVpAdapter(Context context) {
        imageViews = new ArrayList<>();
        for (int i = 0; i < imgResources.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageDrawable(context.getResources().getDrawable(imgResources[i]));
            imageViews.add(imageView);
        }
    }

    @Override
    public int getCount() {
        // Two pages, matching the ImageViews built in the constructor.
        return imgResources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key from instantiateItem is the view itself, so an identity check is the match.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(imageViews.get(position));
        return imageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(imageViews.get(position));
    }
}
