package unnamed;

/**
 * One row of a crowdfunding project's transaction list, as the server sends it: an order.
 */
public class CrowdTransactionDetailItem {

    public String order_id;

    public String package_name;

    public String buy_time;

    public String trans_amount;

    public String status_desc;
}
