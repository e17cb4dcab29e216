package unnamed;

/**
 * One row of a crowdfunding project's transaction list, as the server sends it.
 */
public class CrowdTransactionDetailItem {
}
