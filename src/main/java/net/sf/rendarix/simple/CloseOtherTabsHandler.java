/*
 * Closes every tab except the one at the given index. It first drops the file states and queues
 * close commands for all files whose path differs from the kept file's path. It then removes the
 * tab components on both sides of the kept tab.
 */
package net.sf.rendarix.simple;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JScrollPane;

/**
 * Handles the close all other tabs command.
 */
class CloseOtherTabsHandler implements ActionListener
{
    CloseOtherTabsHandler(
        SwingData swingData,
        int index,
        CommandsForMain commandsForMain)
    {
        m_swingData = swingData;
        m_currentIndex = index;
        m_commandsForMain = commandsForMain;
    }


    public void actionPerformed(ActionEvent evt)
    {
        JScrollPane  activeScrollPane = (JScrollPane)m_swingData.getTabbedPane().getComponentAt(m_currentIndex);
        SwingFileState  activeFileState = m_swingData.getFileState(activeScrollPane);
        String  fileAbsolutePathToKeep = activeFileState.getPath();
        // Iterates over a copy, because removeFileState changes the set of scroll panes during the
        // loop.
        Set  scrollPanes = m_swingData.createScrollPanesCopy();
        for (Iterator  scrollPanesIterator = scrollPanes.iterator();
            scrollPanesIterator.hasNext() && !Thread.currentThread().isInterrupted();)
        {
            JScrollPane  scrollPane = (JScrollPane)scrollPanesIterator.next();
            SwingFileState  fileState = m_swingData.getFileState(scrollPane);
            String  fileAbsolutePath = fileState.getPath();
            // Files are matched by path, not by scroll pane.
            if (!fileAbsolutePath.equals(fileAbsolutePathToKeep))
            {
                m_swingData.removeFileState(scrollPane);
                m_commandsForMain.closeFile(fileAbsolutePath);
            }
        }
        // The tab count is read before any removal, because each remove shifts the indices.
        int  numberOfTabs = m_swingData.getTabbedPane().getTabCount();
        // Removing index 0 m_currentIndex times moves the kept tab to index 0. Example: 5 tabs
        // with index 2 removes two tabs, leaving 3.
        for (int  i = 0; i < m_currentIndex && !Thread.currentThread().isInterrupted(); i++)
        {
            m_swingData.getTabbedPane().remove(0);
        }
        // Each remaining tab after the kept one is then at index 1. Continuing the example, i = 3
        // and 4 remove index 1 twice, leaving one tab.
        for (int  i = m_currentIndex + 1; i < numberOfTabs && !Thread.currentThread().isInterrupted(); i++)
        {
            m_swingData.getTabbedPane().remove(1);
        }
    }


    private CommandsForMain  m_commandsForMain;
    private int  m_currentIndex;
    private SwingData  m_swingData;
}
