package unnamed;

import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectInterestQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The interest records of one project loaded so far, the last page read and how many there are.
 */
public class ProjectInterestDetails {
    public String projectCode;
    public int page;
    public int total;
    public List<SpecifiedConsumeFinanceProjectInterestQuery.ConsumeFinanceInterestDetailInfo> details =
            new ArrayList<SpecifiedConsumeFinanceProjectInterestQuery.ConsumeFinanceInterestDetailInfo>();
}
