package app.sync;

/** One organisation the account belongs to. */
public final class OrgInfo {
    public final String id;
    public final String name;
    public final String role;

    public OrgInfo(String id, String name, String role) {
        this.id = id;
        this.name = name;
        this.role = role;
    }
}
