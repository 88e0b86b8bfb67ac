/*
 * Generates random log files for exercising a log reader. main checks for exactly two arguments,
 * creates the directory and parses a file count, then hands both to generateLogs. generateLogs
 * runs until the current thread is interrupted. On each pass it appends a random batch of lines to
 * one randomly chosen file and then sleeps.
 */
package net.sf.rendarix.loggenerator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Random;

/**
 * Rendarix is silly without log files to read. This generates them ;-)
 */
public class LogGeneratorMain
{
    /**
     * The directory is created before the count is parsed, so a bad count still leaves the
     * directory behind. Usage is printed when the argument count is wrong, when the count is not
     * an integer, or when it is below 1.
     */
    public static void main(String[] arguments) throws IOException
    {
        boolean areArgumentsValid  = false;
        if(NUMBER_OF_ARGUMENTS_ACCEPTED == arguments.length)
        {
            File directory = new File(arguments[0]);
            directory.mkdirs();
            try
            {
                int  numberOfLogFiles  = Integer.parseInt(arguments[1]);
                if(MINIMUM_NUMBER_OF_LOG_FILES <= numberOfLogFiles)
                {
                    // The flag is set before generateLogs is called, so usage is not printed if
                    // generateLogs later throws an IOException.
                    areArgumentsValid = true;
                    generateLogs(directory, numberOfLogFiles);
                }
            }
            catch(NumberFormatException exception)
            {
                // The code below will print out the usage string
            }
        }
        if(!areArgumentsValid)
        {
            System.out.println("Usage: <directory> <# log files>");
        }
    }


    private static void generateLogs(File directory, int numberOfLogFiles) throws IOException
    {
        Random  random = new Random();
        Thread  currentThread = Thread.currentThread();
        while(!currentThread.isInterrupted())
        {
            // nextInt(n) + 1 yields 1..n, and the template pads it to four digits: with n = 3, a
            // draw of 1 gives generated-0002.log.
            String logFilename = MessageFormat.format(LOG_FILENAME_TEMPLATE, new Integer(random.nextInt(numberOfLogFiles) + 1));
            File  logFile = new File(directory, logFilename);
            // Append mode, so each file keeps growing across passes rather than being overwritten.
            FileWriter  fileWriter = new FileWriter(logFile, true);
            try
            {
                PrintWriter  printWriter = new PrintWriter(fileWriter);
                try
                {
                    // Writes 1 to 15 lines per pass, because nextInt(15) yields 0..14.
                    int  numberOfLinesToWrite = random.nextInt(MAX_NUMBER_OF_LINES_TO_WRITE) + 1;
                    for(int  lineIndex = 0; lineIndex < numberOfLinesToWrite; lineIndex++)
                    {
                        printWriter.print(LINE_PREFIX);
                        printWriter.println(random.nextLong());
                    }
                }
                finally
                {
                    closeWithoutExceptions(printWriter);
                }
            }
            finally
            {
                // The FileWriter is closed again here so that it is still closed if the
                // PrintWriter constructor throws.
                closeWithoutExceptions(fileWriter);
            }
            try
            {
                // Sleeps 0 to 900 ms in steps of 100 ms
                Thread.sleep(random.nextInt(10) * 100);
            }
            catch(InterruptedException exception)
            {
                // Catching InterruptedException clears the interrupt flag, so it is set again
                // here; without this the loop condition would never see the interrupt.
                currentThread.interrupt();
            }
        }
    }


    /**
     * Swallows the IOException so that a failing close inside a finally block neither hides an
     * earlier exception nor ends the loop.
     */
    private static void closeWithoutExceptions(Writer writer)
    {
        try
        {
            writer.close();
        }
        catch(IOException exception)
        {
            // Ignore
        }
    }


    /**
     * The MessageFormat subpattern 0000 zero-pads the file number to at least four digits.
     */
    private static final String  LOG_FILENAME_TEMPLATE = "generated-{0,number,0000}.log";
    private static final String  LINE_PREFIX = "Generated line ";
    private static final int  MAX_NUMBER_OF_LINES_TO_WRITE = 15;
    private static final int  MINIMUM_NUMBER_OF_LOG_FILES = 1;
    private static final int  NUMBER_OF_ARGUMENTS_ACCEPTED = 2;


    /**
     * Private constructor, so the class is used only through its static main.
     */
    private LogGeneratorMain()
    {
    }
}
