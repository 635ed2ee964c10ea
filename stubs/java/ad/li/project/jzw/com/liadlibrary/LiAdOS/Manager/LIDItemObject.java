package ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager;

/**
 * Stand-in for the Li ad SDK's load result (an ad service, not rebuilt): slot id, result code and
 * the size of the ad shown.
 */
public class LIDItemObject {
    private final String lid;
    private final int code;
    private final float actualWidth;
    private final float actualHeight;

    public LIDItemObject(String lid, int code, float actualWidth, float actualHeight) {
        this.lid = lid;
        this.code = code;
        this.actualWidth = actualWidth;
        this.actualHeight = actualHeight;
    }

    public String getLid() {
        return lid;
    }

    public int getCode() {
        return code;
    }

    public float getActualWidth() {
        return actualWidth;
    }

    public float getActualHeight() {
        return actualHeight;
    }
}
