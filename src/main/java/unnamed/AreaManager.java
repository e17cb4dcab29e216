package unnamed;

import com.baidu.finance.model.AddressModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylara.finance.app.BaseApplication;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The districts that delivery addresses name by code, read once from assets/areas.json.
 */
public class AreaManager {

    private static AreaManager instance;

    private List<AddressModel> areas = new ArrayList<AddressModel>();

    private AreaManager() {
        try (Reader reader = new InputStreamReader(BaseApplication.app.getAssets().open("areas.json"),
                StandardCharsets.UTF_8)) {
            areas = new Gson().fromJson(reader, new TypeToken<List<AddressModel>>() { }.getType());
        } catch (IOException e) {
            Logger.log("area", "areas.json: " + e);
        }
    }

    public static synchronized AreaManager getInstance() {
        if (instance == null) {
            instance = new AreaManager();
        }
        return instance;
    }

    /**
     * The district of the code, or the default one (Beijing, Dongcheng) for an unknown code.
     */
    public AddressModel getAreaModel(String code) {
        for (AddressModel area : areas) {
            if (area.code.equals(code)) {
                return area;
            }
        }
        return AddressModel.getDefaultAddresssModel();
    }

    public List<AddressModel> getAreas() {
        return areas;
    }

    /**
     * Province, city and district as one text, e.g. "广东省广州市天河区"; "" for an unknown code.
     */
    public String getAreaName(String code) {
        for (AddressModel area : areas) {
            if (area.code.equals(code)) {
                return area.province + area.city + area.county;
            }
        }
        return "";
    }
}
