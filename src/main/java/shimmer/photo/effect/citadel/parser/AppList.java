/*
 * Holds one listed app's name, link and icon link as Strings filled through setters; each stays
 * null until set. AppListJSONParser creates one per JSON entry.
 */
package shimmer.photo.effect.citadel.parser;

public class AppList {

	private String appName;
	private String appUrl;
	private String appImage;

	public String getAppImage() {
        return this.appImage;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppUrl() {
        return this.appUrl;
    }


    public void setAppImage( final String appImage) {
        this.appImage = appImage;
    }

    public void setAppName( final String appName) {
        this.appName = appName;
    }

    public void setAppUrl( final String appUrl) {
        this.appUrl = appUrl;
    }

}
