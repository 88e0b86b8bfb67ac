/*
 * Runs LogGeneratorMain.main with wrong and with valid arguments. For wrong arguments it captures
 * standard output and counts the usage lines. For valid ones it runs the generator on a thread of
 * its own, stops it with an interrupt, and then checks the names of the files it wrote and the
 * shape of every line in them.
 */
package net.sf.rendarix.loggenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 *  The log generator's arguments and the logs it writes.
 */
public class LogGeneratorMainTest
{
    /**
     * JUnit needs a rule field to be public; the rule creates a fresh folder before each test and
     * deletes it afterwards.
     */
    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    /**
     *  A wrong count, a count below one and a missing count print the usage.
     */
    @Test
    public void printsTheUsageForWrongArguments() throws Exception
    {
        String directory = m_folder.getRoot().getPath();
        // Three wrong cases: the count missing, a count of zero, and a count that is not a number.
        String[][] wrongArguments = {{directory}, {directory, "0"}, {directory, "two"}};
        PrintStream standardOutput = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The stream flushes automatically, so whatever main prints reaches the buffer before it
        // is read.
        System.setOut(new PrintStream(output, true));

        try
        {
            for(String[] arguments : wrongArguments)
            {
                LogGeneratorMain.main(arguments);
            }
        }
        finally
        {
            // Restored in finally, so a failing call cannot leave later tests printing into the
            // buffer.
            System.setOut(standardOutput);
        }

        // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // is the number of times the usage text appears; three wrong cases must give exactly 3.
        assertEquals(3, output.toString().split("Usage: <directory> <# log files>", -1).length-1);
    }

    /**
     *  Writes numbered log files of generated lines until interrupted.
     */
    @Test
    public void writesGeneratedLinesUntilInterrupted() throws Exception
    {
        File directory = new File(m_folder.getRoot(), "logs");
        // main keeps writing until it is interrupted, so it runs here and the test thread stops
        // it.
        Thread generator = new Thread(() ->
        {
            try
            {
                LogGeneratorMain.main(new String[] {directory.getPath(), "2"});
            }
            catch(Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        generator.start();
        // About 1.5 seconds of writing, then an interrupt and up to 5 seconds for the thread to
        // end.
        Thread.sleep(1500);
        generator.interrupt();
        generator.join(5000);

        File[] files = directory.listFiles();
        assertTrue(files.length > 0);

        for(File file : files)
        {
            // A count of 2 allows only generated-0001.log and generated-0002.log.
            assertTrue(file.getName(), file.getName().matches("generated-000[12]\\.log"));

            for(String line : Files.readAllLines(file.toPath()))
            {
                assertTrue(line, line.matches("Generated line -?[0-9]+"));
            }
        }
    }
}
