package net.sf.rendarix.simple;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import javax.swing.text.AttributeSet;

/**
 * Background poller that rescans the configured directories every 2 seconds. It opens tabs for
 * newly matching files, rereads changed ones and closes those that disappeared. GUI changes go
 * through CommandsForSwing.
 */
class SimpleRendaRixTask implements Runnable {
    //-------------------------------------------------------------------------------------------
    // Initialization constants
    //-------------------------------------------------------------------------------------------
    private static final Visibility DEFAULT_VISIBILITY = new Shown("");
    private static final File[] EMPTY_FILE_ARRAY = new File[0];

    //-------------------------------------------------------------------------------------------
    // Line-splitting constants
    //-------------------------------------------------------------------------------------------
    private static final int STRING_SIZE_FOR_SPLITTING = 1000;

    private SimpleRendaRix m_rendaRix;
    private MainData m_mainData;
    private CommandsForSwing m_commandsForSwing;

    SimpleRendaRixTask(SimpleRendaRix rendaRix, MainData mainData, CommandsForSwing commandsForSwing) {
        m_rendaRix = rendaRix;
        m_mainData = mainData;
        m_commandsForSwing = commandsForSwing;
    }

    public void run() {
        // While the current thread has not been interrupted
        try {
            // Thread.sleep throws InterruptedException and clears the flag, so the catch sets it
            // again for the caller.
            while (!Thread.currentThread().isInterrupted()) {
                refreshLogs();
                Thread.sleep(2000L);
            }
        }
        // And if the current thread HAS been interrupted
        catch (InterruptedException e) {
            // Restore the interrupted status
            Thread.currentThread().interrupt();
        }
    }
    /**
     * One polling pass. scanDirectory removes every file it still sees from oldFileToFileState, so
     * afterwards that copy holds only vanished files. fileToFileState collects the states that
     * survive into the next pass.
     */
    @SuppressWarnings("unchecked")
	private void refreshLogs() {
        // Update the title-bar text. The "working" parameter is set to "true"
        m_commandsForSwing.updateFrameTitle(m_mainData.getFrameTitle(true));

        try {
            m_rendaRix.m_commandsForMain.processCommands();
            Map fileToFileState = new HashMap(); // Initial size will do
            Map oldFileToFileState = m_mainData.createFileToFileStateCopy();
            // A file reached through two directories or two patterns is handled only once, by the
            // first one in iteration order.
            Set processedFiles = new HashSet(); // Initial size will do

            // Iterate over the specified directories
            for (Iterator directoriesIterator = m_mainData.directoriesIterator(); directoriesIterator.hasNext() && !Thread.currentThread().isInterrupted();) {
                MainDirectoryData directoryData = (MainDirectoryData) directoriesIterator.next();

                String directoryPath = directoryData.getPath();
                File directory = new File(directoryPath);
                // If the directory exists
                if (directory.exists() && directory.isDirectory()) {
                    printDebugInformation("Found: " + directoryPath);
                    // If the previous check indicated that the directory did not exist
                    if (!directoryData.isPresent()) {
                        directoryData.setIsPresent(true);
                        m_commandsForSwing.setDirectoryLabelToPresent(directoryData.getPath());
                    }

                    // Scan the directory for files that match the file patterns
                    scanDirectory(fileToFileState, oldFileToFileState, processedFiles, directoryData, directory);
                }
                // Else if the directory does not exist
                else {
                    printDebugInformation("Could not find: " + directoryPath);
                    // If the previous check indicated that the directory did exist
                    if (directoryData.isPresent()) {
                        directoryData.setIsPresent(false);
                        m_commandsForSwing.setDirectoryLabelToNotPresent(directoryData.getPath());
                    }
                }
            }

            // Iterate over the keys of the files that remain in the copy. These files, if any, have
            // disappeared from the disk.
            for (Iterator fileAbsolutePathsIterator = oldFileToFileState.keySet().iterator(); fileAbsolutePathsIterator.hasNext() && !Thread.currentThread().isInterrupted();) {
                String fileAbsolutePath = (String) fileAbsolutePathsIterator.next();
                MainFileState fileState = (MainFileState) oldFileToFileState.get(fileAbsolutePath);
                MainFilePatternData filePattern = fileState.m_filePattern;

                // Age is counted from the modification time recorded at the last successful read.
                // With m_lastModified 1,000,000 and a maximum age of 60,000 ms, the file expires
                // once the clock passes 1,060,000.
                boolean hasExpired = filePattern.hasMaximumModificationAge() && fileState.m_lastModified + filePattern.getMaximumModificationAge() < System.currentTimeMillis();
                // If the file should be shown even if it disappeared (but it may not have expired)
                if (filePattern.mustBeKeptOpenIfDisappears() && !hasExpired) {
                    printDebugInformation("Keeping open disappeared file: " + fileState.m_relativeFilePath);
                    // Removing it from the copy keeps its tab out of removeLogTabs below and
                    // carries its state into the next pass.
                    fileAbsolutePathsIterator.remove();
                    fileToFileState.put(fileAbsolutePath, fileState);
                    // If the file was previously marked as being there
                    if (!fileState.m_hasDisappeared) {
                        fileState.m_hasDisappeared = true;
                        m_commandsForSwing.updateLogTab(fileAbsolutePath, true);
                    }
                } else {
                    printDebugInformation("Closing disappeared file: " + fileState.m_relativeFilePath + ", because it should not be kept open or it has expired");
                }
            }

            // Passed as a copy so the receiver does not hold a view of the map. Every tab still
            // listed here is closed: not kept open, or expired.
            m_commandsForSwing.removeLogTabs(new HashSet(oldFileToFileState.keySet()));

            // After the scan, update the file-to-file-state map
            m_mainData.updateFileToFileState(fileToFileState);
        } finally {
            // Restore the title-bar text. The "working" parameter is set to "false"
            m_commandsForSwing.updateFrameTitle(m_mainData.getFrameTitle(false));
        }
    }

    /**
     * Recurses into subdirectories with the same maps and the root's directoryData, so relative
     * paths stay measured from the configured root.
     */
    @SuppressWarnings("unchecked")
	private void scanDirectory(Map fileToFileState, Map oldFileToFileState, Set processedFiles, MainDirectoryData directoryData, File directoryToScan) {
        String absoluteDirectoryPath = new File(directoryData.getPath()).getAbsolutePath();
        // With "/var/log" (length 8) this becomes 9, so "/var/log/app/x.log" gives the relative
        // path "app/x.log". A path already ending in the separator gets no extra character.
        int baseDirectoryPathLength = absoluteDirectoryPath.length();
        if (!absoluteDirectoryPath.endsWith(File.separator)) {
            baseDirectoryPathLength++; // For the separator
        }

        File[] files = directoryToScan.listFiles();
        // listFiles returns null when the directory cannot be read.
        if (files == null) {
            printDebugInformation("No files find in directory");
            files = EMPTY_FILE_ARRAY;
        }
        for (int filesIndex = 0; filesIndex < files.length && !Thread.currentThread().isInterrupted(); filesIndex++) {
            File file = files[filesIndex];
            if (file.isFile()) {
                printDebugInformation("Found file: " + file.getPath() + " in directory: " + directoryData.getPath());

                String fileAbsolutePath = file.getAbsolutePath();

                if (m_mainData.isClosedFile(fileAbsolutePath)) {
                    printDebugInformation("Skipping file because it has been closed");
                } else if (processedFiles.contains(fileAbsolutePath)) {
                    printDebugInformation("Skipping file because it has already been processed");
                } else {
                    for (Iterator filePatternsIterator = directoryData.filePatternsIterator(); filePatternsIterator.hasNext() && !Thread.currentThread().isInterrupted();) {
                        MainFilePatternData filePatternData = (MainFilePatternData) filePatternsIterator.next();
                        Matcher matcher = filePatternData.getMatcher(file.getName());
                        // Only the first matching pattern claims the file and supplies its
                        // settings. The file is marked processed even when it is too old, so later
                        // patterns cannot take it.
                        if (!processedFiles.contains(fileAbsolutePath) && matcher.find()) {
                            processedFiles.add(fileAbsolutePath);
                            // If the file has been changed less then X milliseconds ago
                            if (System.currentTimeMillis() - file.lastModified() < filePatternData.getMaximumModificationAge()) {
                                printDebugInformation("File matches pattern: " + filePatternData.getBasePattern() + (filePatternData.hasMaximumModificationAge() ? (", and was changed within the last: " + (filePatternData.getMaximumModificationAge() / 1000) + " seconds") : ""));

                                MainFileState fileState = (MainFileState) oldFileToFileState.get(fileAbsolutePath);
                                long currentLastModified = file.lastModified();
                                long currentLength = file.length();
                                // If it is a new file
                                if (fileState == null) {
                                    printDebugInformation("No tab exists for file, i.e. a new file. Reading file");

                                    // Create a new file-state
                                    fileState = new MainFileState(filePatternData);
                                    fileState.m_lastModified = currentLastModified;
                                    // Strips the configured root prefix computed above.
                                    fileState.m_relativeFilePath = file.getAbsolutePath().substring(baseDirectoryPathLength);

                                    try {
                                        Content content = readContent(file, fileState);
                                        fileState.m_lastNumberOfLines = content.m_numberOfLines;

                                        // Visualize it in the GUI
                                        m_commandsForSwing.createLogTab(fileAbsolutePath, fileState, content, m_rendaRix.getFontProvider());

                                        // Put it in the map, so that we know that we have handled it
                                        m_mainData.putFileState(fileAbsolutePath, fileState);
                                    } catch (IOException e) {
                                        // Ignore it ...
                                        fileState = null;
                                    }
                                }

                                // Else if it is a file that was already open
                                else {
                                    printDebugInformation("Tab exists for file, i.e. a previously read file");

                                    // Removing it from the copy records that the file is still on
                                    // disk.
                                    oldFileToFileState.remove(fileAbsolutePath);
                                    boolean hadDisappeared = fileState.m_hasDisappeared;
                                    // If a file appeared again, ensure that the "disappeared" mark is removed
                                    fileState.m_hasDisappeared = false;
                                    // If the last-modified date and the length of the file have not changed since the
                                    // last iteration
                                    if (currentLastModified <= fileState.m_lastModified && currentLength == fileState.m_lastLength) {
                                        if (hadDisappeared) {
                                            printDebugInformation("File that disappeared appeared again, and was not modified. Updating info on tab");
                                            // Update info of file in the GUI
                                            m_commandsForSwing.updateLogTab(fileAbsolutePath, false);
                                        }
                                    }
                                    // Else if the file has been modified since the last iteration, or if its length has
                                    // changed
                                    else {
                                        printDebugInformation("File modified or its length changed. Reading file");
                                        fileState.m_lastModified = currentLastModified;
                                        // A shorter file was truncated or replaced, so every line
                                        // is read again from the start.
                                        if (currentLength < fileState.m_lastLength) {
                                            fileState.m_numberOfLinesToIgnore = 0;
                                        }
                                        fileState.m_lastLength = currentLength;

                                        try {
                                            Content content = readContent(file, fileState);
                                            fileState.m_lastNumberOfLines = content.m_numberOfLines;
                                            // Update content in the GUI
                                            m_commandsForSwing.updateLogTab(fileAbsolutePath, content);
                                        } catch (IOException e) {
                                            // Zeroing makes the unchanged check fail on the next
                                            // pass for any non-empty file, which forces a reread.
                                            fileState.m_lastModified = 0L;
                                            fileState.m_lastLength = 0L;
                                        }
                                    }
                                }
                                // A new file that could not be read gets no state; the next pass
                                // tries it again as new.
                                if (fileState != null) {
                                    fileToFileState.put(fileAbsolutePath, fileState);
                                }
                            }

                        }
                    }
                }
            } else if (directoryData.mustBeScannedRecursively() && file.isDirectory()) {
                printDebugInformation("Starting recursive scan of directory: " + file.getPath());
                scanDirectory(fileToFileState, oldFileToFileState, processedFiles, directoryData, file);
            }
        }
    }

    /**
     * Reads the whole file every time. Lines up to m_numberOfLinesToIgnore are counted but left
     * out of the text, and m_numberOfLines is the total count including them.
     */
    private Content readContent(File file, MainFileState fileState) throws IOException {
        Content result = new Content();
        int numberOfLines = 0;
        FileInputStream fileInputStream = new FileInputStream(file);
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream, 1000000); // 1 MB buffer
            try {
                MainFilePatternData filePattern = fileState.m_filePattern;
                String encoding = filePattern.getEncoding();
                InputStreamReader inputStreamReader;
                // A null encoding uses the platform default charset.
                if (encoding == null) {
                    inputStreamReader = new InputStreamReader(bufferedInputStream);
                } else {
                    inputStreamReader = new InputStreamReader(bufferedInputStream, encoding);
                }
                try {
                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    try {
                        StringBuffer textBuffer = new StringBuffer((int) (file.length() * 2));
                        int lineOffset = 0;

                        // While content can be read
                        for (String line = reader.readLine(); line != null && !Thread.currentThread().isInterrupted(); line = reader.readLine()) {
                            // A different first line means the file was replaced, so all lines are
                            // taken again even if the size grew.
                            if (numberOfLines == 0) {
                                // If the first line of the file has changed
                                if (!line.equals(fileState.m_firstLine)) {
                                    fileState.m_numberOfLinesToIgnore = 0;
                                }
                                fileState.m_firstLine = line;
                            }
                            numberOfLines++;

                            // If the line must not be ignored, i.e. it has not already been read in an
                            // earlier iteration
                            if (numberOfLines > fileState.m_numberOfLinesToIgnore) {
                                // Determine the visibility of the line, i.e. is it hidden, shown or highlighted
                                Visibility visibilityForLine = DEFAULT_VISIBILITY;
                                // The last matching visibility in iteration order wins.
                                for (Iterator visibilitiesIterator = filePattern.visibilitiesIterator(); visibilitiesIterator.hasNext();) {
                                    Visibility visibility = (Visibility) visibilitiesIterator.next();
                                    // If the visibility matches, then it is used
                                    if (visibility.doesLineMatch(line)) {
                                        visibilityForLine = visibility;
                                        // Note: it is NOT useful to end the loop here by using the "break" statement,
                                        // because a line may behave in many ways, especially when hiding!
                                    }
                                }

                                if (visibilityForLine.mustShowLine()) {
                                    // We must split the line if it becomes too long. Documents with few very long lines hurt
                                    // the Swing painting performance. The following mechanism decreases pain. Note that in this
                                    // application, all line-splitting is done at 'STRING_SIZE_FOR_SPLITTING' characters.
                                    int numberOfSplitLines = Math.max(1, (line.length() + STRING_SIZE_FOR_SPLITTING - 1) / STRING_SIZE_FOR_SPLITTING);

                                    AttributeSet attributeSet = visibilityForLine.getAttributeSet();
                                    if (numberOfSplitLines == 1) {
                                        if (attributeSet != null) {
                                            // Offsets count characters of the built text,
                                            // separators included, so attribute ranges line up
                                            // with result.m_text.
                                            result.m_lines.add(new ContentAttributes(lineOffset, line.length(), attributeSet));
                                        }

                                        textBuffer.append(line).append(LogTabUtils.LINE_SEPARATOR);
                                        lineOffset += line.length() + LogTabUtils.LINE_SEPARATOR_LENGTH;
                                    } else {
                                        for (int splitLineIndex = 0; splitLineIndex < numberOfSplitLines; splitLineIndex++) {
                                            // If we're processing the last line
                                            String splitLine;
                                            if (splitLineIndex == numberOfSplitLines - 1) {
                                                // Pieces after the first start with "▲ " and pieces
                                                // before the last end with " ▼". These markers are
                                                // part of the text, so lengths and offsets use
                                                // splitLine. For 2500 characters the pieces are
                                                // 1000+" ▼", "▲ "+1000+" ▼" and "▲ "+500.
                                                splitLine = Indicators.CONTINUATION_OF_LINE_ABOVE + line.substring(splitLineIndex * STRING_SIZE_FOR_SPLITTING);
                                            }
                                            // Else if we're processing the first or a middle line
                                            else {
                                                splitLine = (splitLineIndex == 0 ? "" : Indicators.CONTINUATION_OF_LINE_ABOVE) + line.substring(splitLineIndex * STRING_SIZE_FOR_SPLITTING, splitLineIndex * STRING_SIZE_FOR_SPLITTING + STRING_SIZE_FOR_SPLITTING) + Indicators.CONTINUED_BY_LINE_BELOW;
                                            }

                                            if (attributeSet != null) {
                                                result.m_lines.add(new ContentAttributes(lineOffset, splitLine.length(), attributeSet));
                                            }

                                            textBuffer.append(splitLine).append(LogTabUtils.LINE_SEPARATOR);
                                            lineOffset += splitLine.length() + LogTabUtils.LINE_SEPARATOR_LENGTH;
                                        }
                                    }
                                }
                            }
                        }

                        // After an interrupt the text and the line count cover only the lines read
                        // so far.
                        result.m_text = textBuffer.toString();
                    } finally {
                        reader.close();
                    }
                } finally {
                    inputStreamReader.close();
                }
            } finally {
                bufferedInputStream.close();
            }
        } finally {
            fileInputStream.close();
        }

        result.m_numberOfLines = numberOfLines;

        return result;
    }
    private void printDebugInformation(String text) {
        if (m_rendaRix.m_mustOutputDebugInformation) {
            System.out.println(text);
        }
    }
}
