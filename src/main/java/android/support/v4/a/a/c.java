package android.support.v4.a.a;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen height, width and smallest width in dp, worked out from the display metrics.
 */
final class c {
    static int a(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density);
    }

    static int b(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    static int c(Resources resources) {
        return Math.min(a(resources), b(resources));
    }
}
