package unnamed;

// A row of the zone list: a group header (id -1), a group to open (serverId -1) or a zone
public final class ZoneItem {
    public byte id;
    public byte serverId;
    public byte groupId;
    public String title;
    public String subtitle;
    public String population;
    /**
     * The ids are bytes, so they hold only -128 to 127.
     */
    public int count;
}
