/*
 * Each test writes log files and a configuration into the temporary folder, opens the viewer
 * through open(), and polls the frame on the event thread with waitFor until the expected tabs
 * appear. In the configurations, "!" gives a title, a plain line names a directory, "-" adds a
 * file pattern for that directory, and "\" adds an option. The tests cover titles and recursive
 * patterns, error reporting, date placeholders and merged directories, following changing files,
 * and options that keep or skip files.
 */
package net.sf.rendarix.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.Calendar;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 *  Opening a configuration, its errors and its rules, and following the files.
 */
public class SimpleRendaRixTest extends ViewerTestSupport
{
    /**
     *  Opens two directories, one recursively, with a title and patterns.
     */
    @Test
    public void opensTheConfiguredDirectoriesAndMatchingFiles() throws Exception
    {
        File logs = new File(m_folder.getRoot(), "logs");
        File other = new File(m_folder.getRoot(), "other");
        write(new File(logs, "sub/a.log"), "first line\n\nlast line\n", false);
        write(new File(logs, "notes.txt"), "not shown\n", false);
        write(new File(other, "b.log"), "other line\n", false);
        write(new File(other, "c.txt"), "not shown\n", false);
        // Line by line: a comment, a title, logs with recursion enabled and a .log pattern, then
        // other with a pattern for b.log only. notes.txt and c.txt match nothing, so two tabs are
        // expected.
        JFrame frame = open("# two directories\n! My title\n" + logs + "\n\\ recursive=true\n- .*\\.log\n" + other + "\n- b\\.log\n");

        waitFor("two tabs", () -> tabs(frame).getTabCount() == 2);
        assertTrue(frame.getTitle().contains("My title"));
        List titles = onEventThread(() -> titles(frame));
        // The order of the tabs across the two directories is not fixed, so either position is
        // accepted. Titles show the path relative to the directory and begin with the directory's
        // number.
        assertTrue(titles.toString(), ((String)titles.get(0)).startsWith("1: sub/a.log") || ((String)titles.get(1)).startsWith("1: sub/a.log"));
        assertTrue(titles.toString(), titles.toString().contains("2: b.log"));
        // The empty middle line is kept in the shown text.
        assertEquals("first line\n\nlast line\n", onEventThread(() -> text(frame, "1: sub/a.log")));
        assertEquals("other line\n", onEventThread(() -> text(frame, "2: b.log")));
        int labels = 0;

        // Counts the labels among the content pane's direct children; two are expected for this
        // two-directory configuration.
        for(java.awt.Component component : frame.getContentPane().getComponents())
        {
            labels += component instanceof JLabel ? 1 : 0;
        }

        assertEquals(2, labels);
    }

    /**
     *  Every configuration error is listed in one dialog with its line.
     */
    @Test
    public void listsTheConfigurationErrorsWithTheirLines() throws Exception
    {
        File logs = m_folder.newFolder("logs");
        open("\\ color=FF0000\n- .*\\.log\n@ ,\n" + logs + "\n- .*\\.log\n\\ bogus=1\n");

        waitFor("the error dialog", () -> errorMessage() != null);
        String message = onEventThread(() -> errorMessage());
        assertTrue(message, message.contains("Line 1: an option must follow"));
        assertTrue(message, message.contains("Line 2: a file pattern must follow"));
        assertTrue(message, message.contains("Line 3: the value \",\" of option \"font\""));
        assertTrue(message, message.contains("Line 6: unknown file option \"bogus\""));
    }

    /**
     *  Date placeholders are expanded and a repeated directory is merged.
     */
    @Test
    public void expandsDatePlaceholdersAndMergesRepeatedDirectories() throws Exception
    {
        Calendar now = Calendar.getInstance();
        // Calendar counts months from 0, hence +1; %02d pads, so month index 2 gives "03".
        String today = String.format("%d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH)+1, now.get(Calendar.DAY_OF_MONTH));
        File logs = m_folder.newFolder("logs");
        write(new File(logs, "app-" + today + ".log"), "today\n", false);
        write(new File(logs, "app-2000-01-01.log"), "old\n", false);
        write(new File(logs, "x.txt"), "text\n", false);
        // The placeholders expand to today's date, so app-2000-01-01.log does not match. logs
        // appears twice, and because the two entries are merged, both tabs are numbered 1.
        JFrame frame = open(logs + "\n- app-:year:-:month-lz:-:day-lz:\\.log\n" + logs + "\n- x\\.txt\n");

        waitFor("two tabs", () -> tabs(frame).getTabCount() == 2);
        // The extra wait gives the polling time to add a tab that should not be there.
        Thread.sleep(2500);
        List titles = onEventThread(() -> titles(frame));
        assertEquals(titles.toString(), 2, titles.size());
        assertTrue(titles.toString(), titles.toString().contains("1: app-" + today + ".log"));
        assertTrue(titles.toString(), titles.toString().contains("1: x.txt"));
        // Two components in the content pane, where the two-directory test finds two labels, shows
        // that the repeated directory adds no second one.
        assertEquals(1, onEventThread(() -> Integer.valueOf(frame.getContentPane().getComponentCount()-1)).intValue());
    }

    /**
     *  Appended lines show up, a truncated file is read again, a deleted
     *  file's tab goes; a file that cannot be read does not stop the polling.
     */
    @Test
    public void followsGrowingTruncatedAndDeletedFiles() throws Exception
    {
        File logs = m_folder.newFolder("logs");
        File a = write(new File(logs, "a.log"), "one\n", false);
        write(new File(logs, "b.log"), "bee\n", false);
        write(new File(logs, "c.dat"), "unreadable\n", false);
        // c.dat matches the first pattern, whose encoding is bogus, so that file cannot be read;
        // the .log pattern still produces two tabs, and the polling must keep going.
        JFrame frame = open(logs + "\n- \\.dat$\n\\ encoding=bogus\n- .*\\.log\n");
        waitFor("two tabs", () -> tabs(frame).getTabCount() == 2);

        write(a, "two\n", true);
        waitFor("the appended line", () -> text(frame, "1: a.log").equals("one\ntwo\n"));
        // Overwriting with append false makes the file shorter, and the viewer must then show only
        // the new content.
        write(a, "new\n", false);
        waitFor("the truncated file", () -> text(frame, "1: a.log").equals("new\n"));
        // The selected first tab goes, and the remaining tab keeps its own title.
        String first = onEventThread(() -> tabs(frame).getTitleAt(0)).substring(3, 8);
        // substring(3, 8) drops the "1: " prefix and keeps the five characters of a.log or b.log.
        String remaining = first.equals("a.log") ? "1: b.log" : "1: a.log";
        assertTrue(new File(logs, first).delete());
        // The condition holds once only the other file's tab remains.
        waitFor("the deleted file's tab to go", () -> titles(frame).size() == 1 && ((String)titles(frame).get(0)).startsWith(remaining));
    }

    /**
     *  A kept open file is marked when it goes; an old file gets no tab.
     */
    @Test
    public void keepsDisappearedFilesAndSkipsOldOnes() throws Exception
    {
        File logs = m_folder.newFolder("logs");
        File kept = write(new File(logs, "kept.log"), "kept\n", false);
        File old = write(new File(logs, "old.txt"), "old\n", false);
        // Two hours ago is older than the one-hour limit of the .txt pattern.
        assertTrue(old.setLastModified(System.currentTimeMillis()-2*3600000L));
        write(new File(logs, "new.txt"), "new\n", false);
        // The .log pattern keeps its tab when the file is deleted; the .txt pattern accepts only
        // files changed within the last hour, so kept.log and new.txt get tabs.
        JFrame frame = open(logs + "\n- .*\\.log\n\\ keepOpenIfDisappears=true\n- .*\\.txt\n\\ modifiedWithin=1h\n");

        waitFor("two tabs", () -> tabs(frame).getTabCount() == 2);
        assertEquals(-1, onEventThread(() -> Integer.valueOf(tabIndex(frame, "1: old.txt"))).intValue());
        assertTrue(kept.delete());
        // Instead of losing its tab, the deleted file's title ends with Indicators.DASH.
        waitFor("the disappeared mark", () -> ((String)titles(frame).get(tabIndex(frame, "1: kept.log"))).endsWith(Indicators.DASH));
        assertFalse(onEventThread(() -> Boolean.valueOf(titles(frame).toString().contains("old.txt"))).booleanValue());
    }

    /**
     *  Returns the message of the error dialog, or null.
     */
    private static String errorMessage()
    {
        for(Window window : Window.getWindows())
        {
            if(window instanceof JDialog && window.isShowing())
            {
                // Only a dialog that holds a JOptionPane counts as the error dialog; its message
                // is returned as text.
                JOptionPane optionPane = find(((JDialog)window).getContentPane(), JOptionPane.class);

                if(optionPane != null)
                {
                    return String.valueOf(optionPane.getMessage());
                }
            }
        }

        return null;
    }
}
