/*
 * onCreate sets the toolbar, reads the optional "store" extra into selectedStore, and requests the
 * lunch stores with a SearchResponseHandler and a SearchErrorListener. updateContent draws from
 * the public stores and storesLoaded fields and does nothing while storesLoaded is false.
 */
package com.bratanor.hyperinutils.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.hyperinutils.R;
import com.bratanor.hyperinutils.models.Store;
import com.bratanor.hyperinutils.repositories.OffersRepository;

import java.util.ArrayList;
import java.util.List;

import app.search.ui.SearchErrorListener;
import app.search.ui.SearchResponseHandler;

/**
 * Lunch menus of the restaurants; opened with the extra "store" it shows that store's menu only.
 */
public class LunchView extends DefaultBratanorActivity {

    public static final int REQUEST_CODE = 4301;

    public List<Store> stores = new ArrayList<>();
    public boolean storesLoaded = false;

    private Store selectedStore;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.lunch_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(getString(R.string.lunch_title));
        selectedStore = getIntent().getParcelableExtra("store");
        new OffersRepository(this).getLunchStores(new SearchResponseHandler(this), new SearchErrorListener(this));
    }

    public void updateContent() {
        if (!storesLoaded) {
            return;
        }
        LinearLayout list = findViewById(R.id.lunch_list);
        // Clearing first means a repeated call rebuilds the list instead of adding rows a second
        // time.
        list.removeAllViews();
        for (Store store : stores) {
            // With no selected store every store gets a row; otherwise only the store whose id
            // matches.
            if (selectedStore != null && selectedStore.getId() != store.getId()) {
                continue;
            }
            View row = getLayoutInflater().inflate(R.layout.lunch_row, list, false);
            ((TextView) row.findViewById(R.id.lunch_store_name)).setText(store.getName());
            ((TextView) row.findViewById(R.id.lunch_menu)).setText(store.getLunchMenu());
            list.addView(row);
        }
        // The empty message shows when no row was added, for example when the selected store is
        // not among the loaded ones.
        findViewById(R.id.lunch_empty).setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
