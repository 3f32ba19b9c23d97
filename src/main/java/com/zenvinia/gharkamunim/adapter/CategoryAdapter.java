/*
 * Binds a list of category entries to a horizontal RecyclerView. Each row inflates category_item,
 * and binding passes the entry's icon link and name to the holder. The holder loads the icon
 * through Glide with a placeholder image, or clears it when the link is the literal string "null".
 * The list is kept by reference, so later changes show only after the owner notifies the adapter.
 */
package com.zenvinia.gharkamunim.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvinia.gharkamunim.R;
import com.zenvinia.gharkamunim.model.CategoryModel;

import java.util.List;

/**
 * The home screen's horizontal category strip. A placeholder row (icon "null") stays blank.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied, so item count and binding follow the caller's list.
     */
    private List<CategoryModel> categoryModelList;

    public CategoryAdapter(List<CategoryModel> categoryModelList) {
        this.categoryModelList = categoryModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads the same entry twice by position; only the icon link and name reach the holder.
        holder.setCategory(categoryModelList.get(position).getCategoryIconLink(), categoryModelList.get(position).getCategoryName());
    }

    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView categoryIcon;
        private TextView categoryName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryIcon = itemView.findViewById(R.id.category_icon);
            categoryName = itemView.findViewById(R.id.category_name);
        }

        private void setCategory(String iconUrl, String name) {
            // A link equal to the text "null" marks a placeholder row. equals is called on
            // iconUrl, so the link itself must not be a real null.
            if (!iconUrl.equals("null")) {
                Glide.with(itemView.getContext()).load(iconUrl).apply(new RequestOptions().placeholder(R.mipmap.logo_placeholder)).into(categoryIcon);
            } else {
                // Holders are recycled, so clearing the drawable keeps a placeholder row from
                // showing the icon of the row it last displayed.
                categoryIcon.setImageDrawable(null);
            }
            categoryName.setText(name);
        }
    }
}
