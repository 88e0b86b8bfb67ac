/*
 * Keeps a bounded list of recently used configuration paths in the user's Java Preferences node
 * for this class's package. The constructor loads the stored bytes, deserializes the map and keeps
 * only entries whose file still exists. Adding a path either refreshes its timestamp or inserts
 * it, evicting the oldest entry once there are more than ten. After every add the whole map is
 * serialized back into the node. The iterator hands out the live map values in HashMap order, not
 * sorted by date.
 */
package net.sf.rendarix.simple;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.prefs.Preferences;

public class SimpleRendaRixPreferences {
    //-------------------------------------------------------------------------------------------
    // Key constants
    //-------------------------------------------------------------------------------------------
    private static final String RECENTLY_USED_CONFIGURATIONS_KEY = "recently used configurations";

    //-------------------------------------------------------------------------------------------
    // Capacity constants
    //-------------------------------------------------------------------------------------------
    private static final int MAX_NUMBER_OF_RECENTLY_USED_CONFIGURATIONS = 10;
    /**
     * The map briefly holds MAX + 1 entries (11) between inserting a new path and evicting the
     * oldest, so it is sized for that peak.
     */
    private static final int RECENTLY_USED_CONFIGURATIONS_LIST_RESERVED_SPACE = MAX_NUMBER_OF_RECENTLY_USED_CONFIGURATIONS + 1;

    private Preferences m_preferences;
    /**
     * Keyed by path string, with RecentlyUsedConfiguration values; this exact map is what gets
     * serialized and stored.
     */
    private Map m_recentlyUsedConfigurations = new HashMap(RECENTLY_USED_CONFIGURATIONS_LIST_RESERVED_SPACE);

    public SimpleRendaRixPreferences() {
        // The node follows the runtime class's package, because it comes from getClass() rather
        // than a fixed class literal.
        m_preferences = Preferences.userNodeForPackage(getClass());
        try {
            // Any read failure leaves the map empty; a ClassNotFoundException is already swallowed
            // inside the load.
            loadPrefs();
        } catch (IOException e) {
            // Ignore this exception; we could not read the preferences, so we start from scratch
        }
    }

    public void addRecentlyUsedConfiguration(String path) {
        // Lookup is by exact string, so two spellings of the same file count as separate entries.
        RecentlyUsedConfiguration configuration = (RecentlyUsedConfiguration) m_recentlyUsedConfigurations.get(path);
        if (configuration == null) {
            configuration = new RecentlyUsedConfiguration(path, System.currentTimeMillis());
            m_recentlyUsedConfigurations.put(path, configuration);

            // If size is too big
            if (m_recentlyUsedConfigurations.size() > MAX_NUMBER_OF_RECENTLY_USED_CONFIGURATIONS) {
                // Find the one with the oldest date
                long oldestDate = Long.MAX_VALUE;
                String oldestPath = null;
                Iterator configurationsIterator = m_recentlyUsedConfigurations.values().iterator();
                while (configurationsIterator.hasNext()) {
                    configuration = (RecentlyUsedConfiguration) configurationsIterator.next();
                    // The strict comparison keeps the first entry met on a tie. With 11 entries
                    // the one with the smallest timestamp is removed, which is normally not the
                    // one just added.
                    if (configuration.getDate() < oldestDate) {
                        oldestDate = configuration.getDate();
                        oldestPath = configuration.getPath();
                    }
                }
                // Remove it
                if (oldestPath != null) {
                    m_recentlyUsedConfigurations.remove(oldestPath);
                }
            }
        } else {
            // Re-adding a known path only moves its timestamp to now, so it becomes the newest and
            // the size does not change.
            configuration.setDate(System.currentTimeMillis());
        }

        try {
            // The map is saved on every call, including a mere timestamp refresh.
            saveRecentlyUsedConfigurations();
        } catch (IOException e) {
            // Ignore this exception; not a very big deal
        }
    }

    /**
     * This is a live view; adding a path while iterating makes the iterator fail with
     * ConcurrentModificationException.
     */
    public Iterator createRecentlyUsedConfigurationsIterator() {
        return m_recentlyUsedConfigurations.values().iterator();
    }

    //---------------------------------------------------------------------------------------------
    private void loadPrefs() throws IOException {
        loadRecentlyUsedConfigurations();
    }

    @SuppressWarnings("unchecked")
	private void loadRecentlyUsedConfigurations() throws IOException {
        // A null default means no stored key, and nothing is loaded.
        byte[] recentlyUsedConfigurationsBytes = m_preferences.getByteArray(RECENTLY_USED_CONFIGURATIONS_KEY, null);
        if (recentlyUsedConfigurationsBytes != null) {
            ByteArrayInputStream bis = new ByteArrayInputStream(recentlyUsedConfigurationsBytes);
            try {
                ObjectInputStream ois = new ObjectInputStream(bis);
                try {
                    Object mapAsObject = ois.readObject();
                    // The map is cleared only after readObject succeeds, so undecodable bytes
                    // leave the current entries untouched.
                    m_recentlyUsedConfigurations.clear();
                    // Non-Map data and values of other types are silently dropped. Stored keys are
                    // ignored and entries are re-keyed by getPath().
                    if (mapAsObject instanceof Map) {
                        Map storedConfigurations = (Map) mapAsObject;
                        Iterator configurationsIterator = storedConfigurations.values().iterator();
                        while (configurationsIterator.hasNext()) {
                            Object item = configurationsIterator.next();
                            if (item instanceof RecentlyUsedConfiguration) {
                                RecentlyUsedConfiguration configuration = (RecentlyUsedConfiguration) item;

                                // If the file exists on the disk
                                String configurationPath = configuration.getPath();
                                File configurationFile = new File(configurationPath);
                                // Entries whose file is gone are dropped here, but the stored
                                // bytes keep them until the next save.
                                if (configurationFile.exists()) {
                                    m_recentlyUsedConfigurations.put(configuration.getPath(), configuration);
                                }
                            }
                        }
                    }
                } catch (ClassNotFoundException e) {
                    // Ignore this exception; this preference is ignored
                } finally {
                    ois.close();
                }
            } finally {
                bis.close();
            }
        }
    }
    private void saveRecentlyUsedConfigurations() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            try {
                // writeObject needs every value to be Serializable; otherwise it throws
                // NotSerializableException, which the add method swallows.
                oos.writeObject(m_recentlyUsedConfigurations);
            } finally {
                // Closing flushes the object stream's buffer into bos; without it toByteArray
                // below could return incomplete data.
                oos.close();
            }
        } finally {
            bos.close();
        }

        // This replaces any earlier value under the same key.
        m_preferences.putByteArray(RECENTLY_USED_CONFIGURATIONS_KEY, bos.toByteArray());
    }
}
