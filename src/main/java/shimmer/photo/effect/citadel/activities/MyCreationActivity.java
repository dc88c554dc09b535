/*
 * Shows the images gathered from a storage folder in a grid, or a placeholder image when none are
 * found, under the same Facebook, AdMob and StartApp banner chain as the crop screen. bindView
 * calls getImage, which refills the shared Globals.IMAGEALLARY list right away below API 23 or
 * when read permission is held, and otherwise asks for it. A granted permission runs bindView
 * again, so the list is fetched and the grid rebuilt. Before display, the list is sorted in its
 * natural order and reversed, so the grid shows it in descending order.
 */
package shimmer.photo.effect.citadel.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.util.Collections;

import shimmer.photo.effect.citadel.Glob.Globals;
import shimmer.photo.effect.citadel.R;
import shimmer.photo.effect.citadel.adapter.MyPhotoGridAdapter;
import shimmer.photo.effect.citadel.ads.Citadel_Constant;

public class MyCreationActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ImageView icBack;
    private GridView photoGrid;
    ImageView noVideoImage;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int MY_REQUEST_CODE = 5;
    private Banner startAppBanner;
    private Banner startAppBanner1;

    /**
     * When permission is still missing, getImage only sends the request, so the list is not
     * refilled here and the grid shows whatever the shared list already holds until the permission
     * result calls bindView again.
     */
    private void bindView() {
        noVideoImage =(ImageView)findViewById(R.id.novideoimage);
        icBack = (ImageView) findViewById(R.id.icBack);
        icBack.setOnClickListener(new BackClickListener());
        photoGrid = (GridView) findViewById(R.id.photosGridView);
        getImage();
        // Visibility is decided before sorting; sorting and reversing do not change the size.
        if(Globals.IMAGEALLARY.size()<=0){
            noVideoImage.setVisibility(View.VISIBLE);
            photoGrid.setVisibility(View.GONE);
        }else {
            noVideoImage.setVisibility(View.GONE);
            photoGrid.setVisibility(View.VISIBLE);
        }
        // Sorts ascending in the elements' natural order, then reverses, giving descending order.
        // Both steps change the shared list in place.
        Collections.sort(Globals.IMAGEALLARY);
        Collections.reverse(Globals.IMAGEALLARY);
        photoGrid.setAdapter(new MyPhotoGridAdapter(MyCreationActivity.this, Globals.IMAGEALLARY));
    }

    /**
     * Closes the screen when the back icon is tapped.
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void fetchImage() {
        // Clearing first keeps repeated calls, such as the second bindView after a grant, from
        // adding the same entries twice.
        Globals.IMAGEALLARY.clear();
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Globals.Edit_Folder_name + "/");
        Globals.listAllImages(folder);
    }

    private void getImage() {
        // Runtime permission checks apply only from API 23 (M); older versions read storage
        // straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            fetchImage();
        } else {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                fetchImage();
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_REQUEST_CODE:
                // If denied, the request is repeated while the permission is still missing.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    bindView();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        // Same banner chain as the crop screen. The StartApp banner is looked up before the
        // listener, whose callbacks use it.
        if (Citadel_Constant.is_Ads_Active) {
            final AdView adView = new AdView(this, Citadel_Constant.FB_BANNER_PUB_ID, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();

            startAppBanner = (Banner) findViewById(R.id.startAppBanner);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    LinearLayout mAdView = (LinearLayout) findViewById(R.id.banner_container);
                    com.google.android.gms.ads.AdView adView1 = new com.google.android.gms.ads.AdView(MyCreationActivity.this);
                    adView1.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adView1.setAdUnitId(Citadel_Constant.ADMOB_BANNER_PUB_ID);
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();

                    adView1.loadAd(adRequest);
                    mAdView.addView(adView1);

                    MyCreationActivity.this.startAppBanner.hideBanner();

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

        // Runs after setContentView and the ad setup, since it looks up views and fills the grid.
        bindView();
    }
}
