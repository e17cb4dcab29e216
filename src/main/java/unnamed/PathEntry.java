package unnamed;

/**
 * The path, and the name within it, that one list item stands for.
 */
public class PathEntry {

    public final String path;
    public final String name;

    public PathEntry(String path, String name) {
        this.path = path;
        this.name = name;
    }
}
