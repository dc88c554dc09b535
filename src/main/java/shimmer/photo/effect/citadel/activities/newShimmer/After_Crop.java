/*
 * Takes the bitmap held in MainActivity.bitmap, scales it to fit the screen less a 140 dp band,
 * and places it in a CanvasView that is given the circle and offset seek bars and the undo and
 * redo layouts. On Done, a background thread asks the CanvasView for its final bitmap and stores
 * it in the static croppedBitmap. Dismissing the progress dialog then opens Effect_Overlay for a
 * result, and an OK result from it closes this screen with OK too. When ads are on, a Facebook
 * banner is tried first, then AdMob, with a StartApp banner as the last fallback. Public helpers
 * also blur a bitmap's alpha mask and shift it inward or outward by a radius.
 */
package shimmer.photo.effect.citadel.activities.newShimmer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;

import shimmer.photo.effect.citadel.R;
import shimmer.photo.effect.citadel.activities.MainActivity;
import shimmer.photo.effect.citadel.ads.Citadel_Constant;

public class After_Crop extends Activity {

    /**
     * Request code for Effect_Overlay; onActivityResult matches it to pass an OK result back up.
     */
    private static final int REQ_EDIT = 123;
    /**
     * Package-visible static, set on the worker thread in DoneClickListener; null means building
     * the final bitmap failed.
     */
    static Bitmap croppedBitmap;
    /**
     * MainActivity.bitmap as scaled by resizeBitmap to the canvas box; this is the bitmap handed
     * to the CanvasView.
     */
    static Bitmap sourceBitmap;
    ImageView backButton;
    /**
     * Target box for resizeBitmap, set in LayoutReadyRunnable: full display width by display
     * height less 140 dp.
     */
    int canvasHeight;
    int canvasWidth;
    CanvasView canvasView;
    SeekBar circleSeekBar;
    String defaultValue = "1";
    ImageView doneButton;
    RelativeLayout imageLayout;
    ImageView helpButton;
    ImageView imageView;
    SeekBar offsetSeekBar;
    LinearLayout redoLayout;
    LinearLayout undoLayout;
    private Banner startAppBanner;

    /**
     * Fits src into newWidth x newHeight keeping its aspect ratio; a null src gives null, and
     * sizes are truncated to int. A source wider than the box is fitted by whichever side limits
     * it: 2000x1000 into 1080x1500 gives 1080x540. One that is only taller is fitted by height:
     * 900x2000 gives 675x1500. One that already fits is scaled up: width/height over 0.75 fills
     * the width, so 800x600 gives 1080x810, while height/width over 1.5 fills the height, so
     * 600x1200 gives 750x1500.
     */
    public static Bitmap resizeBitmap(Bitmap src, int newWidth, int newHeight) {
        Bitmap resized = null;
        if (src != null) {
            float snewWidth = newWidth;
            float snewHeight = newHeight;
            float sWidth = src.getWidth();
            float sHeight = src.getHeight();
            float rsWidth = sWidth / sHeight;
            float rsHeight = sHeight / sWidth;
            if (sWidth > snewWidth) {
                if (snewWidth * rsHeight > snewHeight) {
                    snewWidth = snewHeight * rsWidth;
                } else {
                    snewHeight = snewWidth * rsHeight;
                }
            } else if (sHeight > snewHeight) {
                sWidth = snewHeight * rsWidth;
                if (sWidth > snewWidth) {
                    snewHeight = snewWidth * rsHeight;
                } else {
                    snewWidth = sWidth;
                }
            } else if (rsWidth > 0.75f) {
                snewHeight = snewWidth * rsHeight;
            } else if (rsHeight > 1.5f) {
                snewWidth = snewHeight * rsWidth;
            } else {
                snewHeight = snewWidth * rsHeight;
            }
            resized = Bitmap.createScaledBitmap(src, (int) snewWidth, (int) snewHeight, false);
        }
        return resized;
    }

    /**
     * Blurs the alpha mask with the given radius and returns { version shrunk inward by radius,
     * version grown outward by radius }.
     */
    public Bitmap[] getBlurAlpha(Bitmap bmp, int radius) {
        Bitmap alpha = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        // Only the alpha-only copy from extractAlpha is drawn, so the blur applies to the mask
        // shape alone and lands in a fresh bitmap of the source size and config.
        Bitmap extractAlpha = bmp.extractAlpha();
        Canvas canvas = new Canvas();
        canvas.setBitmap(alpha);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        canvas.drawBitmap(extractAlpha, 0.0f, 0.0f, paint);
        // Both results come from the same blurred mask and keep the source size: index 0 is shrunk
        // toward the centre, index 1 is enlarged past the edges.
        return new Bitmap[]{getresizedAlpha(alpha, radius), getresizedAlphaInc(alpha, radius)};
    }

    /**
     * Scales down by 2*radius on each axis and centres the result with a radius margin. The width
     * and height must exceed 2*radius for the scale to succeed. Example: 100x80 with radius 5 is
     * drawn as 90x70 at (5,5).
     */
    public Bitmap getresizedAlpha(Bitmap mutableBitmap, int radius) {
        Bitmap bigBmp = Bitmap.createBitmap(mutableBitmap.getWidth(), mutableBitmap.getHeight(), mutableBitmap.getConfig());
        Bitmap smallBmp = Bitmap.createScaledBitmap(mutableBitmap, mutableBitmap.getWidth() - (radius * 2), mutableBitmap.getHeight() - (radius * 2), true);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bigBmp);
        canvas.drawBitmap(smallBmp, radius, radius, null);
        return bigBmp;
    }

    /**
     * Scales up by 2*radius and draws at (-radius,-radius), so radius pixels are cut from every
     * edge. Example: 100x80 with radius 5 becomes 110x90 drawn at (-5,-5).
     */
    public Bitmap getresizedAlphaInc(Bitmap mutableBitmap, int radius) {
        Bitmap bigBmp = Bitmap.createBitmap(mutableBitmap.getWidth(), mutableBitmap.getHeight(), mutableBitmap.getConfig());
        Bitmap smallBmp = Bitmap.createScaledBitmap(mutableBitmap, mutableBitmap.getWidth() + (radius * 2), mutableBitmap.getHeight() + (radius * 2), true);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bigBmp);
        canvas.drawBitmap(smallBmp, -radius, -radius, null);
        return bigBmp;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result but RESULT_OK leaves this screen open.
        if (resultCode == RESULT_OK) {
            // Only REQ_EDIT is acted on; an OK result under any other request code is ignored.
            switch (requestCode) {
                case REQ_EDIT:
                    // Passes OK to the screen that started this one for a result, so the step
                    // chain closes after the effect screen succeeds.
                    setResult(RESULT_OK);
                    finish();
                    return;
                default:
                    return;
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.after_crop);
        if (Citadel_Constant.is_Ads_Active) {
            // The Facebook banner is tried first; its listener below drives the fallbacks.
            AdView adView = new AdView(this, Citadel_Constant.FB_BANNER_PUB_ID, AdSize.BANNER_HEIGHT_50);
            ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);
            adView.loadAd();
            // Looked up before the listener is set, because the callbacks below hide or show it.
            this.startAppBanner = (Banner) findViewById(R.id.startAppBanner);
            adView.setAdListener(new AdListener() {
                // On a Facebook failure, an AdMob banner is added to the same container, and the
                // StartApp banner stays hidden while it loads.
                public void onError(Ad ad, AdError adError) {
                    LinearLayout mAdView = (LinearLayout) After_Crop.this.findViewById(R.id.banner_container);
                    com.google.android.gms.ads.AdView adView1 = new com.google.android.gms.ads.AdView(After_Crop.this);
                    adView1.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adView1.setAdUnitId(Citadel_Constant.ADMOB_BANNER_PUB_ID);
                    adView1.loadAd(new AdRequest.Builder().build());
                    mAdView.addView(adView1);
                    After_Crop.this.startAppBanner.hideBanner();
                    adView1.setAdListener(new com.google.android.gms.ads.AdListener() {
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            After_Crop.this.startAppBanner.hideBanner();
                        }

                        // StartApp is shown only when AdMob fails as well and a StartApp id is
                        // configured.
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            if (Citadel_Constant.START_APP_ID != "") {
                                After_Crop.this.startAppBanner.showBanner();
                            }
                        }
                    });
                }

                // A loaded Facebook banner keeps the StartApp banner hidden.
                public void onAdLoaded(Ad ad) {
                    After_Crop.this.startAppBanner.hideBanner();
                }

                public void onAdClicked(Ad ad) {
                }

                public void onLoggingImpression(Ad ad) {
                }
            });
        }
        this.backButton = (ImageView) findViewById(R.id.after_crop_back);
        this.doneButton = (ImageView) findViewById(R.id.after_crop_done);
        this.imageView = (ImageView) findViewById(R.id.after_crop_image);
        this.helpButton = (ImageView) findViewById(R.id.after_crop_help);
        this.imageLayout = (RelativeLayout) findViewById(R.id.after_crop_image_layout);
        this.circleSeekBar = (SeekBar) findViewById(R.id.after_crop_seek_circle);
        this.offsetSeekBar = (SeekBar) findViewById(R.id.after_crop_seek_offset);
        this.undoLayout = (LinearLayout) findViewById(R.id.after_crop_undo);
        this.redoLayout = (LinearLayout) findViewById(R.id.after_crop_redo);
        this.backButton.setOnClickListener(new BackClickListener());
        this.doneButton.setOnClickListener(new DoneClickListener());
        // Deferred with post so it runs from the message queue after the layout is inflated and
        // attached. LayoutReadyRunnable changes imageLayout's layout params and adds the
        // CanvasView, so canvasView stays null until it has run.
        this.imageLayout.post(new LayoutReadyRunnable());
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Back acts like the system back key.
     */
    class BackClickListener implements View.OnClickListener {
        public void onClick(View v) {
            After_Crop.this.onBackPressed();
        }
    }

    class DoneClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Indeterminate and not cancelable, so the user waits until the worker thread
            // dismisses it.
            final ProgressDialog progressDialog = ProgressDialog.show(After_Crop.this, "", After_Crop.this.getResources().getString(R.string.plzwait), true);
            progressDialog.setCancelable(false);
            // getFinalBitmap runs off the UI thread while the dialog blocks input.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        After_Crop.croppedBitmap = After_Crop.this.canvasView.getFinalBitmap();
                        // Keeps the dialog up for at least half a second after the bitmap is
                        // built.
                        Thread.sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure leaves null, which StartEffectOnDismiss reports with a toast
                        // instead of opening the next screen.
                        After_Crop.croppedBitmap = null;
                    }
                    // Dismissing fires StartEffectOnDismiss, which opens the next screen only if
                    // the bitmap was built.
                    progressDialog.dismiss();
                }
            }).start();
            progressDialog.setOnDismissListener(new StartEffectOnDismiss());
        }

        class StartEffectOnDismiss implements DialogInterface.OnDismissListener {
            public void onDismiss(DialogInterface dialog) {
                if (After_Crop.croppedBitmap == null) {
                    Toast.makeText(After_Crop.this, "Image not ready", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(After_Crop.this, Effect_Overlay.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Started for a result under REQ_EDIT, so an OK from Effect_Overlay also closes
                // this screen in onActivityResult.
                After_Crop.this.startActivityForResult(intent, REQ_EDIT);
            }
        }
    }

    class LayoutReadyRunnable implements Runnable {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void run() {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            After_Crop.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            After_Crop.this.canvasWidth = displayMetrics.widthPixels;
            // Height is the display height minus the pixels ImageUtils.dpToPx returns for 140.
            After_Crop.this.canvasHeight = displayMetrics.heightPixels - ImageUtils.dpToPx(After_Crop.this.getApplicationContext(), 140);
            // MainActivity.bitmap must be set before this runs: a null source makes resizeBitmap
            // return null, and sourceBitmap's size is read on the next line.
            After_Crop.sourceBitmap = After_Crop.resizeBitmap(MainActivity.bitmap, After_Crop.this.canvasWidth, After_Crop.this.canvasHeight);
            // The container is sized to the scaled image rather than to the screen.
            After_Crop.this.imageLayout.getLayoutParams().width = After_Crop.sourceBitmap.getWidth();
            After_Crop.this.imageLayout.getLayoutParams().height = After_Crop.sourceBitmap.getHeight();
            // Built with the application context; this is the object getFinalBitmap is later
            // called on.
            After_Crop.this.canvasView = new CanvasView(After_Crop.this.getApplicationContext(), After_Crop.sourceBitmap, After_Crop.this.circleSeekBar, After_Crop.this.offsetSeekBar, After_Crop.this.undoLayout, After_Crop.this.redoLayout);
            After_Crop.this.imageLayout.addView(After_Crop.this.canvasView);
        }
    }
}
