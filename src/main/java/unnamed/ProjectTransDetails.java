package unnamed;

import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectTradeQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The trades of one project loaded so far, the last page read and how many there are.
 */
public class ProjectTransDetails {
    public String projectCode;
    public int page;
    public int total;
    public List<SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo> details =
            new ArrayList<SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo>();
}
