package gpt;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.finance.model.AddressModel;
import com.sylara.finance.pandora.AppContextHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The areas a delivery address can lie in, read once from the asset area_codes.txt ("code,name"
 * a line). Codes have six digits: a province ends in 0000, a city in 00, a county in neither.
 */
public class AreaManager {

    private static AreaManager instance;

    private final Map<String, String> names = new LinkedHashMap<String, String>();

    public static synchronized AreaManager getInstance() {
        if (instance == null) {
            instance = new AreaManager(AppContextHolder.getAppContext());
        }
        return instance;
    }

    private AreaManager(Context context) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("area_codes.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                int comma = line.indexOf(',');
                if (comma > 0) {
                    names.put(line.substring(0, comma), line.substring(comma + 1));
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Province, city and county of a county code; an unknown code gives the default address.
     */
    public AddressModel getAreaModel(String code) {
        if (TextUtils.isEmpty(code) || code.length() != 6 || !names.containsKey(code)) {
            return AddressModel.getDefaultAddresssModel();
        }
        AddressModel model = new AddressModel();
        model.code = code;
        model.province = names.get(code.substring(0, 2) + "0000");
        model.city = names.get(code.substring(0, 4) + "00");
        model.county = names.get(code);
        model.detail = getAreaName(code);
        return model;
    }

    /**
     * "province city county" of a county code, "" for an unknown one.
     */
    public String getAreaName(String code) {
        if (TextUtils.isEmpty(code) || code.length() != 6 || !names.containsKey(code)) {
            return "";
        }
        return names.get(code.substring(0, 2) + "0000") + " " + names.get(code.substring(0, 4) + "00")
                + " " + names.get(code);
    }

    /**
     * Codes directly below the given one: provinces for null, cities of a province, counties of a
     * city.
     */
    public List<String> getChildren(String parent) {
        List<String> children = new ArrayList<String>();
        for (String code : names.keySet()) {
            boolean province = code.endsWith("0000");
            boolean city = !province && code.endsWith("00");
            if (parent == null ? province
                    : parent.endsWith("0000") ? city && code.startsWith(parent.substring(0, 2))
                    : !province && !city && code.startsWith(parent.substring(0, 4))) {
                children.add(code);
            }
        }
        return children;
    }

    public String getName(String code) {
        return names.get(code);
    }
}
