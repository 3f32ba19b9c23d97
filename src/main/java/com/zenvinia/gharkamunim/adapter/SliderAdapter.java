/*
 * Supplies ViewPager with one ImageView per banner. Each page gets the banner's background colour
 * and, unless the banner is the text "null", its image loaded by Glide. The page view itself is
 * returned as the page key, which isViewFromObject and destroyItem rely on.
 */
package com.zenvinia.gharkamunim.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvinia.gharkamunim.R;
import com.zenvinia.gharkamunim.model.SliderModel;

import java.util.List;

/**
 * Pages the home banners, each image on its background colour. A placeholder banner ("null")
 * shows only the colour.
 */
public class SliderAdapter extends PagerAdapter {

    private List<SliderModel> sliderModelList;

    public SliderAdapter(List<SliderModel> sliderModelList) {
        this.sliderModelList = sliderModelList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView bannerView = new ImageView(container.getContext());
        // Runs before the placeholder check, so every banner, placeholder or not, needs a colour
        // Color.parseColor accepts.
        bannerView.setBackgroundColor(Color.parseColor(sliderModelList.get(position).getBackgroundColor()));
        if (!sliderModelList.get(position).getBanner().equals("null")) {
            Glide.with(container.getContext()).load(sliderModelList.get(position).getBanner()).apply(new RequestOptions().placeholder(R.mipmap.logo_placeholder)).into(bannerView);
        }
        // The view must be added to the container here; ViewPager expects instantiateItem to
        // attach the page itself.
        container.addView(bannerView, 0);
        return bannerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view added in instantiateItem, which is the same object returned as the key.
        container.removeView((ImageView) object);
    }

    @Override
    public int getCount() {
        return sliderModelList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
