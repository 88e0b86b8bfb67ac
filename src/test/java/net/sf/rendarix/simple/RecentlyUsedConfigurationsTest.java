/*
 * Covers starting the viewer without a configuration path. The no-argument constructor shows a
 * dialog of the configurations stored through SimpleRendaRixPreferences, then blocks until a
 * choice is made. The test waits until the starting thread is blocked in wait and the dialog is
 * showing. It then reads the table, selects a row, clicks Open and finds the frame that was
 * opened. A second test checks the ordering of RecentlyUsedConfigurationsTableModel directly.
 */
package net.sf.rendarix.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.Test;

/**
 *  Starting without a configuration: the recently used configurations.
 */
public class RecentlyUsedConfigurationsTest extends ViewerTestSupport
{
    /**
     *  The dialog lists the newer configuration first and opens the selected one.
     */
    @Test
    public void opensTheSelectedRecentlyUsedConfiguration() throws Exception
    {
        File logs = m_folder.newFolder("logs");
        // The "!" line sets the frame title, which is how the opened configuration is recognised
        // at the end.
        File older = write(new File(m_folder.getRoot(), "older.txt"), "! Older\n" + logs + "\n- .*\n", false);
        File newer = write(new File(m_folder.getRoot(), "newer.txt"), "! Newer\n" + logs + "\n- .*\n", false);
        SimpleRendaRixPreferences preferences = new SimpleRendaRixPreferences();
        preferences.addRecentlyUsedConfiguration(older.getAbsolutePath());
        // The pause gives the two entries distinct dates, so the newer file is the one added last.
        Thread.sleep(20);
        preferences.addRecentlyUsedConfiguration(newer.getAbsolutePath());
        // Frames that already exist are recorded so that newFrame can pick out the one this start
        // opens.
        List before = Arrays.asList(Frame.getFrames());
        // The constructor blocks until a choice is made, so it runs on its own thread while this
        // thread drives the dialog.
        Thread starter = new Thread(() -> new SimpleRendaRix());
        starter.start();

        // Both conditions are needed: the dialog must be showing and the constructor must be
        // waiting, so the table is filled before it is read.
        waitFor("the dialog to wait for a choice", () -> isWaitingForChoice(starter) && dialog() != null);
        JDialog dialog = onEventThread(() -> dialog());
        JTable table = find(dialog.getContentPane(), JTable.class);
        RecentlyUsedConfigurationsTableModel model = (RecentlyUsedConfigurationsTableModel)table.getModel();
        assertEquals(newer.getAbsolutePath(), model.getPath(0));
        assertEquals(older.getAbsolutePath(), model.getPath(1));
        JButton open = onEventThread(() -> button(dialog, "Open"));
        // Open stays disabled until a row is selected.
        assertFalse(onEventThread(() -> Boolean.valueOf(open.isEnabled())).booleanValue());
        onEventThread(() ->
        {
            // Row 1 is the older entry, so the frame that opens must carry the title "Older".
            table.setRowSelectionInterval(1, 1);
            assertTrue(open.isEnabled());
            open.doClick();
            return null;
        });
        // The join waits up to 10 seconds for the constructor to finish, so the frame exists
        // before newFrame looks for it.
        starter.join(10000);

        JFrame frame = newFrame(before);
        assertTrue(frame.getTitle(), frame.getTitle().contains("Older"));
    }

    /**
     *  Rows go newest first; equal dates are ordered by path and both stay.
     */
    @Test
    public void ordersNewestFirstAndKeepsEqualDates()
    {
        RecentlyUsedConfigurationsTableModel model = new RecentlyUsedConfigurationsTableModel
            (
                Arrays.asList
                    (
                        new RecentlyUsedConfiguration("/b.txt", 1000),
                        new RecentlyUsedConfiguration("/c.txt", 2000),
                        new RecentlyUsedConfiguration("/a.txt", 1000)
                    ).iterator()
            );

        assertEquals(3, model.getRowCount());
        assertEquals("/c.txt", model.getPath(0));
        assertEquals("/a.txt", model.getPath(1));
        assertEquals("/b.txt", model.getPath(2));
    }

    /**
     *  Is the thread waiting in the constructor for the dialog's choice?
     */
    private static boolean isWaitingForChoice(Thread thread)
    {
        // Element 0 of the stack is the innermost call.
        StackTraceElement[] stack = thread.getStackTrace();

        // Starting at 1 keeps index-1 valid; the first SimpleRendaRix frame found is the innermost
        // one, and the frame just inside it shows what it called.
        for(int index = 1; index < stack.length; index++)
        {
            if(stack[index].getClassName().equals(SimpleRendaRix.class.getName()))
            {
                return stack[index-1].getMethodName().equals("wait");
            }
        }

        return false;
    }

    /**
     *  Returns the showing recently used configurations dialog, or null.
     */
    private static JDialog dialog()
    {
        // Returns the first showing dialog; the test expects only one to be open.
        for(Window window : Window.getWindows())
        {
            if(window instanceof JDialog && window.isShowing())
            {
                return (JDialog)window;
            }
        }

        return null;
    }

    /**
     *  Returns the dialog's button with the text.
     */
    private static JButton button(JDialog dialog, String text)
    {
        // Only the direct children of the content pane are searched.
        for(java.awt.Component component : dialog.getContentPane().getComponents())
        {
            if(component instanceof JButton && ((JButton)component).getText().equals(text))
            {
                return (JButton)component;
            }
        }

        return null;
    }
}
