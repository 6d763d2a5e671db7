package com.bratanor.hyperinutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.bratanor.hyperinutils.R;
import com.bratanor.hyperinutils.data.ShoppingCenterWebservice;
import com.bratanor.hyperinutils.helpers.KeyboardHelper;
import com.bratanor.hyperinutils.helpers.MobileImagesHelper;
import com.bratanor.hyperinutils.interfaces.LauncherBratanorActivity;
import com.bratanor.hyperinutils.models.Lifts;
import com.bratanor.hyperinutils.models.ShoppingCenter;
import com.bratanor.hyperinutils.testing.BratanorTestingFramework;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.listeners.ActivityClickHandler;
import app.listeners.ActivityResultClosure;
import app.listeners.ErrorResponseHandler;
import app.search.ui.ErrorResponseListener;
import app.search.ui.SearchErrorListener;
import app.search.ui.SearchResponseHandler;
import kotlin.Unit;

/**
 * Base of the app's screens. onCreate runs the hooks initResources, initSetContentView,
 * initialize and loadViews in this order. A launcher activity (LauncherBratanorActivity) also
 * loads the centre data and then runs the launch setup.
 */
public class DefaultBratanorActivity extends AppCompatActivity {

    /** The shopping centre's data, shared by all screens. */
    public static ShoppingCenter mShoppingCenter;

    /** The centre's lifts, for the map; null until loaded. */
    public static Lifts mLifts;

    public FragmentManager mFragmentManager;
    public final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
    public MobileImagesHelper mobileImagesHelper;

    public boolean testingViewShown;
    public boolean languageSelectionShown;
    public Bundle savedState;

    private ShoppingCenterWebservice shoppingCenterWebservice;
    private boolean launchSetupStarted;
    private String mDefaultTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        mFragmentManager = getSupportFragmentManager();
        shoppingCenterWebservice = new ShoppingCenterWebservice(this);
        mobileImagesHelper = new MobileImagesHelper(this);
        initResources();
        initSetContentView();
        initialize();
        loadViews();
        if (this instanceof LauncherBratanorActivity) {
            shoppingCenterWebservice.getShoppingCenterData(data -> {
                applyShoppingCenterData(data);
                return Unit.INSTANCE;
            }, new ErrorResponseHandler(this, shoppingCenterWebservice));
        }
    }

    public void initResources() {
        mDefaultTitle = getString(R.string.app_name);
    }

    public void initSetContentView() {
        setContentView(R.layout.default_bratanor_activity);
    }

    public void initialize() {
        if (mShoppingCenter == null) {
            mShoppingCenter = shoppingCenterWebservice.getCurrentShoppingCenterData();
        }
    }

    public void loadViews() {
        String centerName = mShoppingCenter.getName();
        setTitle(centerName != null ? centerName : mDefaultTitle);
    }

    public ShoppingCenter getShoppingCenter() {
        return mShoppingCenter;
    }

    /**
     * Takes the centre data for all screens. The first data a launcher activity gets starts its
     * launch setup.
     */
    public void applyShoppingCenterData(ShoppingCenter data) {
        mShoppingCenter = data;
        if (this instanceof LauncherBratanorActivity && !launchSetupStarted) {
            launchSetupStarted = true;
            new ActivityResultClosure(this).execute(null);
        }
    }

    /**
     * The last launch step before the launcher continues: fetches the mobile images and the lifts.
     */
    public void finishLaunchSetup(@Nullable Bundle savedState) {
        shoppingCenterWebservice.getMobileImages(new SearchResponseHandler(this), new SearchErrorListener(this));
        shoppingCenterWebservice.getLifts(lifts -> {
            mLifts = lifts;
            return Unit.INSTANCE;
        }, new ErrorResponseListener(this));
    }

    /**
     * The testing view was started for a result; when it returns the launch setup goes on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BratanorTestingFramework.TESTING_VIEW_REQUEST_CODE && testingViewShown) {
            testingViewShown = false;
            new ActivityResultClosure(this).execute(null);
        }
    }

    public void initToolbar(@Nullable String title) {
        initToolbar(title, false);
    }

    /**
     * With showLogo the toolbar starts with the logo (a tap on it navigates back) and shows the
     * title only if one is given; otherwise it shows the title and an up arrow.
     */
    public void initToolbar(@Nullable String title, boolean showLogo) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (showLogo) {
            ImageView logo = new ImageView(this);
            logo.setImageResource(R.drawable.toolbar_logo);
            logo.setContentDescription(mDefaultTitle);
            logo.setOnClickListener(new ActivityClickHandler(this));
            actionBar.setCustomView(logo, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(title != null);
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (title != null) {
            setTitle(title);
        }
    }

    public void onToolbarLeftLogoClick() {
        onBackPressed();
    }

    /** Runs before the screen is left by back, up or the toolbar logo. */
    public void beforeNavigateBack() {
        KeyboardHelper.forceHideKeyboard(this);
    }

    @Override
    public void onBackPressed() {
        beforeNavigateBack();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
