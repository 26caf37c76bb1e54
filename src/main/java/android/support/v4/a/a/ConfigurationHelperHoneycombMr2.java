package android.support.v4.a.a;

import android.content.res.Resources;

/**
 * Screen height, width and smallest width in dp, as the configuration gives them.
 */
final class ConfigurationHelperHoneycombMr2 {
    static int getScreenHeightDp(Resources resources) {
        return resources.getConfiguration().screenHeightDp;
    }

    static int getScreenWidthDp(Resources resources) {
        return resources.getConfiguration().screenWidthDp;
    }

    static int getSmallestScreenWidthDp(Resources resources) {
        return resources.getConfiguration().smallestScreenWidthDp;
    }
}
