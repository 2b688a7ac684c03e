/*
 * Pages full screen through a list of image URLs. startImagePagerActivity packs the URLs, start
 * position and decode size into the intent. onCreate reads them back, builds an adapter that makes
 * one ImageView per page and loads it with Glide, and keeps the title in step with the selected
 * page through a page listener. The URL list is the state the adapter and the listener share.
 */
package com.sylelio.client.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sylelio.client.app.R;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over image URLs, opened at a given position. The title shows "N/total".
 */
public class BigImagePagerActivity extends RxFragmentActivity {
    /**
     * Extra keys shared by startImagePagerActivity and onCreate, which must use the same strings.
     */
    private static final String INTENT_IMGURLS = "imgurls";
    private static final String INTENT_POSITION = "position";
    private static final String INTENT_IMAGESIZE = "imagesize";

    /**
     * Not assigned in this class; onCreate uses them only after ButterKnife.bind.
     */
    ImageView img_back_left;
    TextView text_title_middle;
    ViewPager pager_bigimage;

    private List<String> imgUrls;

    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position, ImageSize imageSize) {
        Intent intent = new Intent(context, BigImagePagerActivity.class);
        // Copied into an ArrayList, the type putStringArrayListExtra takes; imgUrls must not be
        // null.
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        intent.putExtra(INTENT_IMAGESIZE, imageSize);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image_pager);
        ButterKnife.bind(this);
        imgUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        // Callers must pass a size, since instantiateItem reads its width and height with no null
        // check.
        ImageSize imageSize = (ImageSize) getIntent().getSerializableExtra(INTENT_IMAGESIZE);
        // Defaults to the first page when the extra is absent.
        int position = getIntent().getIntExtra(INTENT_POSITION, 0);

        img_back_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pager_bigimage.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its ImageView, so identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The size asked for keeps Glide from decoding more pixels than the screen shows.
                Glide.with(BigImagePagerActivity.this).load(imgUrls.get(position))
                        .override(imageSize.width, imageSize.height)
                        .placeholder(R.mipmap.icon_default_loading)
                        .into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view here pairs with addView in instantiateItem as the pager drops
                // off-screen pages.
                container.removeView((View) object);
            }
        });
        pager_bigimage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, hence the +1: the third of five images reads "3/5".
                text_title_middle.setText((position + 1) + "/" + imgUrls.size());
            }
        });
        pager_bigimage.setCurrentItem(position);
        // Set directly too, because onPageSelected does not fire when the start position is
        // already the current item, such as 0.
        text_title_middle.setText((position + 1) + "/" + imgUrls.size());
    }

    /**
     * Width and height in pixels for Glide's override; the outer class reads the private fields
     * directly.
     */
    public static class ImageSize implements Serializable {
        private final int width;
        private final int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
