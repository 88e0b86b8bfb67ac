/*
 * Drives the tab context menu the way a user would. choose() selects a tab, sends a right-button
 * press to its header, looks for the popup in the frame or in a window of its own, and clicks the
 * item by its label. The tests then check the clipboard, the text of each tab and the set of tabs.
 */
package net.sf.rendarix.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JWindow;

import org.junit.Test;

/**
 *  The items of the tab context menu, chosen with the mouse as a user does.
 */
public class TabContextMenuTest extends ViewerTestSupport
{
    /**
     *  Copy, Copy location, Clear, Close and Close others.
     */
    @Test
    public void everyItemDoesWhatItsLabelSays() throws Exception
    {
        File logs = m_folder.newFolder("logs");
        File a = write(new File(logs, "a.log"), "old a\n", false);
        File b = write(new File(logs, "b.log"), "old b\n", false);
        write(new File(logs, "c.log"), "old c\n", false);
        JFrame frame = open(logs + "\n- .*\\.log\n");
        waitFor("three tabs", () -> tabs(frame).getTabCount() == 3);

        // Copy puts the tab's text on the system clipboard; Copy location puts the file's absolute
        // path there.
        choose(frame, "1: a.log", "Copy");
        assertEquals("old a\n", clipboard());
        choose(frame, "1: a.log", "Copy location");
        assertEquals(a.getAbsolutePath(), clipboard());

        // After Clear, only lines appended later appear, so the old line must be gone.
        choose(frame, "1: a.log", "Clear");
        write(a, "new a\n", true);
        waitFor("only the new line", () -> text(frame, "1: a.log").equals("new a\n"));

        // After Close, appending to b must not bring its tab back; the 4.5-second sleep lets
        // several polls run.
        choose(frame, "1: b.log", "Close");
        write(b, "more b\n", true);
        Thread.sleep(4500);
        assertEquals(-1, onEventThread(() -> Integer.valueOf(tabIndex(frame, "1: b.log"))).intValue());

        // Close others leaves only a.log, which therefore becomes index 0.
        choose(frame, "1: a.log", "Close others");
        assertEquals(1, onEventThread(() -> Integer.valueOf(tabs(frame).getTabCount())).intValue());
        assertEquals(0, onEventThread(() -> Integer.valueOf(tabIndex(frame, "1: a.log"))).intValue());
    }

    /**
     *  Clear all empties every tab; each then shows only its new lines.
     */
    @Test
    public void clearAllClearsEveryTab() throws Exception
    {
        File logs = m_folder.newFolder("logs");
        File a = write(new File(logs, "a.log"), "old a\n", false);
        write(new File(logs, "b.log"), "old b\n", false);
        JFrame frame = open(logs + "\n- .*\\.log\n");
        waitFor("two tabs", () -> tabs(frame).getTabCount() == 2);

        // Clear all empties b.log at once. The later sleep confirms that polling does not refill
        // b.log while nothing is written to it.
        choose(frame, "1: a.log", "Clear all");
        assertEquals("", onEventThread(() -> text(frame, "1: b.log")));
        write(a, "new a\n", true);
        waitFor("only the new line", () -> text(frame, "1: a.log").equals("new a\n"));
        Thread.sleep(2500);
        assertEquals("", onEventThread(() -> text(frame, "1: b.log")));
    }

    /**
     *  Selects the tab, right-clicks its header and chooses the menu item.
     */
    private static void choose(JFrame frame, String tab, String item) throws Exception
    {
        onEventThread(() ->
        {
            JTabbedPane tabbedPane = tabs(frame);
            int index = tabIndex(frame, tab);
            tabbedPane.setSelectedIndex(index);
            Rectangle bounds = tabbedPane.getBoundsAt(index);
            // A button-3 press five pixels inside the tab's bounds, with the popup-trigger flag
            // set to true.
            tabbedPane.dispatchEvent
                (
                    new MouseEvent(tabbedPane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                        bounds.x+5, bounds.y+5, 1, true, MouseEvent.BUTTON3)
                );
            JPopupMenu menu = popupMenu(frame);

            // Every component of the menu is taken to be a JMenuItem; doClick(0) clicks without
            // the press delay.
            for(java.awt.Component component : menu.getComponents())
            {
                if(((JMenuItem)component).getText().equals(item))
                {
                    ((JMenuItem)component).doClick(0);
                }
            }

            // The menu is hidden so that the next choose() does not find this one still showing.
            menu.setVisible(false);
            return null;
        });
    }

    /**
     *  Finds the showing popup menu, in the frame or in a window of its own.
     */
    private static JPopupMenu popupMenu(JFrame frame)
    {
        // A popup inside the frame sits in its layered pane; otherwise it may be shown in a
        // JWindow of its own, so both places are searched.
        JPopupMenu menu = find(frame.getLayeredPane(), JPopupMenu.class);

        for(Window window : Window.getWindows())
        {
            if(menu == null && window instanceof JWindow && window.isShowing())
            {
                menu = find(((JWindow)window).getContentPane(), JPopupMenu.class);
            }
        }

        return menu;
    }

    /**
     *  Returns the text on the system clipboard.
     */
    private static String clipboard() throws Exception
    {
        return (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }
}
