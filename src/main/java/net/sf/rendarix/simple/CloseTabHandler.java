/*
 * Closes the tab at the given index: it drops the file state, queues a close command for the
 * file's path and removes the tab component.
 */
package net.sf.rendarix.simple;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;

/**
 * Handles the closing of a file tab.
 */
class CloseTabHandler implements ActionListener
{
    public void actionPerformed(ActionEvent evt)
    {
        JScrollPane  activeScrollPane = (JScrollPane)m_swingData.getTabbedPane().getComponentAt(m_currentIndex);
        // The state is fetched before removeFileState, because its path is still needed for the
        // close command.
        SwingFileState  fileState = m_swingData.getFileState(activeScrollPane);
        m_swingData.removeFileState(activeScrollPane);
        m_commandsForMain.closeFile(fileState.getPath());
        m_swingData.getTabbedPane().remove(m_currentIndex);
    }


    CloseTabHandler(
        SwingData swingData,
        int index,
        CommandsForMain commandsForMain)
    {
        m_swingData = swingData;
        m_currentIndex = index;
        m_commandsForMain = commandsForMain;
    }


    private CommandsForMain  m_commandsForMain;
    private int  m_currentIndex;
    private SwingData  m_swingData;
}
