/*
 * Shows the text passed in its "body" argument; the Other Details tab inherits this same view.
 */
package com.zenvinia.gharkamunim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The product's Description tab.
 */
public class ProductDescriptionFragment extends Fragment {

    public ProductDescriptionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_description, container, false);
        TextView descriptionBody = view.findViewById(R.id.tv_product_description);
        // The fragment must be created with an arguments bundle, or getArguments() returns null
        // and this throws.
        descriptionBody.setText(getArguments().getString("body"));
        return view;
    }
}
