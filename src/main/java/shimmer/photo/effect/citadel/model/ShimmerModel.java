/*
 * Holds a shimmer effect's thumbnail and image as ints; ShimmerAdapter decodes the thumbnail as a
 * drawable resource id.
 */
package shimmer.photo.effect.citadel.model;

public class ShimmerModel {
    int shimmerThumb ;
    int shimmerImg ;

    /**
     * Leaves shimmerImg at 0, so getShimmerimg returns 0 for models built with this constructor.
     */
    public ShimmerModel(int shimmerThumb) {
        this.shimmerThumb = shimmerThumb;

    }
    public ShimmerModel(int shimmerThumb, int shimmerImg) {
        this.shimmerThumb = shimmerThumb;

        this.shimmerImg = shimmerImg;

    }

    public int getShimmerimg() {
        return shimmerImg;
    }

    public int getShimmerThumb() {
        return shimmerThumb;
    }



    public void setShimmerimg(int shimmerImg) {
        this.shimmerImg = shimmerImg;
    }

    public void setShimmerThumb(int shimmerThumb) {
        this.shimmerThumb = shimmerThumb;
    }
}
