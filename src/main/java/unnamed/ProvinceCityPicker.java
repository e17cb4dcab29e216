/*
 * Builds a dialog with a province wheel and a city wheel, both filled by load from the areas
 * provider. Provinces are the rows with an empty province code, and a province's cities are the
 * rows carrying its code. show returns without a dialog when no provinces load, presets both
 * wheels to the names given and reloads the cities whenever the province wheel turns. On confirm
 * it passes the names and codes at the wheels' positions to the listener. The four lists are
 * shared by show, showCities and the confirm button.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.widget.WheelView;
import com.baidu.finance.widget.adapters.CityAdapter;
import com.baidu.finance.widget.adapters.ProvinceAdapter;

import java.util.ArrayList;
import java.util.List;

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
    /**
     * Filled in pairs by load, so index i of a names list and its codes list is the same row; the
     * city lists are replaced on each province change.
     */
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
        // A name not in the list gives -1, which max turns into 0, so an unknown province starts
        // at the first one; the city below falls back the same way.
        int provinceIndex = Math.max(0, provinceNames.indexOf(province));
        provinceWheel.setCurrentItem(provinceIndex);
        // The cities must be loaded before the city position is set, since the indexOf below
        // searches the freshly loaded city names.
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
                // The dialog closes on confirm even when no city gets passed on.
                dialog.dismiss();
                int p = provinceWheel.getCurrentItem();
                int c = cityWheel.getCurrentItem();
                // When the current province has no cities the list is empty, the check fails for
                // any position and the listener is not called.
                if (c >= 0 && c < cityNames.size()) {
                    listener.onPicked(provinceNames.get(p), provinceCodes.get(p), cityNames.get(c), cityCodes.get(c));
                }
            }
        });
        dialog.setContentView(content);
        dialog.show();
    }

    /**
     * Replaces the shared city lists with the given province's cities and gives the city wheel a
     * fresh adapter; the wheel's current position is not reset here.
     */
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
        // F_code and F_name are selected in that order, so column 0 is the code and column 1 the
        // name; rows keep the order the provider returns.
        Cursor cursor = activity.getContentResolver().query(ProvinceContract.CONTENT_URI,
                new String[]{"F_code", "F_name"}, "F_province_code = ?", new String[]{provinceCode}, null);
        // A null cursor leaves both lists empty; for provinces, show then opens no dialog.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                codes.add(cursor.getString(0));
                names.add(cursor.getString(1));
            }
        } finally {
            // In finally, so the cursor is closed even if reading a row throws.
            cursor.close();
        }
    }
}
