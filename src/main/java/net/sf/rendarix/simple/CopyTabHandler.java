/*
 * Copies the whole text of the tab at the given index to the clipboard while keeping the user's
 * selection. It selects everything, copies, and then restores the saved selection bounds.
 */
package net.sf.rendarix.simple;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

/**
 * Handles the copy file tab context menu command.
 */
class CopyTabHandler implements ActionListener
{
    CopyTabHandler(SwingData swingData, int index)
    {
        m_swingData = swingData;
        m_currentIndex = index;
    }


    public void actionPerformed(ActionEvent evt)
    {
        JScrollPane  activeScrollPane = (JScrollPane)m_swingData.getTabbedPane().getComponentAt(m_currentIndex);
        SwingFileState  fileState = m_swingData.getFileState(activeScrollPane);
        // Uses the text pane when there is one, otherwise the text area.
        JTextComponent  textComponent = (fileState.m_textPane == null ? fileState.m_textArea : fileState.m_textPane);
        // The selection is saved first, because selectAll would otherwise lose it.
        int  selectionStart = textComponent.getSelectionStart();
        int  selectionEnd = textComponent.getSelectionEnd();
        textComponent.selectAll();
        textComponent.copy();
        // The start is restored before the end. Example: a saved selection of 5..9 is restored
        // after selectAll has set it to the full range.
        textComponent.setSelectionStart(selectionStart);
        textComponent.setSelectionEnd(selectionEnd);
    }


    private int  m_currentIndex;
    private SwingData  m_swingData;
}
