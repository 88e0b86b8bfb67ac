package net.sf.rendarix.simple;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  This class contains the data for a log directory.
 */
class MainDirectoryData
{
    /**
     *  Gets the path.
     *  
     *  @return The path.
     */
    String getPath()
    {
        return m_path;
    }
    
    /**
     *  Gets the ordinal.
     *  
     *  @return The ordinal.
     */
    int getOrdinal()
    {
        return m_ordinal;
    }

    /**
     *  Gets the identification color which is by default applied to all the
     *  files of the directory but can be overwritten on a per-file pattern
     *  basis.
     *  
     *  @return The identification color.
     */
    Color getIdentificationColor()
    {
        // May be null. MainFilePatternData falls back to this colour when it has none of its own.
        return m_identificationColor;
    }

    /**
     *  Sets the identification color. 
     *  
     *  @param identificationColor The identification color.
     */
    void setIdentificationColor(Color identificationColor)
    {
        m_identificationColor = identificationColor;
    }
    
    /**
     *  Must the directory be scanned recursively?
     *  
     *  @return <b>True</b> if it must, <b>false</b> if not.
     */
    boolean mustBeScannedRecursively()
    {
        return m_mustBeScannedRecursively;
    }
    
    /**
     *  Sets whether the directory must be scanned recursively.
     *  
     *  @param mustBeScannedRecursively <b>True</b> if it must, <b>false</b>
     *         if not.
     */
    void setMustBeScannedRecursively(boolean mustBeScannedRecursively)
    {
        m_mustBeScannedRecursively = mustBeScannedRecursively;
    }
    
    /**
     *  Adds a file pattern.
     *  
     *  @param filePattern The file pattern.
     */
    void addFilePattern(MainFilePatternData filePattern)
    {
        m_filePatterns.add(filePattern);
    }
    
    /**
     *  Returns an <code>Iterator&lt;MainFilePatternData&gt;</code>.
     *  
     *  @return The iterator.
     */
    Iterator filePatternsIterator()
    {
        return m_filePatterns.iterator();
    }
    
    /**
     *  Constructor.
     *  
     *  @param path The path.
     *  
     *  @param ordinal The ordinal.
     */
    MainDirectoryData(String path, int ordinal)
    {
        // The path and ordinal are stored as given, without checks.
        m_path = path;
        m_ordinal = ordinal;
    }
    
    /**
     *  Is the directory present?.
     *  
     *  @return <b>True</b> if it is, <b>false</b> if not.
     */
    boolean isPresent()
    {
        return m_isPresent;
    }
    
    /**
     *  Sets whether the directory is present.
     *  
     *  @param isPresent <b>True</b> if it is, <b>false</b> if not.
     */
    void setIsPresent(boolean isPresent)
    {
        m_isPresent = isPresent;
    }
    
    private String m_path;
    private int m_ordinal;
    /**
     * Null until set, which means the directory has no colour.
     */
    private Color m_identificationColor;
    private boolean m_mustBeScannedRecursively;
    /**
     * Patterns keep the order in which they were added.
     */
    private List m_filePatterns = new ArrayList();
    /**
     * Starts false and changes only through setIsPresent.
     */
    private boolean m_isPresent;
}
