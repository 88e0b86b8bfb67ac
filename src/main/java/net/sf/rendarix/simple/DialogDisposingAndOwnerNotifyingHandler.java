package net.sf.rendarix.simple;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 *  Disposes the dialog when the user closes its window and wakes the threads
 *  waiting on the lock, leaving the selection null as cancel does.
 */
class DialogDisposingAndOwnerNotifyingHandler
extends WindowAdapter
{
    /**
     *  Disposes the dialog and notifies the lock.
     *
     *  @param event The window event.
     */
    public void windowClosing(WindowEvent event)
    {
        m_dialog.dispose();

        synchronized(m_notificationLock)
        {
            m_notificationLock.notifyAll();
        }
    }

    /**
     *  Creates the handler.
     *
     *  @param dialog The dialog to dispose.
     *
     *  @param notificationLock The lock the owner waits on.
     */
    DialogDisposingAndOwnerNotifyingHandler(JDialog dialog, Object notificationLock)
    {
        m_dialog = dialog;
        m_notificationLock = notificationLock;
    }

    private JDialog m_dialog;
    private Object m_notificationLock;
}
