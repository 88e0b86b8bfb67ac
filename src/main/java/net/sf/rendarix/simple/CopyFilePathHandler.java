/*
 * Copies the path of the file shown in the tab at the given index to the system clipboard.
 */
package net.sf.rendarix.simple;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;

/**
 * Handles the "copy file pathname to clipboard" context menu command.
 */
class CopyFilePathHandler implements ActionListener
{
    CopyFilePathHandler(SwingData swingData, int index)
    {
        m_swingData = swingData;
        m_currentIndex = index;
    }


    public void actionPerformed(ActionEvent evt)
    {
        JScrollPane  activeScrollPane = (JScrollPane)m_swingData.getTabbedPane().getComponentAt(m_currentIndex);
        SwingFileState  fileState = m_swingData.getFileState(activeScrollPane);
        // The clipboard is taken from the tabbed pane's toolkit.
        Clipboard  clipBoard = m_swingData.getTabbedPane().getToolkit().getSystemClipboard();
        Transferable content = new StringSelection(fileState.getPath());
        // A null owner means nothing is notified when other content later replaces this on the
        // clipboard.
        clipBoard.setContents(content, null);
    }


    private int  m_currentIndex;
    private SwingData  m_swingData;
}
