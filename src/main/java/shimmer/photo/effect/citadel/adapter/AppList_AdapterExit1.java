/*
 * Supplies AdapterView rows for AppList entries through the list_appstore_exit1 layout: a logo, a
 * name and an install label that blinks. Each getView call reuses the passed row if there is one,
 * reading its cached views from the tag. Otherwise it inflates the row and caches the views first.
 * It then writes the entry's name and starts a Glide load of its image.
 */
package shimmer.photo.effect.citadel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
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

import shimmer.photo.effect.citadel.R;
import shimmer.photo.effect.citadel.parser.AppList;

public class AppList_AdapterExit1 extends BaseAdapter {

    private Activity activity;
    /**
     * Overwritten in the constructor with the caller's list, which the adapter then reads
     * directly.
     */
    ArrayList<AppList> appList = new ArrayList<AppList>();
    private LayoutInflater inflater = null;
    int screenWidth;

    public AppList_AdapterExit1(Activity activity, ArrayList<AppList> appList) {
        this.activity = activity;
        this.appList = appList;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index rather than the AppList entry stored at it.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public View getView(final int i, View convertView, ViewGroup parent) {
        Resources Res = activity.getResources();
        DisplayMetrics dm = Res.getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // Display metrics are read on every call, so the values follow the current configuration.
        int screenHeight = dm.heightPixels;
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit1, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.logoView = (ImageView) convertView.findViewById(R.id.imglogo);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.txtname);
            viewHolder.installText = (TextView) convertView.findViewById(R.id.txtInstall);

            // Loaded and attached only for a new row; reused rows keep their existing animation.
            Animation blinkAnimation = AnimationUtils.loadAnimation(activity, R.anim.blink);
            viewHolder.installText.setAnimation(blinkAnimation);
            convertView.setTag(viewHolder);
        } else {
            // Holder cached at inflation time, so recycling skips the child view lookups.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameText.setText(appList.get(i).getAppName());
        // The launcher icon stays until the image arrives, then cross-fades in, center-cropped.
        Glide.with(activity).load(appList.get(i).getAppImage()).centerCrop().placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .into(viewHolder.logoView);

        // Requests garbage collection after each bind; the runtime is free to ignore the request.
        System.gc();
        return convertView;
    }


    /**
     * Per-row cache of the logo, name and install views, stored as the row's tag.
     */
    static class ViewHolder {
        ImageView logoView;
        TextView nameText;
        TextView installText;

    }
}
