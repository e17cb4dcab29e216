package com.sylara.finance;

import com.baidu.finance.R;

/**
 * The app's resource ids that views look up by name, and the attribute arrays that custom views
 * read.
 */
public final class AppIdHolder {

    /**
     * Ids found by field name (see TextViewUtils.getStaticIntValue): one for the anchor of a rate
     * row and one for each of its entries.
     */
    public static final class IdKeyClass {
        public static final int temp_first_id = R.id.temp_first_id;
        public static final int temp_rate_id0 = R.id.temp_rate_id0;
        public static final int temp_rate_id1 = R.id.temp_rate_id1;
        public static final int temp_rate_id2 = R.id.temp_rate_id2;
        public static final int temp_rate_id3 = R.id.temp_rate_id3;
        public static final int temp_rate_id4 = R.id.temp_rate_id4;
    }

    public static final class Styleable {
        public static final int[] PhotoShown = R.styleable.PhotoShown;
        public static final int[] NumberedList = R.styleable.NumberedList;
        public static final int[] WaveView = R.styleable.WaveView;
    }

    public static final class Attrs {
        public static final int[] CameraView = R.styleable.CameraView;
    }
}
