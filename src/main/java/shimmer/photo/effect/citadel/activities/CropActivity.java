/*
 * Lets the user crop the bitmap held in MainActivity.bitmap with a CropImageView, choosing one of
 * nine frame options or rotating by 90 degrees, then passes the cropped bitmap on through the same
 * static field. onCreate sets up a fullscreen layout, a fallback chain of banner ads and two
 * interstitials, then binds the views and loads the bitmap. On Done, a loaded interstitial is
 * shown first and the next screen is started from that ad's dismiss or close callback; with no ad
 * loaded, the next screen starts at once. MainActivity.flagForid picks After_Crop or
 * ImageEditingActivity, and a RESULT_OK from that screen for REQ_NEW makes this activity finish
 * with RESULT_OK too.
 */
package shimmer.photo.effect.citadel.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.isseiaoki.simplecropview.CropImageView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import shimmer.photo.effect.citadel.R;
import shimmer.photo.effect.citadel.activities.newShimmer.After_Crop;
import shimmer.photo.effect.citadel.ads.Citadel_Constant;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the screen launched after cropping; onActivityResult reacts only to this
     * code.
     */
    private static final int REQ_NEW = 123;

    /**
     * Icons of the nine frame options; the selected one is tinted with colorAccent and
     * manageColorFilter clears the rest.
     */
    private ImageView ll_free, ll_Original, ll_1_1, ll_3_4, ll_4_3, ll_4_6, ll_6_4, ll_9_16, ll_16_9;
    private TextView tv_free, tv_Original, tv_1_1, tv_3_4, tv_4_3, tv_4_6, tv_6_4, tv_9_16, tv_16_9;
    private ImageView buttonDone, buttonCancel, buttonRotateLeft, buttonRotateRight;

    private Banner startAppBanner;
    /**
     * Clickable containers of the nine options; onClick switches on their ids.
     */
    private LinearLayout lll_free, lll_Original, lll_1_1, lll_3_4, lll_4_3, lll_4_6, lll_6_4, lll_9_16, lll_16_9;

    /**
     * Copy of MainActivity.bitmap read in onCreate and used only to seed the crop view.
     */
    private Bitmap bitmap;
    private int admob_id;
    /**
     * Facebook interstitial, tried first on Done.
     */
    private InterstitialAd interstitialAd;
    CropImageView cropImageView;
    /**
     * AdMob interstitial, tried on Done only when the Facebook one is not loaded.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Loads the next AdMob interstitial. It is called once in onCreate after the ad unit id is
     * set, and again from the close callback, so an ad can be ready for the next Done.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Must run after setContentView. All nine icons and nine labels are looked up before
     * manageColorFilter at the end, because that method touches every one of them.
     */
    private void bindViews() {
        cropImageView = (CropImageView)findViewById( R.id. cropImageView );

        lll_free = (LinearLayout) findViewById(R.id.lll_free);
        lll_free.setOnClickListener(this);

        lll_Original = (LinearLayout) findViewById(R.id.lll_Original);
        lll_Original.setOnClickListener(this);

        lll_1_1 = (LinearLayout) findViewById(R.id.lll_1_1);
        lll_1_1.setOnClickListener(this);

        lll_3_4 = (LinearLayout) findViewById(R.id.lll_3_4);
        lll_3_4.setOnClickListener(this);

        lll_4_3 = (LinearLayout) findViewById(R.id.lll_4_3);
        lll_4_3.setOnClickListener(this);

        lll_4_6 = (LinearLayout) findViewById(R.id.lll_4_6);
        lll_4_6.setOnClickListener(this);

        lll_6_4 = (LinearLayout) findViewById(R.id.lll_6_4);
        lll_6_4.setOnClickListener(this);

        lll_9_16 = (LinearLayout) findViewById(R.id.lll_9_16);
        lll_9_16.setOnClickListener(this);

        lll_16_9 = (LinearLayout) findViewById(R.id.lll_16_9);
        lll_16_9.setOnClickListener(this);

        ll_free = (ImageView) findViewById(R.id.ll_free);
        ll_Original = (ImageView) findViewById(R.id.ll_Original);
        ll_1_1 = (ImageView) findViewById(R.id.ll_1_1);
        ll_3_4 = (ImageView) findViewById(R.id.ll_3_4);
        ll_4_3 = (ImageView) findViewById(R.id.ll_4_3);
        ll_4_6 = (ImageView) findViewById(R.id.ll_4_6);
        ll_6_4 = (ImageView) findViewById(R.id.ll_6_4);
        ll_9_16 = (ImageView) findViewById(R.id.ll_9_16);
        ll_16_9 = (ImageView) findViewById(R.id.ll_16_9);

        tv_free = (TextView) findViewById(R.id.tv_free);
        tv_Original = (TextView) findViewById(R.id.tv_Original);
        tv_1_1 = (TextView) findViewById(R.id.tv_1_1);
        tv_3_4 = (TextView) findViewById(R.id.tv_3_4);
        tv_4_3 = (TextView) findViewById(R.id.tv_4_3);
        tv_4_6 = (TextView) findViewById(R.id.tv_4_6);
        tv_6_4 = (TextView) findViewById(R.id.tv_6_4);
        tv_9_16 = (TextView) findViewById(R.id.tv_9_16);
        tv_16_9 = (TextView) findViewById(R.id.tv_16_9);

        // Same clear-then-highlight steps as the lll_free click case, so the starting highlight
        // matches the FREE crop mode set below.
        manageColorFilter();
        ll_free.setColorFilter(getResources().getColor(R.color.colorAccent));
        tv_free.setTextColor(getResources().getColor(R.color.colorAccent));
        cropImageView.setCropMode(CropImageView.CropMode.FREE);


        buttonDone = (ImageView) findViewById(R.id.buttonDone);
        buttonDone.setOnClickListener(this);

        buttonCancel = (ImageView) findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(this);

        buttonRotateLeft = (ImageView) findViewById(R.id.buttonRotateLeft);
        buttonRotateLeft.setOnClickListener(this);

        buttonRotateRight = (ImageView) findViewById(R.id.buttonRotateRight);
        buttonRotateRight.setOnClickListener(this);

    }

    /**
     * Resets all nine icons and labels to the unselected look. Every option case in onClick calls
     * this before highlighting its own pair, so exactly one option looks selected.
     */
    private void manageColorFilter() {

        ll_free.setColorFilter(null);
        ll_Original.setColorFilter(null);
        ll_1_1.setColorFilter(null);
        ll_3_4.setColorFilter(null);
        ll_4_3.setColorFilter(null);
        ll_4_6.setColorFilter(null);
        ll_6_4.setColorFilter(null);
        ll_9_16.setColorFilter(null);
        ll_16_9.setColorFilter(null);

        tv_free.setTextColor(getResources().getColor(R.color.text_color));
        tv_Original.setTextColor(getResources().getColor(R.color.text_color));
        tv_1_1.setTextColor(getResources().getColor(R.color.text_color));
        tv_3_4.setTextColor(getResources().getColor(R.color.text_color));
        tv_4_3.setTextColor(getResources().getColor(R.color.text_color));
        tv_4_6.setTextColor(getResources().getColor(R.color.text_color));
        tv_6_4.setTextColor(getResources().getColor(R.color.text_color));
        tv_9_16.setTextColor(getResources().getColor(R.color.text_color));
        tv_16_9.setTextColor(getResources().getColor(R.color.text_color));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQ_NEW:

                    setResult(RESULT_OK);
                    finish();

                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared flag after leaving, so a later crop sends Done to ImageEditingActivity
        // unless the flag is set again. Cancel finishes without touching it.
        MainActivity.flagForid = false;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.buttonCancel:
                    finish();
                    break;

                case R.id.buttonDone:
                    // The crop is stored before any ad is shown, so the next screen finds it in
                    // MainActivity.bitmap whichever path below launches it.
                    MainActivity.bitmap = cropImageView.getCroppedBitmap();

                    // mInterstitialAd is created in onCreate whether or not ads are active. When
                    // ads are off it never loads, so Done falls through to launching the next
                    // screen directly.
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        // Same routing as the two ad callbacks in onCreate. It runs here only when
                        // neither interstitial was ready to show.
                        if (MainActivity.flagForid) {
                            startActivityForResult(new Intent(this, After_Crop.class), REQ_NEW);
                        } else {
                            startActivityForResult(new Intent(this, ImageEditingActivity.class), REQ_NEW);
                        }
                        // The StartApp ad opens over the launched screen, and only when
                        // START_APP_ID is non-empty.
                        if (!Citadel_Constant.START_APP_ID.equals("")) {
                            StartAppAd.showAd(CropActivity.this);
                        }
                    }
                    break;

                case R.id.buttonRotateLeft:
                    // Rotates the image by -90 degrees; ROTATE_90D below turns it the other way.
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;

                case R.id.buttonRotateRight:
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;

                // Each option case follows the same order: clear all highlights, highlight its own
                // icon and label, then set the crop frame.
                case R.id.lll_free:
                    manageColorFilter();

                    ll_free.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_free.setTextColor(getResources().getColor(R.color.colorAccent));
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);

                    break;

                case R.id.lll_Original:
                    manageColorFilter();

                    ll_Original.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_Original.setTextColor(getResources().getColor(R.color.colorAccent));
                    // The Original option maps to the FIT_IMAGE mode rather than to a fixed ratio.
                    cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);

                    break;
                case R.id.lll_1_1:
                    manageColorFilter();

                    ll_1_1.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_1_1.setTextColor(getResources().getColor(R.color.colorAccent));

                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;

                case R.id.lll_3_4:
                    manageColorFilter();

                    ll_3_4.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_3_4.setTextColor(getResources().getColor(R.color.colorAccent));

                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;

                case R.id.lll_4_3:
                    manageColorFilter();

                    ll_4_3.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_4_3.setTextColor(getResources().getColor(R.color.colorAccent));

                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;

                case R.id.lll_4_6:
                    manageColorFilter();

                    ll_4_6.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_4_6.setTextColor(getResources().getColor(R.color.colorAccent));
                    // 4:6 and 6:4 use setCustomRatio instead of a named mode. A 4:6 frame is 4
                    // wide per 6 high, the same shape as 2:3.
                    cropImageView.setCustomRatio(4, 6);

                    break;

                case R.id.lll_6_4:
                    manageColorFilter();

                    ll_6_4.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_6_4.setTextColor(getResources().getColor(R.color.colorAccent));
                    cropImageView.setCustomRatio(6, 4);
                    break;

                case R.id.lll_9_16:
                    manageColorFilter();

                    ll_9_16.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_9_16.setTextColor(getResources().getColor(R.color.colorAccent));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);

                    break;

                case R.id.lll_16_9:
                    manageColorFilter();

                    ll_16_9.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_16_9.setTextColor(getResources().getColor(R.color.colorAccent));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;

            }
        } catch (Exception | Error e) {
            Toast.makeText(this, "Could not crop the image", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView for the title-less window to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);
        //ADS///////////////////////////////////////

        if (Citadel_Constant.is_Ads_Active) {
            // Banner chain: the Facebook banner goes into banner_container. If it fails, an AdMob
            // banner is added to the same container and the StartApp banner is hidden. If AdMob
            // also fails and START_APP_ID is set, the StartApp banner is shown. A loaded Facebook
            // or AdMob banner hides StartApp.
            final AdView adView = new AdView(CropActivity.this, Citadel_Constant.FB_BANNER_PUB_ID, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
            // Assigned before the listener is attached, because every callback below dereferences
            // startAppBanner.
            startAppBanner = (Banner) findViewById(R.id.startAppBanner);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    LinearLayout mAdView = (LinearLayout) findViewById(R.id.banner_container);
                    com.google.android.gms.ads.AdView adView1 = new com.google.android.gms.ads.AdView(CropActivity.this);
                    adView1.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adView1.setAdUnitId(Citadel_Constant.ADMOB_BANNER_PUB_ID);
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();

                    adView1.loadAd(adRequest);
                    mAdView.addView(adView1);

                    CropActivity.this.startAppBanner.hideBanner();

                    adView1.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            startAppBanner.hideBanner();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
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

        //Admob//////////////////////////////////


        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // Any exception while setting up the AdMob interstitial is swallowed. It then never loads,
        // and Done skips to the next check.
        if (Citadel_Constant.is_Ads_Active) {
            try {
                mInterstitialAd.setAdUnitId(Citadel_Constant.ADMOB_INTRESTITIAL_AD_PUB_ID1);
                mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        // After the ad closes, this starts the screen that Done would have
                        // launched directly, then preloads another ad.
                        if (MainActivity.flagForid) {
                            startActivityForResult(new Intent(CropActivity.this, After_Crop.class), REQ_NEW);
                        } else {
                            startActivityForResult(new Intent(CropActivity.this, ImageEditingActivity.class), REQ_NEW);
                        }
                        requestNewInterstitial();
                    }

                    @Override
                    public void onAdLoaded() {
                    }
                });
                requestNewInterstitial();
            } catch (Exception e) {
            }
        }
        ///End Admob////////
        ///Facebook Ads//////////////////////
        interstitialAd = new InterstitialAd(CropActivity.this, Citadel_Constant.FB_INTRESTITIAL_AD_PUB_ID1);
        // The Facebook interstitial object always exists, but it loads only when ads are active.
        // Otherwise isAdLoaded never becomes true and Done moves on to the AdMob check.
        if (Citadel_Constant.is_Ads_Active) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Same routing as onClick, deferred until the user dismisses the ad.
                        // Reloading afterwards prepares an ad for the next Done.
                        if (MainActivity.flagForid) {
                            startActivityForResult(new Intent(CropActivity.this, After_Crop.class), REQ_NEW);
                        } else {
                            startActivityForResult(new Intent(CropActivity.this, ImageEditingActivity.class), REQ_NEW);
                        }
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                });
            } catch (Exception e) {
            }
        }
        //End Facebook Ads//////////////////////

        try {
            // Any failure while binding views or setting the image is ignored, leaving the crop
            // view empty with no message.
            bindViews();

            bitmap = MainActivity.bitmap;

            // The bitmap is given to the crop view only when the view does not already hold an
            // image.
            if (cropImageView.getImageBitmap() == null) {
                cropImageView.setImageBitmap(bitmap);
            }

        } catch (Exception | Error e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
