/*
 * Runs a search for the word in searchQuery and shows the progress bar while it runs. The word
 * comes from the SEARCH_WORD extra when the screen opens, and the field's editor actions go to
 * SearchEditorActionListener. SearchResponseHandler and SearchErrorListener receive the answer and
 * the failure.
 */
package com.bratanor.app.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bratanor.app.R;
import com.bratanor.app.data.SearchWebservice;
import com.bratanor.app.fragment.SearchResultFragment;
import com.bratanor.hyperinutils.activity.DefaultBratanorActivity;
import com.bratanor.hyperinutils.models.Offer;
import com.bratanor.hyperinutils.models.Store;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.search.ui.SearchEditorActionListener;
import app.search.ui.SearchErrorListener;
import app.search.ui.SearchResponseHandler;

/**
 * Searches stores and offers for the word typed in the search field, or passed in as SEARCH_WORD.
 */
public class SearchResultView extends DefaultBratanorActivity {
    /**
     * Intent extra key under which MainView passes the typed word.
     */
    public static final String SEARCH_WORD = "search_word";

    public EditText searchField;
    public InputMethodManager inputMethodManager;
    /**
     * Starts empty, so the screen searches on open only when the extra held a non-empty word.
     */
    public String searchQuery = "";
    public List<Store> stores = new ArrayList<>();
    public List<Offer> offers = new ArrayList<>();
    public String emptyMessage;
    public String errorMessage;
    public String dismissButtonText;
    public SearchResultFragment searchResultFragment;

    private SearchWebservice searchWebservice;

    @Override
    public void initResources() {
        super.initResources();
        emptyMessage = getString(R.string.shell_search_empty);
        errorMessage = getString(R.string.shell_search_error);
        dismissButtonText = getString(R.string.shell_dismiss);
    }

    @Override
    public void initSetContentView() {
        setContentView(R.layout.shell_search_result_view);
    }

    @Override
    public void initialize() {
        super.initialize();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        searchWebservice = new SearchWebservice(this);
        String word = getIntent().getStringExtra(SEARCH_WORD);
        if (word != null) {
            searchQuery = word;
        }
    }

    @Override
    public void loadViews() {
        super.loadViews();
        searchField = findViewById(R.id.search_field);
        searchField.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchField.setText(searchQuery);
        // searchWebservice is created in initialize, so initialize must have run before this
        // search.
        if (!searchQuery.isEmpty()) {
            performSearch();
        }
    }

    /**
     * Sends the current searchQuery, so callers set it first; for "shoes" the body is
     * {"searchWord":"shoes"}.
     */
    public void performSearch() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        JsonObject body = new JsonObject();
        body.addProperty("searchWord", searchQuery);
        searchWebservice.getSearchData(body.toString(), new SearchResponseHandler(this), new SearchErrorListener(this));
    }
}
