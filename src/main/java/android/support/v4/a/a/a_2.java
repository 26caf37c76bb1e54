package android.support.v4.a.a;

import android.content.res.Resources;
import android.os.Build;

/**
 * One implementation is chosen by SDK_INT in the static initializer, and all three static methods
 * delegate to it.
 */
public final class a_2 {
    private static a_3 a;

    private interface a_3 {
        int a(Resources resources);

        int b(Resources resources);

        int c(Resources resources);
    }

    private static class b implements a_3 {
        private b() {
        }

        @Override
        public int a(Resources resources) {
            return android.support.v4.a.a.c.a(resources);
        }

        @Override
        public int b(Resources resources) {
            return android.support.v4.a.a.c.b(resources);
        }

        @Override
        public int c(Resources resources) {
            return android.support.v4.a.a.c.c(resources);
        }
    }

    private static class c extends b {
        private c() {
        }

        @Override
        public int a(Resources resources) {
            return android.support.v4.a.a.d.a(resources);
        }

        @Override
        public int b(Resources resources) {
            return android.support.v4.a.a.d.b(resources);
        }

        @Override
        public int c(Resources resources) {
            return android.support.v4.a.a.d.c(resources);
        }
    }

    /**
     * Adds nothing, so API 17 and later behave exactly like c.
     */
    private static class d extends c {
        private d() {
        }
    }

    public static int a(Resources appResources) {
        return a.a(appResources);
    }

    public static int b(Resources appResources) {
        return a.b(appResources);
    }

    public static int c(Resources appResources) {
        return a.c(appResources);
    }

    static {
        // For example, API 17 picks d and API 15 picks c, which give the same results. API 10
        // picks b.
        if (Build.VERSION.SDK_INT >= 17) {
            a = new d();
        } else if (Build.VERSION.SDK_INT >= 13) {
            a = new c();
        } else {
            a = new b();
        }
    }
}
