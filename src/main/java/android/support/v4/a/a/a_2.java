/*
 * Returns the screen height, width and smallest width in dp for a given Resources object. The
 * static initializer picks one implementation once, by platform API level. Every public method
 * then forwards to that shared IMPL. Each implementation class delegates to a version-specific
 * helper class. Because IMPL is assigned when the class initializes, every call finds a non-null
 * delegate.
 */
package android.support.v4.a.a;

import android.content.res.Resources;
import android.os.Build;

public final class a_2 {
    /**
     * Set once in the static block below and never reassigned, so every caller shares the same
     * delegate.
     */
    private static ConfigurationHelperImpl IMPL;

    private interface ConfigurationHelperImpl {
        int getScreenHeightDp(Resources resources);

        int getScreenWidthDp(Resources resources);

        int getSmallestScreenWidthDp(Resources resources);
    }

    private static class GingerbreadImpl implements ConfigurationHelperImpl {
        private GingerbreadImpl() {
        }

        @Override
        public int getScreenHeightDp(Resources resources) {
            return ConfigurationHelperGingerbread.getScreenHeightDp(resources);
        }

        @Override
        public int getScreenWidthDp(Resources resources) {
            return ConfigurationHelperGingerbread.getScreenWidthDp(resources);
        }

        @Override
        public int getSmallestScreenWidthDp(Resources resources) {
            return ConfigurationHelperGingerbread.getSmallestScreenWidthDp(resources);
        }
    }

    /**
     * Overrides all three methods, so none of GingerbreadImpl's method bodies run through an
     * instance of this class.
     */
    private static class HoneycombMr2Impl extends GingerbreadImpl {
        private HoneycombMr2Impl() {
        }

        @Override
        public int getScreenHeightDp(Resources resources) {
            return ConfigurationHelperHoneycombMr2.getScreenHeightDp(resources);
        }

        @Override
        public int getScreenWidthDp(Resources resources) {
            return ConfigurationHelperHoneycombMr2.getScreenWidthDp(resources);
        }

        @Override
        public int getSmallestScreenWidthDp(Resources resources) {
            return ConfigurationHelperHoneycombMr2.getSmallestScreenWidthDp(resources);
        }
    }

    /**
     * Adds nothing, so API 17 and later behave exactly like HoneycombMr2Impl.
     */
    private static class JellybeanMr1Impl extends HoneycombMr2Impl {
        private JellybeanMr1Impl() {
        }
    }

    /**
     * The result comes from whichever implementation the static block selected; appResources is
     * passed through unchanged.
     */
    public static int getScreenHeightDp(Resources appResources) {
        return IMPL.getScreenHeightDp(appResources);
    }

    public static int getScreenWidthDp(Resources appResources) {
        return IMPL.getScreenWidthDp(appResources);
    }

    public static int getSmallestScreenWidthDp(Resources appResources) {
        return IMPL.getSmallestScreenWidthDp(appResources);
    }

    static {
        // For example, API 17 picks JellybeanMr1Impl and API 15 picks HoneycombMr2Impl, which give
        // the same results. API 10 picks GingerbreadImpl.
        if (Build.VERSION.SDK_INT >= 17) {
            IMPL = new JellybeanMr1Impl();
        } else if (Build.VERSION.SDK_INT >= 13) {
            IMPL = new HoneycombMr2Impl();
        } else {
            IMPL = new GingerbreadImpl();
        }
    }
}
