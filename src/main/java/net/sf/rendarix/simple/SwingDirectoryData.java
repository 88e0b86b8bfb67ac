/*
 * Pairs a directory's Swing label with its ordinal; both are fixed at construction and only read
 * afterwards.
 */
package net.sf.rendarix.simple;

import javax.swing.JLabel;

class SwingDirectoryData {
    private JLabel m_label;
    private int m_ordinal;
    
    SwingDirectoryData(JLabel label, int ordinal) {
        m_label = label;
        m_ordinal = ordinal;
    }
    JLabel getLabel() {
        return m_label;
    }
    int getOrdinal() {
        return m_ordinal;
    }
}
