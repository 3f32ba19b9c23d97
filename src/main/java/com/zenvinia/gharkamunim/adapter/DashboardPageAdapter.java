/*
 * Renders the home feed as one RecyclerView with mixed row kinds, picked by each model's type.
 * getItemViewType returns that type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder back and fills it. Banner rows hand their slides to a
 * SliderAdapter in a ViewPager. Product rows get a horizontal list backed by
 * HorizontalProductScrollAdapter, plus an optional View All button. That button passes its list to
 * ViewAllActivity through a static field before starting it. A non-null background colour string
 * must parse with Color.parseColor.
 */
package com.zenvinia.gharkamunim.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvinia.gharkamunim.R;
import com.zenvinia.gharkamunim.ViewAllActivity;
import com.zenvinia.gharkamunim.model.DashboardPageModel;
import com.zenvinia.gharkamunim.model.HorizontalProductScrollModel;
import com.zenvinia.gharkamunim.model.SliderModel;
import com.zenvinia.gharkamunim.model.WishlistModel;

import java.util.List;

/**
 * The home feed: banner slider (0), strip ad (1), product section (2) and today's products (3).
 * A section with no products has a null title and background.
 */
public class DashboardPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DashboardPageModel> dashboardPageModelList;

    public DashboardPageAdapter(List<DashboardPageModel> dashboardPageModelList) {
        this.dashboardPageModelList = dashboardPageModelList;
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type constant doubles as the view type, so the switch cases in both create
        // and bind must stay in step with DashboardPageModel.
        return dashboardPageModelList.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case DashboardPageModel.BANNER_SLIDER:
                return new BannerSliderViewHolder(inflater.inflate(R.layout.sliding_ad_layout, parent, false));
            case DashboardPageModel.STRIP_AD_BANNER:
                return new StripAdBannerViewHolder(inflater.inflate(R.layout.strip_ad_layout, parent, false));
            // Both HORIZONTAL_PRODUCT_VIEW (2) and TODAY_PRODUCT_VIEW (3) fall through to the same
            // horizontal product layout, as does any other unknown type.
            default:
                return new HorizontalProductViewHolder(inflater.inflate(R.layout.horizontal_scroll_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DashboardPageModel page = dashboardPageModelList.get(position);
        // Switches on the same type as onCreateViewHolder, so each cast matches the holder built
        // for that type.
        switch (page.getType()) {
            case DashboardPageModel.BANNER_SLIDER:
                ((BannerSliderViewHolder) holder).setBannerSlider(page.getSliderModelList());
                break;
            case DashboardPageModel.STRIP_AD_BANNER:
                ((StripAdBannerViewHolder) holder).setStripAd(page.getResource(), page.getBackgroundColor());
                break;
            // Same default as in onCreateViewHolder, so types 2 and 3 both bind as product
            // sections.
            default:
                ((HorizontalProductViewHolder) holder).setHorizontalProductLayout(page.getTitle(), page.getBackgroundColor(), page.getHorizontalProductScrollModelList(), page.getViewAllProductList());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dashboardPageModelList.size();
    }

    /**
     * Skips null colours, so a view keeps whatever background it already had. A recycled holder
     * can therefore carry the previous row's colour.
     */
    private static void setBackground(View view, String backgroundColor) {
        if (backgroundColor != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as an empty one.
            view.setBackgroundColor(Color.parseColor(backgroundColor));
        }
    }

    public class BannerSliderViewHolder extends RecyclerView.ViewHolder {

        private ViewPager bannerSliderViewPager;

        public BannerSliderViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerSliderViewPager = itemView.findViewById(R.id.banner_slider_view_pager);
        }

        private void setBannerSlider(List<SliderModel> sliderModelList) {
            // A new SliderAdapter is built on every bind, so pages are recreated whenever the row
            // is rebound.
            bannerSliderViewPager.setAdapter(new SliderAdapter(sliderModelList));
        }
    }

    public class StripAdBannerViewHolder extends RecyclerView.ViewHolder {

        private ImageView stripAdImage;

        public StripAdBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            stripAdImage = itemView.findViewById(R.id.strip_ad_image);
        }

        private void setStripAd(String resource, String backgroundColor) {
            setBackground(stripAdImage, backgroundColor);
            // The text "null" means there is no strip image. The resource must be non-null because
            // equals is called on it.
            if (!resource.equals("null")) {
                Glide.with(itemView.getContext()).load(resource).apply(new RequestOptions().placeholder(R.mipmap.logo_placeholder)).into(stripAdImage);
            } else {
                // Clears the drawable so a recycled holder does not keep the previous strip image.
                // The background colour set above still shows.
                stripAdImage.setImageDrawable(null);
            }
        }
    }

    public class HorizontalProductViewHolder extends RecyclerView.ViewHolder {

        private TextView layoutTitle;
        private Button viewAllBtn;
        private RecyclerView horizontalRecyclerView;

        public HorizontalProductViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutTitle = itemView.findViewById(R.id.horizontal_scroll_layout_title);
            viewAllBtn = itemView.findViewById(R.id.horizontal_scroll_view_all_btn);
            horizontalRecyclerView = itemView.findViewById(R.id.horizontal_scroll_layout_recyclerview);
            // The layout manager is set once per holder, in the constructor, since RecyclerView
            // needs one before any adapter can lay out items.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            horizontalRecyclerView.setLayoutManager(linearLayoutManager);
        }

        private void setHorizontalProductLayout(final String title, String backgroundColor, List<HorizontalProductScrollModel> products, final List<WishlistModel> viewAllProductList) {
            // Runs before the title and list are set. When the colour is null, the previous
            // background stays.
            setBackground(itemView, backgroundColor);
            layoutTitle.setText(title);
            // A fresh child adapter per bind; the products list is shared by reference with the
            // model.
            horizontalRecyclerView.setAdapter(new HorizontalProductScrollAdapter(products));
            // Only sections built with the five-argument DashboardPageModel constructor carry a
            // View All list; the others leave it null and hide the button.
            if (viewAllProductList == null) {
                viewAllBtn.setVisibility(View.GONE);
            } else {
                viewAllBtn.setVisibility(View.VISIBLE);
                viewAllBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the list to ViewAllActivity through a static field rather than the
                        // Intent, so it must be set before startActivity; only the title travels
                        // as an extra.
                        ViewAllActivity.wishlistModelList = viewAllProductList;
                        Intent viewAllIntent = new Intent(itemView.getContext(), ViewAllActivity.class);
                        viewAllIntent.putExtra("title", title);
                        itemView.getContext().startActivity(viewAllIntent);
                    }
                });
            }
        }
    }
}
