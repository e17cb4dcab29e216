package unnamed;

/**
 * The page dots of a poster carousel: told the selected page and how many pages there are.
 */
public interface FocusIndicatorListener {
    void updateIndicators(int index, int total);
}
