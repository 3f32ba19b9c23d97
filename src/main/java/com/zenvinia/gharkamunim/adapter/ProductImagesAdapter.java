/*
 * Shows each image URL of a product as one ViewPager page. Each page is a plain ImageView created
 * on demand, filled by Glide, and removed again when the pager drops it.
 */
package com.zenvinia.gharkamunim.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvinia.gharkamunim.R;

import java.util.List;

public class ProductImagesAdapter extends PagerAdapter {

    private List<String> productImages;

    public ProductImagesAdapter(List<String> productImages) {
        this.productImages = productImages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView productImageView = new ImageView(container.getContext());
        // The placeholder shows until Glide finishes loading the URL, and stays there if the load
        // fails.
        Glide.with(container.getContext()).load(productImages.get(position)).apply(new RequestOptions().placeholder(R.mipmap.logo_placeholder)).into(productImageView);
        container.addView(productImageView,0);
        return productImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem returns the ImageView itself as the page key.
        container.removeView((ImageView)object);
    }

    @Override
    public int getCount() {
        return productImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so a plain identity check matches keys to views.
        return view == object;
    }

}
