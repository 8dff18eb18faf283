package com.google.android.gms.ads.impl;

/**
 * The ads library's string resource ids, s1 to s7, with consecutive values.
 */
public final class R {

    public static final class string {
        public static final int s1 = 2131689546;

        public static final int s2 = 2131689547;

        public static final int s3 = 2131689548;

        public static final int s4 = 2131689549;

        public static final int s5 = 2131689550;

        public static final int s6 = 2131689551;

        public static final int s7 = 2131689552;

    }

}
