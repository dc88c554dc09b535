/*
 * Lets the user lay one of a fixed set of texture images over the bitmaps that After_Crop holds in
 * static fields, then hands the composed picture to ImageEditingActivity. Each thumbnail tap
 * decodes the chosen mipmap, center-crops it to After_Crop.sourceBitmap's size and runs one of two
 * Canvas and PorterDuff pipelines picked by resourceNumber: modifyOverlay in mode 1, modifyImage
 * in mode 2. The pipelines pass intermediates through static bitmap fields, so each helper relies
 * on fields set by the steps before it. Results go into two stacked ImageViews inside imageLayout,
 * and the seek bar sets the upper view's alpha. Done snapshots imageLayout, trims its transparent
 * border off the UI thread and opens the editor, and an OK result from the editor finishes this
 * activity with OK too.
 */
package shimmer.photo.effect.citadel.activities.newShimmer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;

import shimmer.photo.effect.citadel.R;
import shimmer.photo.effect.citadel.activities.ImageEditingActivity;
import shimmer.photo.effect.citadel.activities.MainActivity;
import shimmer.photo.effect.citadel.ads.Citadel_Constant;

public class Effect_Overlay extends Activity {

    ImageView doneButton, originalImageView, effectImageView, backButton;
    SeekBar opacitySeekBar;
    RelativeLayout imageLayout;
    LinearLayout effectContainer;
    /**
     * Static, so every instance shares them and they keep the last effect's bitmaps after the
     * activity closes. The pipelines write and read them in a fixed order: baseBitmap before
     * drawArea, drawArea before overlayBitmap, and overlayBitmap before the result and the
     * preview.
     */
    static Bitmap resultBitmap, resourceBitmap, cropBitmap, maskBitmap, previewBitmap, sharedBitmap, baseBitmap, overlayBitmap, drawArea, maskedBitmap;
    /**
     * Resource id of the tapped thumbnail, resolved from effectNames by name; getIdentifier yields
     * 0 when no mipmap has that name.
     */
    int selectedResId;
    /**
     * Height over width of cropBitmap in modifyImage, used to grow heights in step with widths.
     */
    float aspectRatio;
    /**
     * Request code for ImageEditingActivity; onActivityResult acts on this code alone.
     */
    private static final int REQ_EDIT = 123;
    /**
     * Intermediate layers of the mode 2 pipeline; getSecondOverlapped reads both as fields rather
     * than parameters.
     */
    static Bitmap overlappedBitmap, secondOverlapped;
    private HorizontalScrollView effect_overlay_hori;
    private Banner startAppBanner;
    private InterstitialAd interstitialAd;
    private int admob_id;
    private LinearLayout ll_1;
    private LinearLayout ll_2;
    /**
     * Active mode: 1 runs modifyOverlay, 2 runs modifyImage. The two tab listeners set it, and a
     * thumbnail tap reads it.
     */
    private int resourceNumber = 1;
    private ImageView iv_seek;
    TextView effectText;

    /**
     * Nothing in this class clears it, so onCreate renders shimmer_1 in mode 1 on every start.
     */
    boolean applyDefault = true;
    /**
     * Mipmap names in the order the thumbnail row shows them. Each is resolved at run time with
     * getIdentifier, so a renamed resource gives id 0 instead of a compile error.
     */
    String effectNames[] = {"shimmer_1", "shimmer_2", "shimmer_3", "shimmer_4", "shimmer_5", "shimmer_6", "shimmer_7", "shimmer_8", "shimmer_9", "shimmer_10", "shimmer_11", "shimmer_12", "shimmer_13",
            "shimmer_14", "shimmer_15", "shimmer_16", "shimmer_17", "shimmer_18", "shimmer_19", "shimmer_20", "shimmer_21", "shimmer_22", "shimmer_23", "shimmer_24", "effect_25_1", "effect_26_1",
            "effect_27_1", "effect_28_1", "effect_29_1", "effect_30_1", "effect_31_1"
    };
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Scans every pixel and keeps the bounding box of those not equal to Color.TRANSPARENT, the
     * all-zero ARGB value, so a pixel with zero alpha but some color still counts. It returns that
     * box as a new bitmap. Example: in a 100x80 image whose visible pixels span x 10..89 and y
     * 5..74, minX is 10 and minY is 5, giving an 80x70 result. If no pixel qualifies, minX stays
     * at the width and maxX at 0, the width passed is not positive, and createBitmap throws. With
     * one getPixel call per pixel it is slow on large images, and Done runs it on a worker thread.
     */
    public static Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = 0;
        int maxY = 0;

        for (int x = 0; x < sourceBitmap.getWidth(); x++) {
            for (int y = 0; y < sourceBitmap.getHeight(); y++) {

                if (sourceBitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }

        // Logs the margins trimmed from each side; the result does not depend on it.
        Log.d("gfg", "left:" + minX +
                " right:" + (sourceBitmap.getWidth() - maxX) +
                " top:" + minY +
                " bottom:" + (sourceBitmap.getHeight() - maxY));
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX + 1), (maxY - minY + 1));
    }

    /**
     * Draws After_Crop.sourceBitmap, then DST_OUT punches out every pixel where
     * After_Crop.croppedBitmap has alpha, leaving sourceBitmap minus croppedBitmap. The canvas
     * takes baseBitmap's size, so baseBitmap must be set first. The callers scale baseBitmap to
     * sourceBitmap's size, so the two match.
     */
    private Bitmap getDrawArea() {
        Bitmap bmOverlay = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(After_Crop.sourceBitmap, 0, 0, null);
        canvas.drawBitmap(After_Crop.croppedBitmap, 0, 0, paint);
        paint.setXfermode(null);
        return bmOverlay;
    }

    /**
     * Makes the same DST_OUT cut as getDrawArea, but takes its size from After_Crop.sourceBitmap,
     * so it works in mode 2 without baseBitmap.
     */
    private Bitmap getMaskedBit() {
        Bitmap bmOverlay = Bitmap.createBitmap(After_Crop.sourceBitmap.getWidth(), After_Crop.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(After_Crop.sourceBitmap, 0, 0, null);
        canvas.drawBitmap(After_Crop.croppedBitmap, 0, 0, paint);
        paint.setXfermode(null);
        return bmOverlay;
    }

    /**
     * SRC_IN keeps the overlay's pixels only where After_Crop.sourceBitmap already has alpha, so
     * the texture takes sourceBitmap's shape. It needs baseBitmap and overlayBitmap set.
     */
    private Bitmap getOrigPlusOverlay() {
        Bitmap bmOverlay = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(After_Crop.sourceBitmap, 0, 0, null);
        canvas.drawBitmap(overlayBitmap, 0, 0, paint);
        paint.setXfermode(null);
        return bmOverlay;
    }

    /**
     * Places masked 50 px right and 50 px down on a canvas the size of overlay, then DST_IN keeps
     * those pixels only where overlay has alpha. modifyImage passes a mask 100 px wider than the
     * crop, so the 50 px offset centers the crop horizontally. getThirdOverlapped draws the result
     * back at -50,-50 to undo the shift.
     */
    private Bitmap getOverlayMasked(Bitmap masked, Bitmap overlay) {
        Bitmap overlappedBit = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlappedBit);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(masked, 50, 50, null);
        canvas.drawBitmap(overlay, 0, 0, paint);
        paint.setXfermode(null);
        return overlappedBit;
    }

    /**
     * Texture minus drawArea: DST_OUT removes baseBitmap wherever drawArea has alpha. The texture
     * stays in full only where sourceBitmap is transparent or croppedBitmap fully covered it. It
     * needs baseBitmap and drawArea set, in that order.
     */
    private Bitmap getScaledOverlayMasked() {
        Bitmap bmOverlay = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(baseBitmap, 0, 0, null);
        canvas.drawBitmap(drawArea, 0, 0, paint);
        paint.setXfermode(null);
        return bmOverlay;
    }

    /**
     * Blurs the alpha channel of sourceBitmap by drawing the alpha-only bitmap from extractAlpha
     * through a BlurMaskFilter of the given radius. The new bitmap has the source's config. It
     * returns two variants at the source size: index 0 shrunk inward by radius on each side, index
     * 1 grown outward by radius on each side.
     */
    public Bitmap[] getBlurAlpha(Bitmap sourceBitmap, int radius) {
        Bitmap alpha = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        Bitmap extractAlpha = sourceBitmap.extractAlpha();
        Canvas canvas = new Canvas();
        canvas.setBitmap(alpha);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        canvas.drawBitmap(extractAlpha, 0.0f, 0.0f, paint);
        return new Bitmap[]{getresizedAlpha(alpha, radius), getresizedAlphaInc(alpha, radius)};
    }

    /**
     * Draws After_Crop.sourceBitmap over the masked texture with normal source-over blending, so
     * sourceBitmap's opaque pixels hide the texture, which shows through where sourceBitmap is
     * transparent.
     */
    public Bitmap getEffectOverlay() {
        Bitmap overlappedBit = Bitmap.createBitmap(overlayBitmap.getWidth(), overlayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlappedBit);
        canvas.drawBitmap(overlayBitmap, 0, 0, null);
        canvas.drawBitmap(After_Crop.sourceBitmap, 0, 0, null);
        return overlappedBit;
    }

    /**
     * Blends the enlarged crop held in resultBitmap over cropBitmap at alpha 191 of 255, about 75
     * percent. modifyImage makes resultBitmap 30 px wider before this call, so drawing it at
     * -15,-15 centers it horizontally, and the canvas keeps cropBitmap's size by clipping the
     * overhang.
     */
    public Bitmap getOverlapped() {
        Bitmap overlapped = resultBitmap;
        Bitmap overlappedBit = Bitmap.createBitmap(cropBitmap.getWidth(), cropBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlappedBit);
        Paint transparentPaint = new Paint();
        transparentPaint.setAlpha(75 + 116);
        canvas.drawBitmap(cropBitmap, 0, 0, null);
        canvas.drawBitmap(overlapped, -15, -15, transparentPaint);
        return overlappedBit;
    }

    /**
     * Scales the bitmap by the larger of the two ratios so it covers a w by h canvas, then centers
     * it and lets the canvas clip the overflow, like a center crop. Example: 400x200 into 300x300
     * gives scales 0.75 and 1.5 and picks 1.5, so it draws at 600x300 with left -150 and top 0,
     * cutting 150 px off each side. The parameter shadows the cropBitmap field, and the output
     * keeps the input's config.
     */
    public Bitmap getScaledCropBitmap(Bitmap cropBitmap, int w, int h) {

        int width = cropBitmap.getWidth();
        int height = cropBitmap.getHeight();

        float xScale = ((float) w) / width;
        float yScale = ((float) h) / height;
        float scale = Math.max(xScale, yScale);

        float scaledWidth = scale * width;
        float scaledHeight = scale * height;

        float left = (w - scaledWidth) / 2;
        float top = (h - scaledHeight) / 2;

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Bitmap dest = Bitmap.createBitmap(w, h, cropBitmap.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(cropBitmap, null, targetRect, null);
        return dest;
    }

    /**
     * Blends secondOverlapped, already 20 px wider, over overlappedBitmap at alpha 127 of 255,
     * about 50 percent, offset -10,-10 to center it horizontally. modifyImage must scale
     * secondOverlapped before calling this, since this reads the field and its result then
     * replaces it.
     */
    public Bitmap getSecondOverlapped() {
        Bitmap overlappedBit = Bitmap.createBitmap(cropBitmap.getWidth(), cropBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlappedBit);
        Paint transparentPaint = new Paint();
        transparentPaint.setAlpha(75 + 52);
        canvas.drawBitmap(overlappedBitmap, 0, 0, null);
        canvas.drawBitmap(secondOverlapped, -10, -10, transparentPaint);
        return overlappedBit;
    }

    /**
     * Draws secondOverlap as the base and puts the masked crop on top at -50,-50 with a default,
     * fully opaque paint, which undoes the 50 px shift from getOverlayMasked.
     */
    public Bitmap getThirdOverlapped(Bitmap overlap, Bitmap secondOverlap) {
        Bitmap overlappedBit = Bitmap.createBitmap(cropBitmap.getWidth(), cropBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlappedBit);
        Paint transparentPaint = new Paint();
        canvas.drawBitmap(secondOverlap, 0, 0, null);
        canvas.drawBitmap(overlap, -50, -50, transparentPaint);
        return overlappedBit;
    }

    /**
     * Shrinks bmp by 2*radius in each dimension and centers it inside a transparent border radius
     * pixels wide, on a canvas of the original size. Example: 200x100 with radius 10 becomes
     * 180x80 drawn at 10,10. If 2*radius reaches either dimension, the scaled size is not positive
     * and createScaledBitmap throws.
     */
    public Bitmap getresizedAlpha(Bitmap bmp, int radius) {
        Bitmap alpha = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        Bitmap extractAlpha = Bitmap.createScaledBitmap(bmp, bmp.getWidth() - radius * 2, bmp.getHeight() - radius * 2, true);
        Canvas canvas = new Canvas();
        canvas.setBitmap(alpha);
        canvas.drawBitmap(extractAlpha, radius, radius, null);
        return alpha;
    }

    /**
     * Grows bmp by 2*radius in each dimension and draws it at -radius,-radius, so the canvas,
     * still at the original size, clips radius pixels from every edge. Example: 200x100 with
     * radius 10 is scaled to 220x120, and the centered 200x100 part is kept.
     */
    public Bitmap getresizedAlphaInc(Bitmap bmp, int radius) {
        Bitmap alpha = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        Bitmap extractAlpha = Bitmap.createScaledBitmap(bmp, bmp.getWidth() + radius * 2, bmp.getHeight() + radius * 2, true);
        Canvas canvas = new Canvas();
        canvas.setBitmap(alpha);
        canvas.drawBitmap(extractAlpha, -radius, -radius, null);
        return alpha;
    }

    /**
     * Mode 2 pipeline: it layers the crop under enlarged, semi-transparent copies of itself, then
     * puts a masked copy of the crop on top. Example with a 600x800 crop: aspectRatio is 1.333,
     * the first copy is 630x840 at 75 percent, the second is 620x826 at 50 percent, and the mask
     * grows to 700x933. The final picture keeps the crop's size.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void modifyImage() {

        // The layout takes the source bitmap's pixel size so both views, and the later snapshot,
        // line up with the composited bitmaps.
        imageLayout.getLayoutParams().width = After_Crop.sourceBitmap.getWidth();
        imageLayout.getLayoutParams().height = After_Crop.sourceBitmap.getHeight();


        resourceBitmap = BitmapFactory.decodeResource(getResources(), selectedResId);
        cropBitmap = getScaledCropBitmap(resourceBitmap, After_Crop.sourceBitmap.getWidth(), After_Crop.sourceBitmap.getHeight());
        maskedBitmap = getMaskedBit();

        maskBitmap = maskedBitmap;
        resultBitmap = cropBitmap;

        // Height over width, so the +30, +20 and +100 growths below keep the crop's proportions.
        aspectRatio = (float) resultBitmap.getHeight() / resultBitmap.getWidth();
        resultBitmap = Bitmap.createScaledBitmap(resultBitmap, resultBitmap.getWidth() + 30, (int) (resultBitmap.getHeight() + 30 * aspectRatio), false);
        overlappedBitmap = getOverlapped();
        // Must be scaled before getSecondOverlapped, which reads this field; its result then
        // overwrites it.
        secondOverlapped = Bitmap.createScaledBitmap(overlappedBitmap, cropBitmap.getWidth() + 20, (int) (cropBitmap.getHeight() + 20 * aspectRatio), false);
        secondOverlapped = getSecondOverlapped();
        // This enlarged mask sets where getOverlayMasked keeps the crop.
        Bitmap scaled3OverlapedMask = Bitmap.createScaledBitmap(maskBitmap, cropBitmap.getWidth() + 100, (int) (cropBitmap.getHeight() + 100 * aspectRatio), false);

        // Final layering: the masked crop over the second blend, clipped to cropBitmap's size.
        resultBitmap = getThirdOverlapped(getOverlayMasked(cropBitmap, scaled3OverlapedMask), secondOverlapped);

        originalImageView.setImageBitmap(resultBitmap);

        // The upper view shows the source bitmap with croppedBitmap removed, faded by the seek
        // bar.
        previewBitmap = maskBitmap;
        effectImageView.setImageBitmap(previewBitmap);
        // Applies the current seek bar value so a new effect keeps the chosen opacity.
        effectImageView.setImageAlpha(opacitySeekBar.getProgress());
    }

    /**
     * Mode 1 pipeline, which onCreate also runs for the default effect: the texture is
     * center-cropped to the source size, cut by drawArea, then placed under sourceBitmap for the
     * lower view. The upper view shows the texture clipped to sourceBitmap's shape.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void modifyOverlay() {

        imageLayout.getLayoutParams().width = After_Crop.sourceBitmap.getWidth();
        imageLayout.getLayoutParams().height = After_Crop.sourceBitmap.getHeight();
        resourceBitmap = BitmapFactory.decodeResource(getResources(), selectedResId);
        // The order is required: getDrawArea needs baseBitmap's size, getScaledOverlayMasked needs
        // baseBitmap and drawArea, and the result and the preview need overlayBitmap.
        baseBitmap = getScaledCropBitmap(resourceBitmap, After_Crop.sourceBitmap.getWidth(), After_Crop.sourceBitmap.getHeight());
        drawArea = getDrawArea();
        overlayBitmap = getScaledOverlayMasked();
        resultBitmap = getEffectOverlay();


        originalImageView.setImageBitmap(resultBitmap);

        previewBitmap = getOrigPlusOverlay();
        effectImageView.setImageBitmap(previewBitmap);

        effectImageView.setImageAlpha(opacitySeekBar.getProgress());
    }


    /**
     * When the editor started with REQ_EDIT reports OK, this finishes with RESULT_OK too and
     * passes success back to the caller. Any other outcome leaves the user on this screen.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_EDIT:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.effect_overlay);

        // Banner chain: the Facebook banner loads first. If it fails, an AdMob banner joins the
        // same container. The StartApp banner stays hidden unless the AdMob request fails as well.
        if (Citadel_Constant.is_Ads_Active) {
            AdView adView = new AdView(this, Citadel_Constant.FB_BANNER_PUB_ID, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();

            startAppBanner = (Banner) findViewById(R.id.startAppBanner);

            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    LinearLayout mAdView = (LinearLayout) findViewById(R.id.banner_container);
                    com.google.android.gms.ads.AdView bottom_banner = new com.google.android.gms.ads.AdView(Effect_Overlay.this);
                    bottom_banner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    bottom_banner.setAdUnitId(Citadel_Constant.ADMOB_BANNER_PUB_ID);

                    AdRequest adRequest = new AdRequest.Builder().build();

                    bottom_banner.loadAd(adRequest);
                    mAdView.addView(bottom_banner);
                    startAppBanner.hideBanner();

                    bottom_banner.setAdListener(new com.google.android.gms.ads.AdListener() {
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            startAppBanner.hideBanner();
                        }

                        public void onAdFailedToLoad(int errorcode) {
                            super.onAdFailedToLoad(errorcode);
                            if (Citadel_Constant.START_APP_ID != "") {
                                startAppBanner.showBanner();
                            }
                        }
                    });
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    startAppBanner.hideBanner();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

        }

        doneButton = (ImageView) findViewById(R.id.effect_overlay_done);
        originalImageView = (ImageView) findViewById(R.id.effect_original_image);
        effectImageView = (ImageView) findViewById(R.id.effect_overlay_image);
        imageLayout = (RelativeLayout) findViewById(R.id.effect_overlay_image_layout);
        effectContainer = (LinearLayout) findViewById(R.id.effect_overlay_hori_linear);
        effect_overlay_hori = (HorizontalScrollView) findViewById(R.id.effect_overlay_hori);
        opacitySeekBar = (SeekBar) findViewById(R.id.effect_overlay_seek);
        effectText = (TextView) findViewById(R.id.effect_overlay_text);
        backButton = (ImageView) findViewById(R.id.effect_overlay_back);
        backButton.setOnClickListener(new BackClickListener());
        doneButton.setOnClickListener(new DoneClickListener());
        // Builds one thumbnail per effect name; the two tab listeners rebuild the same row.
        for (int i = 0; i < effectNames.length; i++) {
            final int resId = getResources().getIdentifier(effectNames[i], "mipmap", getPackageName());

            RelativeLayout rl3 = new RelativeLayout(this);
            rl3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));

            ImageView iv = new ImageView(this);
            // Thumbnails are 50 dp squares with 10 px side margins.
            final int PIXELS = ImageUtils.dpToPx(getApplicationContext(), 50);
            RelativeLayout.LayoutParams iv1_param = new RelativeLayout.LayoutParams(PIXELS, PIXELS);
            iv1_param.setMargins(10, 0, 10, 0);
            iv.setLayoutParams(iv1_param);
            // Glide decodes each thumbnail at 110x110, center-cropped, instead of the full-size
            // resource. It skips the memory cache but caches on disk.
            Glide.with(getApplicationContext())
                    .load(resId)
                    .thumbnail(0.6f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .override(110, 110)
                    .centerCrop()
                    .dontAnimate()
                    .into(iv);

            rl3.addView(iv);

            TextView tv = new TextView(this);
            RelativeLayout.LayoutParams tv1_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            tv1_param.addRule(RelativeLayout.CENTER_IN_PARENT);
            rl3.addView(tv);

            effectContainer.addView(rl3);
            // Copied into a final local so the anonymous listener can capture the index.
            final int finalI = i;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener reads resourceNumber at tap time, so the mode active then
                    // decides the pipeline.
                    selectedResId = getResources().getIdentifier(effectNames[finalI], "mipmap", getPackageName());
                    if (resourceNumber == 1)
                        modifyOverlay();
                    else if (resourceNumber == 2) {
                        modifyImage();
                    }
                }
            });
        }

        iv_seek = (ImageView) findViewById(R.id.iv_seek);
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_1.setOnClickListener(new NormalTabClickListener());
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        ll_2.setOnClickListener(new BlendTabClickListener());

        // Renders shimmer_1 through the mode 1 steps, the same as modifyOverlay with a fixed
        // resource, so a picture shows before the user picks anything.
        if (applyDefault) {

            imageLayout.getLayoutParams().width = After_Crop.sourceBitmap.getWidth();
            imageLayout.getLayoutParams().height = After_Crop.sourceBitmap.getHeight();

            resourceBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shimmer_1);
            baseBitmap = getScaledCropBitmap(resourceBitmap, After_Crop.sourceBitmap.getWidth(), After_Crop.sourceBitmap.getHeight());
            drawArea = getDrawArea();
            overlayBitmap = getScaledOverlayMasked();
            resultBitmap = getEffectOverlay();


            originalImageView.setImageBitmap(resultBitmap);

            previewBitmap = getOrigPlusOverlay();
            effectImageView.setImageBitmap(previewBitmap);

            effectImageView.setImageAlpha(opacitySeekBar.getProgress());
        }
        // Attached last. Until the user drags the bar, each render reads its current progress
        // directly.
        opacitySeekBar.setOnSeekBarChangeListener(new OverlayOpacityListener());
    }

    /**
     * Copies the layout's drawing cache into a new bitmap before the cache is disabled, since
     * disabling it releases the cached bitmap. It must run on the UI thread after the layout has
     * been drawn. DoneClickListener catches any exception it throws.
     */
    public Bitmap viewToBitmap(RelativeLayout layout){

        layout.setDrawingCacheEnabled(true);
        Bitmap mbitmap = Bitmap.createBitmap(layout.getDrawingCache());
        layout.setDrawingCacheEnabled(false);
        return mbitmap;
    }


    /**
     * Maps progress straight to ImageView alpha, which takes 0 to 255. Only the upper view's
     * opacity changes, and nothing is recomposited.
     */
    class OverlayOpacityListener implements SeekBar.OnSeekBarChangeListener {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
            effectImageView.setImageAlpha(progress);
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
        }
    }

    /**
     * Runs once the progress dialog closes. The captured image reaches the editor through the
     * static MainActivity.bitmap. A failed capture leaves sharedBitmap null and opens nothing.
     */
    class EditLaunchListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (sharedBitmap == null) {
                Toast.makeText(Effect_Overlay.this, "Image not captured", Toast.LENGTH_SHORT).show();
                return;
            }
            MainActivity.bitmap = sharedBitmap;
            startActivityForResult(new Intent(Effect_Overlay.this,
                    ImageEditingActivity.class), REQ_EDIT);
        }
    }


    /**
     * Shows a modal progress dialog, snapshots imageLayout on the UI thread and trims it on a
     * worker. The dialog's dismissal then starts the editor.
     */
    class DoneClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(final View v) {
            final ProgressDialog progressDialog = ProgressDialog.show(Effect_Overlay.this, "", getResources().getString(R.string.plzwait), true);
            progressDialog.setCancelable(false);
            // The layout is drawn here, on the UI thread that owns it; the worker only trims.
            sharedBitmap = null;
            try {
                sharedBitmap = viewToBitmap(imageLayout);
            } catch (final Exception e) {
                e.printStackTrace();
            }
            Thread workerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the snapshot failed, sharedBitmap is null here, so this call throws
                        // and lands in the catch.
                        sharedBitmap = CropBitmapTransparency(sharedBitmap);
                        // Adds a fixed 300 ms before the dialog closes.
                        Thread.sleep(300);
                    } catch (final Exception e) {
                        e.printStackTrace();
                        sharedBitmap = null;
                    }
                    // Sits outside the try, so the dialog closes even after an exception. Then
                    // sharedBitmap is null and the editor does not open.
                    progressDialog.dismiss();
                }
            });
            workerThread.start();
            // Setting the listener after start still takes effect. A dismiss from the worker is
            // posted to the UI thread, which cannot run it until this onClick returns.
            progressDialog.setOnDismissListener(new EditLaunchListener());
        }
    }


    class BackClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // Activity's default back handling finishes without setting a result, so the caller
            // sees RESULT_CANCELED.
            onBackPressed();
        }
    }


    /**
     * Switches to mode 1, replaces the row of thumbnails with one wired to the current mode, then
     * slides the strip in.
     */
    class NormalTabClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(final View v) {
            iv_seek.setImageResource(R.drawable.background);
            // Only the mode changes; the displayed image stays until the next thumbnail tap.
            resourceNumber = 1;
            // Cleared first so the rebuild does not add a second row.
            effectContainer.removeAllViews();
            for (int i = 0; i < effectNames.length; i++) {
                final int resId = getResources().getIdentifier(effectNames[i], "mipmap", getPackageName());

                RelativeLayout rl3 = new RelativeLayout(Effect_Overlay.this);
                rl3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));

                ImageView iv = new ImageView(Effect_Overlay.this);
                final int PIXELS = ImageUtils.dpToPx(getApplicationContext(), 50);
                RelativeLayout.LayoutParams iv1_param = new RelativeLayout.LayoutParams(PIXELS, PIXELS);
                iv1_param.setMargins(10, 0, 10, 0);
                iv.setLayoutParams(iv1_param);
                Glide.with(getApplicationContext())
                        .load(resId)
                        .thumbnail(0.6f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .override(110, 110)
                        .centerCrop()
                        .dontAnimate()
                        .into(iv);

                rl3.addView(iv);

                TextView tv = new TextView(Effect_Overlay.this);
                RelativeLayout.LayoutParams tv1_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                tv1_param.addRule(RelativeLayout.CENTER_IN_PARENT);
                rl3.addView(tv);

                effectContainer.addView(rl3);
                final int finalI = i;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedResId = getResources().getIdentifier(effectNames[finalI], "mipmap", getPackageName());
                        if (resourceNumber == 1)
                            modifyOverlay();
                        else if (resourceNumber == 2) {
                            modifyImage();
                        }
                    }
                });
            }
            effect_overlay_hori.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_bottom));
        }
    }

    /**
     * Switches to mode 2 and rebuilds the thumbnail row as NormalTabClickListener does; only the
     * icon and resourceNumber differ. The current image is not redrawn until a thumbnail is
     * tapped.
     */
    class BlendTabClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(final View v) {
            iv_seek.setImageResource(R.drawable.ic_blend);
            resourceNumber = 2;
            effectContainer.removeAllViews();
            for (int i = 0; i < effectNames.length; i++) {
                final int resId = getResources().getIdentifier(effectNames[i], "mipmap", getPackageName());

                RelativeLayout rl3 = new RelativeLayout(Effect_Overlay.this);
                rl3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));

                ImageView iv = new ImageView(Effect_Overlay.this);
                final int PIXELS = ImageUtils.dpToPx(getApplicationContext(), 50);
                RelativeLayout.LayoutParams iv1_param = new RelativeLayout.LayoutParams(PIXELS, PIXELS);
                iv1_param.setMargins(10, 0, 10, 0);
                iv.setLayoutParams(iv1_param);
                Glide.with(getApplicationContext())
                        .load(resId)
                        .thumbnail(0.6f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .override(110, 110)
                        .centerCrop()
                        .dontAnimate()
                        .into(iv);

                rl3.addView(iv);

                TextView tv = new TextView(Effect_Overlay.this);
                RelativeLayout.LayoutParams tv1_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                tv1_param.addRule(RelativeLayout.CENTER_IN_PARENT);
                rl3.addView(tv);

                effectContainer.addView(rl3);
                final int finalI = i;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedResId = getResources().getIdentifier(effectNames[finalI], "mipmap", getPackageName());
                        if (resourceNumber == 1)
                            modifyOverlay();
                        else if (resourceNumber == 2) {
                            modifyImage();
                        }
                    }
                });

            }
            effect_overlay_hori.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_bottom));
        }
    }
}
