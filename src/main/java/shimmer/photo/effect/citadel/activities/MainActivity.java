/*
 * Takes a gallery pick, decodes it and turns it upright using the EXIF angle. It then stores the
 * result in the static bitmap field and opens the crop screen, which reads the picture from that
 * field rather than from an intent extra. The flow flag is set before the pick starts, so it is
 * already in place when the later screens read it.
 */
package shimmer.photo.effect.citadel.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.InputStream;

import shimmer.photo.effect.citadel.R;
import shimmer.photo.effect.citadel.activities.newShimmer.ExifUtils;

/**
 * Start screen. Either choice picks a photo from the gallery into bitmap and opens the crop
 * screen: Shimmer goes on to the editor with its shimmer tab, Cut Out sets flagForid and goes
 * through the cut-out and effect screens to the editor without it. My Creation lists the saved
 * photos.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The photo being worked on, handed from screen to screen.
     */
    public static Bitmap bitmap;
    /**
     * True for the cut-out flow (After_Crop, Effect_Overlay, editor without the shimmer tab).
     */
    public static boolean flagForid = false;

    /**
     * Request code that tells the gallery pick's result apart from any other result arriving in
     * onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_shimmer).setOnClickListener(this);
        findViewById(R.id.btn_cut_out).setOnClickListener(this);
        findViewById(R.id.btn_my_creation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_shimmer:
                // The flag must be reset here as well; otherwise a Cut Out run would leave it true
                // for a later Shimmer run.
                flagForid = false;
                pickImage();
                break;

            case R.id.btn_cut_out:
                flagForid = true;
                pickImage();
                break;

            case R.id.btn_my_creation:
                startActivity(new Intent(this, MyCreationActivity.class));
                break;
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Narrows the picker to images.
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    /**
     * A picked photo is decoded, turned upright by its EXIF orientation, and opened in the crop
     * screen. A cancelled pick or a photo that cannot be decoded opens nothing. The crop screen's
     * own RESULT_OK (Home on the share screen) just ends at this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that carries no Uri, falls through and nothing happens.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                // decodeStream gives null for data it cannot decode, and that case is checked just
                // below.
                Bitmap picked = BitmapFactory.decodeStream(in);
                in.close();
                if (picked != null) {
                    // The angle is read from the file path, not from the stream, so it relies on
                    // getPath finding a real file. When no tag can be read, the result is 0 and no
                    // turn is made.
                    int degree = ExifUtils.getExifRotation(getPath(data.getData()));
                    if (degree != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degree);
                        // A matrix turn with filtering. A 90-degree turn of a 400x300 photo gives
                        // a 300x400 bitmap.
                        picked = Bitmap.createBitmap(picked, 0, 0, picked.getWidth(), picked.getHeight(), matrix, true);
                    }
                    // The field is assigned before the crop screen starts, because that screen
                    // reads it when it is created.
                    bitmap = picked;
                    startActivity(new Intent(this, CropActivity.class));
                }
            } catch (Exception e) {
                // Any failure, such as an unreadable stream or a failed rotation, is only logged,
                // and the crop screen is not opened.
                e.printStackTrace();
            }
        }
    }

    /**
     * The file path of a gallery Uri, for reading its EXIF data; the Uri's own path when the
     * gallery gives none.
     */
    private String getPath(Uri uri) {
        String path = uri.getPath();
        try {
            // Asks the media provider for its DATA column, which holds a file path for gallery
            // images.
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                // A row with a null path keeps the Uri's own path as the fallback.
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return path;
    }
}
