/*
 * Starts a search when the keyboard's search action fires. It hides the soft keyboard, copies the
 * search field's text into the view's query, and then runs the search.
 */
package app.search.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bratanor.app.activity.SearchResultView;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
   public final SearchResultView searchView;

   public SearchEditorActionListener(SearchResultView searchView) {
      this.searchView = searchView;
   }

   @Override
   public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
      boolean handled = false;
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
         SearchResultView view = this.searchView;
         // The incoming text view is replaced by the view's own search field, so the keyboard is
         // hidden for that field's window.
         textView = view.searchField;
         view.inputMethodManager.hideSoftInputFromWindow(textView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
         view.searchQuery = view.searchField.getText().toString();
         this.searchView.performSearch();
         handled = true;
      }

      // Returning false for any other action leaves it to the system's default handling.
      return handled;
   }
}
