/*
 * Holds the Swing-side state: the frame, the tabbed pane, directory label data by path, and
 * per-tab file state that can be reached either by scroll pane or by file path. putFileState fills
 * both file-state maps together and removeFileState clears both, which keeps the two lookups
 * paired. Both file-state maps are WeakHashMaps, so their keys are held weakly.
 */
package net.sf.rendarix.simple;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

class SwingData {
    private JFrame m_frame;
    private JTabbedPane m_tabbedPane;
    @SuppressWarnings("unchecked")
	private Map m_directoryPathToSwingDirectoryData = new HashMap();
    @SuppressWarnings("unchecked")
	private Map m_scrollPaneToFileState = new WeakHashMap(); // Initial size will do
    @SuppressWarnings("unchecked")
	private Map m_filePathToFileState = new WeakHashMap(); // Initial size will do

    SwingData(JFrame frame) {
        m_frame = frame;
    }
    JFrame getFrame() {
        return m_frame;
    }
    /**
     * Returns null until setTabbedPane has been called.
     */
    JTabbedPane getTabbedPane() {
        return m_tabbedPane;
    }
    void setTabbedPane(JTabbedPane tabbedPane) {
        m_tabbedPane = tabbedPane;
    }
    SwingDirectoryData getDirectory(String path) {
        return (SwingDirectoryData) m_directoryPathToSwingDirectoryData.get(path);
    }
    @SuppressWarnings("unchecked")
	void putDirectory(String path, SwingDirectoryData data) {
        m_directoryPathToSwingDirectoryData.put(path, data);
    }
    SwingFileState getFileState(JScrollPane scrollPane) {
        return (SwingFileState) m_scrollPaneToFileState.get(scrollPane);
    }
    SwingFileState getFileState(String filePath) {
        return (SwingFileState) m_filePathToFileState.get(filePath);
    }
    @SuppressWarnings("unchecked")
	Iterator fileStatesIterator() {
        // The values come in no defined order, and this is a live view of the scroll-pane map.
        return m_scrollPaneToFileState.values().iterator();
    }
    @SuppressWarnings("unchecked")
	void putFileState(JScrollPane scrollPane, SwingFileState fileState) {
        m_scrollPaneToFileState.put(scrollPane, fileState);
        m_filePathToFileState.put(fileState.getPath(), fileState);
    }
    /**
     * Precondition: the scroll pane must have been registered through putFileState. The path entry
     * is found through the state's own path, so the state must still be in the map when this runs.
     */
    void removeFileState(JScrollPane scrollPane) {
        SwingFileState fileState = (SwingFileState) m_scrollPaneToFileState.get(scrollPane);
        m_scrollPaneToFileState.remove(scrollPane);
        m_filePathToFileState.remove(fileState.getPath());
    }
    @SuppressWarnings("unchecked")
	Set createScrollPanesCopy() {
        // This is a snapshot, so callers may remove tabs while iterating over it.
        return new HashSet(m_scrollPaneToFileState.keySet());
    }
}
