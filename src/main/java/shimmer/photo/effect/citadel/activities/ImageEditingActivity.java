/*
 * Runs a photo-editing screen that starts from the static MainActivity.bitmap and layers overlay
 * images, colour effects, drawable stickers and movable text views over it inside main_frm. Saving
 * draws that frame into a bitmap, trims it and writes it to external storage, then opens
 * ShareActivity. onCreate sets up the ad banners, the two interstitials and the sticker view, then
 * calls bindView, setImage and the two list setups in that order. Every toolbar click goes through
 * onClick, which first resizes main_frm to iv_main's measured size. The shimmer, overlay, sticker
 * and save actions store admob_id, and when an interstitial is ready they show it and let its
 * close callback finish the same action. Text editing coordinates through the static id, textList,
 * tempText and several boolean flags, and the seek bars either redraw filtered copies of
 * MainActivity.bitmap into iv_main or change overlay alpha.
 */
package shimmer.photo.effect.citadel.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import shimmer.photo.effect.citadel.Glob.Globals;
import shimmer.photo.effect.citadel.Interface.OnTouch;
import shimmer.photo.effect.citadel.R;
import shimmer.photo.effect.citadel.activities.textHelper.adapter.ColorAdapter;
import shimmer.photo.effect.citadel.activities.textHelper.adapter.FontAdapter1;
import shimmer.photo.effect.citadel.activities.textHelper.adapter.FontAdapter2;
import shimmer.photo.effect.citadel.activities.textHelper.model.ColorModel;
import shimmer.photo.effect.citadel.activities.textHelper.model.TextModel;
import shimmer.photo.effect.citadel.activities.textHelper.stickerViewText.StickerTextView;
import shimmer.photo.effect.citadel.activities.textHelper.stickerViewText.StickerView2;
import shimmer.photo.effect.citadel.adapter.ShimmerAdapter;
import shimmer.photo.effect.citadel.ads.Citadel_Constant;
import shimmer.photo.effect.citadel.asynkTask.ImageBlackWhite;
import shimmer.photo.effect.citadel.model.ShimmerModel;
import shimmer.photo.effect.citadel.sticker_text.Glob_Sticker;
import shimmer.photo.effect.citadel.view.HorizontalListView;

/**
 * The activity is its own click listener: bindTop and bindBottom register it on the back and save
 * buttons and on every bottom tool layout, and onClick tells them apart by view id.
 */
@SuppressLint("WrongConstant")
@SuppressWarnings("deprecation")
public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds drawable stickers added when AddStickerActivity returns; each sticker gets the delete,
     * resize and flip icons configured in onCreate.
     */
    private StickerView stickerView;
    /**
     * The text view most recently created or edited in ll_done_Click; each call reassigns it, so
     * it is not a list of texts.
     */
    StickerTextView stickerTextView;
    /**
     * The dialog's input field, looked up again on every openTextDialog call; ll_done_Click reads
     * its text, width, height and gravity to build the sticker text.
     */
    EditText editText;
    /**
     * Last colour taken from colorList; it is also the starting colour of the colour-wheel dialog
     * when the same swatch is tapped twice.
     */
    int textColor;
    Dialog textDialog;
    private ImageView iv_save;
    private TextView tv_text;
    /**
     * Facebook interstitial, checked before the AdMob one in each ad-gated click so it wins when
     * both are ready.
     */
    private InterstitialAd interstitialAd;
    /**
     * Decoded copy of the current overlay resource, kept so BlurSeekListener can blur it; null
     * until an overlay is picked and again after the "none" entry.
     */
    Bitmap overlayBitmap = null;
    private FrameLayout main_frm;
    /**
     * OverList has one extra leading "none" entry, so overlay position i shows the same image as
     * shimmer position i - 1.
     */
    private ArrayList<ShimmerModel> shimmerList, OverList;
    /**
     * Request code for ShareActivity; a RESULT_OK from it finishes this screen as well.
     */
    private static final int REQ_SHARE = 2;
    private LinearLayout ll_dialog1;
    /**
     * Filled by setLayoutParam2 from iv_main's laid-out size on every click, and used to size
     * main_frm and both overlay views.
     */
    int mainWidth;
    int mainHeight;
    DisplayMetrics displayMetrics;
    LinearLayout shimmerLayout;
    LinearLayout saturationLayout;
    LinearLayout contrastLayout;
    LinearLayout brightnessLayout;
    LinearLayout opacityLayout;
    LinearLayout blurLayout;
    LinearLayout stickerLayout;
    LinearLayout overlayBottomLayout;
    LinearLayout textMainLayout;
    private ImageView iv_shimmer, iv_overlay, iv_sat, iv_main, iv_overlay_bottom, iv_con
            , iv_bright, iv_blur, iv_sticker, iv_opacity, iv_text_main, iv_overlay2, iv_align;
    private TextView tv_shimmer, tv_sat, tv_con, tv_bright, tv_blur, tv_sticker, tv_opacity, tv_overlay_bottom, tv_text_main;
    private ShimmerAdapter shimmerAdapter;
    private ShimmerAdapter overlayAdapter;

    private SeekBar sb_bright, sb_con, sb_sat, sb_blur, sb_opacity, seek_text_size;

    private LinearLayout ll_sub_bottom, ll_mid_shimmer, ll_mid_overlay_bottom,
            ll_mid_sat, ll_mid_con, ll_mid_blur, ll_mid_bright, ll_drwr, ll_mid_opacity, ll_closedialog, ll_donedialog;

    private LinearLayout ll_bottom, ll_bottom2;
    /**
     * True while a text sticker is being edited and the save button shows the done icon.
     */
    private boolean flagForTextNew = false;
    /**
     * Request code for AddStickerActivity; onActivityResult turns its selection into drawable
     * stickers.
     */
    private static final int FROM_STICKER = 123;
    int bitmapWidth;
    int bitmapHeight;
    /**
     * Row-major 4x5 colour matrix that starts as the identity; setBlackAndWhite only rewrites
     * entries 4, 9 and 14, the red, green and blue offsets, so the rest stays identity.
     */
    public float mainMatrix[] = new float[]{
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0
    };
    private HorizontalListView hlv_shimmer, hlv_overlay_bottom, hlv_font;
    /**
     * Both flags are written only by removeborder, which reads them from the sticker styleable
     * attributes and then clears them.
     */
    private boolean showIcons;
    private boolean showBorder;
    private GridView gv_font2;
    /**
     * Request code sent with the WRITE_EXTERNAL_STORAGE permission request on API 23 and above
     * when the permission is not yet granted.
     */
    private static final int MY_REQUEST_CODE = 5;
    /**
     * Exposes removeborder through the OnTouch interface, so the text and sticker code can call it
     * without a direct reference to the activity.
     */
    OnTouch touchListener = new OnTouch() {
        @Override
        public void removeBorder() {
            removeborder();
        }
    };
    /**
     * Given to every new StickerTextView; touching one switches the screen into text-edit mode and
     * shows the text toolbars.
     */
    StickerView2.OnTouchSticker touchStickerListener = new StickerView2.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            // Reads textList at the static id, so id must already name the touched text; any
            // exception, such as an index out of range, is swallowed by the empty catch.
            try {
                touchListener.removeBorder();
                flagForTextNew = true;
                // Swapping the save icon for the done icon marks text mode; the next save tap then
                // leaves text mode instead of saving.
                iv_save.setImageResource(R.drawable.ic_done_text);
                currentText = textList.get(id).getText();
                tempText = textList.get(id).getStickerTextView();
                findViewById(R.id.ll_bottom_main).setVisibility(View.GONE);
                // The toolbars are shown and animated only the first time (flag1 true) or when a
                // different text than last time is touched; idTemp remembers that text so a repeat
                // touch does not replay the animation.
                if (flag1 || id != idTemp) {
                    flag1 = false;
                    idTemp = id;
                    ll_bottom2.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                    ll_bottom2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                }

                // Hides the control items on every text view, including the one just touched.
                removeBorderText();
            } catch (Exception e) {
            }
        }
    };
    /**
     * Absolute path of the most recent output JPEG; saveImage assigns it before writing, so it
     * holds the new path even if the write then fails.
     */
    public static String urlForShareImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView, so it comes first here,
        // along with the full-screen flags.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);


        // Banner ads load only when ads are active; startAppBanner is assigned only inside this
        // block, and the banner callbacks use it.
        if (Citadel_Constant.is_Ads_Active) {

            final AdView adView = new AdView(this, Citadel_Constant.FB_BANNER_PUB_ID, AdSize.BANNER_HEIGHT_50);

            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(adView);
            // The banners fall back in a chain: a Facebook error adds an AdMob banner to the same
            // container, the StartApp banner is hidden when either loads, and it is shown again
            // only when AdMob also fails.
            AdListener listener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fall back to an AdMob banner
                    LinearLayout mAdView = findViewById(R.id.banner_container);
                    com.google.android.gms.ads.AdView mAdview = new com.google.android.gms.ads.AdView(ImageEditingActivity.this);
                    mAdview.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    mAdview.setAdUnitId(Citadel_Constant.ADMOB_BANNER_PUB_ID);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdview.loadAd(adRequest);
                    mAdView.addView(mAdview);
                    startAppBanner.hideBanner();
                    mAdview.setAdListener(new com.google.android.gms.ads.AdListener() {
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
            };

            // Request an ad
            adView.loadAd();
            startAppBanner = (Banner) findViewById(R.id.startAppBanner);
            adView.setAdListener(listener);
        }


        // The AdMob interstitial object is always created, because onClick calls isLoaded on it,
        // but its unit id, listener and first request are set only when ads are active.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (Citadel_Constant.is_Ads_Active) {
            try {
                mInterstitialAd.setAdUnitId(Citadel_Constant.ADMOB_INTRESTITIAL_AD_PUB_ID1);
                mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    // Finishes whatever action showed the ad, chosen by admob_id: 0 is the save
                    // button, 1 the overlay tool, 2 the shimmer tool and 3 the sticker picker.
                    // Each branch repeats onClick's code for that action, minus the StartApp call.
                    @Override
                    public void onAdClosed() {
                        if (admob_id == 0) {
                            // While a text is being edited, the save button only leaves text mode:
                            // toolbars, pickers and the text dialog panel are hidden, and nothing
                            // is written.
                            if (flagForTextNew) {
                                findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                                removeBorderText();
                                touchListener.removeBorder();
                                flagForTextNew = false;
                                iv_save.setImageResource(R.drawable.ic_save);
                                colorPicker.setVisibility(View.GONE);
                                hlv_font.setVisibility(View.GONE);
                                gv_font2.setVisibility(View.GONE);
                                ll_dialog1.setVisibility(View.GONE);
                                ll_drwr.setVisibility(View.GONE);
                                // With the text bars hidden (flag1) and the current text not the
                                // one whose bars were last shown, the bars are left as they are.
                                if (flag1 && id != idTemp) {
                                    return;
                                }
                                flag1 = true;
                                ll_bottom.setVisibility(View.GONE);
                                colorPicker.setVisibility(View.GONE);
                                ll_bottom2.setVisibility(View.GONE);
                            } else {
                                touchListener.removeBorder();
                                removeBorderText();
                                try {
                                    int currentapiVersion = Build.VERSION.SDK_INT;
                                    // Below API 23 storage permission is granted at install, so
                                    // saving goes ahead at once; from API 23 it saves only when
                                    // the permission is already granted, and otherwise asks for
                                    // it.
                                    if (currentapiVersion < Build.VERSION_CODES.M) {
                                        create_Save_Image();
                                    } else {
                                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            create_Save_Image();
                                        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            requestPermissions(new String[]{Manifest.permission
                                                    .WRITE_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }

                        } else {
                            if (admob_id == 1) {
                                iv_save.setImageResource(R.drawable.ic_save);
                                openAnimation();
                                touchListener.removeBorder();
                                ll_mid_overlay_bottom.setVisibility(View.VISIBLE);
                                iv_overlay_bottom.setColorFilter(getResources().getColor(R.color.colorAccent));
                                tv_overlay_bottom.setTextColor(getResources().getColor(R.color.colorAccent));
                            } else if (admob_id == 2) {
                                iv_save.setImageResource(R.drawable.ic_save);
                                new ImageBlackWhite(ImageEditingActivity.this, MainActivity.bitmap).execute(bitmap);
                                openAnimation();
                                touchListener.removeBorder();
                                ll_mid_shimmer.setVisibility(View.VISIBLE);
                                iv_shimmer.setColorFilter(getResources().getColor(R.color.colorAccent));
                                tv_shimmer.setTextColor(getResources().getColor(R.color.colorAccent));
                                main_frm.invalidate();
                            } else if (admob_id == 3) {
                                iv_save.setImageResource(R.drawable.ic_save);
                                openAnimation();
                                touchListener.removeBorder();
                                Glob_Sticker.SelectedSticker.clear();
                                startActivityForResult(new Intent(ImageEditingActivity.this, AddStickerActivity.class), FROM_STICKER);
                                iv_sticker.setColorFilter(getResources().getColor(R.color.colorAccent));
                                tv_sticker.setTextColor(getResources().getColor(R.color.colorAccent));

                            }
                            // After overlay, shimmer or sticker actions a fresh interstitial is
                            // requested; the save branch (admob_id 0) requests none here.
                            requestNewInterstitial();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                    }
                });
                requestNewInterstitial();
            } catch (Exception exception) {

            }
        }

        // The Facebook interstitial object is always built, so the null checks in onClick never
        // fail, but it loads only when ads are active.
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
                        // Same admob_id dispatch as the AdMob close callback, so either ad network
                        // hands control back to the interrupted action in the same way.
                        if (admob_id == 0) {
                            if (flagForTextNew) {
                                findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                                removeBorderText();
                                touchListener.removeBorder();
                                flagForTextNew = false;
                                iv_save.setImageResource(R.drawable.ic_save);
                                colorPicker.setVisibility(View.GONE);
                                hlv_font.setVisibility(View.GONE);
                                gv_font2.setVisibility(View.GONE);
                                ll_dialog1.setVisibility(View.GONE);
                                ll_drwr.setVisibility(View.GONE);
                                if (flag1 && id != idTemp) {
                                    return;
                                }
                                flag1 = true;
                                ll_bottom.setVisibility(View.GONE);
                                colorPicker.setVisibility(View.GONE);
                                ll_bottom2.setVisibility(View.GONE);
                            } else {
                                touchListener.removeBorder();
                                removeBorderText();
                                try {
                                    int currentapiVersion = Build.VERSION.SDK_INT;
                                    if (currentapiVersion < Build.VERSION_CODES.M) {
                                        create_Save_Image();
                                    } else {
                                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            create_Save_Image();
                                        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            requestPermissions(new String[]{Manifest.permission
                                                    .WRITE_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }

                        } else {
                            if (admob_id == 1) {
                                iv_save.setImageResource(R.drawable.ic_save);
                                openAnimation();
                                touchListener.removeBorder();
                                ll_mid_overlay_bottom.setVisibility(View.VISIBLE);
                                iv_overlay_bottom.setColorFilter(getResources().getColor(R.color.colorAccent));
                                tv_overlay_bottom.setTextColor(getResources().getColor(R.color.colorAccent));
                            } else if (admob_id == 2) {
                                iv_save.setImageResource(R.drawable.ic_save);
                                new ImageBlackWhite(ImageEditingActivity.this, MainActivity.bitmap).execute(bitmap);
                                openAnimation();
                                touchListener.removeBorder();
                                ll_mid_shimmer.setVisibility(View.VISIBLE);
                                iv_shimmer.setColorFilter(getResources().getColor(R.color.colorAccent));
                                tv_shimmer.setTextColor(getResources().getColor(R.color.colorAccent));
                                main_frm.invalidate();
                            } else if (admob_id == 3) {
                                iv_save.setImageResource(R.drawable.ic_save);
                                openAnimation();
                                touchListener.removeBorder();
                                Glob_Sticker.SelectedSticker.clear();
                                startActivityForResult(new Intent(ImageEditingActivity.this, AddStickerActivity.class), FROM_STICKER);
                                iv_sticker.setColorFilter(getResources().getColor(R.color.colorAccent));
                                tv_sticker.setTextColor(getResources().getColor(R.color.colorAccent));

                            }
                            // Loads the next Facebook interstitial after a non-save action; a save
                            // leaves it unloaded, so later clicks fall back to AdMob or run the
                            // action directly.
                            interstitialAd.loadAd();
                        }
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


        // sticker config

        stickerView = (StickerView) findViewById(R.id.sticker_view);

        // The three icons get different integer positions so they sit apart on the sticker; each
        // icon's event sets what a tap on it does.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.mipmap.icon_delete), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.mipmap.icon_resize), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.mipmap.icon_flip), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));

        sticker = new TextSticker(this);

        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // Only the end of a drag, zoom or flip does any work; each of them calls removeborder.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                removeborder();
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                removeborder();
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                removeborder();
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
            }
        });

        // The image comes from MainActivity's static field and must be non-null here, because
        // getWidth is called on it at once.
        bitmap = MainActivity.bitmap;
        displayMetrics = getResources().getDisplayMetrics();

        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        // bindView has to run first, because setImage and the two list setups use iv_main,
        // hlv_shimmer and hlv_overlay_bottom, which it binds.
        bindView();
        setImage();
        setShimmerList();
        setOverlayList();

    }

    /**
     * Asset file names looked up by list position: both font click handlers call createFromAsset
     * with fontFiles[position], and fontNames is passed to the adapters alongside.
     */
    String[] fontFiles = {
            "BLANCH_CONDENSED.otf",
            "MavenProLight-200.otf",
            "Sullivan-Regular.otf",
            "vevey.ttf",
            "font22.ttf",
            "4.ttf",
            "font26.ttf",
            "font27.ttf",
            "font30.ttf",
            "font31.otf",
            "font36.TTF",
            "font2.ttf",
            "3.ttf",
            "font9.ttf",
            "font12.ttf",
            "font16.TTF",
            "font20.ttf"
    };

    /**
     * View id of the next new text and its index in textList: texts are appended in id order (0,
     * 1, 2, ...), so textList.get(id) finds the text with that view id.
     */
    int nextTextId = 0;
    private StickerTextView tempText;
    /**
     * Static id of the text being edited, used both as textList index and as the view id looked up
     * in main_frm.
     */
    public static int id;
    /**
     * One entry per text ever added; delete removes only the view, so later indexes still match
     * their view ids.
     */
    ArrayList<TextModel> textList = new ArrayList<TextModel>();
    private Typeface type;
    ArrayList<ColorModel> colorList = new ArrayList<ColorModel>();
    private ColorAdapter colorAdapter;
    private HorizontalListView colorPicker;
    /**
     * Swatch position of the last direct pick; a second tap on the same position opens the colour
     * wheel instead.
     */
    int lastColorPosition = 0;
    /**
     * Text of the current text view, put back into the dialog when iv_edit opens it for editing.
     */
    public static CharSequence currentText;
    ArrayList<String> fontNames;
    private FontAdapter1 fontAdapter1;
    private FontAdapter2 fontAdapter2;
    /**
     * Set by animationBottomBar; ll_done_Click and the close button compare these tags to decide
     * what done or close means, and empty tags mean the plain text bar.
     */
    String doneTag = "";
    String closeTag = "";
    String barTitle = "";
    ImageEditingActivity activityRef = null;

    /**
     * Records the tags and title for the text bar; the close and done icons are shown only when
     * closeTag is non-empty.
     */
    private void animationBottomBar(String closeTag, String doneTag, String mainTitle) {
        this.closeTag = closeTag;
        this.doneTag = doneTag;
        this.barTitle = mainTitle;

        tv_text.setText(this.barTitle);
        tv_text.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));

        // String.matches takes a regex, and "" matches only the empty string, so this checks
        // whether a close action is pending.
        if (this.closeTag.matches("")) {
            findViewById(R.id.iv_close).setVisibility(View.INVISIBLE);
            findViewById(R.id.iv_done).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_done).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Called once from bindView: sets the toolbar icons, builds the colour and font lists and the
     * reusable text dialog, and registers every text-tool listener. Most listeners act on the text
     * whose view id is the static id.
     */
    private void addText() {

        ImageView iv_addText = (ImageView) findViewById(R.id.iv_add_text);
        iv_addText.setImageResource(R.drawable.ic_add_text2);

        ImageView iv_edit = (ImageView) findViewById(R.id.iv_edit);
        iv_edit.setImageResource(R.drawable.ic_edit);

        ImageView iv_flipVert = (ImageView) findViewById(R.id.iv_flip_vert);
        iv_flipVert.setImageResource(R.drawable.ic_flip_vert);

        ImageView iv_flipHori = (ImageView) findViewById(R.id.iv_flip_hori);
        iv_flipHori.setImageResource(R.drawable.ic_flip_hori);

        ImageView iv_front = (ImageView) findViewById(R.id.iv_front);
        iv_front.setImageResource(R.drawable.ic_flip_to_front);

        ImageView iv_delete = (ImageView) findViewById(R.id.btndelete);
        iv_delete.setImageResource(R.drawable.ic_delete);

        ImageView iv_font = (ImageView) findViewById(R.id.iv_font);
        iv_font.setImageResource(R.drawable.ic_font_new);

        ImageView iv_textColor = (ImageView) findViewById(R.id.iv_text_color);
        iv_textColor.setImageResource(R.drawable.format_color_fill);

        colorList = new ArrayList<>();
        // The first swatch shows an icon with the integer resource trans; every other swatch uses
        // one colour integer for both of its values.
        colorList.add(new ColorModel(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_add_text2), getResources().getInteger(R.integer.trans)));
        colorList.add(new ColorModel(getResources().getInteger(R.integer.c3), getResources().getInteger(R.integer.c3)));
        colorList.add(new ColorModel(getResources().getInteger(R.integer.c1), getResources().getInteger(R.integer.c1)));
        colorList.add(new ColorModel(getResources().getInteger(R.integer.c2), getResources().getInteger(R.integer.c2)));
        colorList.add(new ColorModel(getResources().getInteger(R.integer.c4), getResources().getInteger(R.integer.c4)));
        colorList.add(new ColorModel(getResources().getInteger(R.integer.c5), getResources().getInteger(R.integer.c5)));
        colorList.add(new ColorModel(getResources().getInteger(R.integer.c6), getResources().getInteger(R.integer.c6)));
        colorList.add(new ColorModel(getResources().getInteger(R.integer.c7), getResources().getInteger(R.integer.c7)));
        colorList.add(new ColorModel(getResources().getInteger(R.integer.c8), getResources().getInteger(R.integer.c8)));
        colorList.add(new ColorModel(getResources().getInteger(R.integer.c9), getResources().getInteger(R.integer.c9)));
        colorList.add(new ColorModel(getResources().getInteger(R.integer.c10), getResources().getInteger(R.integer.c10)));
        colorList.add(new ColorModel(getResources().getInteger(R.integer.c11), getResources().getInteger(R.integer.c11)));
        colorList.add(new ColorModel(getResources().getInteger(R.integer.c12), getResources().getInteger(R.integer.c12)));
        colorList.add(new ColorModel(getResources().getInteger(R.integer.c13), getResources().getInteger(R.integer.c13)));
        colorList.add(new ColorModel(getResources().getInteger(R.integer.c14), getResources().getInteger(R.integer.c14)));
        colorList.add(new ColorModel(getResources().getInteger(R.integer.c15), getResources().getInteger(R.integer.c15)));
        colorList.add(new ColorModel(getResources().getInteger(R.integer.c16), getResources().getInteger(R.integer.c16)));

        fontNames = new ArrayList<String>();
        fontNames.add("AbrahamLincoln");
        fontNames.add("Airship 27-Regular");
        fontNames.add("Arvil_Sans");
        fontNames.add("Bender-Inline");
        fontNames.add("BLANCH_CONDENSED");
        fontNames.add("cubano-regular-webfont");
        fontNames.add("Franchise-Bold");
        fontNames.add("GearedSlab");
        fontNames.add("governor");
        fontNames.add("Haymaker");
        fontNames.add("Liberator");
        fontNames.add("MavenProLight-200");
        fontNames.add("mensch");
        fontNames.add("Muncie");
        fontNames.add("Sullivan-Regular");
        fontNames.add("Tommaso");
        fontNames.add("ValenciaRegular");
        fontNames.add("vevey");

        // One dialog is made here and reused; openTextDialog refreshes its listeners and input
        // each time it opens it.
        textDialog = new Dialog(this);
        textDialog.setContentView(R.layout.dialog);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        iv_align = (ImageView) textDialog.findViewById(R.id.iv_align);
        iv_align.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles through 0 (left), 1 (center) and 2 (right) and sets the matching icon;
                // since flagForAlign starts at 1, the first tap gives right alignment, then left,
                // then center.
                if (flagForAlign == 0) {
                    flagForAlign = 1;
                    iv_align.setImageResource(R.drawable.ic_align_center);
                    editText.setGravity(Gravity.CENTER);
                } else {
                    if (flagForAlign == 1) {
                        flagForAlign = 2;
                        iv_align.setImageResource(R.drawable.ic_align_right);
                        editText.setGravity(Gravity.RIGHT);
                    } else {
                        flagForAlign = 0;
                        iv_align.setImageResource(R.drawable.ic_align_left);
                        editText.setGravity(Gravity.LEFT);
                    }
                }
            }
        });
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_bottom2 = (LinearLayout) findViewById(R.id.ll_bottom2);
        colorPicker = (HorizontalListView) findViewById(R.id.text_picker);
        hlv_font = (HorizontalListView) findViewById(R.id.hlv_font);
        gv_font2 = (GridView) findViewById(R.id.gv_font2);
        ll_drwr = (LinearLayout) findViewById(R.id.ll_drwr);
        tv_text = (TextView) findViewById(R.id.tv_text);

        ll_dialog1 = (LinearLayout) textDialog.findViewById(R.id.dialog1);

        seek_text_size = (SeekBar) textDialog.findViewById(R.id.seek_text_size);
        seek_text_size.setProgress(30);
        seek_text_size.setMax(100);
        seek_text_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Sizes are held at 16 or more: progress 10 shows as 16, while progress 40 shows
                // as 40; ll_done_Click keeps the same floor.
                if (progress <= 15) {
                    progress = 16;
                }
                editText.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        colorAdapter = new ColorAdapter(ImageEditingActivity.this, colorList);
        colorPicker.setAdapter(colorAdapter);
        colorPicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // Two-tap flow: the first tap on a swatch applies its colour and sets
                // flagForColorPicker1 or 2; a second tap on that same position opens the colour
                // wheel and clears the flag. Example: tap 3 applies colour 3, tap 3 again opens
                // the wheel, tap 5 applies colour 5.
                colorAdapter.setSelectedPosition(position);
                colorAdapter.notifyDataSetChanged();
                if (flagForColorPicker1 || flagForColorPicker2) {
                    if (position == lastColorPosition) {
                        // flagforText picks the text colour and flagForBG the text view's
                        // background, as set by the iv_text_color and iv_text_bg buttons.
                        if (flagforText && position == lastColorPosition) {
                            ColorPickerDialogBuilder
                                    .with(ImageEditingActivity.this)
                                    .setTitle("Choose color")
                                    .initialColor(textColor)
                                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                    .density(12)
                                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                                        @Override
                                        public void onColorSelected(int i) {

                                        }
                                    })
                                    .setPositiveButton("ok", new ColorPickerClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                            // The wheel result goes to tempText, which
                                            // iv_text_color set to the current text just before
                                            // the picker opened.
                                            tempText.setTextColor(selectedColor);
                                        }
                                    })
                                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .build()
                                    .show();

                            flagForColorPicker1 = false;
                        } else if (flagForBG && position == lastColorPosition) {
                            ColorPickerDialogBuilder
                                    .with(ImageEditingActivity.this)
                                    .setTitle("Choose color")
                                    .initialColor(textColor)
                                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                    .density(12)
                                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                                        @Override
                                        public void onColorSelected(int i) {

                                        }
                                    })
                                    .setPositiveButton("ok", new ColorPickerClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                            // The background colour is set on whatever view in
                                            // main_frm has the static id, so id must be current.
                                            main_frm.findViewById(id).setBackgroundColor(selectedColor);
                                        }
                                    })
                                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .build()
                                    .show();

                            flagForColorPicker2 = false;
                        }
                    } else {
                        // A different swatch from the last one applies directly and becomes the
                        // new lastColorPosition, and the wheel flag is set again.
                        if (flagforText == true) {
                            textColor = colorList.get(position).getTextColor();
                            tempText.setTextColor(textColor);
                            flagForColorPicker1 = true;
                            lastColorPosition = position;
                        } else if (flagForBG == true) {
                            textColor = colorList.get(position).getTextColor();
                            main_frm.findViewById(id).setBackgroundColor(textColor);
                            flagForColorPicker2 = true;
                            lastColorPosition = position;


                        }
                    }
                } else {
                    // Without a pending flag a tap always applies the swatch colour, so the wheel
                    // can open only after one direct pick.
                    if (flagforText == true) {
                        textColor = colorList.get(position).getTextColor();
                        tempText.setTextColor(textColor);
                        flagForColorPicker1 = true;
                        lastColorPosition = position;


                    } else if (flagForBG == true) {
                        textColor = colorList.get(position).getTextColor();
                        main_frm.findViewById(id).setBackgroundColor(textColor);
                        flagForColorPicker2 = true;
                        lastColorPosition = position;
                    }
                }
            }
        });

        // A horizontal strip and a grid both list the same fonts; choosing from either applies the
        // typeface to tempText.
        fontAdapter1 = new FontAdapter1(this, fontFiles, fontNames);
        hlv_font.setAdapter(fontAdapter1);
        hlv_font.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                fontAdapter1.setSelectedPosition(position);
                fontAdapter1.notifyDataSetChanged();

                // A new Typeface is read from assets on every tap; position is used as an index
                // into fontFiles.
                type = Typeface.createFromAsset(getAssets(), fontFiles[position]);
                tempText.setTypeface(type);

            }
        });

        fontAdapter2 = new FontAdapter2(this, fontFiles, fontNames);
        gv_font2.setAdapter(fontAdapter2);
        gv_font2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                fontAdapter2.setSelectedPosition(position);
                fontAdapter2.notifyDataSetChanged();

                type = Typeface.createFromAsset(getAssets(), fontFiles[position]);
                tempText.setTypeface(type);
                // Picking from the grid sets flagForDrwr to false and plays the closing animation,
                // so the next drawer tap opens it again.
                flagForDrwr = false;
                gv_font2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                ll_drwr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));


                class FontHideRunnable implements Runnable {
                    @Override
                    public void run() {
                    }
                }
                new Handler().postDelayed(new FontHideRunnable(), 300);
            }
        });

        // Toggles the font grid: flagForDrwr true plays push_up_out and sets it false, false plays
        // push_up_in and sets it true. Both branches leave the grid VISIBLE, so the animations
        // alone show the change.
        ll_drwr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.VISIBLE);
                hlv_font.setVisibility(View.VISIBLE);

                if (flagForDrwr) {
                    flagForDrwr = false;
                    gv_font2.setVisibility(View.VISIBLE);
                    gv_font2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                    ll_drwr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));


                    class DrawerDelayRunnable implements Runnable {
                        @Override
                        public void run() {
                        }
                    }
                    new Handler().postDelayed(new DrawerDelayRunnable(), 300);


                } else {
                    flagForDrwr = true;
                    gv_font2.setVisibility(View.VISIBLE);
                    gv_font2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                    ll_drwr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                }
            }
        });

        findViewById(R.id.iv_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                colorPicker.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);

                // Font mode gives the bar the fontclose and fontdone tags; done and close then
                // just return the bar to the plain Text title.
                animationBottomBar("fontclose", "fontdone", "Font");
                fontAdapter1.notifyDataSetChanged();
                fontAdapter2.notifyDataSetChanged();
                // Read before the pickers are shown, so a later edit opens with this text; it
                // throws if id is outside textList.
                currentText = textList.get(id).getText();

                hlv_font.setVisibility(View.VISIBLE);
                gv_font2.setVisibility(View.VISIBLE);
                ll_drwr.setVisibility(View.VISIBLE);
                hlv_font.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                gv_font2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                ll_drwr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
            }
        });

        findViewById(R.id.btndelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the text view from main_frm but keeps its textList entry, so the later
                // ids still line up with their indexes.
                View v = main_frm.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                main_frm.removeView(v);
                removeBorderText();
                // The text bars close when they were open (flag1 false) or when the removed text
                // is the one they were opened for.
                if (!flag1 || id == idTemp) {
                    flag1 = true;
                    ll_bottom.setVisibility(View.GONE);
                    colorPicker.setVisibility(View.GONE);
                    ll_bottom2.setVisibility(View.GONE);
                }
                ll_dialog1.setVisibility(View.GONE);
                flagForTextNew = false;
                iv_save.setImageResource(R.drawable.ic_save);
                findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.iv_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View v = main_frm.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);

                // flagForEdit false tells ll_done_Click to create a new text view instead of
                // replacing the current one.
                flagForEdit = false;
                openTextDialog("");
            }
        });

        findViewById(R.id.iv_text_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View v = main_frm.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);

                colorAdapter.notifyDataSetChanged();
                animationBottomBar("Colorclose", "Colordone", "Color");
                flagforText = true;
                flagForBG = false;
                // Text colour changes go through tempText, so it is refreshed from textList here;
                // background changes use the id lookup instead.
                tempText = textList.get(id).getStickerTextView();
                colorPicker.setVisibility(View.VISIBLE);
                colorPicker.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
            }
        });

        findViewById(R.id.iv_text_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View v = main_frm.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);

                colorAdapter.notifyDataSetChanged();
                animationBottomBar("BgColorclose", "BgColordone", "Bg Color");
                flagForBG = true;
                flagforText = false;
                colorPicker.setVisibility(View.VISIBLE);
                colorPicker.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
            }
        });

        findViewById(R.id.iv_front).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View v = main_frm.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                // bringToFront reorders main_frm's children, so this text draws above the image,
                // the overlays and the other texts.
                v.bringToFront();
            }
        });

        findViewById(R.id.iv_flip_hori).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View v = main_frm.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                // Mirrors the text top to bottom; the next tap turns it back.
                v.setScaleY(-v.getScaleY());
            }
        });

        findViewById(R.id.iv_flip_vert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View v = main_frm.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                // One flag serves every text: a tap sets scaleX to -1 or back to 1 based on that
                // shared flag, not on this view's current scale.
                if (flagForFlipText) {
                    flagForFlipText = false;
                    v.setScaleX(-1.0f);
                } else {
                    flagForFlipText = true;
                    v.setScaleX(1.0f);
                }
            }
        });

        findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                View v = main_frm.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);

                // flagForEdit true makes ll_done_Click overwrite textList at id and reuse the
                // existing view.
                flagForEdit = true;
                openTextDialog(currentText);
            }


        });

        findViewById(R.id.ll_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                View v = main_frm.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);

                // The pickers are hidden before the done logic runs, so the done handler always
                // starts with them closed.
                ll_done_Click();
            }
        });

        findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View v = main_frm.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);


                // Only the text-dialog close clears flagForEdit and hides the dialog panel; every
                // close branch resets the bar to the plain Text title with empty tags.
                if (closeTag.matches("textDialogclose")) {
                    flagForEdit = false;

                    animationBottomBar("", "", "Text");

                    ll_dialog1.setVisibility(View.GONE);
                    ll_dialog1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                } else if (closeTag.matches("fontclose")) {

                    animationBottomBar("", "", "Text");

                } else {
                    animationBottomBar("", "", "Text");
                }
            }
        });
    }

    /**
     * True while the text toolbars are closed; the touch listener sets it false when it opens
     * them, and the close paths set it true again.
     */
    private boolean flag1 = true;
    /**
     * Id of the text for which the toolbars were last opened, compared with id to tell a repeat
     * touch from a new text.
     */
    private int idTemp;

    /**
     * Reached from the bar's done button, the dialog's done button and the Enter key; it acts only
     * when doneTag is textdialogdone, otherwise it just resets the bar.
     */
    private void ll_done_Click() {
        touchListener.removeBorder();
        if (doneTag.matches("textdialogdone")) {

            // Empty input shows a toast and returns early, so the dialog stays open and no text
            // view is made.
            if (editText.getText().toString().equals("")) {
                Toast.makeText(this, "add text first", Toast.LENGTH_SHORT).show();
            } else {
                animationBottomBar("", "", "Text");
                // Sets text mode, so the save button shows the done icon and its next tap leaves
                // text mode.
                flagForTextNew = true;
                iv_save.setImageResource(R.drawable.ic_done_text);
                textDialog.dismiss();
                touchListener.removeBorder();
                ll_dialog1.setVisibility(View.GONE);
                ll_dialog1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                CharSequence text = editText.getText().toString();
                if (flagForEdit) {
                    flagForEdit = false;
                    stickerTextView = textList.get(id).getStickerTextView();
                    // The sticker takes editText's laid-out width and height and is centred in
                    // main_frm, so it starts the same size as the dialog's input field.
                    stickerTextView.setLayoutParams(new FrameLayout.LayoutParams(editText.getWidth(), editText.getHeight(), Gravity.CENTER));
                    stickerTextView.setText(text);
                    stickerTextView.setGravity(editText.getGravity());
                    // Applies the same 16 floor as the size listener and also writes it back, so
                    // the seek bar shows the size actually used.
                    if (seek_text_size.getProgress() <= 15){
                        seek_text_size.setProgress(16);
                    }
                    stickerTextView.setTextSize1(seek_text_size.getProgress());
                    // The colour is reset to black on every done, edits included, so an edited
                    // text loses any colour picked earlier.
                    stickerTextView.setTextColor(Color.BLACK);
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_bottom2.setVisibility(View.VISIBLE);
                    ll_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                    ll_bottom2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));

                    // The list entry at id is replaced with the same view and the new text, so the
                    // index-equals-id rule holds.
                    textList.set(id, new TextModel(id, stickerTextView, text));
                    currentText = textList.get(id).getText();
                    tempText = textList.get(id).getStickerTextView();

                } else {
                    removeBorderText();
                    stickerTextView = new StickerTextView(getApplicationContext(),touchStickerListener);
                    stickerTextView.setLayoutParams(new FrameLayout.LayoutParams(editText.getWidth(), editText.getHeight(), Gravity.CENTER));
                    stickerTextView.setText(text);
                    stickerTextView.setGravity(editText.getGravity());
                    if (seek_text_size.getProgress() <= 15){
                        seek_text_size.setProgress(16);
                    }
                    stickerTextView.setTextSize1(seek_text_size.getProgress());
                    stickerTextView.setTextColor(Color.BLACK);
                    // The view id comes from nextTextId: for the first text it is 0, the entry is
                    // added at index 0, and nextTextId becomes 1, ready for the next text.
                    stickerTextView.setId(nextTextId);
                    id = stickerTextView.getId();
                    // Added as the last child of main_frm, so a new text draws above the image,
                    // the overlays and the older texts.
                    main_frm.addView(stickerTextView);

                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_bottom2.setVisibility(View.VISIBLE);
                    ll_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                    ll_bottom2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                    stickerTextView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
                    textList.add(new TextModel(nextTextId, stickerTextView, text));

                    currentText = textList.get(id).getText();
                    tempText = textList.get(id).getStickerTextView();
                    nextTextId++;
                }

                // Tapping a text makes it current by copying its view id into the static id and
                // reloading currentText and tempText from textList.
                stickerTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll_bottom.setVisibility(View.VISIBLE);
                        ll_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        id = view.getId();
                        currentText = textList.get(view.getId()).getText();
                        tempText = textList.get(id).getStickerTextView();
                    }
                });
            }

        } else {
            // Font done and the default case do the same thing: they return the bar to the plain
            // Text title.
            if (doneTag.matches("fontdone")) {
                animationBottomBar("", "", "Text");

            } else {
                animationBottomBar("", "", "Text");
            }
        }
    }

    private ArrayList<View> mStickers = new ArrayList<View>();

    /**
     * flagForBG and flagforText are set as a pair by the colour buttons; exactly one is true after
     * either button, and it decides where swatch colours go.
     */
    private boolean flagForBG = false;
    private boolean flagForColorPicker1 = false;
    private boolean flagForColorPicker2 = false;
    /**
     * Starts true, so the first drawer tap runs the push_up_out branch.
     */
    private boolean flagForDrwr = true;
    /**
     * Alignment state for iv_align: 0 left, 1 center, 2 right; the dialog opens centred while this
     * value carries over from the last edit.
     */
    private int flagForAlign = 1;
    private boolean flagForEdit = false;
    private boolean flagforText = false;

    /**
     * Shared by all texts; iv_flip_vert flips it on each tap.
     */
    private boolean flagForFlipText = true;

    /**
     * Opens the text dialog for a new text and hides the main toolbar and the pickers while it is
     * up.
     */
    private void selectText() {
        findViewById(R.id.ll_bottom_main).setVisibility(View.GONE);
        colorPicker.setVisibility(View.GONE);
        hlv_font.setVisibility(View.GONE);
        gv_font2.setVisibility(View.GONE);
        ll_drwr.setVisibility(View.GONE);
        flagForEdit = false;
        openTextDialog("");
    }

    /**
     * Looks each entry up by its id; a deleted text is not found, the instanceof test fails for
     * the null result, and the entry is skipped.
     */
    private void removeBorderText() {
        for (int i = 0; i < textList.size(); i++) {
            View v = main_frm.findViewById(textList.get(i).getId());
            if (v instanceof StickerTextView) {
                ((StickerTextView) v).setControlItemsHidden(true);
            }
        }
    }

    /**
     * The parameter hides the static currentText field; "" gives an empty input for a new text,
     * and the stored text is passed when editing.
     */
    private void openTextDialog(CharSequence currentText) {

        ll_dialog1.setVisibility(View.VISIBLE);
        ll_dialog1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
        // Resets the size bar to 30, matching the editText size set below, so a new dialog always
        // starts at 30.
        seek_text_size.setProgress(30);
        ll_closedialog = (LinearLayout) textDialog.findViewById(R.id.ll_closedialog);

        // The close and done listeners are set again on every open, replacing the previous ones.
        ll_closedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While editing, closing keeps the main toolbar hidden, because the text toolbars
                // are still in use.
                if (flagForEdit) {
                    findViewById(R.id.ll_bottom_main).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                }
                textDialog.dismiss();
            }
        });

        ll_donedialog = (LinearLayout) textDialog.findViewById(R.id.ll_donedialog);

        ll_donedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_done_Click();
            }
        });

        // Sets the tags that make ll_done_Click build or update a text and make the close button
        // hide the dialog panel.
        animationBottomBar("textDialogclose", "textdialogdone", "Text");

        editText = (EditText) textDialog.findViewById(R.id.edittext);
        editText.setTextSize(30);
        editText.requestFocus();
        editText.setGravity(Gravity.CENTER);
        editText.setText(currentText);
        // Puts the cursor at the end of the loaded text.
        editText.setSelection(editText.getText().length());
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter counts, so one press runs ll_done_Click once instead
                // of once per down and up event.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ll_done_Click();
                    return true;
                }
                return false;
            }
        });
        textDialog.show();

        // Window attributes are copied, then width and height set to MATCH_PARENT; this comes
        // after show so the dialog fills the screen.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = textDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        tv_text.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
        main_frm.invalidate();


    }

    private TextSticker sticker;

    /**
     * Reads the library's StickerView showIcons and showBorder attributes from this activity's
     * theme into the two fields and sets them false. Only these activity fields change.
     */
    public void removeborder() {
        TypedArray a = null;
        try {
            a = obtainStyledAttributes(com.xiaopo.flying.sticker.R.styleable.StickerView);
            showIcons = a.getBoolean(com.xiaopo.flying.sticker.R.styleable.StickerView_showIcons, false);
            showBorder = a.getBoolean(com.xiaopo.flying.sticker.R.styleable.StickerView_showBorder, false);
            if (showBorder) {
                showBorder = false;
            }
            if (showIcons) {
                showIcons = false;
            }

        } finally {
            // recycle runs in finally, so the TypedArray goes back to the system even if reading
            // an attribute throws.
            if (a != null) {
                a.recycle();
            }
        }
    }

    private void setArraylistForShimmer() {
        // The 24 entries use the same mipmap for both values; a position maps straight to
        // shimmer_(position + 1).
        shimmerList = new ArrayList<>();

        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_1, R.mipmap.shimmer_1));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_2, R.mipmap.shimmer_2));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_3, R.mipmap.shimmer_3));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_4, R.mipmap.shimmer_4));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_5, R.mipmap.shimmer_5));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_6, R.mipmap.shimmer_6));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_7, R.mipmap.shimmer_7));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_8, R.mipmap.shimmer_8));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_9, R.mipmap.shimmer_9));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_10, R.mipmap.shimmer_10));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_11, R.mipmap.shimmer_11));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_12, R.mipmap.shimmer_12));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_13, R.mipmap.shimmer_13));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_14, R.mipmap.shimmer_14));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_15, R.mipmap.shimmer_15));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_16, R.mipmap.shimmer_16));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_17, R.mipmap.shimmer_17));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_18, R.mipmap.shimmer_18));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_19, R.mipmap.shimmer_19));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_20, R.mipmap.shimmer_20));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_21, R.mipmap.shimmer_21));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_22, R.mipmap.shimmer_22));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_23, R.mipmap.shimmer_23));
        shimmerList.add(new ShimmerModel(R.mipmap.shimmer_24, R.mipmap.shimmer_24));
    }

    private void setArraylistForOverlay() {
        OverList = new ArrayList<>();
        // Uses the one-argument constructor for the "none" entry; OverlayItemClickListener treats
        // position 0 specially and never decodes it.
        OverList.add(new ShimmerModel(R.mipmap.no_image));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_1, R.mipmap.shimmer_1));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_2, R.mipmap.shimmer_2));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_3, R.mipmap.shimmer_3));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_4, R.mipmap.shimmer_4));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_5, R.mipmap.shimmer_5));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_6, R.mipmap.shimmer_6));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_7, R.mipmap.shimmer_7));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_8, R.mipmap.shimmer_8));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_9, R.mipmap.shimmer_9));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_10, R.mipmap.shimmer_10));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_11, R.mipmap.shimmer_11));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_12, R.mipmap.shimmer_12));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_13, R.mipmap.shimmer_13));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_14, R.mipmap.shimmer_14));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_15, R.mipmap.shimmer_15));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_16, R.mipmap.shimmer_16));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_17, R.mipmap.shimmer_17));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_18, R.mipmap.shimmer_18));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_19, R.mipmap.shimmer_19));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_20, R.mipmap.shimmer_20));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_21, R.mipmap.shimmer_21));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_22, R.mipmap.shimmer_22));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_23, R.mipmap.shimmer_23));
        OverList.add(new ShimmerModel(R.mipmap.shimmer_24, R.mipmap.shimmer_24));
    }

    /**
     * Builds the list, attaches the adapter and sets the click listener; hlv_shimmer must already
     * be bound by bindMiddle.
     */
    private void setShimmerList() {
        setArraylistForShimmer();
        shimmerAdapter = new ShimmerAdapter(ImageEditingActivity.this, shimmerList);
        hlv_shimmer.setAdapter(shimmerAdapter);
        hlv_shimmer.setOnItemClickListener(new ShimmerItemClickListener());
    }

    private void setOverlayList() {
        setArraylistForOverlay();
        overlayAdapter = new ShimmerAdapter(ImageEditingActivity.this, OverList);
        hlv_overlay_bottom.setAdapter(overlayAdapter);
        hlv_overlay_bottom.setOnItemClickListener(new OverlayItemClickListener());
    }

    private void setImage() {
        // Shows the current static bitmap, which onCreate has just copied from
        // MainActivity.bitmap.
        iv_main.setImageBitmap(bitmap);
    }

    /**
     * Static working image: onCreate takes it from MainActivity, the overlay picker resets it the
     * same way, and create_Save_Image replaces it with the trimmed output.
     */
    public static Bitmap bitmap;

    /**
     * Called at the start of every onClick. It reads iv_main's laid-out size, centres main_frm at
     * exactly that size, and gives the image and both overlays the same size, so the frame later
     * captured for saving has no extra margin.
     */
    private void setLayoutParam2() {
        mainWidth = iv_main.getWidth();
        mainHeight = iv_main.getHeight();

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(mainWidth, mainHeight);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        main_frm.setLayoutParams(rlp);
        iv_main.setLayoutParams(new FrameLayout.LayoutParams(mainWidth, mainHeight, Gravity.CENTER));
        iv_overlay.setLayoutParams(new FrameLayout.LayoutParams(mainWidth, mainHeight, Gravity.CENTER));
        iv_overlay2.setLayoutParams(new FrameLayout.LayoutParams(mainWidth, mainHeight, Gravity.CENTER));
        Log.e("rrr", "setImage: width::" + mainWidth);
        Log.e("rrr", "setImage: width::" + mainHeight);
    }

    /**
     * Resets all nine tool icons and labels to the normal colour and hides every middle panel;
     * callers then highlight one tool and show its panel.
     */
    private void openAnimation() {
        iv_shimmer.setColorFilter(null);
        tv_shimmer.setTextColor(getResources().getColor(R.color.text_color));

        iv_opacity.setColorFilter(null);
        tv_opacity.setTextColor(getResources().getColor(R.color.text_color));

        iv_con.setColorFilter(null);
        tv_con.setTextColor(getResources().getColor(R.color.text_color));

        iv_sat.setColorFilter(null);
        tv_sat.setTextColor(getResources().getColor(R.color.text_color));

        iv_bright.setColorFilter(null);
        tv_bright.setTextColor(getResources().getColor(R.color.text_color));

        iv_blur.setColorFilter(null);
        tv_blur.setTextColor(getResources().getColor(R.color.text_color));

        iv_sticker.setColorFilter(null);
        tv_sticker.setTextColor(getResources().getColor(R.color.text_color));

        iv_overlay_bottom.setColorFilter(null);
        tv_overlay_bottom.setTextColor(getResources().getColor(R.color.text_color));

        iv_text_main.setColorFilter(null);
        tv_text_main.setTextColor(getResources().getColor(R.color.text_color));

        ll_mid_shimmer.setVisibility(View.GONE);
        ll_mid_opacity.setVisibility(View.GONE);
        ll_mid_bright.setVisibility(View.GONE);
        ll_mid_con.setVisibility(View.GONE);
        ll_mid_blur.setVisibility(View.GONE);
        ll_mid_sat.setVisibility(View.GONE);
        ll_mid_overlay_bottom.setVisibility(View.GONE);
        touchListener.removeBorder();
        // Replays the bottom-bar animation each time a tool is chosen.
        ll_sub_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_bottom));
    }

    private void bindTop() {

        // The save button is kept in a field because several paths swap its icon between save and
        // done.
        iv_save = findViewById(R.id.iv_save);
        iv_save.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

    }

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    private void bindMiddle() {
        iv_main = findViewById(R.id.iv_main);
        iv_overlay = findViewById(R.id.iv_overlay);
        iv_overlay2 = findViewById(R.id.iv_overlay2);
        main_frm = findViewById(R.id.main_frm);
        // A tap on the frame itself leaves text mode through MainFrameClickListener.
        main_frm.setOnClickListener(new MainFrameClickListener());

        hlv_shimmer = (HorizontalListView) findViewById(R.id.hlv_shimmer);

        hlv_overlay_bottom = (HorizontalListView) findViewById(R.id.hlv_overlay_bottom);

        ll_mid_shimmer = (LinearLayout) findViewById(R.id.ll_mid_shimmer);
        ll_mid_opacity = (LinearLayout) findViewById(R.id.ll_mid_opacity);
        sb_bright = (SeekBar) findViewById(R.id.sb_bright);
        // Each seek bar is bound and then configured straight away; the range and start value are
        // set before its listener is attached.
        sb_bright_Chnage();

        ll_mid_sat = (LinearLayout) findViewById(R.id.ll_mid_sat);
        sb_sat = (SeekBar) findViewById(R.id.sb_sat);
        sb_sat_Chnage();

        ll_mid_con = (LinearLayout) findViewById(R.id.ll_mid_con);
        sb_con = (SeekBar) findViewById(R.id.sb_con);
        sb_con_Chnage();

        ll_mid_blur = (LinearLayout) findViewById(R.id.ll_mid_blur);

        ll_mid_overlay_bottom = (LinearLayout) findViewById(R.id.ll_mid_overlay_bottom);
        sb_opacity = (SeekBar) findViewById(R.id.sb_opacity);
        sb_opacity_Chnage();

        sb_blur = (SeekBar) findViewById(R.id.sb_blur);
        sb_blur_Chnage();

        ll_mid_bright = (LinearLayout) findViewById(R.id.ll_mid_bright);

    }

    /**
     * Records which action showed an interstitial: 0 save, 1 overlay, 2 shimmer, 3 sticker; both
     * ad close callbacks switch on it.
     */
    private int admob_id = 0;

    /**
     * Binds the bottom bar, top bar and middle area, then builds the text tools; the later text
     * code uses views from all of them.
     */
    private void bindView() {
        bindBottom();
        bindTop();
        bindMiddle();
        addText();
    }

    private void changeBitmapContrastBrightness(Bitmap bmp, float contrast, float brightness) {
        // Multiplies each colour channel by contrast and adds brightness: with contrast 2 and
        // brightness 0, red 100 becomes 200, and red 150 gives 300, clamped to 255. Alpha passes
        // through unchanged.
        ColorMatrix cmx = new ColorMatrix(new float[]{
                contrast, 0, 0, 0, brightness,
                0, contrast, 0, 0, brightness,
                0, 0, contrast, 0, brightness,
                0, 0, 0, 1, 0
        });

        // Draws into a new bitmap of the same size and config, so the source stays unchanged and
        // each call starts from the original image.
        Bitmap ret = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());

        Canvas canvas = new Canvas(ret);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cmx));
        canvas.drawBitmap(bmp, 0, 0, paint);

        // Replaces iv_main's image; a colour filter set by setBlackAndWhite is on the view, not
        // the bitmap, so it still applies on top.
        iv_main.setImageBitmap(ret);

    }

    /**
     * Crops away fully transparent margins. left and top hold the smallest x and y of any
     * non-transparent pixel. right and bottom hold the width or height minus one minus the largest
     * such x or y. For a 100-pixel-wide image whose opaque pixels lie in columns 10 to 89, left is
     * 10 and right is 100 - 1 - 89 = 10, giving a cropped width of 100 - 10 - 10 = 80. Every pixel is read
     * with getPixel, so the cost grows with width times height.
     */
    public static Bitmap createTrimmedBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        // Starting every margin at the full dimension lets any opaque pixel lower it; with no
        // opaque pixel, width minus left minus right is negative and createBitmap throws.
        int bottom = imgHeight, top = imgHeight, right = imgWidth, left = imgWidth;

        // Shrink the margins to the outermost non-transparent pixels
        for (int i = 0; i < imgWidth; i++) {
            for (int j = 0; j < imgHeight; j++) {
                // Any pixel that is not exactly 0 counts, including nearly transparent ones.
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    if (i < left) {
                        left = i;
                    }
                    if (imgWidth - 1 - i < right) {
                        right = imgWidth - 1 - i;
                    }
                    if (j < top) {
                        top = j;
                    }
                    if (imgHeight - 1 - j < bottom) {
                        bottom = imgHeight - 1 - j;
                    }
                }
            }
        }
        Log.d("gfg", "left:" + left + " right:" + right
                + " top:" + top + " bottom:" + bottom);
        // The crop starts at left and top, and its size is the full dimension minus both margins
        // on that axis.
        Bitmap bitmap = Bitmap.createBitmap(bmp, left, top,
                imgWidth - left - right,
                imgHeight - top - bottom);
        return bitmap;
    }

    /**
     * Order matters: the frame is captured, trimmed, then written to disk, which sets
     * urlForShareImage. Only after that, and only if the file was written, is ShareActivity
     * started. The static bitmap field is overwritten with the trimmed result.
     */
    private void create_Save_Image() {

        // The frame is redrawn as it looks now, so texts and overlays are included and transparent
        // areas around the image stay transparent for trimming.
        bitmap = getMainFrameBitmap(main_frm);
        bitmap = createTrimmedBitmap(bitmap);
        if (!saveImage(bitmap)) {
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
        startActivityForResult(intent, REQ_SHARE);

    }

    private Bitmap getMainFrameBitmap(final View mainFrame) {
        // Size comes from the view's current layout; if main_frm has not been laid out its width
        // or height is 0 and createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(mainFrame.getWidth(), mainFrame.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw renders the view and all its children into the canvas, not just the background.
        mainFrame.draw(canvas);
        return bitmap;
    }

    private int getCount;

    private boolean saveImage(Bitmap finalBitmap) {

        // Runs before the file is written so border state is cleared for the frame being saved.
        touchListener.removeBorder();

        File myDir = Environment.getExternalStorageDirectory();
        File wallpaperDirectory = new File(myDir.getAbsolutePath() + "/" + Globals.Edit_Folder_name);

        wallpaperDirectory.mkdirs();

        // A counter stored in preferences numbers the files: a stored 4 is increased to 5, written
        // back, read again, and the file name ends in 5.jpeg. Each save therefore gets a new name.
        getCount = SharedPreference.getPreferenceCount(this, "fileCount", 0);

        getCount++;
        SharedPreference.setPreferenceCount(this, "fileCount", getCount);

        getCount = SharedPreference.getPreferenceCount(this, "fileCount", 0);

        String fname = "DSLR_Camera_Effect_" + getCount + ".jpeg";

        File file = new File(wallpaperDirectory, fname);
        file.renameTo(file);
        String CREATION_URL_LOCAL = "file://" + myDir.getAbsolutePath() + "/" + Globals.Edit_Folder_name + "/" + fname;
        urlForShareImage = myDir.getAbsolutePath() + "/" + Globals.Edit_Folder_name + "/" + fname;
        Log.d("cache uri=", CREATION_URL_LOCAL);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 100 has no alpha channel, so any transparent pixels left inside the
            // trimmed area are written without transparency.
            if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
            out.flush();
            out.close();
            // Asks the media scanner to index the new file so galleries can list it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            // A failed write is reported to create_Save_Image, which then opens no ShareActivity.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Binds the nine tool layouts with their icon and label views, all routed to onClick.
     */
    private void bindBottom() {
        ll_sub_bottom = findViewById(R.id.ll_sub_bottom);

        shimmerLayout = (LinearLayout) findViewById(R.id.ll_shimmer);
        shimmerLayout.setOnClickListener(this);
        iv_shimmer = (ImageView) findViewById(R.id.iv_shimmer);
        tv_shimmer = (TextView) findViewById(R.id.tv_shimmer);

        opacityLayout = (LinearLayout) findViewById(R.id.ll_opacity);
        opacityLayout.setOnClickListener(this);
        iv_opacity = (ImageView) findViewById(R.id.iv_opacity);
        tv_opacity = (TextView) findViewById(R.id.tv_opacity);

        brightnessLayout = (LinearLayout) findViewById(R.id.ll_bright);
        brightnessLayout.setOnClickListener(this);
        iv_bright = (ImageView) findViewById(R.id.iv_bright);
        tv_bright = (TextView) findViewById(R.id.tv_bright);

        contrastLayout = (LinearLayout) findViewById(R.id.ll_con);
        contrastLayout.setOnClickListener(this);
        iv_con = (ImageView) findViewById(R.id.iv_con);
        tv_con = (TextView) findViewById(R.id.tv_con);

        saturationLayout = (LinearLayout) findViewById(R.id.ll_sat);
        saturationLayout.setOnClickListener(this);
        iv_sat = (ImageView) findViewById(R.id.iv_sat);
        tv_sat = (TextView) findViewById(R.id.tv_sat);

        blurLayout = (LinearLayout) findViewById(R.id.ll_blur);
        blurLayout.setOnClickListener(this);
        iv_blur = (ImageView) findViewById(R.id.iv_blur);
        tv_blur = (TextView) findViewById(R.id.tv_blur);

        stickerLayout = (LinearLayout) findViewById(R.id.ll_sticker);
        stickerLayout.setOnClickListener(this);
        iv_sticker = (ImageView) findViewById(R.id.iv_sticker);
        tv_sticker = (TextView) findViewById(R.id.tv_sticker);

        overlayBottomLayout = (LinearLayout) findViewById(R.id.ll_overlay_bottom);
        overlayBottomLayout.setOnClickListener(this);
        iv_overlay_bottom = (ImageView) findViewById(R.id.iv_overlay_bottom);
        tv_overlay_bottom = (TextView) findViewById(R.id.tv_overlay_bottom);

        textMainLayout = (LinearLayout) findViewById(R.id.ll_text_main);
        textMainLayout.setOnClickListener(this);
        iv_text_main = (ImageView) findViewById(R.id.iv_text_main);
        tv_text_main = (TextView) findViewById(R.id.tv_text_main);

        // When MainActivity.flagForid is set, the shimmer tool is hidden; in that mode the blur
        // bar blurs the main image as well.
        if (MainActivity.flagForid) {
            shimmerLayout.setVisibility(View.GONE);
        } else {
            shimmerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void requestNewInterstitial() {
        // Builds a request with one test device entry and loads the AdMob interstitial; called
        // after setup and after each non-save ad close.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    private Banner startAppBanner;
    private Banner startAppBanner1;
    private int stickerId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling the share or sticker screen
        // leaves this screen as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_SHARE:
                    // A completed share finishes this activity too, returning RESULT_OK to
                    // whatever screen opened it.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case FROM_STICKER:
                    // The picker's choices come back through the static
                    // Glob_Sticker.SelectedSticker, which is cleared before the picker opens; each
                    // entry's resource id is decoded and added as a new sticker.
                    for (int k = 0; k < Glob_Sticker.SelectedSticker.size(); k++) {
                        stickerId = Glob_Sticker.SelectedSticker.get(k).getStickerId();
                        Bitmap ic = BitmapFactory.decodeResource(getResources(), stickerId);
                        Drawable mDrawable1 = new BitmapDrawable(getResources(), ic);
                        stickerView.addSticker(new DrawableSticker(mDrawable1));
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Runs before the switch, so every click, including back, first resizes main_frm to
        // iv_main's current measured size.
        setLayoutParam2();
        switch (view.getId()) {

            case R.id.iv_back:
                flagForTextNew = false;
                iv_save.setImageResource(R.drawable.ic_save);
                touchListener.removeBorder();
                finish();
                break;

            case R.id.iv_save:
                // admob_id is set before the ad is shown, so the close callback knows to resume
                // the save.
                admob_id = 0;
                    // When an interstitial is ready it is shown and the method returns; the ad
                    // close callback later runs the same code as the rest of this branch.
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        return;
                    }else if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        return;
                    }
                    if (flagForTextNew) {
                        findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                        removeBorderText();
                        touchListener.removeBorder();
                        flagForTextNew = false;
                        iv_save.setImageResource(R.drawable.ic_save);
                        colorPicker.setVisibility(View.GONE);
                        hlv_font.setVisibility(View.GONE);
                        gv_font2.setVisibility(View.GONE);
                        ll_dialog1.setVisibility(View.GONE);
                        ll_drwr.setVisibility(View.GONE);
                        // This early return skips hiding the text bars in the same case the ad
                        // callbacks skip it.
                        if (flag1 && id != idTemp) {
                            return;
                        }
                        flag1 = true;
                        ll_bottom.setVisibility(View.GONE);
                        colorPicker.setVisibility(View.GONE);
                        ll_bottom2.setVisibility(View.GONE);
                    } else {
                        touchListener.removeBorder();
                        removeBorderText();
                        try {
                            int currentapiVersion = Build.VERSION.SDK_INT;
                            if (currentapiVersion < Build.VERSION_CODES.M) {
                                create_Save_Image();
                            } else {
                                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    create_Save_Image();
                                } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission
                                            .WRITE_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                                }
                            }
                        } catch (Exception e) {
                            // If any step of saving throws, the exception is swallowed and a
                            // StartApp ad is shown instead, provided a StartApp id is set.
                            if (!Citadel_Constant.START_APP_ID.equals("")) {
                                StartAppAd.showAd(ImageEditingActivity.this);
                            }
                        }

                    }

                break;

            case R.id.ll_shimmer:
                flagForTextNew = false;
                admob_id = 2;
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    return;
                }else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    return;
                }
                    iv_save.setImageResource(R.drawable.ic_save);
                    // Starts the ImageBlackWhite task, passing MainActivity.bitmap to its
                    // constructor and the static bitmap to execute.
                    new ImageBlackWhite(this, MainActivity.bitmap).execute(bitmap);
                    openAnimation();
                    touchListener.removeBorder();
                    ll_mid_shimmer.setVisibility(View.VISIBLE);
                    iv_shimmer.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_shimmer.setTextColor(getResources().getColor(R.color.colorAccent));
                    main_frm.invalidate();
                    // Without an interstitial a StartApp ad, if configured, is shown here; the
                    // same happens for the overlay and sticker tools.
                    if (!Citadel_Constant.START_APP_ID.equals("")) {
                        StartAppAd.showAd(ImageEditingActivity.this);
                    }

                break;

            case R.id.ll_overlay_bottom:
                flagForTextNew = false;
                admob_id = 1;
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    return;
                }else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    return;
                }

                    iv_save.setImageResource(R.drawable.ic_save);
                    openAnimation();
                    touchListener.removeBorder();
                    ll_mid_overlay_bottom.setVisibility(View.VISIBLE);
                    iv_overlay_bottom.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_overlay_bottom.setTextColor(getResources().getColor(R.color.colorAccent));
                    if (!Citadel_Constant.START_APP_ID.equals("")) {
                        StartAppAd.showAd(ImageEditingActivity.this);
                    }
                break;

            // Blur, opacity, brightness, contrast, saturation and text tools are not ad-gated:
            // they just highlight their tool and show its panel.
            case R.id.ll_blur:
                flagForTextNew = false;
                iv_save.setImageResource(R.drawable.ic_save);
                openAnimation();
                touchListener.removeBorder();
                ll_mid_blur.setVisibility(View.VISIBLE);
                iv_blur.setColorFilter(getResources().getColor(R.color.colorAccent));
                tv_blur.setTextColor(getResources().getColor(R.color.colorAccent));
                break;

            case R.id.ll_opacity:
                flagForTextNew = false;
                iv_save.setImageResource(R.drawable.ic_save);
                openAnimation();
                touchListener.removeBorder();
                ll_mid_opacity.setVisibility(View.VISIBLE);
                iv_opacity.setColorFilter(getResources().getColor(R.color.colorAccent));
                tv_opacity.setTextColor(getResources().getColor(R.color.colorAccent));
                break;

            case R.id.ll_sticker:
                flagForTextNew = false;
                admob_id = 3;
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    return;
                }else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    return;
                }
                    iv_save.setImageResource(R.drawable.ic_save);
                    openAnimation();
                    touchListener.removeBorder();
                    // Cleared before the picker opens, so onActivityResult adds only this visit's
                    // picks.
                    Glob_Sticker.SelectedSticker.clear();
                    startActivityForResult(new Intent(ImageEditingActivity.this, AddStickerActivity.class), FROM_STICKER);
                    iv_sticker.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_sticker.setTextColor(getResources().getColor(R.color.colorAccent));
                    if (!Citadel_Constant.START_APP_ID.equals("")) {
                        StartAppAd.showAd(ImageEditingActivity.this);
                    }

                break;

            case R.id.ll_bright:
                flagForTextNew = false;
                iv_save.setImageResource(R.drawable.ic_save);
                openAnimation();
                touchListener.removeBorder();
                ll_mid_bright.setVisibility(View.VISIBLE);
                iv_bright.setColorFilter(getResources().getColor(R.color.colorAccent));
                tv_bright.setTextColor(getResources().getColor(R.color.colorAccent));
                break;

            case R.id.ll_con:
                flagForTextNew = false;
                iv_save.setImageResource(R.drawable.ic_save);
                openAnimation();
                touchListener.removeBorder();
                ll_mid_con.setVisibility(View.VISIBLE);
                iv_con.setColorFilter(getResources().getColor(R.color.colorAccent));
                tv_con.setTextColor(getResources().getColor(R.color.colorAccent));
                break;

            case R.id.ll_sat:
                flagForTextNew = false;
                iv_save.setImageResource(R.drawable.ic_save);
                openAnimation();
                touchListener.removeBorder();
                ll_mid_sat.setVisibility(View.VISIBLE);
                iv_sat.setColorFilter(getResources().getColor(R.color.colorAccent));
                tv_sat.setTextColor(getResources().getColor(R.color.colorAccent));
                break;

            case R.id.ll_text_main:
                flagForTextNew = false;
                iv_save.setImageResource(R.drawable.ic_save);
                openAnimation();
                touchListener.removeBorder();

                // Opens the text dialog for a new text and hides the main toolbar.
                selectText();
                iv_text_main.setColorFilter(getResources().getColor(R.color.colorAccent));
                tv_text_main.setTextColor(getResources().getColor(R.color.colorAccent));
                break;

        }
    }

    /**
     * The slider ranges 0 to 130 and 60 is subtracted, so channel offsets go from -60 to +70; the
     * starting progress 50 gives -10, and progress 90 brightens each channel by 30.
     */
    private void setBlackAndWhite(int prog) {
        mainMatrix[4] = prog - 60;
        mainMatrix[9] = prog - 60;
        mainMatrix[14] = prog - 60;

        // The filter sits on the view, so it applies to whatever bitmap iv_main shows, and the
        // contrast, saturation and blur tools draw under it.
        iv_main.setColorFilter(new ColorMatrixColorFilter(mainMatrix));

    }


    private void sb_sat_Chnage() {
        // Progress is divided by 256, so 256 is level 1.0 (unchanged), 0 is fully grey and 512
        // doubles saturation.
        sb_sat.setMax(512);
        sb_sat.setProgress(256);
        sb_sat.setOnSeekBarChangeListener(new SaturationSeekListener());
    }

    private void sb_bright_Chnage() {
        // Progress 50 is set before the max of 130; with the default max of 100 it is still in
        // range.
        sb_bright.setProgress(50);
        sb_bright.setMax(130);
        sb_bright.setOnSeekBarChangeListener(new BrightSeekListener());
    }

    private void sb_con_Chnage() {
        // Range 1 to 10, used directly as the contrast multiplier; progress 1 leaves the image
        // unchanged.
        sb_con.setProgress(1);
        sb_con.setMax(10);
        sb_con.setOnSeekBarChangeListener(new ContrastSeekListener());
    }

    private void sb_opacity_Chnage() {
        // Progress maps to alpha as progress / 100, so 50 means half-transparent overlays.
        sb_opacity.setProgress(50);
        sb_opacity.setMax(100);
        sb_opacity.setOnSeekBarChangeListener(new OpacitySeekListener());
    }

    private void sb_blur_Chnage() {
        // Blur radius from 1 to 25; the listener raises 0 to 1.
        sb_blur.setProgress(1);
        sb_blur.setMax(25);
        sb_blur.setOnSeekBarChangeListener(new BlurSeekListener());
    }

    class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Both overlay views get the same alpha, so the shimmer layer and the overlay layer
            // fade together.
            iv_overlay.setAlpha(progress / (float) 100);
            iv_overlay2.setAlpha(progress / (float) 100);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    class BlurSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Zero is raised to 1, so the radius passed to fastblur is at least 1.
            if (progress == 0) {
                progress = 1;
            }
            radious = progress;
            // Overlays are blurred from the decoded overlayBitmap, not from the view, so repeated
            // moves do not stack blur.
            if (overlayBitmap != null) {
                iv_overlay.setImageBitmap(Blur_image.fastblur(getApplicationContext(), overlayBitmap, radious));
                iv_overlay2.setImageBitmap(Blur_image.fastblur(getApplicationContext(), overlayBitmap, radious));
            }
            if (MainActivity.flagForid) {
                // The main image is blurred only when MainActivity.flagForid is set, and always
                // from MainActivity.bitmap, so other edits drawn into iv_main are replaced.
                iv_main.setImageBitmap(Blur_image.fastblur(getApplicationContext(), MainActivity.bitmap, radious));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    class BrightSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            setBlackAndWhite(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class ContrastSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Zero is raised to 1 so the multiplier never turns the image black; 3 triples every
            // channel before clamping.
            if (progress == 0) {
                progress = 1;
            }
            changeBitmapContrastBrightness(MainActivity.bitmap, progress, 0);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    class SaturationSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Ignores progress and reads the bar itself in loadBitmapSat, which gives the same
            // value.
            loadBitmapSat();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Draws the original through a saturation matrix into a new ARGB_8888 bitmap of the same size;
     * the original is left untouched.
     */
    private Bitmap updateSat(Bitmap original, float level) {
        Bitmap bitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(bitmap);
        Paint paint = new Paint();
        ColorMatrix coloMatrix = new ColorMatrix();
        coloMatrix.setSaturation(level);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(
                coloMatrix);
        paint.setColorFilter(colorMatrixColorFilter);
        canvasResult.drawBitmap(original, 0, 0, paint);
        return bitmap;
    }

    private void loadBitmapSat() {
        // Does nothing while MainActivity.bitmap is null; otherwise it always filters the
        // original, so moves do not build on each other.
        if (MainActivity.bitmap != null) {
            float sat = (float) sb_sat.getProgress();
            iv_main.setImageBitmap(updateSat(MainActivity.bitmap, sat / 256f));
        }
    }

    /**
     * Last blur radius chosen; starts at 1 to match the seek bar's starting value.
     */
    private int radious = 1;

    /**
     * A tap on the frame outside any text leaves text mode: it shows the main toolbar, clears text
     * controls, restores the save icon and hides the pickers.
     */
    class MainFrameClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            touchListener.removeBorder();
            findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
            removeBorderText();
            flagForTextNew = false;
            iv_save.setImageResource(R.drawable.ic_save);
            colorPicker.setVisibility(View.GONE);
            hlv_font.setVisibility(View.GONE);
            gv_font2.setVisibility(View.GONE);
            ll_dialog1.setVisibility(View.GONE);
            ll_drwr.setVisibility(View.GONE);
            // The text bars close when they were open (flag1 false) or when the current text is
            // the one they were opened for.
            if (!flag1 || id == idTemp) {
                flag1 = true;
                ll_bottom.setVisibility(View.GONE);
                colorPicker.setVisibility(View.GONE);
                ll_bottom2.setVisibility(View.GONE);
            }
        }
    }

    class ShimmerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long rowId) {

            // Shimmer and overlay use separate views: picking a shimmer hides iv_overlay2 and puts
            // the pattern in iv_overlay.
            iv_overlay2.setVisibility(View.GONE);
            // Resets iv_main to the static bitmap, which throws away any contrast, saturation or
            // blur drawn into it; a brightness filter on the view remains.
            iv_main.setImageBitmap(bitmap);
            shimmerAdapter.notifyDataSetChanged();
            shimmerAdapter.setSelectedPosition(i);

            // The resource is decoded again here so a later blur works on the unblurred pattern.
            overlayBitmap = BitmapFactory.decodeResource(ImageEditingActivity.this.getResources(), shimmerList.get(i).getShimmerimg());
            iv_overlay.setImageResource(shimmerList.get(i).getShimmerimg());

        }
    }

    class OverlayItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long rowId) {
            iv_overlay2.setVisibility(View.VISIBLE);
            // The static bitmap is reset to MainActivity's image, so an earlier trimmed output is
            // dropped before the overlay is shown.
            bitmap = MainActivity.bitmap;
            iv_main.setImageBitmap(bitmap);
            overlayAdapter.notifyDataSetChanged();
            overlayAdapter.setSelectedPosition(i);
            // Position 0 is the "none" entry. Resource id 0 sets no drawable, which clears
            // iv_overlay2, and the blur bar has no overlay left to put back.
            if (i == 0) {
                overlayBitmap = null;
                iv_overlay2.setImageResource(0);
            } else {
                // OverList positions are one past the matching shimmer positions, so position 1
                // decodes shimmer_1.
                overlayBitmap = BitmapFactory.decodeResource(ImageEditingActivity.this.getResources(), OverList.get(i).getShimmerimg());
                iv_overlay2.setImageResource(OverList.get(i).getShimmerimg());
            }
        }
    }


}
