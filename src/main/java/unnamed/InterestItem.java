package unnamed;

import com.baidu.finance.model.TransDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The interest records of one held product loaded so far and how many there are in all.
 */
public class InterestItem {

    public String itemId;
    public final List<TransDetail.retinfo.Transactiondetail> records = new ArrayList<>();
    public long total;

    public InterestItem(String itemId) {
        this.itemId = itemId;
    }
}
