/*
 * Works like FontAdapter1 with the item_font_2 layout, but each row's title is the static
 * ImageEditingActivity.currentText drawn in that row's font, so the same text is previewed in
 * every font. It reuses FontAdapter1.RecordHolder for its rows.
 */
package shimmer.photo.effect.citadel.activities.textHelper.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import shimmer.photo.effect.citadel.R;
import shimmer.photo.effect.citadel.activities.ImageEditingActivity;

public class FontAdapter2 extends BaseAdapter {
    Context context;
    String[] fontPaths;
    private LayoutInflater inflater;
    private int selectedPosition = 0;
    private ArrayList<String> sub_font = new ArrayList<>();

    /**
     * subFonts needs at least as many entries as fontPaths, since getView indexes both by
     * position.
     */
    public FontAdapter2(Context context, String[] fontPaths, ArrayList<String> subFonts) {
        this.context = context;
        this.fontPaths = fontPaths;
        this.sub_font = subFonts;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.fontPaths.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View row, ViewGroup parent) {
        FontAdapter1.RecordHolder holder;
        if (row == null) {
            // Inflated through the context cast to Activity, so an Activity context is required.
            row = ((Activity) this.context).getLayoutInflater().inflate(R.layout.item_font_2, parent, false);
            holder = new FontAdapter1.RecordHolder();
            holder.titleView = (TextView) row.findViewById(R.id.img_grid_item);
            holder.subFontView = (TextView) row.findViewById(R.id.sub_font);
            row.setTag(holder);
        } else {
            holder = (FontAdapter1.RecordHolder) row.getTag();
        }
        // A Typeface is loaded from assets on every bind, reused rows included.
        holder.typeface = Typeface.createFromAsset(this.context.getAssets(), this.fontPaths[position]);
        // currentText is read at bind time, so rows show a changed text only after the list
        // redraws.
        holder.titleView.setText(ImageEditingActivity.currentText);
        holder.titleView.setTypeface(holder.typeface);
        holder.subFontView.setText(this.sub_font.get(position));
        return row;
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }
}
