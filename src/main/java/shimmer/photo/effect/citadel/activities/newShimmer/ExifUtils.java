package shimmer.photo.effect.citadel.activities.newShimmer;

import android.media.ExifInterface;
import android.text.TextUtils;

public class ExifUtils {
    private ExifUtils() {
    }

    /**
     * Returns 0 when the file cannot be read, the tag is missing or the value is not a number.
     * Only ORIENTATION_ROTATE_180 and ORIENTATION_ROTATE_90 map to a rotation.
     */
    public static int getExifRotation(String imgPath) {
        int degree = 0;
        try {
            String orientString = new ExifInterface(imgPath).getAttribute(ExifInterface.TAG_ORIENTATION);
            if (!TextUtils.isEmpty(orientString)) {
                switch (Integer.parseInt(orientString)) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    default:
                        degree = 0;
                        break;
                }
            }
        } catch (Exception e) {
        }
        return degree;
    }
}
