package shimmer.photo.effect.citadel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import shimmer.photo.effect.citadel.R;
import shimmer.photo.effect.citadel.model.FrameSelectionModel;

/**
 * Supplies grid or list cells for FrameSelectionModel entries, each showing the frame's thumbnail
 * drawable. getView inflates the item_frame_selection layout only when no recycled view is given.
 * It keeps the single image view in a ViewHolder tag and sets the thumbnail for the requested
 * position on every call. A nested FrameSelection interface declares a callback that takes a
 * position.
 */
public class SelectFrameAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The constructor repoints this at the caller's list, which the adapter reads directly.
     */
    ArrayList<FrameSelectionModel> frames = new ArrayList<FrameSelectionModel>();
    private LayoutInflater inflater = null;
    int screenWidth;
    public SelectFrameAdapter(Activity activity, ArrayList<FrameSelectionModel> frames) {
        this.activity = activity;
        this.frames = frames;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public Object getItem(int i) {
        // Gives back the index rather than the FrameSelectionModel at it.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Resources Res = activity.getResources();
        DisplayMetrics dm = Res.getDisplayMetrics();
        screenWidth = dm.widthPixels;
        ViewHolder viewHolder;
        // Inflates only when no recycled view is passed; otherwise the cached holder is read back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_frame_selection, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.frameImage = (ImageView) convertView.findViewById(R.id.iv_frame);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // setImageResource takes a resource id, so getFrameThumb supplies the drawable id. Setting
        // it on every bind keeps a recycled cell in step with its position.
        viewHolder.frameImage.setImageResource(frames.get(position).getFrameThumb());
        // Requests a collection after each bind; the runtime may ignore the request.
        System.gc();
        return convertView;
    }


    /**
     * Holds the single frame image view of a cell so findViewById runs once per inflation.
     */
    static class ViewHolder {

        ImageView frameImage;
    }

    /**
     * Nested callback contract with one method that receives an int position, referred to from
     * outside as SelectFrameAdapter.FrameSelection.
     */
    public interface FrameSelection {
        void frameSelection(int position);
    }

}
