package unnamed;

/**
 * One black-list item: its texts and safety grades, and the path entry it was found under.
 */
public class BlackItem {

    public String description;
    public String summary;
    public String detail;
    public int safeType;
    public int securityLevel;
    private PathEntry entry;

    public void setEntry(PathEntry entry) {
        this.entry = entry;
    }
}
