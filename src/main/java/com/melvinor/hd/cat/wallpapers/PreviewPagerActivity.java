/*
 * Shows a swipeable full-screen preview of wallpaper images whose URLs arrive in the launching
 * intent, and loads each page's picture over the network in a background task. PreviewPagerAdapter
 * inflates one page per position, tags the page with its position and starts a PreviewLoadTask
 * with a timeout. The task draws its result into the page and keeps it in one of three bitmap
 * fields (previous, current, next), which the page listener shifts as the user swipes. The current
 * bitmap feeds the menu's set-wallpaper and download actions, and favorites are toggled as a
 * string set of URLs in shared preferences. Orientation decides whether those actions appear as
 * page buttons (portrait) or action-bar items (landscape), and non-premium users see a shared
 * static interstitial ad on some back, home and load events.
 */
package com.melvinor.hd.cat.wallpapers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.a.f;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinor.util.light.AppUtils;
import com.melvinor.util.light.ProgressWheel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class PreviewPagerActivity extends f {
    /**
     * Set only in onCreateOptionsMenu. The page listener and onConfigurationChanged use it without
     * a check, so they rely on the options menu having been created first.
     */
    Menu menu;
    ViewPager viewPager;
    /**
     * URLs from the intent's "all_url" extra. Page positions index into this list, and these URLs
     * are the keys stored in the favorites set.
     */
    private ArrayList<String> imageUrls;
    /**
     * Decoded bitmaps for the pages on either side of the current item and at it. A load task
     * fills the slot that matches its position's offset from the current item, and the page
     * listener shifts the slots on each swipe. A slot stays null until its page has loaded.
     */
    private Bitmap previousBitmap;
    private Bitmap currentBitmap;
    private Bitmap nextBitmap;
    /**
     * Milliseconds a preview load may run before the pending handler cancels it and shows the
     * retry state.
     */
    private int loadTimeoutMs = 60000;
    /**
     * Last position seen by the page listener, compared with each new position to decide which way
     * to shift the bitmap slots.
     */
    private int currentPosition;
    /**
     * Never assigned in this class, only read and handed on to SetWallPaperActivity.
     * loadInterstitialAd and the ad check in showBitmap call into it directly, so it must be set
     * before they run.
     */
    public static InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_preview);
        Toolbar tb = findViewById(R.id.tool_bar);
        a(tb);
        f().a(true);
        // Find the adView, and load an ad
        if (!AppUtils.isPremium(this)) {
            AdView adview = findViewById(R.id.adView2);
            AdRequest adRequest = new AdRequest.Builder().build();
            adview.loadAd(adRequest);
            adview.bringToFront();

        } else {
            findViewById(R.id.adView2).setVisibility(View.GONE);
        }
        // The launching intent must carry both the URL list and the start index, because the
        // adapter's count and the first page depend on them.
        imageUrls = this.getIntent().getExtras().getStringArrayList("all_url");
        int position = this.getIntent().getExtras().getInt("position");
        currentPosition = position;
        viewPager = findViewById(R.id.singleViewPager);
        PreviewPagerAdapter previewPagerAdapter = new PreviewPagerAdapter(this);
        viewPager.setAdapter(previewPagerAdapter);
        // currentPosition was set to this same index above, so the listener's first comparison
        // starts from the page that was opened.
        viewPager.setCurrentItem(position);
        viewPager.setOffscreenPageLimit(1); // left and right pages, with current page = 3 page in total
        viewPager.setOnPageChangeListener(new ViewPager.f() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void b(int state) {
            }

            @Override
            public void a(int position) {
                // Syncs the action-bar favorite icon with the newly selected page through the menu
                // field.
                if (isFavorite(position)) {
                    menu.findItem(R.id.action_SetFavorite).setIcon(R.drawable.favorite);
                } else {
                    menu.findItem(R.id.action_SetFavorite).setIcon(R.drawable.favorite_no);
                }
                // Example: moving from 4 to 5 makes page 4's bitmap the previous one and page 5's
                // (stored earlier as next) the current one. Next stays empty until page 6's task
                // stores it. A jump of several pages shifts the slots exactly as a single step
                // does.
                if (position > PreviewPagerActivity.this.currentPosition) {
                    //Now, previous-current-next-null
                    //Now, swipe to right, current -> next
                    previousBitmap = currentBitmap;
                    currentBitmap = nextBitmap;
                    nextBitmap = null;
                } else if (position < PreviewPagerActivity.this.currentPosition) {
                    //Now, next-current-previous-null
                    //Now, swipe to left, current -> previous
                    nextBitmap = currentBitmap;
                    currentBitmap = previousBitmap;
                    previousBitmap = null;
                }
                PreviewPagerActivity.this.currentPosition = position;

            }
        });
    }

    @Override
    public Intent a() {
        finish();
        return null;
    }

    @Override
    public void finish() {
        //free memory of the preview bitmap
        System.gc();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // An ad is shown only for non-premium users, only when the shared ad is loaded, and only
        // when AppUtils.incrementAndCheck passes for the "SHOW_INTER_AD" key with 10. In every
        // other case back behaves normally.
        if (!AppUtils.isPremium(this) && PreviewPagerActivity.interstitialAd != null && PreviewPagerActivity.interstitialAd.isLoaded()
                && AppUtils.incrementAndCheck(this, "SHOW_INTER_AD", 10)) {
            //Need Show ad
            PreviewPagerActivity.interstitialAd.show();
            // The listener is attached after show(). When the ad closes it requests the next ad
            // and then finishes, so the activity stays open while the ad is up.
            PreviewPagerActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadInterstitialAd();
                    PreviewPagerActivity.this.finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    private void loadInterstitialAd() {
        // Requests a new ad into the shared instance after one has closed, so a later isLoaded
        // check can succeed once it arrives.
        AdRequest adRequest = new AdRequest.Builder().build();
        PreviewPagerActivity.interstitialAd.loadAd(adRequest);
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to imgCache/temp.jpg on external storage, replacing
     * any earlier file. Both callers run it just before starting SetWallPaperActivity. Write
     * errors and out-of-memory are swallowed without notice.
     */
    private void saveTempImage(Bitmap bitmap) {
        File imgCache = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "imgCache");
        // mkdir's result is ignored, so a folder that already exists is fine.
        imgCache.mkdir();
        File localFile = new File(imgCache.getAbsoluteFile(), "temp.jpg");
        localFile.delete();
        try (FileOutputStream outStream = new FileOutputStream(localFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
        } catch (Exception | OutOfMemoryError e) {
            return;
        }
    }

    private boolean isFavorite(int position) {
        // A missing favorites set reads as empty, so a page counts as non-favorite until its URL
        // has been added.
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + "_PREF", Context.MODE_PRIVATE);
        Set<String> set = sharedPreferences.getStringSet("FAV_URL_LIST", new HashSet<String>());
        return (set.contains(imageUrls.get(position)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs on rotation while the activity stays alive. The three live pages, found by their
        // position tags, get their page buttons swapped against the menu items to match the new
        // orientation.
        super.onConfigurationChanged(newConfig);
        //Now, handle current, previous, next view visibility status
        View currentView = viewPager.findViewWithTag(viewPager.getCurrentItem());
        View previousView = viewPager.findViewWithTag(viewPager.getCurrentItem() - 1);
        View nextView = viewPager.findViewWithTag(viewPager.getCurrentItem() + 1);
        AppCompatButton currentSetWallpaperButton = currentView.findViewById(R.id.setWallpaper);
        FloatingActionButton currentSetFavoriteButton = currentView.findViewById(R.id.setFavorite);
        View currentRetryButton = currentView.findViewById(R.id.retryButton);
        int newOri = newConfig.orientation;
        // Landscape moves the wallpaper and favorite actions into the action bar and hides the
        // page buttons on all three pages.
        if (newOri == Configuration.ORIENTATION_LANDSCAPE) {
            currentSetWallpaperButton.setVisibility(View.GONE);
            currentSetFavoriteButton.setVisibility(View.GONE);
            if (previousView != null) {
                AppCompatButton previousSetWallpaperButton = previousView.findViewById(R.id.setWallpaper);
                FloatingActionButton previousSetFavoriteButton = previousView.findViewById(R.id.setFavorite);
                previousSetWallpaperButton.setVisibility(View.GONE);
                previousSetFavoriteButton.setVisibility(View.GONE);
            }
            if (nextView != null) {
                AppCompatButton nextSetWallpaperButton = nextView.findViewById(R.id.setWallpaper);
                FloatingActionButton nextSetFavoriteButton = nextView.findViewById(R.id.setFavorite);
                nextSetWallpaperButton.setVisibility(View.GONE);
                nextSetFavoriteButton.setVisibility(View.GONE);
            }
            //Set action bar items visibility
            menu.findItem(R.id.action_SetWallpaper).setVisible(true);
            menu.findItem(R.id.action_Download).setVisible(true);
            menu.findItem(R.id.action_SetFavorite).setVisible(true);
            if (isFavorite(viewPager.getCurrentItem())) {
                menu.findItem(R.id.action_SetFavorite).setIcon(R.drawable.favorite);
            } else {
                menu.findItem(R.id.action_SetFavorite).setIcon(R.drawable.favorite_no);
            }
        } else if (newOri == Configuration.ORIENTATION_PORTRAIT) {
            // A visible retry button means the page failed to load, and its buttons then stay
            // hidden.
            if (currentRetryButton.getVisibility() == View.GONE) {
                currentSetWallpaperButton.setVisibility(View.VISIBLE);
                currentSetFavoriteButton.setVisibility(View.VISIBLE);
            }
            // Each page's favorite icon is refreshed, because the action-bar item may have toggled
            // the favorite while the device was in landscape.
            if (isFavorite(viewPager.getCurrentItem())) {
                currentSetFavoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favorite));
            } else {
                currentSetFavoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favorite_no));
            }
            if (previousView != null) {
                AppCompatButton previousSetWallpaperButton = previousView.findViewById(R.id.setWallpaper);
                FloatingActionButton previousSetFavoriteButton = previousView.findViewById(R.id.setFavorite);
                View previousRetryButton = previousView.findViewById(R.id.retryButton);
                if (isFavorite((int) previousView.getTag())) {
                    previousSetFavoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favorite));
                } else {
                    previousSetFavoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favorite_no));
                }
                if (previousRetryButton.getVisibility() == View.GONE) {
                    previousSetWallpaperButton.setVisibility(View.VISIBLE);
                    previousSetFavoriteButton.setVisibility(View.VISIBLE);
                }
            }
            if (nextView != null) {
                AppCompatButton nextSetWallpaperButton = nextView.findViewById(R.id.setWallpaper);
                FloatingActionButton nextSetFavoriteButton = nextView.findViewById(R.id.setFavorite);
                View nextRetryButton = nextView.findViewById(R.id.retryButton);
                if (isFavorite((int) nextView.getTag())) {
                    nextSetFavoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favorite));
                } else {
                    nextSetFavoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favorite_no));
                }
                if (nextRetryButton.getVisibility() == View.GONE) {
                    nextSetWallpaperButton.setVisibility(View.VISIBLE);
                    nextSetFavoriteButton.setVisibility(View.VISIBLE);
                }
            }
            menu.findItem(R.id.action_SetWallpaper).setVisible(false);
            menu.findItem(R.id.action_Download).setVisible(true);
            menu.findItem(R.id.action_SetFavorite).setVisible(false);
        }
    }

    /**
     * Returns true when the URL was added, and false when it was already present and has been
     * removed. For example, two taps on the same page add and then remove its URL. A new HashSet
     * is built from the stored set and edited, so a distinct set object goes to putStringSet.
     * commit writes before the caller updates the icon.
     */
    private boolean toggleFavorite(int position) {
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + "_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Set<String> set = sharedPreferences.getStringSet("FAV_URL_LIST", new HashSet<String>());
        Set<String> newset = new HashSet<String>(set);
        boolean result = newset.add(imageUrls.get(position));
        if (!result) {
            newset.remove(imageUrls.get(position));
        }
        editor.putStringSet("FAV_URL_LIST", newset);
        editor.commit();
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu items
        getMenuInflater().inflate(R.menu.preview_menu, menu);
        // Initial item visibility follows the current orientation with the same rules as
        // onConfigurationChanged. It reads the pager's current item, which onCreate has already
        // set.
        int newOri = this.getResources().getConfiguration().orientation;
        if (newOri == Configuration.ORIENTATION_LANDSCAPE) {
            menu.findItem(R.id.action_SetWallpaper).setVisible(true);
            menu.findItem(R.id.action_Download).setVisible(true);
            menu.findItem(R.id.action_SetFavorite).setVisible(true);
            if (isFavorite(viewPager.getCurrentItem())) {
                menu.findItem(R.id.action_SetFavorite).setIcon(R.drawable.favorite);
            } else {
                menu.findItem(R.id.action_SetFavorite).setIcon(R.drawable.favorite_no);
            }
        } else if (newOri == Configuration.ORIENTATION_PORTRAIT) {
            menu.findItem(R.id.action_SetWallpaper).setVisible(false);
            menu.findItem(R.id.action_Download).setVisible(true);
            menu.findItem(R.id.action_SetFavorite).setVisible(false);
        }
        // Kept for the page listener and the rotation handler.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_SetWallpaper) {
            // currentBitmap is null until the current page's load finishes, or after a swipe onto
            // a page whose slot was still empty.
            if (this.currentBitmap == null) {
                AppUtils.showFlyInToast(this, "Image not loaded", false);
            } else {
                saveTempImage(currentBitmap);
                // Hands the shared ad to the next screen before starting it.
                SetWallPaperActivity.interstitialAd = PreviewPagerActivity.interstitialAd;
                startActivity(new Intent(getApplicationContext(), SetWallPaperActivity.class));
            }
        } else if (id == R.id.action_Download) {
            if (this.currentBitmap == null) {
                AppUtils.showFlyInToast(this, "Image not loaded", false);
            } else {
                DownloadTask task = new DownloadTask();
                task.execute(new Bitmap[]{currentBitmap});
            }
        } else if (id == R.id.action_SetFavorite) {
            if (toggleFavorite(viewPager.getCurrentItem())) {
                //Added
                item.setIcon(R.drawable.favorite);
                AppUtils.showFlyInToast(this, "Added to Favorite", true);
            } else {
                //Removed
                item.setIcon(R.drawable.favorite_no);
                AppUtils.showFlyInToast(this, "Removed from Favorite", false);
            }
        } else if (id == R.id.action_share) {
            AppUtils.openStoreOrShare(this, 1);
        } else if ((item.getItemId() == android.R.id.home) && (!AppUtils.isPremium(this) && PreviewPagerActivity.interstitialAd != null && PreviewPagerActivity.interstitialAd.isLoaded()
                && AppUtils.incrementAndCheck(this, "SHOW_INTER_AD", 10))) {
            //Need Show ad
            PreviewPagerActivity.interstitialAd.show();
            PreviewPagerActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadInterstitialAd();
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the current bitmap into IMG_DOWNLOADS in the background and shows the activity's
     * download spinner while it runs. The spinner is looked up when the task is constructed, so
     * the task must be created after setContentView.
     */
    class DownloadTask extends AsyncTask {
        ProgressWheel spinner = findViewById(R.id.downloadSpinner);

        public DownloadTask() {
        }

        @Override
        protected void onPreExecute() {
            spinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return saveBitmapToGallery((Bitmap[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onSaveResult((String) o);
        }

        /**
         * The file is named by the current time in milliseconds, so each save makes a new file.
         */
        protected String saveBitmapToGallery(Bitmap... bitmaps) {
            FileOutputStream outStream = null;
            String result = null;
            try {
                Bitmap bitmap = bitmaps[0];
                File sdDir = Environment.getExternalStorageDirectory();
                File downDir = new File(sdDir.getAbsoluteFile(), "IMG_DOWNLOADS");
                downDir.mkdir();
                long timeStamp = (new Date()).getTime();
                File localFile = new File(downDir.getAbsoluteFile(), Long.toString(timeStamp) + ".jpg");
                localFile.createNewFile();
                outStream = new FileOutputStream(localFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                // result becomes "OK" only after the write and flush complete. Any exception or
                // out-of-memory leaves it null, which onSaveResult reports as an error.
                result = "OK";
            } catch (Exception e) {

            } catch (OutOfMemoryError error) {

            } finally {
                // Errors while closing are ignored, so they can't change the result already
                // decided.
                try {
                    outStream.close();
                } catch (Exception e) {

                }
            }
            return result;
        }

        protected void onSaveResult(String result) {
            spinner.setVisibility(View.GONE);
            if (result == null) {
                AppUtils.showFlyInToast(getApplicationContext(), "Error! try again", false);
            } else {
                AppUtils.showFlyInToast(getApplicationContext(), "Image Downloaded to Gallery /IMG_DOWNLOADS Folder!", true);
            }
        }
    }

    /**
     * Loads one page's preview. It shows the spinner, downloads and downsamples the image off the
     * UI thread, then either draws the image and wires the page's buttons or shows the retry
     * state. The view references are taken once from the page so the task can update that same
     * page when it finishes.
     */
    class PreviewLoadTask extends AsyncTask {
        View itemView;
        ProgressWheel loadSpinner;
        AppCompatButton setWallpaperButton;
        FloatingActionButton setFavoriteButton;
        ImageButton retryButton;
        TextView retryText;
        ImageView previewImage;
        /**
         * Set in downloadBitmap from the first parameter, then read by showBitmap, the retry
         * handler and the favorite button.
         */
        int position;

        public PreviewLoadTask(View currentView) {
            itemView = currentView;
            previewImage = currentView.findViewById(R.id.previewImage);
            loadSpinner = currentView.findViewById(R.id.loadPreviewSpinner);
            setWallpaperButton = currentView.findViewById(R.id.setWallpaper);
            setFavoriteButton = currentView.findViewById(R.id.setFavorite);
            retryButton = currentView.findViewById(R.id.retryButton);
            retryText = currentView.findViewById(R.id.retryButton_text);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadBitmap((Integer[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showBitmap((Bitmap) o);
        }

        @Override
        protected void onPreExecute() {
            // Hides every action and retry control so that a first load and a retry both start
            // from the plain loading state.
            loadSpinner.setVisibility(View.VISIBLE);
            setWallpaperButton.setVisibility(View.GONE);
            setFavoriteButton.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            retryText.setVisibility(View.GONE);
        }

        protected Bitmap downloadBitmap(Integer... position) {
            Bitmap bitmap = null;
            try {
                this.position = position[0];
                URL url = new URL(imageUrls.get(position[0]));
                URLConnection con = url.openConnection();
                con.setConnectTimeout(60000);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image size. That stream is then used up, so a
                // second connection fetches the pixels.
                options.inJustDecodeBounds = true;
                try (InputStream boundsStream = con.getInputStream()) {
                    BitmapFactory.decodeStream(boundsStream, null, options);
                }
                //downsizing
                int scale = 1;
                // scale is the smallest power of two that brings the longer side to 1280 or below.
                // For 3000×2000, 1280/3000 is about 0.427, its log base 0.5 is about 1.23, the
                // ceiling is 2, so scale is 4 and the decode gives 750×500. Images no larger than
                // 1280 on both sides keep scale 1.
                if (options.outHeight > 1280 || options.outWidth > 1280) {
                    scale = (int) Math.pow(2, (int) Math.ceil(Math.log(1280 /
                            (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
                }
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inSampleSize = scale;
                decodeOptions.inJustDecodeBounds = false;
                try (InputStream pixelStream = url.openConnection().getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(pixelStream, null, decodeOptions);
                }
            } catch (Exception | OutOfMemoryError e) {
                // Any failure, including a bad URL, a network error or out-of-memory, becomes a
                // null result, which showBitmap turns into the retry state.
                bitmap = null;
            }
            return bitmap;
        }

        /**
         * Called from onPostExecute, and also directly by the timeout handlers with null. Null
         * stands for failure or timeout.
         */
        protected void showBitmap(Bitmap bitmap) {
            loadSpinner.setVisibility(View.GONE);
            if (bitmap == null) {
                //Exception and timeout
                retryButton.setVisibility(View.VISIBLE);
                retryText.setVisibility(View.VISIBLE);
                // Retrying builds a fresh task on the same page view, because an AsyncTask
                // instance can run only once. It arms the same loadTimeoutMs timeout that the
                // adapter uses.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final PreviewLoadTask task = new PreviewLoadTask(itemView);
                        task.execute(new Integer[]{PreviewLoadTask.this.position});
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (task.getStatus() == Status.RUNNING) {
                                    task.cancel(true);
                                    task.showBitmap(null);
                                }
                            }
                        }, loadTimeoutMs);
                    }
                });
            } else {
                // For non-premium users the shared ad is shown, if loaded, when a page at position
                // 5, 11, 17 and so on finishes loading (every sixth page counting from 1). Closing
                // the ad requests the next one.
                if (((position + 1) % 6 == 0) && !AppUtils.isPremium(getApplicationContext()) && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            loadInterstitialAd();
                        }
                    });
                }
                previewImage.setImageBitmap(bitmap);
                // Page buttons appear only in portrait. In landscape the menu items carry these
                // actions.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setWallpaperButton.setVisibility(View.VISIBLE);
                    setFavoriteButton.setVisibility(View.VISIBLE);
                }
                // The bitmap goes into the slot for its offset from the pager's item at the moment
                // the load finishes. A page two or more away is drawn but not kept. Example: with
                // current item 7, a finished load for 8 fills nextBitmap.
                if (position == viewPager.getCurrentItem() - 1) {
                    previousBitmap = bitmap;
                } else if (position == viewPager.getCurrentItem()) {
                    currentBitmap = bitmap;
                } else if (position == viewPager.getCurrentItem() + 1) {
                    nextBitmap = bitmap;
                }
                // The page button saves this task's own bitmap rather than currentBitmap, so it
                // works no matter how the slots have shifted.
                setWallpaperButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveTempImage(bitmap);
                        SetWallPaperActivity.interstitialAd = PreviewPagerActivity.interstitialAd;
                        Intent intent = new Intent(getApplicationContext(), SetWallPaperActivity.class);
                        startActivity(intent);
                    }
                });
                if (isFavorite(this.position)) {
                    setFavoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favorite));
                } else {
                    setFavoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favorite_no));
                }
                setFavoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles by this task's position, so each page's button affects only its
                        // own URL.
                        if (toggleFavorite(PreviewLoadTask.this.position)) {
                            //Added
                            setFavoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favorite));
                            AppUtils.showFlyInToast(getApplicationContext(), "Added to Favorite", true);
                        } else {
                            //Removed
                            setFavoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favorite_no));
                            AppUtils.showFlyInToast(getApplicationContext(), "Removed from Favorite", false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds one page per URL. Each page view is its own key object, so isViewFromObject is an
     * identity check and destroyItem removes that view.
     */
    private class PreviewPagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;

        public PreviewPagerAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // Each time the pager creates a page, including a page recreated after scrolling back
            // into range, a new download starts. The position tag lets the rotation handler find
            // the page.
            View itemView = inflater.inflate(R.layout.preview_fragment, container, false);
            itemView.setTag(position);
            final PreviewLoadTask task = new PreviewLoadTask(itemView);
            task.execute(new Integer[]{position});
            // show the retry state if loading has not finished in time
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (task.getStatus() == AsyncTask.Status.RUNNING) {
                        task.cancel(true);
                        task.showBitmap(null);
                    }
                }
            }, loadTimeoutMs);
            container.addView(itemView);
            return itemView;
        }
    }

}
