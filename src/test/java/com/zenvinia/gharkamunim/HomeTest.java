package com.zenvinia.gharkamunim;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTest {

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = row(list, i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void homeScreenShowsTheServersCategoriesAndSections() throws Exception {
        MainActivity main = startApp();
        awaitCall("fetch_banner_and_strip_ad");

        assertEquals("Easyway", main.getSupportActionBar().getTitle());
        RecyclerView categories = main.findViewById(R.id.category_recyclerview);
        await(() -> texts(categories, R.id.category_name).contains("Garments"));
        assertEquals("Beauty", texts(categories, R.id.category_name).get(1));

        RecyclerView feed = main.findViewById(R.id.dashboard_recyclerview);
        List<String> titles = texts(feed, R.id.horizontal_scroll_layout_title);
        assertTrue(titles.toString(), titles.contains("Garments"));
        assertTrue(titles.toString(), titles.contains("Today's Deals"));
        View garments = row(feed, 1);
        RecyclerView products = garments.findViewById(R.id.horizontal_scroll_layout_recyclerview);
        assertEquals("cotton kurta", text(products.getChildAt(0), R.id.h_s_product_title));
    }
}
