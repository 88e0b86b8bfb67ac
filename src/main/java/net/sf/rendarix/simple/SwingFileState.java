/*
 * Holds per-tab Swing state for one log file. Settings are copied from the MainFileState and its
 * pattern at construction, and the tab title is built from them. Only one of the text pane or the
 * text area is expected to be set; the label code reads the area whenever the pane is null.
 */
package net.sf.rendarix.simple;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

class SwingFileState {
    String m_path;
    int m_directoryOrdinal;
    JScrollPane m_scrollPane;
    JTextPane m_textPane;
    JTextArea m_textArea;
    String m_relativeFilePath;
    boolean m_hasDisappeared;
    boolean m_canContainHighlightedLines;
    boolean m_mustWordWrap;
    Icon m_identificationColorIcon;

    /**
     * Title is ordinal+1, then ": " and the relative path, then one suffix chosen in this order:
     * DASH if disappeared, else EMPTY_SYMBOL for an empty document, else DOT for a background tab.
     * Example: ordinal 0, "app.log", non-empty, background gives "1: app.log" plus DOT.
     */
    String getTabLabel(boolean isBackgroundTab) {
        String directoryId = String.valueOf(m_directoryOrdinal + 1);
		boolean isEmpty;
        if (m_textPane == null) {
            isEmpty = m_textArea.getDocument().getLength() == 0;
        } else {
            isEmpty = m_textPane.getStyledDocument().getLength() == 0;
        }
        return directoryId + ": " + m_relativeFilePath + (m_hasDisappeared ? Indicators.DASH : (isEmpty ? Indicators.EMPTY_SYMBOL : (isBackgroundTab ? Indicators.DOT : "")));
    }

    SwingFileState(String path, MainFileState mainFileState) {
        m_path = path;
        m_relativeFilePath = mainFileState.m_relativeFilePath;
        m_directoryOrdinal = mainFileState.m_filePattern.getDirectory().getOrdinal();
        m_canContainHighlightedLines = mainFileState.m_filePattern.canContainHighlightedLines();
        m_mustWordWrap = mainFileState.m_filePattern.mustWordWrap();
        Color identificationColor = mainFileState.m_filePattern.getIdentificationColor();
        if (identificationColor != null) {
            // The icon is created only when the pattern has a color; otherwise it stays null.
            m_identificationColorIcon = IdentificationColorImageUtils.createIdentificationColorImage(identificationColor);
        }
    }

    String getPath() {
        return m_path;
    }
    boolean canContainHighlightedLines() {
        return m_canContainHighlightedLines;
    }
    boolean mustWordWrap() {
        return m_mustWordWrap;
    }
    Icon getIdentificationColorIcon() {
        return m_identificationColorIcon;
    }
}
