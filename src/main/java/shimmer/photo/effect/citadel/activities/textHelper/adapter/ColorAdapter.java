/*
 * Turns a list of ColorModel entries into color swatch cells, one per model, and reuses inflated
 * cells through a ViewHolder kept in the view tag. The cell at selectedPosition is drawn taller
 * and shows the more icon. Callers change that cell with setSelectedPosition, and the list must
 * redraw before the change shows. Position 0 gets a transparent drawable as its background, and
 * every other position gets its model's thumb color.
 */
package shimmer.photo.effect.citadel.activities.textHelper.adapter;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import shimmer.photo.effect.citadel.R;
import shimmer.photo.effect.citadel.activities.textHelper.model.ColorModel;

public class ColorAdapter extends BaseAdapter {
    Context context;
    ArrayList<ColorModel> colorModels;
    private LayoutInflater inflater;
    /**
     * Starts at 1, so the second swatch is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = 1;

    public ColorAdapter(Context context, ArrayList<ColorModel> colorModels) {
        this.context = context;
        this.colorModels = colorModels;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private int convertDpToPx(int dp) {
        // Scales by the horizontal dpi over the 160 dpi baseline, not by the display density: at
        // 320 xdpi, 50 dp gives 100 px and 70 dp gives 140 px.
        return Math.round(dp * (this.context.getResources().getDisplayMetrics().xdpi / 160.0f));
    }

    public int getCount() {
        return this.colorModels.size();
    }

    public Object getItem(int position) {
        return this.colorModels.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder in its tag, so only new views are
        // inflated and looked up.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_color, null);
            holder = new ViewHolder();
            holder.colorLayout = (LinearLayout) convertView.findViewById(R.id.ll_color);
            holder.moreIcon = (ImageView) convertView.findViewById(R.id.iv_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The selected cell is 80 dp tall instead of 70 and shows the more icon. Sizes only change
        // from Jelly Bean on.
        if (position == this.selectedPosition) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(convertDpToPx(50), convertDpToPx(80));
                params.weight = 17.0f;
                holder.colorLayout.setGravity(Gravity.CENTER);
                holder.colorLayout.setLayoutParams(params);
                holder.moreIcon.setVisibility(View.VISIBLE);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(convertDpToPx(50), convertDpToPx(70));
            params2.weight = 17.0f;
            holder.colorLayout.setGravity(Gravity.CENTER);
            holder.colorLayout.setLayoutParams(params2);
            holder.moreIcon.setVisibility(View.GONE);
        }
        // Position 0 ignores its model's color. From Jelly Bean on it gets the transparent
        // drawable; below that its background is left unchanged.
        if (position != 0) {
            holder.colorLayout.setBackgroundColor(this.colorModels.get(position).getThumbColor());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.colorLayout.setBackground(this.context.getResources().getDrawable(R.drawable.transparrent));
        }
        System.gc();
        return convertView;
    }

    /**
     * Only stores the index; getView reads it on the next redraw.
     */
    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    public static class ViewHolder {
        LinearLayout colorLayout;
        ImageView moreIcon;
    }
}
