/*
 * Supplies AdapterView rows for AppList entries, each with a logo, a name, a blinking install
 * label and a star rating from the list_appstore_exit2 layout. getView reuses or inflates the row
 * and caches its views in a ViewHolder tag. It then fills the name and the Glide-loaded logo. The
 * rating is a random figure between 4.3 and 4.8, paired with a matching star image. It is drawn
 * anew on every getView call, so a row can show a different rating each time it is rebound, for
 * example after scrolling.
 */
package shimmer.photo.effect.citadel.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import shimmer.photo.effect.citadel.R;
import shimmer.photo.effect.citadel.parser.AppList;

public class AppList_AdapterExit2 extends BaseAdapter {
    private Activity activity;
    private ArrayList<AppList> appLists = new ArrayList<AppList>();
    private double randomValue;
    /**
     * The upper bound is exclusive, because nextDouble never reaches 1, so 4.9 itself is never
     * drawn.
     */
    private double max=4.9;
    private double min = 4.3;

    public AppList_AdapterExit2(Activity activity, ArrayList<AppList> appLists) {
        this.activity = activity;
        this.appLists = appLists;
    }

    @Override
    public int getCount() {
        return appLists.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index, not the AppList entry at that index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        Resources Res = activity.getResources();

        DisplayMetrics displayMetrics = Res.getDisplayMetrics();


        // A new row is inflated and its five child views cached only when no recycled view is
        // passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit2, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.logoView = (ImageView) convertView.findViewById(R.id.imglogo);
            viewHolder.starView=(ImageView)convertView.findViewById(R.id.ivStar);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.txtname);
            viewHolder.ratingText=(TextView) convertView.findViewById(R.id.txtRating);
            viewHolder.installText = (TextView) convertView.findViewById(R.id.txtInstall);

            Animation blinkAnimation = AnimationUtils.loadAnimation(activity, R.anim.blink);
            // Only freshly inflated rows get the blink attached; recycled rows keep theirs.
            viewHolder.installText.setAnimation(blinkAnimation);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameText.setText(appLists.get(i).getAppName());
        // The placeholder icon shows until the logo loads, then cross-fades in, center-cropped.
        Glide.with(activity).load(appLists.get(i).getAppImage()).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(viewHolder.logoView);
        Random rand = new Random();
        // The loop draws once per list entry. Each pass overwrites the same row's text and star
        // image, so only the last draw stays visible. With five entries, five ratings are drawn
        // and the fifth one is shown.
        for (int j = 0; j < appLists.size(); j++) {
            // nextDouble lies in [0, 1), so the value lies in [4.3, 4.9). It is cut to one decimal
            // and written with a dot whatever the locale, so it is one of "4.3" to "4.8". For
            // example, a draw of 0.5 gives 4.3 + 0.6 × 0.5 = 4.6, which formats as "4.6".
            randomValue = min+(max-min) * rand.nextDouble();
            // Multiplying by 10, flooring and dividing by 10 truncates instead of rounding: 4.87
            // becomes 48.7, then 48, then 4.8. Without the floor, the format would round 4.87 up
            // to "4.9".
            String s=String.format(Locale.US, "%.1f", Math.floor(randomValue * 10) / 10);
            Log.d("GifHeaderParser", "getView: string "+s);
            // The chain handles each of the six strings the draw can produce, setting the rating
            // text and the star image resource for that value.
            if(s.equals("4.8")){
                viewHolder.ratingText.setText("4.8");
                viewHolder.starView.setImageResource(R.mipmap.fstar4_8);
            }else if(s.equals("4.7")){
                viewHolder.ratingText.setText("4.7");
                viewHolder.starView.setImageResource(R.mipmap.fstar4_7);
            }else if(s.equals("4.6")){
                viewHolder.ratingText.setText("4.6");
                viewHolder.starView.setImageResource(R.mipmap.fstar4_6);
            }else if(s.equals("4.5")){
                viewHolder.ratingText.setText("4.5");
                viewHolder.starView.setImageResource(R.mipmap.fstar4_5);
            }else if(s.equals("4.4")){
                viewHolder.ratingText.setText("4.4");
                viewHolder.starView.setImageResource(R.mipmap.fstar4_4);
            }else if(s.equals("4.3")){
                viewHolder.ratingText.setText("4.3");
                viewHolder.starView.setImageResource(R.mipmap.fstar4_3);
            }
        }

        // Requests a collection after binding; the runtime may treat this as a hint only.
        System.gc();
        return convertView;
    }


    /**
     * Caches the row's logo, star, name, install and rating views so they are looked up once per
     * inflation.
     */
    static class ViewHolder {
        ImageView logoView;
        ImageView starView;
        TextView nameText;
        TextView installText;
        TextView ratingText;
    }
}
