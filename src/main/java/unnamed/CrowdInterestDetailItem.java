package unnamed;

/**
 * One row of a crowdfunding project's interest list, as the server sends it.
 */
public class CrowdInterestDetailItem {
}
