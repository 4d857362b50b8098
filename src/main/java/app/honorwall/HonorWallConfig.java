package app.honorwall;

import app.cardconfig.ResourcePathConfig;

/**
 * The config.json of the honor wall resource zip (ZipConfigUtils.parseConfig sets its root path).
 * Texts are keys into the zip's strings; images are paths under the root (LambdaDispatcher 11).
 */
public class HonorWallConfig extends ResourcePathConfig {
    private String title;
    private String banner;
    private String bannerSummary;
    private String productName;
    private String productImage;
    private String contributorsDivider;
    private String background;
    private Boolean darkBg;
    private String contributors;

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return banner;
    }

    public String getBannerSummary() {
        return bannerSummary;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getContributorsDivider() {
        return contributorsDivider;
    }

    public String getBackground() {
        return background;
    }

    public Boolean getDarkBg() {
        return darkBg;
    }

    public String getContributors() {
        return contributors;
    }
}
