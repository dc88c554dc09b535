/*
 * Same sticker binding as StickerAdapter, but cells come from item_sticker2 and keep the width
 * that layout declares instead of a quarter of the screen. The ViewHolder caches only the image,
 * stored as the cell's tag so recycled cells skip findViewById. getItem and getItemId return the
 * position, so callers take the resource id from the list they passed in.
 */
package shimmer.photo.effect.citadel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import shimmer.photo.effect.citadel.R;

public class StickerAdapter2 extends BaseAdapter {
    int screenWidth;
    private LayoutInflater inflater = null;
    ArrayList<Integer> stickerIds = new ArrayList<Integer>();
    private Activity activity;

    public StickerAdapter2(Activity a, ArrayList<Integer> sticker) {
        this.activity = a;
        // Keeps the caller's list itself, so later changes to it appear once cells are bound
        // again.
        this.stickerIds  = sticker;

        inflater = (LayoutInflater)activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return stickerIds.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder=null;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the layout params declared in
            // item_sticker2 while leaving the adapter view to add the cell.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_sticker2, parent, false);


            holder = new ViewHolder();
            holder.stickerImage = (ImageView) convertView.findViewById(R.id.item_sticker);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs on every bind, recycled cells included, so a reused cell never keeps its previous
        // sticker.
        holder.stickerImage.setImageResource(stickerIds.get(position));
        System.gc();
        return convertView;
    }

    static class ViewHolder {
        ImageView stickerImage;
    }
}
