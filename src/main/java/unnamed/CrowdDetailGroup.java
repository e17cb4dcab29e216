package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A project's interest items on the list of all crowdfunding projects: the pages loaded so far.
 */
public class CrowdDetailGroup {

    public String projectCode;

    public String projectName;

    public int nextPage;

    public List<CrowdInterestDetailItem> items = new ArrayList<CrowdInterestDetailItem>();
}
