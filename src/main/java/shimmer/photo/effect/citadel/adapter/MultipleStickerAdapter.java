/*
 * Lays out a grid of StickerModel cells, each a square a quarter of the screen wide. Each cell
 * shows the sticker loaded by Glide and a selection mark. getView inflates a cell only when none
 * is recycled, caching its views in a ViewHolder. On every call it reloads the sticker image and
 * shows or hides the mark from the model's selected flag. Other code changes those flags, then
 * must notify the adapter for the grid to redraw.
 */
package shimmer.photo.effect.citadel.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import shimmer.photo.effect.citadel.R;
import shimmer.photo.effect.citadel.model.StickerModel;

public class MultipleStickerAdapter extends BaseAdapter {

    Context context;
    /**
     * The constructor replaces this with the caller's list, so selection changes made on that list
     * are what getView reads.
     */
    ArrayList<StickerModel> stickers = new ArrayList<StickerModel>();
    private LayoutInflater inflater;
    private int width;
    public MultipleStickerAdapter(Context context, ArrayList<StickerModel> stickers) {
        this.context = context;
        this.stickers = stickers;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the adapters that return an index, this returns the StickerModel itself, so a
        // click handler can read or toggle its selection.
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        width = displayMetrics.widthPixels;
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so any layout params on the XML root are dropped; the
            // square size is set in code below.
            convertView = LayoutInflater.from(context).inflate(R.layout.sticker_grid_item, null);
            holder = new ViewHolder();

            holder.mainLayout = (FrameLayout) convertView.findViewById(R.id.fl_Main);
            holder.stickerImage = (ImageView) convertView.findViewById(R.id.iv_Sticker);
            holder.selectedImage = (ImageView) convertView.findViewById(R.id.iv_Selected);
            // Each cell is width/4 pixels on both sides: a 1080 px wide screen gives 270 × 270
            // cells, four to a row.
            holder.mainLayout.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Glide loads whatever getStickerId returns into the cell; the load runs on every bind, so
        // a recycled cell gets the current sticker.
        Glide.with(context).load(stickers.get(position).getStickerId()).into(holder.stickerImage);
        // Both branches set the mark on every bind, so a recycled cell never keeps the previous
        // sticker's selection state.
        if (stickers.get(position).isSelected()) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImage.setVisibility(View.GONE);
        }
        // Requests a garbage collection after each cell is bound; the runtime may ignore it.
        System.gc();
        return convertView;
    }


    /**
     * Caches the frame layout and the two images of one cell so they are found once per inflation.
     */
    public class ViewHolder {
        ImageView stickerImage;
        ImageView selectedImage;
        FrameLayout mainLayout;
    }
}
