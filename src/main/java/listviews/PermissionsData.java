package listviews;

/**
 * Pairs a permission's display label with whether it is granted; both are set once in the
 * constructor and have no setters.
 */
public class PermissionsData {
    private String txt_permission;
    private boolean enabled;

    public PermissionsData(String txt_permission, boolean enabled){
        this.txt_permission = txt_permission;
        this.enabled = enabled;
    }

    public String getPermissionString(){
        return this.txt_permission;
    }

    public boolean getEnabled(){
        return this.enabled;
    }
}
