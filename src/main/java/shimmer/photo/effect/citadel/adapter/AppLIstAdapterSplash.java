/*
 * Fills a RecyclerView with one card per AppList entry, showing its name and a Glide-loaded image,
 * and opens the entry's URL when the card is tapped. The adapter reads the list handed to its
 * constructor. onCreateViewHolder inflates a card, and the card's holder sets up the tap listener
 * once. onBindViewHolder then refills only the text and image for each position.
 */
package shimmer.photo.effect.citadel.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import shimmer.photo.effect.citadel.R;
import shimmer.photo.effect.citadel.parser.AppList;

public class AppLIstAdapterSplash extends RecyclerView.Adapter<AppLIstAdapterSplash.AppListViewHolder> {
    LayoutInflater inflater;
    Context context;
    /**
     * The constructor replaces this with the caller's list object, so later changes to that list
     * appear after a notify call.
     */
    ArrayList<AppList> appList = new ArrayList<AppList>();
    /**
     * Holds the card inflated last and is overwritten each time a new holder is created.
     */
    View currentView;
    public AppLIstAdapterSplash(Context context, ArrayList<AppList> appList) {
        this.context = context;
        this.appList=appList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    @Override
    public void onBindViewHolder(AppListViewHolder viewHolder, final int position) {
        viewHolder.nameView.setText(appList.get(position).getAppName());
        // The launcher icon shows until the load finishes, then the bitmap is center-cropped to
        // fill the logo view.
        Glide.with(context).load(appList.get(position).getAppImage()).asBitmap().centerCrop().placeholder(R.mipmap.ic_launcher).into(viewHolder.logoView);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
         currentView = inflater.inflate(R.layout.list_appstore_splash, viewGroup, false);
        return new AppListViewHolder(currentView);
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView logoView;
        CardView cardView;

        public AppListViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.txtName);
            // A TextView scrolls a marquee only while it is selected, so this is set once when the
            // card is built.
            nameView.setSelected(true);
            logoView = (ImageView) itemView.findViewById(R.id.imgLogo);
            cardView=(CardView)itemView.findViewById(R.id.card_view);
            // The listener is attached once per holder, not per bind, so it reads
            // getAdapterPosition when tapped; a recycled card therefore opens the entry it
            // currently shows.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
