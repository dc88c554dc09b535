/*
 * Makes a greyscale copy of a fixed source bitmap on a background thread. Back on the main thread,
 * it publishes that copy to the editor's static bitmap and to the main image view. The varargs
 * passed to execute are ignored; only the source given to the constructor is read.
 */
package shimmer.photo.effect.citadel.asynkTask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.widget.ImageView;

import shimmer.photo.effect.citadel.R;
import shimmer.photo.effect.citadel.activities.ImageEditingActivity;

/**
 * Turns the editor's photo black and white off the main thread, then shows it on iv_main and makes
 * it the editor's current bitmap, which the shimmer list shows under its overlay.
 */
public class ImageBlackWhite extends AsyncTask<Bitmap, Void, Bitmap> {

    /**
     * Held only so that onPostExecute can find iv_main, which it looks up by id each time.
     */
    private Activity activity;
    /**
     * The unedited photo. It is the one converted, so repeated visits to the shimmer tab always
     * start from the original colours rather than from an earlier result.
     */
    private Bitmap source;

    public ImageBlackWhite(Activity activity, Bitmap source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... bitmaps) {
        // Saturation 0 turns every pixel into a grey of matching brightness and leaves alpha
        // unchanged.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // A new bitmap of the same size is drawn into through the filtering paint, so source is
        // never written to.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // onPostExecute runs on the main thread, which is where the view may be touched. The
        // static field is set first, so the editor's bitmap and the shown image agree.
        ImageEditingActivity.bitmap = result;
        ((ImageView) activity.findViewById(R.id.iv_main)).setImageBitmap(result);
    }
}
