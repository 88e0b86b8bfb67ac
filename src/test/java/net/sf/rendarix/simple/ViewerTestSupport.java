package net.sf.rendarix.simple;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 *  Opens the viewer on configurations written in a temporary folder and reads
 *  its window on the event dispatch thread; closes everything after each test.
 */
abstract class ViewerTestSupport
{
    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    /**
     *  Disposes every window and stops the polling threads.
     */
    @After
    public void closeViewer() throws Exception
    {
        for(Thread thread : Thread.getAllStackTraces().keySet())
        {
            for(StackTraceElement element : thread.getStackTrace())
            {
                if(element.getClassName().equals(SimpleRendaRixTask.class.getName()))
                {
                    thread.interrupt();
                }
            }
        }

        SwingUtilities.invokeAndWait(() ->
        {
            for(Window window : Window.getWindows())
            {
                window.dispose();
            }
        });
    }

    /**
     *  Writes (or appends) text to a file, creating its folders.
     */
    File write(File file, String text, boolean append) throws IOException
    {
        file.getParentFile().mkdirs();

        try(FileWriter writer = new FileWriter(file, append))
        {
            writer.write(text);
        }

        return file;
    }

    /**
     *  Writes the configuration and opens the viewer on it.
     *
     *  @return The viewer's frame.
     */
    JFrame open(String configuration) throws Exception
    {
        File configurationFile = write(new File(m_folder.getRoot(), "configuration.txt"), configuration, false);
        List before = Arrays.asList(Frame.getFrames());
        new SimpleRendaRix(configurationFile.getPath());
        return newFrame(before);
    }

    /**
     *  Finds the viewer frame that is not among the given frames.
     */
    JFrame newFrame(List before)
    {
        for(Frame frame : Frame.getFrames())
        {
            if(frame instanceof JFrame && frame.isDisplayable() && !before.contains(frame))
            {
                return (JFrame)frame;
            }
        }

        throw new AssertionError("No viewer frame");
    }

    /**
     *  Runs the call on the event dispatch thread and returns its result.
     */
    static <T> T onEventThread(Callable<T> call) throws Exception
    {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() ->
        {
            try
            {
                result.set(call.call());
            }
            catch(Exception e)
            {
                failure.set(e);
            }
        });

        if(failure.get() != null)
        {
            throw failure.get();
        }

        return result.get();
    }

    /**
     *  Waits up to ten seconds for the condition, read on the event dispatch
     *  thread.
     */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis()+10000;

        while(!onEventThread(condition).booleanValue())
        {
            if(System.currentTimeMillis() > end)
            {
                throw new AssertionError("Timed out waiting for " + what);
            }

            Thread.sleep(100);
        }
    }

    /**
     *  Finds the first component of the given type under the container.
     */
    static <T> T find(Container container, Class<T> type)
    {
        for(Component component : container.getComponents())
        {
            if(type.isInstance(component))
            {
                return type.cast(component);
            }

            if(component instanceof Container)
            {
                T found = find((Container)component, type);

                if(found != null)
                {
                    return found;
                }
            }
        }

        return null;
    }

    /**
     *  Returns the tabbed pane of the frame.
     */
    static JTabbedPane tabs(JFrame frame)
    {
        return find(frame.getContentPane(), JTabbedPane.class);
    }

    /**
     *  Returns the tab titles; call on the event dispatch thread.
     */
    static List titles(JFrame frame)
    {
        JTabbedPane tabbedPane = tabs(frame);
        List result = new ArrayList();

        for(int index = 0; index < tabbedPane.getTabCount(); index++)
        {
            result.add(tabbedPane.getTitleAt(index));
        }

        return result;
    }

    /**
     *  Returns the index of the tab whose title starts with the label, or -1;
     *  call on the event dispatch thread.
     */
    static int tabIndex(JFrame frame, String label)
    {
        JTabbedPane tabbedPane = tabs(frame);

        for(int index = 0; index < tabbedPane.getTabCount(); index++)
        {
            if(tabbedPane.getTitleAt(index).startsWith(label))
            {
                return index;
            }
        }

        return -1;
    }

    /**
     *  Returns the text component of the tab; call on the event dispatch
     *  thread.
     */
    static JTextComponent textComponent(JFrame frame, int index)
    {
        return (JTextComponent)((JScrollPane)tabs(frame).getComponentAt(index)).getViewport().getView();
    }

    /**
     *  Returns the text of the tab whose title starts with the label; call on
     *  the event dispatch thread.
     */
    static String text(JFrame frame, String label)
    {
        return textComponent(frame, tabIndex(frame, label)).getText();
    }
}
