package unnamed;

import android.net.Uri;

/**
 * Where the provinces and cities provider answers: rows with F_code, F_name and, for a city, its
 * province's F_province_code (empty for a province).
 */
public final class ProvinceContract {

    public static final Uri CONTENT_URI = Uri.parse("content://baidu_province_city_info/province_city_info");

    private ProvinceContract() {
    }
}
