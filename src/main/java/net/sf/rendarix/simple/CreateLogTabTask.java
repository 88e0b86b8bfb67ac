/*
 * Builds the tab for a newly opened log file. The constructor wraps the engine's file state in a
 * SwingFileState on the calling thread, and run then executes on the event thread. run creates a
 * styled pane or a plain area, fills it with the content, applies the font, adds the tab and
 * scrolls it to the end. It also restores the end position of existing tabs that were already
 * scrolled to their end.
 */
package net.sf.rendarix.simple;

import java.awt.Font;

import javax.swing.BoundedRangeModel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledDocument;

/**
 * Creates a new tab for a new log file.
 */
public class CreateLogTabTask implements Runnable
{
    public CreateLogTabTask(
        SwingData swingData,
        String filePath,
        MainFileState fileState,
        Content content,
        FontProvider fontProvider)
    {
        m_swingData = swingData;
        m_filePath = filePath;
        // The SwingFileState is built here on the constructing thread, and run later fills in its
        // component fields.
        m_fileState = new SwingFileState(filePath, fileState);
        m_content = content;
        m_fontProvider = fontProvider;
    }


    public void run()
    {
        JTextComponent  textComponent;
        // Files that may contain highlighted lines need a styled document, so they get a
        // JTextPane; all other files get a plain JTextArea.
        if (m_fileState.canContainHighlightedLines())
        {
            JTextPane  textPane = new JTextPane();
            textComponent = textPane;
            m_fileState.m_textPane = textPane;
            textPane.setContentType("text/plain");
            if (!m_fileState.mustWordWrap())
            {
                // Without word wrap, a NonWrappingEditorKit is installed on the pane.
                textPane.setEditorKit(new NonWrappingEditorKit());
            }
            textPane.setEditable(false);
            StyledDocument  styledDocument = textPane.getStyledDocument();
            try
            {
                // Any existing document text is removed first, so the document holds only the
                // loaded content.
                styledDocument.remove(0, styledDocument.getLength());
                LogTabUtils.appendContentToDocument(styledDocument, m_content);
            }
            catch (BadLocationException e)
            {
                // run cannot throw a checked exception, so the BadLocationException is rethrown
                // unchecked.
                throw new IllegalStateException("Bad location used: " + e.getMessage());
            }
        }
        else
        {
            JTextArea  textArea = new JTextArea();
            textComponent = textArea;
            m_fileState.m_textArea = textArea;
            if (m_fileState.mustWordWrap())
            {
                textArea.setLineWrap(true);
                textArea.setWrapStyleWord(true);
            }
            textArea.setEditable(false);
            textArea.setText(m_content.m_text);
        }
        // Ctrl+Tab and Ctrl+Shift+Tab must reach the frame's tab switching keys, not move the focus,
        // both here and in the scroll pane below, which takes the focus when its tab is selected.
        textComponent.setFocusTraversalKeysEnabled(false);
        // A null result keeps the component's current font.
        Font  fontToUse = m_fontProvider.getFontToUse(textComponent.getFont());
        if (fontToUse != null)
        {
            textComponent.setFont(fontToUse);
        }
        // New tabs are appended, so this count is also the index of the new tab.
        int  numberOfTabsBeforeAdditionOfNewTab = m_swingData.getTabbedPane().getTabCount();
        boolean[]  wasCursorAtEnd = new boolean[numberOfTabsBeforeAdditionOfNewTab];
        for (int  tabIndex = 0; tabIndex < numberOfTabsBeforeAdditionOfNewTab; tabIndex++)
        {
            JScrollPane  scrollPane = (JScrollPane)m_swingData.getTabbedPane().getComponentAt(tabIndex);
            BoundedRangeModel  verticalScrollBarModel = scrollPane.getVerticalScrollBar().getModel();
            // A tab counts as at its end when value >= maximum - extent - 10. With maximum 1000
            // and extent 200, a value of 790 qualifies and 789 does not.
            wasCursorAtEnd[tabIndex] =
                verticalScrollBarModel.getValue() >=
                verticalScrollBarModel.getMaximum() - verticalScrollBarModel.getExtent() -
                CURSOR_AT_END_TOLERANCE;
        }
        m_fileState.m_scrollPane = new JScrollPane(textComponent);
        m_fileState.m_scrollPane.setFocusTraversalKeysEnabled(false);
        m_swingData.putFileState(m_fileState.m_scrollPane, m_fileState);
        int  newTabIndex = numberOfTabsBeforeAdditionOfNewTab;
        m_swingData.getTabbedPane().add(m_fileState.getTabLabel(false), m_fileState.m_scrollPane);
        if (m_fileState.getIdentificationColorIcon() != null)
        {
            m_swingData.getTabbedPane().setIconAt(newTabIndex, m_fileState.getIdentificationColorIcon());
        }
        // validate lays out the new component, so the scroll model's maximum reflects the content
        // before it is used.
        m_swingData.getTabbedPane().validate();
        BoundedRangeModel  verticalScrollBarModel = m_fileState.m_scrollPane.getVerticalScrollBar().getModel();
        // Scrolls the new tab to its end.
        verticalScrollBarModel.setValue(verticalScrollBarModel.getMaximum() - verticalScrollBarModel.getExtent());
        // Tabs that were at their end before the addition are set to their end again, so that they
        // keep following the end after the layout change.
        for (int  tabIndex = 0; tabIndex < numberOfTabsBeforeAdditionOfNewTab; tabIndex++)
        {
            JScrollPane  scrollPane = (JScrollPane)m_swingData.getTabbedPane().getComponentAt(tabIndex);
            if (wasCursorAtEnd[tabIndex])
            {
                verticalScrollBarModel = scrollPane.getVerticalScrollBar().getModel();
                verticalScrollBarModel.setValue(verticalScrollBarModel.getMaximum() - verticalScrollBarModel.getExtent());
            }
        }
    }


    /**
     * Tolerance, in scroll bar model units, used when deciding whether a tab was at its end.
     */
    static final int CURSOR_AT_END_TOLERANCE = 10;
    private Content  m_content;
    private SwingFileState  m_fileState;
    private FontProvider  m_fontProvider;
    private String  m_filePath;
    private SwingData  m_swingData;
}
