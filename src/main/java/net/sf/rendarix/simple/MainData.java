package net.sf.rendarix.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *  This class contains the data for the main window.
 */
class MainData
{
    /**
     *  Generates a frame title for the given working state based on this
     *  data.
     *  
     *  @param isWorking Is the application currently working.
     *  
     *  @return The frame title.
     */
    String getFrameTitle(boolean isWorking)
    {
        // With title "app.xml" and suffix "scanning", the result is "RendaRix - app.xml -
        // scanning".
        String result = "RendaRix";
        
        // A null title leaves only the application name, with no dangling separator.
        if(m_title != null)
        {
            result += " - " + m_title;
        }
        if(isWorking)
        {
            result += " - " + m_titleIsWorkingSuffix;
        }
        
        return result;
    }
    
    /**
     *  Gets the title.
     *  
     *  @return The title.
     */
    String getTitle()
    {
        return m_title;
    }

    /**
     *  Sets the title.
     *  
     *  @param title The title.
     */
    void setTitle(String title)
    {
        m_title = title;
    }
    
    /**
     *  Adds a directory.
     *  
     *  @param data The directory.
     */
    void addDirectory(MainDirectoryData data)
    {
        m_directories.add(data);
    }
    
    /**
     *  Gets the number of directories.
     *  
     *  @return The number of directories.
     */
    int getNumberOfDirectories()
    {
        return m_directories.size();
    }

    /**
     *  Returns an <code>Iterator&lt;MainDirectoryData&gt;</code>.
     *  
     *  @return The iterator.
     */
    Iterator directoriesIterator()
    {
        return m_directories.iterator();
    }
    
    /**
     *  Is the specified file closed?.
     *  
     *  @param fileAbsolutePath The absolute path of the file to check.
     *  
     *  @return <b>True</b> if the file is closed, <b>false</b> if not.
     */
    boolean isClosedFile(String fileAbsolutePath)
    {
        return m_closedFiles.contains(fileAbsolutePath);
    }
    
    /**
     *  Closes the specified file.  
     *  
     *  <p/>
     *  
     *  Ignores the request if the file was already closed.
     *  
     *  @param fileAbsolutePath The absolute path of the file to be closed.
     */
    void closeFile(String fileAbsolutePath)
    {
        // Nothing in this class removes a path from the closed set, so isClosedFile stays true for
        // it afterwards.
        m_closedFiles.add(fileAbsolutePath);
        // Dropping the state makes getFileState return null for the closed path. Removing an
        // absent key is a no-op.
        m_fileToFileState.remove(fileAbsolutePath);
    }
    
    /**
     *  Gets the state associated with the given absolute path.
     * 
     *  @param fileAbsolutePath The absolute path.
     *  
     *  @return The state or <b>null</b> if not found.
     */
    MainFileState getFileState(String fileAbsolutePath)
    {
        return (MainFileState)m_fileToFileState.get(fileAbsolutePath);
    }
    
    /**
     *  Puts a state for the given absolute file path.
     * 
     *  @param fileAbsolutePath The absolute path of the file.
     *  
     *  @param fileState The state.
     */
    void putFileState(String fileAbsolutePath, MainFileState fileState)
    {
        m_fileToFileState.put(fileAbsolutePath, fileState);
    }
    
    /**
     *  Creates a shallow copy of the file to state map.
     *  
     *  @return The copy.
     */
    HashMap createFileToFileStateCopy()
    {
        // Only the map is new. The MainFileState values are shared with the live map, so changing
        // a state through the copy changes it here too.
        return new HashMap(m_fileToFileState);
    }
    
    /**
     *  Replaces the file to state map with the one specified in the argument.
     *  
     *  @param fileToFileState The new map.  
     */
    void updateFileToFileState(Map fileToFileState)
    {
        // The map is adopted by reference, not copied. Later changes the caller makes to it show
        // up here.
        m_fileToFileState = fileToFileState;
    }
    
    /**
     *  Creates new main data.
     *  
     *  @param titleIsWorkingSuffix The title suffix when working.
     */
    MainData(String titleIsWorkingSuffix)
    {
        m_titleIsWorkingSuffix = titleIsWorkingSuffix;
    }
    
    private String m_title;
    private String m_titleIsWorkingSuffix;
    private List m_directories = new ArrayList();
    private Set m_closedFiles = new HashSet();
    private Map m_fileToFileState = new HashMap();
}
