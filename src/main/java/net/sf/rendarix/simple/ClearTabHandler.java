/*
 * Empties a single log tab, chosen by its index. It looks up the file state through the tab's
 * scroll pane, queues an ignore-all-content command for the engine, blanks the text and resets the
 * tab title.
 */
package net.sf.rendarix.simple;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;

/**
 * Handles the clear file tab context menu command.
 */
class ClearTabHandler implements ActionListener
{
    /**
     * The index is fixed at construction, so it names whichever tab sits at that position when the
     * action fires.
     */
    ClearTabHandler(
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
        // The cast assumes that every tab component is a JScrollPane.
        JScrollPane  activeScrollPane = (JScrollPane)m_swingData.getTabbedPane().getComponentAt(m_currentIndex);
        SwingFileState  fileState = m_swingData.getFileState(activeScrollPane);
        m_commandsForMain.ignoreAllContent(fileState.getPath());
        if (fileState.m_textPane == null)
        {
            fileState.m_textArea.setText("");
        }
        else
        {
            fileState.m_textPane.setText("");
        }
        // The tab index is looked up again from the scroll pane and is not taken from
        // m_currentIndex.
        int  indexOfTab = m_swingData.getTabbedPane().indexOfComponent(fileState.m_scrollPane);
        if (indexOfTab != -1)
        {
            m_swingData.getTabbedPane().setTitleAt(indexOfTab, fileState.getTabLabel(false));
        }
    }


    private CommandsForMain  m_commandsForMain;
    private int  m_currentIndex;
    private SwingData  m_swingData;
}
