package unnamed;

/**
 * Told when the user pulls a list down to refresh it.
 */
public interface PullRefreshListener {
    void onRefresh();
}
