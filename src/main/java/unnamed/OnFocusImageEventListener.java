package unnamed;

/**
 * A poster carousel: told how many pages its posters fill.
 */
public interface OnFocusImageEventListener {
    void submitPage(int pageCount);
}
