/*
 * Screen sizes in dp, from pixel counts divided by the density factor and truncated to int; the
 * smallest width is the lesser of height and width.
 */
package android.support.v4.a.a;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen height, width and smallest width in dp, worked out from the display metrics.
 */
final class ConfigurationHelperGingerbread {
    static int getScreenHeightDp(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Example: 960 px at density 2.0 gives 480 dp, and the cast drops any fraction, so 961 px
        // also gives 480.
        return (int) (metrics.heightPixels / metrics.density);
    }

    static int getScreenWidthDp(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    static int getSmallestScreenWidthDp(Resources resources) {
        return Math.min(getScreenHeightDp(resources), getScreenWidthDp(resources));
    }
}
