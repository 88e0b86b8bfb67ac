/*
 * Dialog button handler that disposes the dialog, writes an empty string into the shared
 * one-element result array and wakes every thread waiting on the shared lock.
 */
package net.sf.rendarix.simple;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class BrowseForConfigurationHandler implements ActionListener
{
    public void actionPerformed(ActionEvent evt)
    {
        m_dialog.dispose();
        // The empty string sets this outcome apart from the null written by the cancel handler.
        m_filenameDestination[0] = "";
        synchronized (m_notificationLock)
        {
            m_notificationLock.notifyAll();
        }
    }


    BrowseForConfigurationHandler(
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
