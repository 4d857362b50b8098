package events;

/**
 * One discovered device as app.font.DataStore.serialize writes it: name and address (each
 * followed by a 0 byte), first and last time seen, then the raw payload.
 */
public final class DiscoveryRecord {
    public String name;
    public String address;
    public long firstSeen;
    public long lastSeen;
    public byte[] payload;
}
