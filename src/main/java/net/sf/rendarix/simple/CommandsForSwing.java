/*
 * Engine-side entry points for changing the user interface. Each method packs its work into a
 * Runnable and passes it to SwingUtilities.invokeLater, so components are touched only on the
 * event dispatch thread while the calling thread returns at once. Tasks run in the order they were
 * posted. The label, title and dialog updates are inline anonymous classes; tab creation, update
 * and removal are separate task classes that share SwingData.
 */
package net.sf.rendarix.simple;

import java.util.HashSet;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Groups together all the commands that the engine will ask the swing thread to perform.
 */
class CommandsForSwing
{
    void updateFrameTitle(final String title)
    {
        SwingUtilities.invokeLater(
            new Runnable()
            {
                public void run()
                {
                    m_swingData.getFrame().setTitle(title);
                }
            });
    }


    /**
     * showMessageDialog is modal, so this runnable does not finish until the dialog is dismissed.
     */
    void showErrorMessageDialog(final String message)
    {
        SwingUtilities.invokeLater(
            new Runnable()
            {
                public void run()
                {
                    JOptionPane.showMessageDialog(
                        m_swingData.getFrame(),
                        message,
                        "RendaRix",
                        JOptionPane.ERROR_MESSAGE);
                }
            });
    }


    /**
     * The label reads the one-based ordinal, the path and Indicators.DOT; ordinal 0 for path logs
     * gives "1: logs" followed by the dot symbol.
     */
    void setDirectoryLabelToPresent(final String path)
    {
        SwingUtilities.invokeLater(
            new Runnable()
            {
                public void run()
                {
                    SwingDirectoryData  directoryData = m_swingData.getDirectory(path);
                    // getDirectory is called on the event thread, so the directory must already be
                    // registered in SwingData when the task runs.
                    directoryData.getLabel().setText((directoryData.getOrdinal() + 1) + ": " + path + Indicators.DOT);
                }
            });
    }


    /**
     * Same label layout as the present case, but ending in Indicators.DASH.
     */
    void setDirectoryLabelToNotPresent(final String path)
    {
        SwingUtilities.invokeLater(
            new Runnable()
            {
                public void run()
                {
                    SwingDirectoryData  directoryData = m_swingData.getDirectory(path);
                    directoryData.getLabel().setText((directoryData.getOrdinal() + 1) + ": " + path + Indicators.DASH);
                }
            });
    }


    /**
     * The task is constructed on the calling thread, and its constructor builds the SwingFileState
     * there; only run executes on the event thread.
     */
    void createLogTab(
        String fileAbsolutePath,
        MainFileState fileState,
        Content content,
        FontProvider fontProvider)
    {
        SwingUtilities.invokeLater(
            new CreateLogTabTask(
                m_swingData,
                fileAbsolutePath,
                fileState,
                content,
                fontProvider));
    }


    void updateLogTab(String fileAbsolutePath, Content content)
    {
        SwingUtilities.invokeLater(
            new UpdateLogTabTask(
                m_swingData,
                fileAbsolutePath,
                content));
    }


    /**
     * Overload that reports only whether the file has disappeared and passes no content.
     */
    void updateLogTab(String fileAbsolutePath, boolean hasDisappeared)
    {
        SwingUtilities.invokeLater(
            new UpdateLogTabTask(
                m_swingData,
                fileAbsolutePath,
                hasDisappeared));
    }


    void removeLogTabs(HashSet filePaths)
    {
        SwingUtilities.invokeLater(
            new RemoveLogTabsTask(
                m_swingData,
                filePaths));
    }


    CommandsForSwing(SwingData swingData)
    {
        m_swingData = swingData;
    }


    private SwingData  m_swingData;
}
