package unnamed;

/**
 * Whether a project's row is checked on the crowdfunding detail lists.
 */
public class CrowdCheckState {

    public String projectCode;

    public boolean checked;
}
