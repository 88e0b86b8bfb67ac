package net.sf.rendarix.simple;

import java.io.Serializable;

/**
 *  This class is used to store information about a recently used log directory
 *  configuration file in the recently used configurations file.  It is
 *  serializable.
 *  
 *  <p>
 *  This class is only exposed as part of the public API for technical reasons.
 *  </p> 
 */
public class RecentlyUsedConfiguration
implements Serializable
{
    /**
     * The fixed serialVersionUID keeps stored instances readable. Renaming or retyping m_path or
     * m_date breaks reading them.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     *  Gets the absolute path as a string of the configuration file.
     *  
     *  @return The path.
     */
    public String getPath()
    {
        // Returned as stored. The constructor does not check that it is absolute.
        return m_path;
    }
    
    /**
     *  Gets the date and time as the number of milliseconds since January 1,
     *  1970 the configuration file was opened (see
     *  {@link System#currentTimeMillis()}).
     *  
     *  @return The date.
     */
    public long getDate()
    {
        return m_date;
    }
    
    /**
     *  Re-sets the date to a new value.
     *
     *  @param date The date to set.
     */
    void setDate(long date)
    {
        // The setter is package-private, so outside code can only read the date after
        // construction.
        m_date = date;
    }

    /**
     *  Creates a new recently used configuration.
     * 
     *  @param path The path of the file as a string.
     *  
     *  @param date The current date as a long (see
     *   {@link System#currentTimeMillis()}).
     */
    public RecentlyUsedConfiguration(String path, long date)
    {
        m_path = path;
        m_date = date;
    }
    
    private String m_path;
    private long m_date;
}
