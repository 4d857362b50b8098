package app.honorwall;

/**
 * What the honor wall page shows, resolved from its HonorWallConfig (LambdaDispatcher 11): the
 * texts, and the absolute paths of the product image, the contributors' divider and the background.
 */
public final class HonorWallResource {
    public final String banner;
    public final String bannerSummary;
    public final String productName;
    public final String productImage;
    public final String divider;
    public final String background;
    public final boolean darkBg;
    public final String contributors;

    public HonorWallResource(String banner, String bannerSummary, String productName, String productImage,
                             String divider, String background, boolean darkBg, String contributors) {
        this.banner = banner;
        this.bannerSummary = bannerSummary;
        this.productName = productName;
        this.productImage = productImage;
        this.divider = divider;
        this.background = background;
        this.darkBg = darkBg;
        this.contributors = contributors;
    }
}
