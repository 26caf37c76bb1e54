package android.support.v4.a.a;

import android.content.res.Resources;

/**
 * Screen height, width and smallest width in dp, as the configuration gives them.
 */
final class d {
    static int a(Resources resources) {
        return resources.getConfiguration().screenHeightDp;
    }

    static int b(Resources resources) {
        return resources.getConfiguration().screenWidthDp;
    }

    static int c(Resources resources) {
        return resources.getConfiguration().smallestScreenWidthDp;
    }
}
