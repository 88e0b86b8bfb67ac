package net.sf.rendarix.simple;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

/**
 *  Selects the previous tab, wrapping round from the first to the last.
 */
class ActivatePreviousTabAction
extends AbstractAction
{
    private static final long serialVersionUID = 1L;

    /**
     *  Selects the previous tab; does nothing when there is no tab.
     *
     *  @param event The action event.
     */
    public void actionPerformed(ActionEvent event)
    {
        int numberOfTabs = m_tabbedPane.getTabCount();

        if(numberOfTabs > 0)
        {
            m_tabbedPane.setSelectedIndex((m_tabbedPane.getSelectedIndex()+numberOfTabs-1)%numberOfTabs);
        }
    }

    /**
     *  Creates the action.
     *
     *  @param tabbedPane The tabbed pane whose tabs are switched.
     */
    ActivatePreviousTabAction(JTabbedPane tabbedPane)
    {
        m_tabbedPane = tabbedPane;
    }

    private JTabbedPane m_tabbedPane;
}
