package unnamed;

/**
 * One row of a crowdfunding project's interest list, as the server sends it: a reward that an
 * order brought.
 */
public class CrowdInterestDetailItem {

    public String order_id;

    public String element_code;

    public String element_name;

    public int element_type;

    public String counts;

    public String status_desc;

    public String create_time;

    public String url;
}
