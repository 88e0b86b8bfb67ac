package net.sf.rendarix.simple;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

/**
 *  Selects the next tab, wrapping round from the last to the first.
 */
class ActivateNextTabAction
extends AbstractAction
{
    private static final long serialVersionUID = 1L;

    /**
     *  Selects the next tab; does nothing when there is no tab.
     *
     *  @param event The action event.
     */
    public void actionPerformed(ActionEvent event)
    {
        int numberOfTabs = m_tabbedPane.getTabCount();

        if(numberOfTabs > 0)
        {
            m_tabbedPane.setSelectedIndex((m_tabbedPane.getSelectedIndex()+1)%numberOfTabs);
        }
    }

    /**
     *  Creates the action.
     *
     *  @param tabbedPane The tabbed pane whose tabs are switched.
     */
    ActivateNextTabAction(JTabbedPane tabbedPane)
    {
        m_tabbedPane = tabbedPane;
    }

    private JTabbedPane m_tabbedPane;
}
