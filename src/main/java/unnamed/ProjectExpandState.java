package unnamed;

/**
 * Whether a project's group is open in the all-projects record.
 */
public class ProjectExpandState {
    public String projectCode;
    public boolean expanded;
}
