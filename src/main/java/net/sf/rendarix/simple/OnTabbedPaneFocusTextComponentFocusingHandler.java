package net.sf.rendarix.simple;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTabbedPane;

/**
 *  A listener that listens to focus gained events on the tabbed pane and
 *  requests the focus for the text component associated with the selected
 *  tab.
 */
class OnTabbedPaneFocusTextComponentFocusingHandler
extends FocusAdapter
{
    public void focusGained(FocusEvent e)
    {               
        // With no tabs there is no selected component, so focus stays on the tabbed pane.
        if(m_tabbedPane.getSelectedComponent() != null)
        {
            m_tabbedPane.getSelectedComponent().requestFocusInWindow();
        }
    }       

    OnTabbedPaneFocusTextComponentFocusingHandler(JTabbedPane tabbedPane)
    {
        m_tabbedPane = tabbedPane;
    }
    
    private JTabbedPane m_tabbedPane;
}
