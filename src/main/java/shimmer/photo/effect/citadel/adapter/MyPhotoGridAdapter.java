/*
 * Shows saved photo files in a two-column grid with per-cell actions for full-screen viewing,
 * sharing, setting as wallpaper and deleting. The file paths live in a static list that the
 * constructor points at the caller's list. Each getView call re-creates the four click listeners
 * with that call's position. Deleting a photo removes its file and its list entry, then calls
 * notifyDataSetChanged. That call rebinds the visible cells, so every listener again captures a
 * position that matches the shortened list.
 */
package shimmer.photo.effect.citadel.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import shimmer.photo.effect.citadel.R;

public class MyPhotoGridAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Static, so every instance shares one reference, and each constructor call repoints it for
     * all of them. Removals in the delete handler therefore change the caller's list object too.
     */
    public static ArrayList<String> filepath = new ArrayList<String>();

    public MyPhotoGridAdapter(Activity activity, ArrayList<String> filepath) {
        this.activity = activity;
        this.filepath = filepath;
    }

    @Override
    public int getCount() {
        return filepath.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the path stored at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        Holder holder;
        if (vi == null) {
            vi = LayoutInflater.from(activity).inflate(R.layout.gridphoto, parent, false);
            holder = new Holder();
            // Cells are half the screen wide and the screen height divided by 2.3 tall. On a 1080
            // × 1920 screen, 1920 / 2.3 = 834.78 is truncated to 834, giving 540 × 834.
            vi.setLayoutParams(new AbsListView.LayoutParams(width / 2, (int) (height / 2.3)));
            holder.photoImage = (ImageView) vi.findViewById(R.id.imgIcon);
            // setClipToOutline exists only from Lollipop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.photoImage.setClipToOutline(true);
            }
            holder.deleteButton = (ImageView) vi.findViewById(R.id.imgDelete);
            holder.shareButton = (ImageView) vi.findViewById(R.id.imgShare);
            holder.setAsButton = (ImageView) vi.findViewById(R.id.imgSetAs);
            vi.setTag(holder);
        } else {
            holder = (Holder) vi.getTag();
        }

        // Set on every bind so a recycled cell opens its current photo
        holder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog uses a translucent theme, so the screen behind it stays visible where
                // the image does not cover it.
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // The dialog is screen-width wide and screen-height tall: 1080 × 1920 gives
                // setLayout(1080, 1920).
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                // Android requires window features to be requested before content is set, so this
                // must precede setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.setContentView(R.layout.fullscreenimage);
                // Setting the width and height for the window
                dialog.getWindow().setLayout(width, height);
                // A tap outside the image area closes the viewer.
                dialog.setCanceledOnTouchOutside(true);
                ImageView image = (ImageView) dialog.findViewById(R.id.imgDisplay);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    image.setClipToOutline(true);
                }
                // Loads the full file directly through a file URI, not through Glide, for the
                // current position's path.
                image.setImageURI(Uri.fromFile(new File(filepath.get(position))));
                dialog.show();
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send intent carries the app name as text and the photo as a file-URI stream;
                // the chooser lets the user pick the receiving app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filepath.get(position))));
                activity.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
            }
        });
        holder.setAsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertWindow = new AlertDialog.Builder(activity);
                alertWindow.setTitle("Set As");
                // Not cancelable, so only Yes or No closes the prompt.
                alertWindow.setMessage("Do You Want to Set As Wallpaper ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new WallpaperConfirmListener())
                        .setNegativeButton("No", new WallpaperCancelListener());
                alertWindow.create().show();
            }

            // Local classes inside the listener capture the final position of the getView call
            // that created them.
            class WallpaperConfirmListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int id) {
                    setWallpaper("Diversity", filepath.get(position));
                }
            }

            class WallpaperCancelListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; the file and the list entry are removed only from
                // the DELETE button.
                AlertDialog.Builder alertWindow = new AlertDialog.Builder(activity);
                alertWindow.setMessage("Do you want to delete this photo?");
                alertWindow.setPositiveButton("DELETE", new DeleteConfirmListener());
                alertWindow.setNegativeButton("CANCEL", new DeleteCancelListener());
                alertWindow.create().show();
            }

            class DeleteConfirmListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int id) {

                    // The File is built before the list entry is removed, because the path is read
                    // from the list at this position.
                    File file = new File(filepath.get(position));
                    if (file.exists()) {
                        file.delete();
                    }
                    // remove(int) shifts later paths down by one. The captured positions of other
                    // cells are stale until notifyDataSetChanged rebinds them.
                    filepath.remove(position);
                    // The media scan broadcast lets the gallery drop the deleted file.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    notifyDataSetChanged();
                    // Once the last photo is deleted the grid is empty, and a toast reports that
                    // no image remains.
                    if (filepath.size() == 0) {
                        Toast.makeText(activity, "No Image Found..", Toast.LENGTH_LONG).show();
                    }
                }
            }

            class DeleteCancelListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }
        });
        // Glide decodes the path as a bitmap into the cell on every bind, so a recycled cell shows
        // its current photo.
        Glide.with(activity).load(filepath.get(position)).asBitmap().into(holder.photoImage);
        System.gc();
        return vi;
    }

    /**
     * Caches the photo and the three action buttons of one cell, stored as the cell's tag.
     */
    private static class Holder {
        ImageView photoImage;
        ImageView deleteButton;
        ImageView shareButton;
        ImageView setAsButton;

    }

    /**
     * Decodes the file at full size with ARGB_8888 and hands the bitmap to the wallpaper manager.
     * It then suggests a wallpaper of half the screen size, for example 540 × 960 on a 1080 × 1920
     * display. If setBitmap throws IOException, the trace is printed and no success toast is
     * shown.
     */
    private void setWallpaper(String title, String filepath) {
        WallpaperManager myWallpaperManager
                = WallpaperManager.getInstance(activity);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        try {
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            bmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap img = BitmapFactory.decodeFile(filepath, bmpFactoryOptions);
            myWallpaperManager.setBitmap(img);
            myWallpaperManager.suggestDesiredDimensions(width / 2, height / 2);

            Toast.makeText(activity, "Wallpaper Set", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
