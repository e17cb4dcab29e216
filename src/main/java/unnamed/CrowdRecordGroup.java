package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A project's trades on the list of all crowdfunding projects: the pages loaded so far.
 */
public class CrowdRecordGroup {

    public String projectCode;

    public String projectName;

    public int nextPage;

    public List<CrowdTransactionDetailItem> items = new ArrayList<CrowdTransactionDetailItem>();
}
