package com.mivorio.dev672710.app963550;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Subclasses decide whether the action bar path is taken and whether a content ad is placed.
 */
public abstract class DashboardActivity extends MivorioRecyclerActivity {
    // The index of the section this activity represents
    int activeIndex = -1;

    // We store this reference, so we can set it to NULL when onDestroy is called.
    private ImageView backgroundImage = null;

    /**
     * @return TRUE if the action bar should be adjusted instead of looking up the section index.
     */
    protected abstract boolean shouldHideActionBar();

    /**
     * @return TRUE if a content ad should be show on this page.
     */
    protected abstract boolean shouldShowContentAd();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this returns true the section lookup is skipped, and activeIndex keeps whatever
        // value it already had.
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
        } else {
            // The index is the position of this class in getActivityClassNames, matched as package +
            // "." + entry. For example, entry "Foo" in package com.x matches com.x.Foo. It stays
            // -1 if nothing matches.
            if (activeIndex == -1) {
                String[] items = getActivityClassNames();
                String currentClassName = getClass().getName();
                String packageName = getPackageName();
                int n = items.length;
                for (int i = 0; i < n; i++) {
                    if (currentClassName.equals(packageName + "." + items[i])) {
                        activeIndex = i;
                        break;
                    }
                }
            }
        }

        // Setup runs only for pages that show the ad, but refresh runs on every create.
        if (shouldShowContentAd()) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
            ContentAds.setup(this, layout);
        }
        ContentAds.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // The share item is added in code after the menu is inflated and is always shown as an
        // action.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Free up some memory occupied by this image
        if (backgroundImage != null) {
            // Both the image and the background drawable are dropped along with the reference, so
            // nothing keeps the bitmap reachable.
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share is checked first, then MenuActions, then the default handling.
        if (item.getItemId() == R.id.share) {
            startActivity(ShareIntents.createShareIntent(this));
            return true;
        }

        // Pass on to other handlers
        if (MenuActions.handle(this, item)) {
            return true;
        }

        // Otherwise, use default processing.
        return (super.onOptionsItemSelected(item));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
