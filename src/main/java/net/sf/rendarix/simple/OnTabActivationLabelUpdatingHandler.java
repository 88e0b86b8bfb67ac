package net.sf.rendarix.simple;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *  A state change listeners for the tabbed pane that updates the tabs label
 *  when the tab is activated according to the requirement encoded by the tab
 *  label method.
 */
class OnTabActivationLabelUpdatingHandler
implements ChangeListener
{
    public void stateChanged(ChangeEvent e)
    {
        JTabbedPane tabbedPane = m_swingData.getTabbedPane();

        int currentIndex = tabbedPane.getSelectedIndex();
        if(currentIndex != -1) // The user can close all tabs!
        {
            // Assumes every tab component is a JScrollPane. Any other type throws
            // ClassCastException.
            JScrollPane activeScrollPane = 
                         (JScrollPane) (tabbedPane.getComponentAt(currentIndex));
            SwingFileState state = 
                                    m_swingData.getFileState(activeScrollPane);
            // A tab without a registered state keeps its current title.
            if(state != null) // Let's play it safe
            {
                // The label is recomputed each time a tab becomes selected.
                tabbedPane.setTitleAt(currentIndex, 
                                                state.getTabLabel(false)); 
            }
        }
    }
        
    OnTabActivationLabelUpdatingHandler(SwingData swingData)
    {
        m_swingData = swingData;
    }
    
    private SwingData m_swingData;
}
