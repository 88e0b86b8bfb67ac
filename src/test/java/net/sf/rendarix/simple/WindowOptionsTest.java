/*
 * Checks that a position line and a font line in the viewer's configuration size the frame as
 * percentages of the default screen and set the text component's font.
 */
package net.sf.rendarix.simple;

import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.JFrame;

import org.junit.Test;

/**
 *  The window position and font options.
 */
public class WindowOptionsTest extends ViewerTestSupport
{
    /**
     *  A position without a display line is taken on the frame's screen.
     */
    @Test
    public void placesTheWindowAndUsesTheFont() throws Exception
    {
        File logs = m_folder.newFolder("logs");
        write(new File(logs, "a.log"), "a\n", false);
        JFrame frame = open("* position=10,10,10,10\n@ Monospaced,17\n" + logs + "\n- .*\n");
        // Bounds and font are read only after the log's tab has appeared.
        waitFor("the tab", () -> tabs(frame).getTabCount() == 1);

        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getBounds();
        int left = screen.x + screen.width*10/100;
        int top = screen.y + screen.height*10/100;
        // Each value is a percentage inset from one screen edge; on a 1920x1080 screen at 0,0 this
        // gives 192,108,1536,864.
        Rectangle expected = new Rectangle(left, top, screen.x + screen.width - screen.width*10/100 - left, screen.y + screen.height - screen.height*10/100 - top);
        // Swing components are read on the event thread.
        assertEquals(expected, onEventThread(() -> frame.getBounds()));
        Font font = onEventThread(() -> textComponent(frame, 0).getFont());
        assertEquals("Monospaced", font.getName());
        assertEquals(17, font.getSize());
    }
}
