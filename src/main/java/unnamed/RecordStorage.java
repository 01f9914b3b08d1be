/*
 * Stores one byte array per key, each in its own record store holding a single record with id 1.
 * Every failure is swallowed: a load that fails yields null (or -1 from loadByte), and a save that
 * fails leaves the store unchanged.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public final class RecordStorage {
    
    /**
     * The store name wraps the key between a fixed prefix and suffix, so a different suffix would
     * address separate stores. An existing record 1 is overwritten; otherwise the first record is
     * added, which receives id 1.
     */
    public static void saveRecord(String name, byte[] data) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(new StringBuffer().append("vj").append(name).append("3.0.0").toString(), true);
            if (rs.getNumRecords() > 0) rs.setRecord(1, data, 0, data.length);
            else rs.addRecord(data, 0, data.length);
            rs.closeRecordStore();
        }
        catch (Exception e) {
            close(rs);
        }
    }
    
    // after a failed read or write the store is still open
    private static void close(RecordStore rs) {
        try {
            if (rs != null) rs.closeRecordStore();
        }
        catch (Exception e) {}
    }
    
    /**
     * Deletes every record store the application can list, not only the ones named by saveRecord.
     */
    public static void deleteAllStores() {
        try {
            String[] recordStores = RecordStore.listRecordStores();
            if (recordStores != null) {
                for (int i = 0; i < recordStores.length; ++i) {
                    RecordStore.deleteRecordStore(recordStores[i]);
                }
            }
        }
        catch (Exception e) {}
    }
    
    public static byte[] loadRecord(String name) {
        RecordStore rs = null;
        try {
            // The store is opened without creating it, so an unknown key throws and returns null.
            rs = RecordStore.openRecordStore(new StringBuffer().append("vj").append(name).append("3.0.0").toString(), false);
            byte[] data = rs.getRecord(1);
            rs.closeRecordStore();
            return data;
        }
        catch (Exception e) {
            close(rs);
            return null;
        }
    }
    
    /**
     * Only the low 8 bits of value are kept.
     */
    public static void saveByte(String name, int value) {
        try {
            RecordStorage.saveRecord(name, new byte[]{(byte)value});
        }
        catch (Exception e) {}
    }
    
    public static void saveString(String name, String value) {
        try {
            RecordStorage.saveRecord(name, value.getBytes("UTF-8"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static String loadString(String name) {
        byte[] data = RecordStorage.loadRecord(name);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        }
        catch (Exception e) {
            // If UTF-8 decoding fails, the bytes are decoded with the platform default encoding
            // instead.
            return new String(data);
        }
    }
    
    public static int loadByte(String name) {
        byte[] data = RecordStorage.loadRecord(name);
        // The stored byte is read back signed, so a saved 200 returns -56. -1 also comes back for
        // a missing record, so the two cases cannot be told apart.
        if (data == null) return -1;
        else return (int)data[0];
    }
    
}
