/*
 * Keeps string settings in an in-memory Hashtable mirrored to the RMS record store named
 * "recordStore", with one record per entry. The constructor publishes itself as the static
 * instance and loads every stored record, so it must run before the static saveSetting or
 * getSetting, which both go through that instance. Each save rewrites the whole store from the
 * table.
 */
package app.com.taltavik.platform;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class AppStorage {
    private static AppStorage instance;
    /**
     * Maps setting name to value; values are never null because putValue stores an empty string
     * instead.
     */
    private Hashtable values;

    public AppStorage() {
        instance = this;
        values = new Hashtable();
        loadRecords();
    }

    private String getValue(String name) {
        return (String) values.get(name);
    }

    private void putValue(String name, String value) {
        if (value == null){
            value = "";
        }
        values.put(name, value);
    }

    private void loadRecords() {
        RecordStore recordStore = null;
        RecordEnumeration enumerator = null;
        try {
            recordStore = RecordStore.openRecordStore("recordStore", true);
            enumerator = recordStore.enumerateRecords(null, null, false);
            while (enumerator.hasNextElement()) {
                byte[] buff = enumerator.nextRecord();
                String record = new String(buff);
                int index = record.indexOf('|');
                // Splits at the first '|', so the record "sound|on|x" gives key "sound" and value
                // "on|x"; a key containing '|' would not survive a save and reload.
                putValue(record.substring(0, index), record.substring(index + 1));
            }
        } catch (Exception e) {
        } finally {
            if (enumerator != null) {
                enumerator.destroy();
            }
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void saveSetting(String name, String value) {
        instance.putValue(name, value);
        RecordStore recordStore = null;
        RecordEnumeration enumerator = null;
        try {
            recordStore = RecordStore.openRecordStore("recordStore", true);
            enumerator = recordStore.enumerateRecords(null, null, false);
            // Deletes every existing record before adding one per table entry, so a completed save
            // leaves the store holding just the table's contents, with no stale duplicates.
            while (enumerator.hasNextElement()) {
                recordStore.deleteRecord(enumerator.nextRecordId());
            }
            for (Enumeration en = instance.values.keys(); en.hasMoreElements();) {
                String key = (String) en.nextElement();
                String val = instance.getValue(key);
                String record = key + '|' + val;
                byte[] buff = record.getBytes();
                recordStore.addRecord(buff, 0, buff.length);
            }
        } catch (Exception e) {
        } finally {
            if (enumerator != null) {
                enumerator.destroy();
            }
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns null for a name that was never loaded or saved.
     */
    public static String getSetting(String name) {
        return instance.getValue(name);
    }
}
