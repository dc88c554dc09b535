/*
 * Feeds a list-type view with one thumbnail cell per ShimmerModel and highlights one cell as
 * selected. getView inflates shimmer_item when no recycled view is given. It then decodes the
 * model's thumbnail resource into a bitmap and sets the cell background to border_2 for the
 * selected position and border_1 for every other one. The caller picks the selection through
 * setSelectedPosition, which does not refresh the view, so the border moves only when cells are
 * bound again.
 */
package shimmer.photo.effect.citadel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import shimmer.photo.effect.citadel.R;
import shimmer.photo.effect.citadel.model.ShimmerModel;

public class ShimmerAdapter extends BaseAdapter {
    ArrayList<ShimmerModel> shimmerList;
     Context context;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first cell is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = 0;


    public ShimmerAdapter(Context _context,   ArrayList<ShimmerModel> shimmerModelList) {

        context = _context;
        shimmerList = shimmerModelList;
        inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return shimmerList.size();
    }

    @Override
    public Object getItem(int position) {
        return shimmerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever the list is reordered
        // or shortened.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView EffectImg;
        if (convertView == null) {
            // Inflated with no parent, so layout params declared on the item's root view are not
            // applied to the cell.
            convertView = inflater.inflate(R.layout.shimmer_item, null);
        }
        EffectImg = (ImageView) convertView.findViewById(R.id.effect_img);

        LinearLayout ll_frame_item = (LinearLayout)convertView.findViewById(R.id.ll_shimmer_item);
        if (EffectImg != null) {
            BitmapDrawable drawable = (BitmapDrawable) EffectImg.getDrawable();
            Bitmap bitmap = drawable.getBitmap();

        }
        // Both branches run on every bind, so a recycled cell that was once selected gets its
        // plain border back.
        if(selectedPosition == position ) {
            // setBackground exists only from Jelly Bean. On older devices the border is left
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                ll_frame_item.setBackground(context.getResources().getDrawable(R.drawable.border_2));
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                ll_frame_item.setBackground(context.getResources().getDrawable(R.drawable.border_1));
        }



        // Decodes the resource anew on every bind, recycled cells included, so each scroll pays a
        // full decode per visible cell.
        Bitmap bmp = BitmapFactory.decodeResource( context.getResources(), shimmerList.get(position).getShimmerThumb());
        EffectImg.setImageBitmap(bmp);
        return convertView;

    }
    /**
     * Only stores the index; cells already on screen keep their old border until the view binds
     * them again.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition=selectedPosition;
    }
}
