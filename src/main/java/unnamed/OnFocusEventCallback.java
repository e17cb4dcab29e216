package unnamed;

/**
 * Told when a poster of the carousel is tapped: what it opens, and the product it shows. A
 * placeholder poster has no action.
 */
public interface OnFocusEventCallback {
    void onFocusImageClick(String actionType, String actionData, String itemId, String itemName);
}
