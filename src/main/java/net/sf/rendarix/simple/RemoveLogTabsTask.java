package net.sf.rendarix.simple;

import java.util.Iterator;
import java.util.Set;

/**
 * This is the swing task that removes tabs from the main GUI.
 */
public class RemoveLogTabsTask 
implements Runnable
{
	/**
	 *  Constructor.
	 *  
	 *  @param swingData <code>SwingData</code> data for the GUI
	 *  
	 *  @param filePaths A <code> Set(String) </code> containing absolute paths
	 *   to log files (these should already be keys in the fileState map).
	 */
    public RemoveLogTabsTask(SwingData swingData, Set filePaths)
    {
        // The set is kept by reference and read only when run executes.
        m_filePaths = filePaths;
        m_swingData = swingData;
    }

    /**
     *	Run the code to remove files from the GUI.  
     */
    public void run()
    {
        Iterator oldFilesIterator = m_filePaths.iterator();
        while(oldFilesIterator.hasNext())
        {
            String oldFile = (String)oldFilesIterator.next();
            
            // Every path must already have a state. A missing one makes the next line throw
            // NullPointerException.
            SwingFileState fileState = m_swingData.getFileState(oldFile);
            
            // Only states with a text pane or text area are treated as having a tab to remove.
            if(fileState.m_textPane != null || fileState.m_textArea != null)
            {
                // This changes Swing components, so the task belongs on the event dispatch thread.
                m_swingData.getTabbedPane().remove(fileState.m_scrollPane); 
            }
        }
    }

    private SwingData m_swingData;
    private Set m_filePaths;
}
