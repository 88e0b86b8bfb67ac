package net.sf.rendarix.simple;

/**
 *  Contains transient state for a monitored file.
 */
class MainFileState
{
    /** The parent file pattern. */ 
    MainFilePatternData m_filePattern;

    /** The last modification date. */ 
    long m_lastModified;
    
    /** The last read length. */ 
    long m_lastLength;
    
    /** The last number of lines. */ 
    int m_lastNumberOfLines;
    
    /** The number of lines to ignore when reading. */ 
    int m_numberOfLinesToIgnore;
    
    /** The first line of the file. */ 
    String m_firstLine;
    
    /** The path of the file relative to the directory. */ 
    String m_relativeFilePath;
    
    /** Has the file disappeared. */ 
    boolean m_hasDisappeared;
    
    /**
     *  Creates a new monitored file state.
     *  
     *  @param filePattern The file pattern the file belongs to.
     */
    MainFileState(MainFilePatternData filePattern)
    {
        // Only the pattern is set here. Counters start at zero, strings at null and
        // m_hasDisappeared at false.
        m_filePattern = filePattern;
    }
}
