/*
 * Empties every open log tab. For each file state it queues an ignore-all-content command for the
 * engine, blanks whichever text component the tab uses and resets the tab title.
 */
package net.sf.rendarix.simple;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

/**
 * Handles the clear all tabs request of the frame.
 */
class ClearAllTabsHandler implements ActionListener
{
    ClearAllTabsHandler(
        SwingData swingData,
        CommandsForMain commandsForMain)
    {
        m_swingData = swingData;
        m_commandsForMain = commandsForMain;
    }


    public void actionPerformed(ActionEvent evt)
    {
        // The loop also stops if the current thread is interrupted, which can leave only some of
        // the tabs cleared.
        for (Iterator  fileStatesIterator = m_swingData.fileStatesIterator();
            fileStatesIterator.hasNext() && !Thread.currentThread().isInterrupted();)
        {
            SwingFileState  fileState = (SwingFileState)fileStatesIterator.next();
            // The command is only queued here; the engine performs it later, when processCommands
            // runs on the engine side.
            m_commandsForMain.ignoreAllContent(fileState.getPath());
            // A tab holds a text pane or a text area but not both, so a null pane means the area
            // is the one in use.
            if (fileState.m_textPane == null)
            {
                fileState.m_textArea.setText("");
            }
            else
            {
                fileState.m_textPane.setText("");
            }
            int  indexOfTab = m_swingData.getTabbedPane().indexOfComponent(fileState.m_scrollPane);
            // indexOfComponent returns -1 when the scroll pane is not in the tabbed pane, and in
            // that case no title is set.
            if (indexOfTab != -1)
            {
                m_swingData.getTabbedPane().setTitleAt(indexOfTab, fileState.getTabLabel(false));
            }
        }
    }


    private CommandsForMain  m_commandsForMain;
    private SwingData  m_swingData;
}
