/*
 * Passes work from the Swing thread to the engine. The ignore and close methods wrap requests as
 * MainCommand objects in a list that is guarded by this object's monitor. The engine calls
 * processCommands, which swaps in an empty list under the lock and then runs the taken commands
 * against MainData outside the lock, in the order they were queued.
 */
package net.sf.rendarix.simple;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Groups together all the commands that the swing thread will ask the main engine to perform.
 */
class CommandsForMain
{
    void ignoreAllContent(String fileAbsolutePath)
    {
        queueCommand(new MainIgnoreAllContentCommand(fileAbsolutePath));
    }


    void closeFile(String fileAbsolutePath)
    {
        queueCommand(new MainCloseFileCommand(fileAbsolutePath));
    }


    void processCommands()
    {
        List  newCommandQueue = new ArrayList();
        List  commands;
        // Swapping the lists keeps the lock short. Commands queued while execution is under way
        // land in the new list and run on the next call.
        synchronized (this)
        {
            commands = m_commandQueue;
            m_commandQueue = newCommandQueue;
        }
        for (Iterator  commandsIterator = commands.iterator(); commandsIterator.hasNext();)
        {
            MainCommand  command = (MainCommand)commandsIterator.next();
            command.execute(m_mainData);
        }
    }


    CommandsForMain(MainData mainData)
    {
        m_mainData = mainData;
    }


    /**
     * Synchronized on this, the same monitor that processCommands uses for the swap.
     */
    private synchronized void queueCommand(MainCommand command)
    {
        m_commandQueue.add(command);
    }


    private MainData  m_mainData;
    private List  m_commandQueue = new ArrayList();
}
