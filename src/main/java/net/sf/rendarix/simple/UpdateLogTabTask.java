package net.sf.rendarix.simple;

import javax.swing.BoundedRangeModel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.StyledDocument;

/**
* Refreshes the content of the specified tab with the state 
* given. 
*/
public class UpdateLogTabTask implements Runnable {
    private SwingData m_swingData;
    private String m_filePath;
    private Content m_content;
    private boolean m_hasDisappeared;
    
    /**
     * Leaves m_hasDisappeared false, so the tab is marked as present when it is relabelled.
     */
    public UpdateLogTabTask(SwingData swingData, String filePath, Content content) {
        m_swingData = swingData;
        m_filePath = filePath;
        m_content = content;    
    }

    /**
     * Leaves m_content null, so only the disappeared flag and tab label are refreshed and the text
     * is untouched.
     */
    public UpdateLogTabTask(SwingData swingData, String filePath, boolean hasDisappeared) {
        m_swingData = swingData;
        m_filePath = filePath;
        m_hasDisappeared = hasDisappeared;    
    }
    
    // This should be executed on the Swing thread only.
    public void run() {
        // With no state for this path, the task does nothing.
        SwingFileState fileState = m_swingData.getFileState(m_filePath);
        if (fileState != null) {
            JScrollPane scrollPane = fileState.m_scrollPane;
            if (m_content != null) {

                // The model is captured before the text changes, because replacing the text
                // changes its maximum.
                BoundedRangeModel verticalScrollBarModel 
                    = scrollPane.getVerticalScrollBar().getModel();
                
                // We need to know whether the cursor is at the bottom 
                // before we update the content.
                boolean cursorWasAtEnd 
                    = (verticalScrollBarModel.getValue()
                        >= verticalScrollBarModel.getMaximum()
                            - verticalScrollBarModel.getExtent()
                            - CreateLogTabTask.CURSOR_AT_END_TOLERANCE)
                ;
                
                // A null text pane means the tab shows plain text in its text area.
                if (fileState.m_textPane == null) {
                    // No styled content available.  
                    // We only use a JTextArea here.
                    Document document = fileState.m_textArea.getDocument();

                    try {
                        // Clear any existing text...
                        document.remove(0, document.getLength());
                        
                        // ... and then add the text read in from the file.
                        document.insertString(
                            document.getLength(), 
                            m_content.m_text, 
                            null
                        );
                    } 
                    catch (BadLocationException e) {
                        // This should never happen.
                        throw new IllegalStateException(

                            "Bad location used: " + e.getMessage()
                        );
                    }
                }
                else {
                    // Styled content is shown in a JTextPane.
                    StyledDocument styledDocument = fileState.m_textPane.getStyledDocument();

                    try {
                        // Clear any existing text...
                        styledDocument.remove(0, styledDocument.getLength());
                        
                        // ... and then add the new content.
                        LogTabUtils.appendContentToDocument(styledDocument, m_content);
                    } 
                    catch (BadLocationException e) {
                        // This should never happen.
                        throw new IllegalStateException(

                            "Bad location used: " + e.getMessage()
                        );
                    }
                }
                
                // The result allows 10 pixels of slack, so with maximum 1000 and extent 200, any
                // value from 790 counts as at the end.
                if (cursorWasAtEnd) {
                    // If the cursor was at the end before we added text, 
                    // move it to the new end of the text.
                    scrollPane.validate();
                    verticalScrollBarModel.setValue(
                        verticalScrollBarModel.getMaximum()
                        - verticalScrollBarModel.getExtent()
                    );
                }
            }
            
            // Update the tab label appropriately, since the file
            // may have disappeared.
            fileState.m_hasDisappeared = m_hasDisappeared;
            
            // The label is refreshed on every run, including runs that carry no content.
            JTabbedPane tabbedPane = m_swingData.getTabbedPane();
            int indexOfTab = tabbedPane.indexOfComponent(
                scrollPane
            );
            // The scroll pane may no longer be in the tabbed pane, giving -1; the title is then
            // left alone.
            if (indexOfTab != -1) {
                // getTabLabel receives true when this tab's scroll pane is not currently showing.
                tabbedPane.setTitleAt(indexOfTab,
                    fileState.getTabLabel(!scrollPane.isShowing())
                );
            }
        }
    }
}
