/*
 * Shows sticker drawables, given as resource ids, in cells a quarter of the screen wide. getView
 * builds cells from item_sticker and caches their child views in a ViewHolder kept as the cell's
 * tag, so recycled cells skip the lookups. getItem and getItemId both return the position, not the
 * stored id, so a caller reading a click takes the resource id from the list it passed in.
 */
package shimmer.photo.effect.citadel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import shimmer.photo.effect.citadel.R;

public class StickerAdapter extends BaseAdapter {
    int screenWidth;
    private LayoutInflater inflater = null;
    /**
     * The constructor replaces this with the caller's own list, not a copy, so later changes to
     * that list show once cells are bound again.
     */
    ArrayList<Integer> stickerIds = new ArrayList<>();
    /**
     * Set only by selectedPosition; getView does not read it.
     */
    int position;
    private Activity activity;

    public StickerAdapter(Activity a, ArrayList<Integer> sticker) {
        this.activity = a;
        this.stickerIds = sticker;

        inflater = (LayoutInflater) activity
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

        ViewHolder holder = null;
        // Read on each bind, though only newly inflated cells use it.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_sticker, parent, false);

            // Example: on a 1080-pixel-wide screen each new cell is 270 pixels wide, and integer
            // division drops any remainder. Recycled cells keep the width set when they were first
            // made.
            convertView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT));

            holder = new ViewHolder();
            holder.stickerImage = (ImageView) convertView.findViewById(R.id.item_sticker);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_effect);
            // Storing the holder as the tag is what lets the else branch fetch it back without
            // findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.stickerImage.setImageResource(stickerIds.get(position));
        System.gc();
        return convertView;
    }

    /**
     * Records the index and hands the same value straight back; nothing else changes.
     */
    public int selectedPosition(int position) {

        this.position = position;
        return position;
    }

    static class ViewHolder {
        ImageView stickerImage;
        LinearLayout container;
    }
}
