/*
 * Shows the just-saved edited image with a short simulated save progress, lets the user share it
 * through a chooser or to fixed target apps, and fills a grid with a promoted app list. onCreate
 * sets up the banner fallback chain and two interstitials, then bindView wires the views, loads
 * the image path held statically by ImageEditingActivity and starts the progress thread. The home
 * and ivWhatsapp buttons first try an interstitial and record in admob_id which action the dismiss
 * callback must complete afterwards. The app list arrives through OnAppListReceived, either from
 * AppListJSONParser when online or from JSON cached in preferences when offline.
 */
package shimmer.photo.effect.citadel.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shimmer.photo.effect.citadel.Glob.Globals;
import shimmer.photo.effect.citadel.R;
import shimmer.photo.effect.citadel.adapter.AppLIstAdapterSplash;
import shimmer.photo.effect.citadel.ads.Citadel_Constant;
import shimmer.photo.effect.citadel.parser.AppList;
import shimmer.photo.effect.citadel.parser.AppListJSONParser;
import shimmer.photo.effect.citadel.parser.NetworkChangeReceiver;
import shimmer.photo.effect.citadel.parser.PreferencesUtils;
import shimmer.photo.effect.citadel.parser.Utils;

/**
 * Acts as the click listener for every button bound in bindView and as the AppListJSONParser
 * listener, so the parser's results come back through OnAppListReceived on this instance.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener, AppListJSONParser.AppListListener {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    private AppLIstAdapterSplash objAppListAdapter;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * progress thread execute on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Counts from 0 to 100; written by the background progress thread and read by each posted
     * ProgressUpdater. It is never reset, so the fill animation runs once per activity instance.
     */
    private int progressStatus = 0;
    private ImageView shareImage;
    private ProgressBar progressBar;
    private TextView txtSave;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private AppListJSONParser objAppListJSONParser;
    private PreferencesUtils pref;
    private ImageView ivHome, ivMore, ivFacebook, ivTwitter, ivInsta, ivWhatsapp;

    private Banner startAppBanner1, startAppBanner;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd interstitialAd;

    /**
     * Tells the interstitial dismiss callbacks which action was interrupted: 0 means the
     * ivWhatsapp share is still pending, 1 means returning home; it must be set before show() is
     * called.
     */
    private int admob_id;

    /**
     * Loads the next AdMob interstitial; called once in onCreate and again after every close so a
     * fresh ad can be ready for the next click.
     */
    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(
                "SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Must run after setContentView, since every findViewById here reads the inflated
     * activity_share layout.
     */
    private void bindView() {
        ivHome = findViewById(R.id.icHome);
        ivHome.setOnClickListener(this);

        shareImage = findViewById(R.id.main_share_image);
        progressBar = findViewById(R.id.progressBar);
        txtSave = findViewById(R.id.txt_save);
        ivMore = findViewById(R.id.ivMore);
        ivMore.setOnClickListener(this);

        ivFacebook = findViewById(R.id.ivFacebook);
        ivFacebook.setOnClickListener(this);
        ivTwitter = findViewById(R.id.ivTwitter);
        ivTwitter.setOnClickListener(this);
        ivInsta = findViewById(R.id.ivInsta);
        ivInsta.setOnClickListener(this);
        ivWhatsapp = findViewById(R.id.ivWhatsapp);
        ivWhatsapp.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        setRecyclerViewLayout();


        // Loading the image and starting the progress thread come last because both use views
        // found above.
        setImageBitmap();
        setProgressBar();
    }

    /**
     * Asynchronous: the list is delivered later through OnAppListReceived, the AppListListener
     * method this activity implements.
     */
    private void requestAppList() {
        objAppListJSONParser.SelectAllApps(ShareActivity.this, Utils.strURLSplashHalf);
    }

    private void setImageBitmap() {
        Glide.with(ShareActivity.this)
                .load(ImageEditingActivity.urlForShareImage)
                .into(shareImage);
    }

    // Fills the progress bar step by step, then shows the saved message
    class ProgressRunnable implements Runnable {
        @Override
        public void run() {
            while (progressStatus < 100) {
                progressStatus++;
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Views may only be touched on the UI thread, so each step is posted; by the time
                // an update runs, progressStatus may already have advanced past the step that
                // posted it.
                handler.post(new ProgressUpdater());
            }
        }

        class ProgressUpdater implements Runnable {
            @Override
            public void run() {
                progressBar.setProgress(progressStatus);
                // Only the update that sees the final value of 100 replaces the label text.
                if (progressStatus==100){
                    txtSave.setText(null);
                    txtSave.setText("Image Successfully Saved.");
                }
            }
        }
    }

    private void setProgressBar() {
        new Thread(new ProgressRunnable()).start();
    }

    private void setRecyclerViewLayout() {
        recyclerView.setHasFixedSize(true);

        // Horizontal grid with 2 rows: items fill column by column and scroll sideways, so 6 apps
        // form 3 columns.
        layoutManager = new GridLayoutManager(ShareActivity.this, 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK to the caller, the same result the home path sets.
        setResult(RESULT_OK);
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    @Override
    public void onClick(View view) {
        // Built before the switch for every click, even home where it goes unused; EXTRA_TEXT
        // joins the folder name with a store link built from this app's package name.
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("image/*");

        String extraText = Globals.Edit_Folder_name+ " Create By : " + "https://play.google.com/store/apps/details?id=" + getPackageName();
        share.putExtra(android.content.Intent.EXTRA_TEXT, extraText);
        // The attached file is the same static path that setImageBitmap displayed.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImageEditingActivity.urlForShareImage)));

        switch (view.getId()) {
            case R.id.ivMore:
                startActivity(Intent.createChooser(share, "Share Image using"));
                break;
            case R.id.icHome:
                // Marks home as the pending action so a dismissed interstitial finishes the
                // activity; the Facebook ad is tried first, then AdMob, and only when neither is
                // loaded does the activity finish immediately.
                admob_id = 1;
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    setResult(RESULT_OK);
                    finish();
                    // With no interstitial shown, a StartApp ad is shown after finishing, but only
                    // when its ID is non-empty.
                    if (!Citadel_Constant.START_APP_ID.equals("")) {
                        StartAppAd.showAd(this);
                    }
                }
                break;
            case R.id.ivFacebook:
                try {
                    // setPackage limits the intent to one app; if that app is absent,
                    // startActivity throws ActivityNotFoundException, which the catch turns into a
                    // toast.
                    share.setPackage("com.facebook.katana");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivTwitter:
                try {
                    share.setPackage("com.twitter.android");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivInsta:
                try {
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivWhatsapp:
                // The share is deferred while an interstitial is showing; onAdClosed or
                // onInterstitialDismissed sends it because admob_id is 0.
                admob_id = 0;
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    try {
                        share.setPackage("com.whatsapp");
                        startActivity(share);
                    } catch (Exception e) {
                        Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    }
                    if (!Citadel_Constant.START_APP_ID.equals("")) {
                        StartAppAd.showAd(this);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // Banner chain: the Facebook banner loads first into banner_container, AdMob replaces it
        // on error, and the StartApp banner is the last fallback.
        if (Citadel_Constant.is_Ads_Active) {
            AdView adView = new AdView(this, Citadel_Constant.FB_BANNER_PUB_ID, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();

            startAppBanner = findViewById(R.id.startAppBanner);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The AdMob banner is added to the same container the failed Facebook banner
                    // occupies, and the StartApp banner stays hidden while it loads.
                    LinearLayout mAdView = findViewById(R.id.banner_container);
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(ShareActivity.this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adView.setAdUnitId(Citadel_Constant.ADMOB_BANNER_PUB_ID);
                    AdRequest adRequest1 = new AdRequest.Builder().build();
                    adView.loadAd(adRequest1);
                    mAdView.addView(adView);
                    startAppBanner.hideBanner();
                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            startAppBanner.hideBanner();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            // Reached only when both Facebook and AdMob banners failed.
                            if (Citadel_Constant.START_APP_ID != "") {
                                startAppBanner.showBanner();
                            }
                        }
                    });
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // A loaded Facebook banner keeps the StartApp banner out of view.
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

        // Created whether or not ads are active, because onClick calls mInterstitialAd.isLoaded()
        // without a null check; the unit ID and loading happen only when ads are active.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (Citadel_Constant.is_Ads_Active) {
            try {
                mInterstitialAd.setAdUnitId(Citadel_Constant.ADMOB_INTRESTITIAL_AD_PUB_ID1);
                mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {
                        if (admob_id == 0) {
                            // Rebuilds the share intent because the one built in onClick was local
                            // to that call.
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("image/*");
                            String text = Globals.Edit_Folder_name+ " Create By : " + "https://play.google.com/store/apps/details?id=" + getPackageName();
                            intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImageEditingActivity.urlForShareImage)));
                            try {
                                intent.setPackage("com.whatsapp");
                                startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(ShareActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                            }
                        } else if (admob_id == 1) {
                            setResult(RESULT_OK);
                            finish();
                        }
                        // Reloads after every close so the next home or ivWhatsapp click can show
                        // an ad again.
                        requestNewInterstitial();
                    }
                });
                requestNewInterstitial();
            } catch (Exception e) {
            }
        }

        // Also created unconditionally; it is only loaded when ads are active, so onClick's
        // isAdLoaded() check keeps it from being shown otherwise.
        interstitialAd = new InterstitialAd(this, Citadel_Constant.FB_INTRESTITIAL_AD_PUB_ID1);
        if (Citadel_Constant.is_Ads_Active) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (admob_id == 0) {
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("image/*");
                            String text = Globals.Edit_Folder_name+ " Create By : " + "https://play.google.com/store/apps/details?id=" + getPackageName();
                            intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImageEditingActivity.urlForShareImage)));
                            try {
                                intent.setPackage("com.whatsapp");
                                startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(ShareActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                            }
                        } else if (admob_id == 1) {
                            setResult(RESULT_OK);
                            finish();
                        }
                        // Requests a new Facebook interstitial after each dismissal, mirroring
                        // requestNewInterstitial on the AdMob side.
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

        // setNetworkdetail and showMoreApps depend on the parser and on pref, so both are created
        // here in onCreate.
        objAppListJSONParser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(ShareActivity.this);

        bindView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregister the broadcast receiver that listens for network state
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // register a broadcast receiver to listen on network state changes
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(ShareActivity.this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> objAppList) {
        // A null or empty result leaves any earlier adapter in place; a non-empty one also
        // replaces the shared Utils.splashAppLists.
        if (objAppList != null && objAppList.size() > 0) {
            Utils.splashAppLists = objAppList;
            objAppListAdapter = new AppLIstAdapterSplash(ShareActivity.this, Utils.splashAppLists);
            recyclerView.setAdapter(objAppListAdapter);
        }
    }

    /**
     * The exit-list callback is required by the listener interface but unused here.
     */
    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> objAppList) {
    }

    /**
     * Online it fetches the list from Utils.strURLSplashHalf; offline it falls back to the JSON
     * cached in preferences.
     */
    public void setNetworkdetail() {

        if (Utils.CheckNet(ShareActivity.this)) {
            requestAppList();
            if (Utils.splashAppLists.size() <= 0) {
                requestAppList();
            }
        } else {
            showMoreApps();
        }
    }

    private void showMoreApps() {
        {
            // An empty or missing cached value skips parsing, leaving the grid as it was.
            String responeValue = pref.getPrefString("splash1_json");

            if (!TextUtils.isEmpty(responeValue)) {
                try {
                    JSONObject jsonResponse = new JSONObject(responeValue);
                    // Expects an object holding a "data" array; if that key is missing or the text
                    // is malformed, JSONException is thrown and only logged below.
                    JSONArray obj = jsonResponse.getJSONArray("data");
                    // Parsing the Response Value
                    if (obj.length() != 0) {
                        // Parsed items go through the same OnAppListReceived path as a network
                        // result, so offline and online lists are shown the same way.
                        ArrayList<AppList> objAppList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(obj);
                        OnAppListReceived(objAppList);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
