/*
 * Mouse handler for the recently used configurations table. On a double click it disposes the
 * dialog, writes the path of the selected row into the shared one-element result array and wakes
 * every thread waiting on the shared lock.
 */
package net.sf.rendarix.simple;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JTable;

class DoubleClickOnConfigurationHandler extends MouseAdapter
{
    public void mouseClicked(MouseEvent evt)
    {
        // Only a click count of exactly 2 acts; single clicks and a third click are ignored.
        if (2 == evt.getClickCount())
        {
            m_dialog.dispose();
            // The path comes from the model, using the table's selected row.
            m_filenameDestination[0] =
                m_recentlyUsedConfigurationsModel.getPath(m_recentlyUsedConfigurationsTable.getSelectedRow());
            // The result is written before notifyAll, so a woken waiter finds it already set. The
            // synchronized block is needed because notifyAll requires holding the lock's monitor.
            synchronized (m_notificationLock)
            {
                m_notificationLock.notifyAll();
            }
        }
    }


    DoubleClickOnConfigurationHandler(
        JDialog  dialog,
        RecentlyUsedConfigurationsTableModel  recentlyUsedConfigurationsModel,
        JTable  recentlyUsedConfigurationsTable,
        String[]  filenameDestination,
        Object  notificationLock)
    {
        m_dialog = dialog;
        m_recentlyUsedConfigurationsModel = recentlyUsedConfigurationsModel;
        m_recentlyUsedConfigurationsTable = recentlyUsedConfigurationsTable;
        m_filenameDestination = filenameDestination;
        m_notificationLock = notificationLock;
    }


    private JDialog  m_dialog;
    private RecentlyUsedConfigurationsTableModel  m_recentlyUsedConfigurationsModel;
    private JTable  m_recentlyUsedConfigurationsTable;
    private String[]  m_filenameDestination;
    private Object  m_notificationLock;
}
