/*
 * Opens a recently used configuration once the user confirms the choice. It closes the dialog,
 * writes the path of the selected table row into the first slot of an array the caller passed in,
 * then wakes every thread waiting on the shared lock.
 */
package net.sf.rendarix.simple;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTable;

/**
 *  A handler for the action that opens the selected recently used
 *  configuration.
 */
class OpenConfigurationHandler
implements ActionListener
{
    public void actionPerformed(ActionEvent event)
    {
        m_dialog.dispose();
        
        // The one-element array acts as an out-parameter: the waiting thread reads index 0 once
        // woken.
        m_filenameDestination[0] = m_recentlyUsedConfigurationsModel
                   .getPath(m_recentlyUsedConfigurationsTable.getSelectedRow());
        
        // The path is stored before notifying so a woken waiter sees it; notifyAll needs the
        // lock's monitor held, or it throws IllegalMonitorStateException.
        synchronized(m_notificationLock)
        {
            m_notificationLock.notifyAll();
        }
    }
    
    OpenConfigurationHandler(JDialog dialog
                      , RecentlyUsedConfigurationsTableModel 
                                                 recentlyUsedConfigurationsModel
                      , JTable recentlyUsedConfigurationsTable
                      , String[] filenameDestination
                      , Object notificationLock)
    {
        m_dialog = dialog;
        m_recentlyUsedConfigurationsModel = recentlyUsedConfigurationsModel;
        m_recentlyUsedConfigurationsTable = recentlyUsedConfigurationsTable;
        m_filenameDestination = filenameDestination;
        m_notificationLock = notificationLock;
    }

    private JDialog m_dialog;
    private RecentlyUsedConfigurationsTableModel 
                                                m_recentlyUsedConfigurationsModel;
    private JTable m_recentlyUsedConfigurationsTable;
    private String[] m_filenameDestination;
    private Object m_notificationLock;
}
