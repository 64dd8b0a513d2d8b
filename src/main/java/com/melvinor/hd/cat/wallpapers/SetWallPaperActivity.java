/*
 * Loads a cached image file from external storage, shows it in a crop view, and sets the chosen
 * region as the system wallpaper. The portrait on-screen button and the landscape menu item each
 * start a SetWallpaperTask with the current crop rectangle and the decoded bitmap. In the
 * background the task crops the image, turns it a quarter turn when the crop is not taller than it
 * is wide, scales it to the screen and hands it to WallpaperManager. onCreate must succeed before
 * the menu action can run, and the options menu must exist before a rotation is handled.
 * Non-premium users get a banner ad and an occasional interstitial on back or home.
 */
package com.melvinor.hd.cat.wallpapers;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.a.f;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.melvinor.util.light.AppUtils;
import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;

public class SetWallPaperActivity extends f {

	/**
	 * Static, so it is shared by every instance of this screen; each use below checks it for null
	 * first.
	 */
	public static InterstitialAd interstitialAd;
	/**
	 * Set together with cropView in onCreate and read by the menu's set-wallpaper action, which
	 * has no local bitmap in scope.
	 */
	Bitmap originalBitmap;
	CropImageView cropView;
	/**
	 * Saved by onCreateOptionsMenu and dereferenced in onConfigurationChanged, so the menu must be
	 * built before a rotation arrives.
	 */
	Menu menu;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_setwallpaper);

		Toolbar toolBar = findViewById(R.id.tool_bar);
		a(toolBar);
		f().a(true);

		if (!AppUtils.isPremium(this)) {
			AdView mAdView = findViewById(R.id.adView3);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			mAdView.bringToFront();
		} else
			findViewById(R.id.adView3).setVisibility(View.GONE);

		// The help screen opens on top of this one, which keeps loading underneath.
		if (AppUtils.checkFirstTimeOpen(this))
			startActivity(new Intent(this, TransHelpActivity.class));

		try {
			final File image = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/imgCache/temp.jpg");

			final Bitmap decodedBitmap;
			// try-with-resources closes the stream right after decoding, even when decoding
			// throws.
			try (FileInputStream imageStream = new FileInputStream(image)) {
				decodedBitmap = BitmapFactory.decodeStream(imageStream);
			}
			AppCompatButton setAsWallpaper_btn = findViewById(R.id.setWallpaper);

			final CropImageView cropImageView = findViewById(R.id.CropImageView);
			cropImageView.setGuidelines(2);
			cropImageView.setFixedAspectRatio(false);
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.abc_grow_fade_in_from_bottom);
			anim.setDuration(1000);
			cropImageView.setAnimation(anim);

			cropImageView.setImageBitmap(decodedBitmap);

			originalBitmap = decodedBitmap;
			cropView = cropImageView;

			Configuration config = getResources().getConfiguration();
			// In portrait the button is the trigger; in landscape onCreateOptionsMenu shows a menu
			// item instead.
			if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
				setAsWallpaper_btn.setVisibility(View.VISIBLE);
			}

			setAsWallpaper_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The crop rectangle is read at click time, so the task uses whatever region
					// the user has selected at that moment.
					new SetWallpaperTask(cropImageView.getActualCropRect()).execute(new Bitmap[]{decodedBitmap});
				}
			});

		} catch (Exception e) {
			// A missing file, any other exception, or running out of memory while decoding ends
			// the screen with a toast, and the return skips the rest of setup.
			AppUtils.showFlyInToast(this, "Error, Please retry", false);
			finish();
			return;
		} catch (OutOfMemoryError er) {
			AppUtils.showFlyInToast(this, "Error, Please retry", false);
			finish();
			return;
		}
	}

	@Override
	public Intent a() {
		// Closes the screen itself and returns null instead of an Intent.
		finish();
		return null;
	}

	@Override
	public void finish() {
		// Asks for a garbage collection before closing, since the screen holds a full-size decoded
		// bitmap.
		System.gc();
		super.finish();
	}

	@Override
	public void onBackPressed() {
		if (!AppUtils.isPremium(this) && interstitialAd != null) {
			// When the ad is not loaded or the counter check fails, the press falls through to
			// normal back handling.
			if (interstitialAd.isLoaded() && AppUtils.incrementAndCheck(this, "SHOW_INTER_AD", 10)) {
				interstitialAd.show();
				// The back press is not passed on here; the screen closes only once the ad is
				// dismissed.
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						reloadInterstitialAd();
						finish();
					}
				});
			} else
				super.onBackPressed();
		} else
			super.onBackPressed();
	}

	/**
	 * Only reached from listeners attached after the null check, so interstitialAd is non-null
	 * here.
	 */
	private void reloadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppCompatButton setAsWallpaper_btn = findViewById(R.id.setWallpaper);

		// Moves the set-wallpaper trigger between the button and the menu item; other orientations
		// leave both unchanged.
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				setAsWallpaper_btn.setVisibility(View.GONE);
				menu.findItem(R.id.action_SetWallpaper).setVisible(true);
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				setAsWallpaper_btn.setVisibility(View.VISIBLE);
				menu.findItem(R.id.action_SetWallpaper).setVisible(false);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setwallpaper_menu, menu);

		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			menu.findItem(R.id.action_SetWallpaper).setVisible(true);
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			menu.findItem(R.id.action_SetWallpaper).setVisible(false);
		}

		this.menu = menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();

		if (id == R.id.action_SetWallpaper) {

			new SetWallpaperTask(cropView.getActualCropRect()).execute(new Bitmap[]{originalBitmap});

		} else if (id == R.id.action_share) {
			AppUtils.openStoreOrShare(this, 1);
		} else if (id == R.id.action_help) {
			startActivity(new Intent(this, TransHelpActivity.class));
		} else if (item.getItemId() == android.R.id.home) {
			// The ad listener here only reloads and never finishes, and super handles the home
			// item either way.
			if (!AppUtils.isPremium(this) && interstitialAd != null && interstitialAd.isLoaded()) {
				if (AppUtils.incrementAndCheck(this, "SHOW_INTER_AD", 10)) {
					interstitialAd.show();
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							reloadInterstitialAd();
						}
					});
				}
			}
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * A raw AsyncTask: it takes a Bitmap array and returns "OK" or null as an Object.
	 */
	class SetWallpaperTask extends AsyncTask {
		RectF cropRect;
		/**
		 * A field initializer, so it runs when the task is constructed on the UI thread inside a
		 * click or menu handler.
		 */
		ProgressBar progressBar = findViewById(R.id.SetWallpaperSpinner);

		@Override
		protected Object doInBackground(Object... params) {
			// The cast succeeds because execute receives a Bitmap[], which Java passes as the
			// varargs array itself.
			return setWallpaperFromCrop((Bitmap[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		public SetWallpaperTask(RectF rect) {
			this.cropRect = rect;
		}

		@Override
		protected void onPreExecute() {
			progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
			progressBar.setVisibility(View.VISIBLE);
		}

		protected String setWallpaperFromCrop(Bitmap... bitmaps) {
			// The casts truncate: left 10.7 and width 499.9 give x 10 and width 499.
			int x = (int) cropRect.left;
			int y = (int) cropRect.top;
			int width = (int) (cropRect.width());
			int height = (int) (cropRect.height());
			Bitmap croppedBmp = Bitmap.createBitmap(bitmaps[0], x, y, width, height);

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;

			WallpaperManager wpManager = WallpaperManager.getInstance(SetWallPaperActivity.this);

			try {
				Configuration config = getResources().getConfiguration();
				if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
					// Example with 1080x1920 metrics: a 600x800 crop is scaled straight to
					// 1080x1920. An 800x600 or square crop is rotated to 600x800 and then scaled.
					if (croppedBmp.getWidth() < croppedBmp.getHeight()) {
						Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBmp, screenWidth, screenHeight, false);
						wpManager.setBitmap(scaledBitmap);
					} else {
						Matrix matrix = new Matrix();
						matrix.postRotate(90);
						Bitmap rotatedBitmap = Bitmap.createBitmap(croppedBmp, 0, 0, croppedBmp.getWidth(), croppedBmp.getHeight(), matrix, true);
						rotatedBitmap = Bitmap.createScaledBitmap(rotatedBitmap, screenWidth, screenHeight, false);
						wpManager.setBitmap(rotatedBitmap);
					}
				} else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// In landscape the metrics are swapped, for example 1920x1080, so height and
					// width are passed in reverse and the result is 1080 wide by 1920 tall.
					if (croppedBmp.getWidth() < croppedBmp.getHeight()) {
						Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBmp, screenHeight, screenWidth, false);
						wpManager.setBitmap(scaledBitmap);
					} else {
						Matrix matrix = new Matrix();
						matrix.postRotate(90);
						Bitmap rotatedBitmap = Bitmap.createBitmap(croppedBmp, 0, 0, croppedBmp.getWidth(), croppedBmp.getHeight(), matrix, true);
						rotatedBitmap = Bitmap.createScaledBitmap(rotatedBitmap, screenHeight, screenWidth, false);
						wpManager.setBitmap(rotatedBitmap);
					}
				}
				return "OK";
			} catch (Exception e) {
				// Any failure inside the try, including an out-of-memory error while rotating or
				// scaling, becomes null, which showResult reports as an error toast.
				return null;
			} catch (OutOfMemoryError error) {
				return null;
			}
		}

		protected void showResult(String result) {
			// Runs on the UI thread after the task finishes and hides the spinner before either
			// toast.
			progressBar.setVisibility(View.GONE);
			if (result == null)
				AppUtils.showFlyInToast(SetWallPaperActivity.this, "Error setting Wallpaper, Please retry", false);
			else
				AppUtils.showFlyInToast(SetWallPaperActivity.this, "Wallpaper set successfully!", true);
		}
	};

}
