/*
 * Dialog button handler that disposes the dialog, writes null into the shared one-element result
 * array and wakes every thread waiting on the shared lock, which is how a waiter learns the choice
 * was cancelled.
 */
package net.sf.rendarix.simple;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class CancelRecentlyUsedConfigurationsHandler implements ActionListener
{
    public void actionPerformed(ActionEvent evt)
    {
        m_dialog.dispose();
        // Null marks cancellation, as opposed to the empty string written by the browse handler.
        m_filenameDestination[0] = null;
        synchronized (m_notificationLock)
        {
            m_notificationLock.notifyAll();
        }
    }


    CancelRecentlyUsedConfigurationsHandler(
        JDialog  dialog,
        String[]  filenameDestination,
        Object  notificationLock)
    {
        m_dialog = dialog;
        m_filenameDestination = filenameDestination;
        m_notificationLock = notificationLock;
    }


    private JDialog  m_dialog;
    private String[]  m_filenameDestination;
    private Object  m_notificationLock;
}
