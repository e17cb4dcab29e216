package unnamed;

import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceInterestRecordActivity2;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The type Gson reads a delivery memo as: a JSON object of strings.
 */
public class MapTypeToken extends TypeToken<Map<String, String>> {

    public MapTypeToken(ConsumeFinanceInterestRecordActivity2 activity) {
    }
}
