package ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager;

/**
 * Stand-in for the Li ad SDK's slot listener (an ad service, not rebuilt).
 */
public interface LiAdInterface {
    void onAdsClicked(String url);

    void onAdsClose();

    void onAdsLoadCode(LIDItemObject item);
}
