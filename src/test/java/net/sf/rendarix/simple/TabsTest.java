/*
 * Covers how pattern options change a tab, and keyboard switching between tabs. The first test
 * gives a.log a colour, a hide rule and a highlight rule, and gives b.txt an "=" pattern. It then
 * checks the tab icon, the hidden line, the highlight colours, line wrapping and the splitting of
 * a long line. The second test sends Ctrl+Tab and Ctrl+Shift+Tab key presses and follows the
 * selection as it wraps round.
 */
package net.sf.rendarix.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

/**
 *  Tab icons, line rules and switching between tabs.
 */
public class TabsTest extends ViewerTestSupport
{
    /**
     *  Colour icon, hidden and highlighted lines, word wrap and long lines.
     */
    @Test
    public void appliesTheLineRulesOfThePattern() throws Exception
    {
        File logs = m_folder.newFolder("logs");
        write(new File(logs, "a.log"), "plain\nsecret line\nERROR line\n", false);
        StringBuffer longLine = new StringBuffer();

        // Builds 2500 characters cycling a to z, long enough to be split twice.
        for(int index = 0; index < 2500; index++)
        {
            longLine.append((char)('a' + index%26));
        }

        write(new File(logs, "b.txt"), longLine + "\n", false);
        // a.log gets a colour, hides lines containing "secret", and highlights "ERROR" lines with
        // background FFFF00 and foreground FF0000. The "=" pattern selects b.txt.
        JFrame frame = open
            (
                logs + "\n- a\\.log\n\\ color=00FF00\n\\ visibility=hide:secret\n" +
                "\\ visibility=highlight,FFFF00,FF0000:ERROR\n= b\\.txt\n"
            );
        waitFor("two tabs", () -> tabs(frame).getTabCount() == 2);

        onEventThread(() ->
        {
            int index = tabIndex(frame, "1: a.log");
            // The colour option gives the tab an icon.
            assertNotNull(tabs(frame).getIconAt(index));
            JTextPane textPane = (JTextPane)textComponent(frame, index);
            String text = textPane.getText();
            assertFalse(text, text.contains("secret"));
            StyledDocument document = textPane.getStyledDocument();
            // The character at ERROR must carry the colours of the highlight rule, in the order
            // background then foreground.
            AttributeSet attributes = document.getCharacterElement(text.indexOf("ERROR")).getAttributes();
            assertEquals(new Color(0xFFFF00), StyleConstants.getBackground(attributes));
            assertEquals(new Color(0xFF0000), StyleConstants.getForeground(attributes));
            // The plain first line must not be given the highlight background.
            assertFalse(StyleConstants.getBackground(document.getCharacterElement(0).getAttributes()).equals(new Color(0xFFFF00)));

            // b.txt is shown in a JTextArea with wrapping on.
            JTextArea textArea = (JTextArea)textComponent(frame, tabIndex(frame, "1: b.txt"));
            assertTrue(textArea.getLineWrap());
            String[] lines = textArea.getText().split("\n");
            // 2500 characters in pieces of 1000 give the ranges 0 to 999, 1000 to 1999 and 2000 to
            // 2499, so three lines.
            assertEquals(3, lines.length);
            // Every piece except the last ends with the continued mark, and every piece except the
            // first begins with the continuation mark.
            assertEquals(longLine.substring(0, 1000) + Indicators.CONTINUED_BY_LINE_BELOW, lines[0]);
            assertEquals(Indicators.CONTINUATION_OF_LINE_ABOVE + longLine.substring(1000, 2000) + Indicators.CONTINUED_BY_LINE_BELOW, lines[1]);
            assertEquals(Indicators.CONTINUATION_OF_LINE_ABOVE + longLine.substring(2000), lines[2]);
            return null;
        });
    }

    /**
     *  Ctrl+Tab and Ctrl+Shift+Tab typed in a tab move the selection round.
     */
    @Test
    public void switchesTabsWithControlTab() throws Exception
    {
        File logs = m_folder.newFolder("logs");
        write(new File(logs, "a.log"), "a\n", false);
        write(new File(logs, "b.log"), "b\n", false);
        write(new File(logs, "c.log"), "c\n", false);
        JFrame frame = open(logs + "\n- .*\\.log\n");
        waitFor("three tabs", () -> tabs(frame).getTabCount() == 3);

        onEventThread(() ->
        {
            // Starting at 0, Ctrl+Tab moves to 1. From 2 it wraps to 0. Ctrl+Shift+Tab from 0
            // wraps to 2, and pressing it again moves to 1.
            assertEquals(0, tabs(frame).getSelectedIndex());
            press(textComponent(frame, 0), InputEvent.CTRL_DOWN_MASK);
            assertEquals(1, tabs(frame).getSelectedIndex());
            tabs(frame).setSelectedIndex(2);
            press(textComponent(frame, 2), InputEvent.CTRL_DOWN_MASK);
            assertEquals(0, tabs(frame).getSelectedIndex());
            // This press goes to the tab's scroll pane rather than its text component.
            press(tabs(frame).getComponentAt(0), InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
            assertEquals(2, tabs(frame).getSelectedIndex());
            press(textComponent(frame, 2), InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
            assertEquals(1, tabs(frame).getSelectedIndex());
            return null;
        });
    }

    /**
     *  Types Tab with the modifiers into the component.
     */
    private static void press(Component component, int modifiers)
    {
        // The key press is dispatched straight to the component, without going through the focus
        // system.
        component.dispatchEvent
            (
                new KeyEvent(component, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, KeyEvent.VK_TAB, KeyEvent.CHAR_UNDEFINED)
            );
    }
}
