package app.service.client;

/** The version of the account accessor interface ({@link ListItem}) that its proxies are made for. */
public final class Tag {
    public static final int tag = 1;

    private Tag() {
    }
}
