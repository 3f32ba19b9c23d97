/*
 * Shows the product list placed in the static wishlistModelList, under the title given in the
 * intent's "title" extra. The list must be set before this activity starts, because onCreate reads
 * it once into a new adapter.
 */
package com.zenvinia.gharkamunim;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zenvinia.gharkamunim.adapter.WishlistAdapter;
import com.zenvinia.gharkamunim.model.WishlistModel;

import java.util.List;

/**
 * Lists every product of a home section (its View All button).
 */
public class ViewAllActivity extends AppCompatActivity {

    /**
     * Set by the caller before starting this activity; it is read when the screen is created.
     */
    public static List<WishlistModel> wishlistModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The false flag is passed to the adapter as it stands.
        recyclerView.setAdapter(new WishlistAdapter(wishlistModelList, false));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
