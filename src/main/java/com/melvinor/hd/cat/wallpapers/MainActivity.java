/*
 * Builds the launcher screen: it sets AppUtils' feature flags, fills a ListView from the
 * wallpaper_urls string array and a RecyclerView with an OptionsAdapter, and creates one
 * interstitial ad that is shared through static fields. Tapping a row starts PreviewPagerActivity
 * with the whole URL list and the tapped index. The options adapter is built in onCreate and is
 * handed the menu later in onCreateOptionsMenu, so the menu callbacks rely on onCreate having run
 * first. Back always goes to PromoteActivity and finishes the launcher.
 */
package com.melvinor.hd.cat.wallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.a.f;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melvinor.util.light.AppUtils;
import com.melvinor.util.light.OptionsAdapter;
import com.melvinor.util.light.PromoteActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher: the list of wallpapers and the options list.
 */
public class MainActivity extends f {
    /**
     * Set in onCreate and used by both menu callbacks, so neither may run before onCreate.
     */
    private OptionsAdapter optionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This app's settings of the library's flags, before OptionsAdapter or PromoteActivity is first used.
        AppUtils.wallpaperFlavour = true;
        AppUtils.showAds = true;
        AppUtils.updateEnabled = true;
        AppUtils.otherAppsEnabled = true;
        AppUtils.facebookEnabled = true;
        AppUtils.donateEnabled = true;
        AppUtils.removeAdsEnabled = true;

        setContentView(R.layout.activity_main);
        a(findViewById(R.id.tool_bar));

        // The ad lives in a static field, so it is made only once per process and later launches
        // reuse it. The same instance is handed to both PreviewPagerActivity and PromoteActivity.
        if (PreviewPagerActivity.interstitialAd == null) {
            InterstitialAd interstitialAd = new InterstitialAd(getApplicationContext());
            interstitialAd.loadAd(new AdRequest.Builder().build());
            PreviewPagerActivity.interstitialAd = interstitialAd;
            PromoteActivity.adMobInterstitial = interstitialAd;
        }

        // Copied into an ArrayList because putStringArrayListExtra takes an ArrayList, and
        // Arrays.asList returns a fixed-size List.
        final ArrayList<String> urls = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.wallpaper_urls)));
        ListView wallpaperList = findViewById(R.id.wallpaperList);
        wallpaperList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, urls));
        wallpaperList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preview receives the full list plus the index, not just one URL. For
                // example, tapping the second row sends position 1 together with every URL.
                startActivity(new Intent(MainActivity.this, PreviewPagerActivity.class)
                        .putStringArrayListExtra("all_url", urls).putExtra("position", position));
            }
        });

        optionsAdapter = new OptionsAdapter(this, getString(R.string.billing_key));
        optionsAdapter.setCustomListener(new AppUtils.IntCallback() {
            @Override
            public void onSelected(int selectedValue) {
                // No custom titles here, so the index is that of the promoted app.
                AppUtils.shareText(MainActivity.this, 7, PromoteActivity.getPackageNames().get(selectedValue));
            }
        });
        ((RecyclerView) findViewById(R.id.optionsList)).setAdapter(optionsAdapter);

        AppUtils.initRatingDialog(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The buy item is visible only when the user is not premium and the install did not come
        // from the store that isInstalledFromAmazon detects. Either condition hides it.
        menu.findItem(R.id.action_buy).setVisible(!AppUtils.isPremium(this) && !AppUtils.isInstalledFromAmazon(this));
        // This is why optionsAdapter must already exist when the menu is created.
        optionsAdapter.setMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_buy) {
            optionsAdapter.buyPremium();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back never returns to an earlier screen. It opens PromoteActivity with AD_NETWORK set to
        // "ADMOB" and finishes the launcher.
        startActivity(new Intent(this, PromoteActivity.class).putExtra("AD_NETWORK", "ADMOB"));
        finish();
    }
}
