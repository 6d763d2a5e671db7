/*
 * One callback class serves three screens, and which one is fixed by the constructor used: search
 * results, mobile images for an activity, and lunch stores. invoke casts the stored target and the
 * response to its variant's types, updates that screen, and returns Unit. The search and lunch
 * branches also stop the debug timer and hide a progress bar. The image branch hands the images to
 * the activity's helper with only the banner type listed.
 */
package app.search.ui;

import android.util.Log;
import android.view.View;

import app.callbacks3.CallbackAdapter;

import com.bratanor.app.activity.SearchResultView;
import com.bratanor.app.data.models.SearchResultItem;
import com.bratanor.app.data.models.SearchResults;
import com.bratanor.app.fragment.SearchResultFragment;
import com.bratanor.hyperinutils.activity.DefaultBratanorActivity;
import com.bratanor.hyperinutils.activity.LunchView;
import com.bratanor.hyperinutils.fragment.EmptyViewFragment;
import com.bratanor.hyperinutils.helpers.DebugTimer;
import com.bratanor.hyperinutils.models.MobileImage;
import com.bratanor.hyperinutils.models.MobileImages;
import com.bratanor.hyperinutils.models.Stores;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchResponseHandler implements Function1 {
   // 0: search results, 1: mobile images, 2: lunch stores
   public final int variant;

   /**
    * Typed as Object and cast in invoke; its runtime class always matches the variant, because
    * each constructor sets both together.
    */
   public final Object target;

   public SearchResponseHandler(DefaultBratanorActivity activity) {
      this.variant = 1;
      this.target = activity;
   }

   public SearchResponseHandler(LunchView lunchView) {
      this.variant = 2;
      this.target = lunchView;
   }

   public SearchResponseHandler(SearchResultView searchView) {
      this.variant = 0;
      this.target = searchView;
   }

   @Override
   public final Object invoke(Object result) {
      switch(this.variant) {
      case 0:
         SearchResultView searchView = (SearchResultView)this.target;
         // The response must be SearchResults here, or the cast throws ClassCastException.
         SearchResults searchResults = (SearchResults)result;
         // Fails at once if the target is null, before any field is touched.
         Objects.requireNonNull(searchView);
         SearchResultItem resultItem = searchResults.getSearchResults();
         searchView.stores = resultItem.getStores();
         searchView.offers = resultItem.getOffers();
         StringBuilder foundMessage = new StringBuilder();
         foundMessage.append("Search found ");
         foundMessage.append(searchView.stores.size());
         foundMessage.append(" stores and ");
         foundMessage.append(searchView.offers.size());
         foundMessage.append(" offers");
         // Logs, for example, "Search found 3 stores and 5 offers" under the App tag.
         Log.d("App", foundMessage.toString());
         // The empty-message fragment appears only when both lists are empty; one store with no
         // offers still shows the results fragment.
         if (searchView.offers.isEmpty() && searchView.stores.isEmpty()) {
            searchView.mFragmentManager.beginTransaction().replace(com.bratanor.app.R.id.content_frame, EmptyViewFragment.newInstance(searchView.emptyMessage, false)).commit();
         } else {
            searchView.searchResultFragment = SearchResultFragment.newInstance(searchView.offers, searchView.stores);
            searchView.mFragmentManager.beginTransaction().replace(com.bratanor.app.R.id.content_frame, searchView.searchResultFragment).commit();
         }

         // The progress bar is hidden only after the timer stops and the fragment transaction has
         // been committed.
         DebugTimer.stop();
         // The progress bar is hidden only after the fragment swap has been committed.
         searchView.findViewById(com.bratanor.app.R.id.progressBar).setVisibility(View.GONE);
         break;
      case 1:
         DefaultBratanorActivity activity = (DefaultBratanorActivity)this.target;
         MobileImages images = (MobileImages)result;
         Objects.requireNonNull(activity);
         // The list holds just BANNER_IMAGE, the only type passed to updateImages.
         ArrayList imageTypes = new ArrayList();
         imageTypes.add(MobileImage.ImageType.BANNER_IMAGE);
         // A CallbackAdapter built around the same activity is passed as the helper's callback.
         activity.mobileImagesHelper.updateImages(images, imageTypes, new CallbackAdapter(activity));
         break;
      case 2:
         LunchView lunchView = (LunchView)this.target;
         Stores stores = (Stores)result;
         Objects.requireNonNull(lunchView);
         // The loaded list replaces the view's previous stores before the count is logged.
         lunchView.stores = stores.getStores();
         StringBuilder loadedMessage = new StringBuilder();
         loadedMessage.append("Loaded ");
         loadedMessage.append(stores.getStores().size());
         loadedMessage.append(" stores");
         Log.d("App", loadedMessage.toString());
         // In this branch the progress bar is hidden before the timer stops, the reverse of the
         // search branch.
         lunchView.findViewById(com.bratanor.hyperinutils.R.id.progressBar).setVisibility(View.GONE);
         DebugTimer.stop();
         // Set before updateContent, so that call already sees the flag as true.
         lunchView.storesLoaded = true;
         lunchView.updateContent();
      }

      return Unit.INSTANCE;
   }
}
