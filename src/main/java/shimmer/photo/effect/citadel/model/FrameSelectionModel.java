/*
 * Pairs two int values for a frame, a thumbnail and a full image, with plain getters and setters;
 * the constructor takes the thumbnail first.
 */
package shimmer.photo.effect.citadel.model;

public class FrameSelectionModel    {
     int frameThumb;
    int frameImg;

    public FrameSelectionModel(  int frameThumb , int frameImg) {


        this.frameThumb = frameThumb;
        this.frameImg = frameImg;
    }

    public int getFrameImg() {
        return frameImg;
    }

    public int getFrameThumb() {
        return frameThumb;
    }



    public void setFrameImg(int frameImg) {
        this.frameImg = frameImg;
    }

    public void setFrameThumb(int frameThumb) {
        this.frameThumb = frameThumb;
    }
}
