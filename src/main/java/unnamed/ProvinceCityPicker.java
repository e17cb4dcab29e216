package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.model.AddressModel;
import com.baidu.finance.widget.WheelView;
import com.baidu.finance.widget.adapters.CityAdapter;
import com.baidu.finance.widget.adapters.ProvinceAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks a province and one of its cities from the provinces provider on two wheels; the confirm
 * button hands both names and codes to the listener. Without provinces the dialog does not open.
 */
public class ProvinceCityPicker {

    public interface OnPickedListener {
        void onPicked(String provinceName, String provinceCode, String cityName, String cityCode);
    }

    private final Activity activity;
    private final OnPickedListener listener;
    private final List<String> provinceNames = new ArrayList<String>();
    private final List<String> provinceCodes = new ArrayList<String>();
    private final List<String> cityNames = new ArrayList<String>();
    private final List<String> cityCodes = new ArrayList<String>();

    public ProvinceCityPicker(Activity activity, OnPickedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show(String province, String city) {
        load("", provinceNames, provinceCodes);
        if (provinceNames.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        View content = LayoutInflater.from(activity).inflate(R.layout.finance_bank_location_select_layout, null);
        final WheelView provinceWheel = (WheelView) content.findViewById(R.id.Provinces);
        final WheelView cityWheel = (WheelView) content.findViewById(R.id.city);
        provinceWheel.setVisibleItems(3);
        cityWheel.setVisibleItems(3);
        provinceWheel.setViewAdapter(new ProvinceAdapter<String>(activity, provinceNames.toArray(new String[0])));
        int provinceIndex = Math.max(0, provinceNames.indexOf(province));
        provinceWheel.setCurrentItem(provinceIndex);
        showCities(cityWheel, provinceIndex);
        cityWheel.setCurrentItem(Math.max(0, cityNames.indexOf(city)));
        provinceWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                showCities(cityWheel, newValue);
            }
        });
        content.findViewById(R.id.province_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int p = provinceWheel.getCurrentItem();
                int c = cityWheel.getCurrentItem();
                if (c >= 0 && c < cityNames.size()) {
                    listener.onPicked(provinceNames.get(p), provinceCodes.get(p), cityNames.get(c), cityCodes.get(c));
                }
            }
        });
        dialog.setContentView(content);
        dialog.show();
    }

    private void showCities(WheelView cityWheel, int provinceIndex) {
        load(provinceCodes.get(provinceIndex), cityNames, cityCodes);
        cityWheel.setViewAdapter(new CityAdapter<String>(activity, cityNames.toArray(new String[0])));
    }

    /**
     * The areas whose province code is the one given: the provinces for "".
     */
    private void load(String provinceCode, List<String> names, List<String> codes) {
        names.clear();
        codes.clear();
        for (String[] area : provinceCode.isEmpty() ? provinces() : cities(provinceCode)) {
            codes.add(area[0]);
            names.add(area[1]);
        }
    }

    /**
     * The provinces of the app's one area list (AreaManager), in its order, each as its code (the
     * district code's first two digits and "0000") and its name.
     */
    public static List<String[]> provinces() {
        Map<String, String> provinces = new LinkedHashMap<String, String>();
        for (AddressModel area : AreaManager.getInstance().getAreas()) {
            provinces.put(area.code.substring(0, 2) + "0000", area.province);
        }
        return pairs(provinces);
    }

    /**
     * The cities of a province of the area list, each as its code (the district code's first four
     * digits and "00") and its name.
     */
    public static List<String[]> cities(String provinceCode) {
        Map<String, String> cities = new LinkedHashMap<String, String>();
        for (AddressModel area : AreaManager.getInstance().getAreas()) {
            if (provinceCode != null && provinceCode.startsWith(area.code.substring(0, 2))) {
                cities.put(area.code.substring(0, 4) + "00", area.city);
            }
        }
        return pairs(cities);
    }

    private static List<String[]> pairs(Map<String, String> codesAndNames) {
        List<String[]> pairs = new ArrayList<String[]>();
        for (Map.Entry<String, String> entry : codesAndNames.entrySet()) {
            pairs.add(new String[]{entry.getKey(), entry.getValue()});
        }
        return pairs;
    }
}
