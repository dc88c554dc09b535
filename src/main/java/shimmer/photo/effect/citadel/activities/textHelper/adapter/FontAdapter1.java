/*
 * Lists fonts from asset paths, one row per path, each showing a title in its own typeface and a
 * caption from the matching subFonts entry. Rows are reused through a RecordHolder in the view
 * tag, which FontAdapter2 also uses.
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

public class FontAdapter1 extends BaseAdapter {
    Context context;
    String[] fontPaths;
    private LayoutInflater inflater;
    private int selectedPosition = 0;
    private ArrayList<String> sub_font = new ArrayList<>();

    /**
     * Static and package-visible so FontAdapter2 can share it.
     */
    static class RecordHolder {
        TextView subFontView;
        TextView titleView;
        Typeface typeface;

        RecordHolder() {
        }
    }

    /**
     * subFonts needs at least as many entries as fontPaths, because getCount uses fontPaths'
     * length and getView indexes both by the same position.
     */
    public FontAdapter1(Context context, String[] fontPaths, ArrayList<String> subFonts) {
        this.context = context;
        this.fontPaths = fontPaths;
        this.sub_font = subFonts;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.fontPaths.length;
    }

    public Object getItem(int position) {
        // Returns the position itself, not a font path.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View row, ViewGroup parent) {
        RecordHolder holder;
        if (row == null) {
            // Inflated through the context cast to Activity, so the adapter must be built with an
            // Activity context.
            row = ((Activity) this.context).getLayoutInflater().inflate(R.layout.item_font_1, parent, false);
            holder = new RecordHolder();
            holder.titleView = (TextView) row.findViewById(R.id.img_grid_item);
            holder.subFontView = (TextView) row.findViewById(R.id.sub_font);
            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }
        // A Typeface is loaded from assets on every bind, reused rows included.
        holder.typeface = Typeface.createFromAsset(this.context.getAssets(), this.fontPaths[position]);
        holder.titleView.setTypeface(holder.typeface);
        holder.subFontView.setText(this.sub_font.get(position));
        return row;
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }
}
