package app.search.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.bratanor.app.activity.SearchResultView;

/**
 * Runs a search when the keyboard's search key is pressed in the search field.
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
   public final SearchResultView searchView;

   public SearchEditorActionListener(SearchResultView searchView) {
      this.searchView = searchView;
   }

   @Override
   public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
      boolean handled = false;
      // 3 is the keyboard's search action
      if (actionId == 3) {
         SearchResultView view = this.searchView;
         // Uses the view's own search field rather than the TextView passed in.
         textView = view.searchField;
         // Flag 2 is HIDE_NOT_ALWAYS.
         view.inputMethodManager.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 2);
         // The query is copied from the field before performSearch, so the search uses the current
         // text.
         view.searchQuery = view.searchField.getText().toString();
         this.searchView.performSearch();
         handled = true;
      }

      // Returns true only for the search action. Other actions fall through to default handling.
      return handled;
   }
}
