package net.sf.rendarix.simple;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  This class contains the data for a file pattern.
 */
class MainFilePatternData
{
    /**
     *  Gets the parent directory data.
     *  
     *  @return The parent directory data.
     */
    MainDirectoryData getDirectory()
    {
        return m_directory;
    }
    
    /**
     *  Gets the base pattern (that is without flags prefix).
     *  
     *  @return The base pattern.
     */
    String getBasePattern()
    {
        return m_basePattern;
    }
    
    /**
     *  Gets the pattern (including flags prefix).
     *  
     *  @return The pattern.
     */
    String getPattern()
    {
        // The "(?iu)" flags make matching ignore case with Unicode case folding, not only ASCII.
        // For example, base "app.*\.log" becomes "(?iu)app.*\.log".
        return (m_mustMatchCaseInsensitively ? "(?iu)" : "") + m_basePattern;
    }
    
    /**
     *  Gets the matcher using the given input.
     *  
     *  @param input The input. 
     *  
     *  @return The matcher for the input.
     */
    Matcher getMatcher(String input)
    {
        // The pattern is compiled once, on first use, with the case flag in effect at that moment.
        // A later setMustMatchCaseInsensitively does not recompile it.
        if(m_matcher == null)
        {
            Pattern pattern = Pattern.compile(getPattern());
            m_matcher = pattern.matcher("");
        }
        
        // Every call returns the same matcher reset to the new input. A result from an earlier
        // call is therefore lost on the next call, and the matcher must stay on one thread.
        m_matcher.reset(input);
        
        return m_matcher;
    }
    
    /**
     *  Gets the encoding.
     *  
     *  @return The encoding.
     */
    String getEncoding()
    {
        return m_encoding;
    }

    /**
     *  Sets the encoding.
     *  
     *  @param encoding The encoding.
     */
    void setEncoding(String encoding)
    {
        m_encoding = encoding;
    }

    /**
     *  Must word wrap?.
     *  
     *  @return <b>True</b> if it is, <b>false</b> if not.
     */
    boolean mustWordWrap()
    {
        return m_mustWordWrap;
    }
    
    /**
     *  Sets whether word wrap must be activated.
     *  
     *  @param mustWordWrap <b>True</b> if it is, <b>false</b> if not.
     */
    void setMustWordWrap(boolean mustWordWrap)
    {
        m_mustWordWrap = mustWordWrap;
    }

    /**
     *  Must match case insensitively?.
     *  
     *  @return <b>True</b> if it is, <b>false</b> if not.
     */
    boolean mustMatchCaseInsensitively()
    {
        return m_mustMatchCaseInsensitively;
    }
    
    /**
     *  Sets whether matching must be done case insensitively.
     *  
     *  @param mustMatchCaseInsensitively <b>True</b> if it is,
     *   <b>false</b> if not.
     */
    void setMustMatchCaseInsensitively(boolean mustMatchCaseInsensitively)
    {
        m_mustMatchCaseInsensitively = mustMatchCaseInsensitively;
    }

    /**
     *  Sets the maximum modification age of files matching the pattern as a
     *  string where each number is followed by its time unit, but not
     *  necessarily by spaces (eg <code>2 h 55 m 10 s </code> and
     *  <code>2h55m10s</code> are both valid).  The units are hours (h),
     *  minutes (m) and seconds (s).
     *  
     *  @param maximumModificationAgeAsString The maximum modification age.
     */
    void setFilesMustBeModifiedWithin(String maximumModificationAgeAsString)
    {
        // Each unit letter ends its number, and the number starts after the previous unit letter
        // present. Example: "2h55m10s" gives 2*3600000 + 55*60000 + 10*1000 = 10510000 ms.
        long maximumModificationAge = 0;
        
        // Only the first occurrence of each letter counts. Text between the markers that is not an
        // integer makes Integer.valueOf throw NumberFormatException.
        int indexOfH = maximumModificationAgeAsString.indexOf('h');
        int indexOfM = maximumModificationAgeAsString.indexOf('m');
        int indexOfS = maximumModificationAgeAsString.indexOf('s');

        if(indexOfH != -1)
        {
            int hours = Integer.valueOf(maximumModificationAgeAsString
                                                .substring(0, indexOfH)
                                                .trim())
                                                .intValue();
            // The long literal makes the product a long. 1000 h is 3600000000 ms, which is beyond
            // the int range.
            maximumModificationAge += hours * 3600000L;
        }
        
        if(indexOfM != -1)
        {
            int minutes;
            
            String minutesAsString;
                        
            // Minutes start right after 'h' when hours are given, otherwise at the start of the
            // string.
            if(indexOfH != -1)
            {
                minutesAsString = maximumModificationAgeAsString
                                        .substring(indexOfH + 1, indexOfM)
                                        .trim();
            }
            else
            {
                minutesAsString = maximumModificationAgeAsString
                                        .substring(0, indexOfM)
                                        .trim();
            }
            minutes = Integer.valueOf(minutesAsString).intValue();
            
            maximumModificationAge += minutes * 60000L;
        }

        if(indexOfS != -1)
        {
            int seconds;
            
            String secondsAsString;
                        
            // Seconds start after the nearest preceding unit that is present: 'm' first, then 'h',
            // otherwise the string start.
            if(indexOfM != -1)
            {
                secondsAsString = maximumModificationAgeAsString
                                        .substring(indexOfM + 1, indexOfS)
                                        .trim();
            }
            else if(indexOfH != -1)
            {
                secondsAsString = maximumModificationAgeAsString
                                        .substring(indexOfH + 1, indexOfS)
                                        .trim();
            }
            else
            {
                secondsAsString = maximumModificationAgeAsString
                                        .substring(0, indexOfS)
                                        .trim();
            }
            seconds = Integer.valueOf(secondsAsString).intValue();
            
            maximumModificationAge += seconds * 1000L;
        }
        
        // A total of zero, such as "0h" or text with no unit letters, keeps the previous age
        // instead of storing zero.
        if(maximumModificationAge != 0)
        {
            m_maximumModificationAge = maximumModificationAge;
        }
    }
    
    /**
     *  Gets the maximum modification age of the files matching the pattern.
     *  
     *  @return The maximum modification age.
     */
    long getMaximumModificationAge()
    {
        return m_maximumModificationAge;
    }

    /**
     *  Does the file pattern have a maximum modification age?.
     *  
     *  @return <b>True</b> if it does, <b>false</b> if not.
     */
    boolean hasMaximumModificationAge()
    {
        // Long.MAX_VALUE is the "no limit" value from the field initialiser. The setter above
        // never stores it again once replaced.
        return m_maximumModificationAge != Long.MAX_VALUE;
    }
    
    /**
     *  Does the file pattern data have an identification color (hence
     *  <code>getIdentificationColor</code> will not return <b>null</b>).
     *
     *  @return <b>True</b> if it does, <b>false</b> if not.
     */
    boolean hasIdentificationColor()
    {
        // This is true exactly when getIdentificationColor returns non-null, because it checks the
        // same two sources.
        return m_identificationColor != null 
                             || m_directory.getIdentificationColor() != null;
    }

    /**
     *  Gets the identification color of this file pattern, falling back to
     *  that of the directory.
     *  
     *  @return The identification color or <b>null</b> if not set for the
     *   directory and this file pattern.
     */
    Color getIdentificationColor()
    {    
        // The pattern's own colour wins. The directory colour is read on each call, so later
        // changes to the directory show through.
        return m_identificationColor == null 
               ? m_directory.getIdentificationColor() : m_identificationColor;
    }

    /**
     *  Sets the identification color associated with the file pattern (which
     *  overwrites that associated with the directory).
     *  
     *  @param identificationColor The identification color.
     */
    void setIdentificationColor(Color identificationColor)
    {
        // Passing null restores the fallback to the directory colour.
        m_identificationColor = identificationColor;
    }

    /**
     *  Must the file or files matching the pattern be kept open until closed
     *  manually, even if they disappeared?
     *  
     *  @return <b>True</b> if they must be kept open, <b>false</b> if not.
     */
    boolean mustBeKeptOpenIfDisappears()
    {
        return m_mustBeKeptOpenIfDisappears;
    }
    
    /**
     *  Sets whether the file or files matching the pattern must be kept open
     *  until closed manually when/if they disappear.
     *  
     *  @param mustBeKeptOpenIfDisappears <b>True</b> if they must be kept open,
     *         <b>false</b> if not.
     */
    void setMustBeKeptOpenIfDisappears(boolean mustBeKeptOpenIfDisappears)
    {
        m_mustBeKeptOpenIfDisappears = mustBeKeptOpenIfDisappears;
    }
    
    /**
     *  Adds a visibility.
     *  
     *  @param visibility The visibility.
     */
    void addVisibility(Visibility visibility)
    {
        m_visibilities.add(visibility);
    }
    
    /**
     *  Returns an <code>Iterator&lt;Visibility&gt;</code>.
     *  
     *  @return The iterator.
     */
    Iterator visibilitiesIterator()
    {
        return m_visibilities.iterator();
    }
    
    /**
     *  Can the file pattern contain highlighted lines?.
     *  
     *  @return <b>True</b> if it can, <b>false</b> if not.
     */
    boolean canContainHighlightedLines()
    {
        return m_canContainHighlightedLines;
    }
    
    /**
     *  Sets whether the file pattern can contain highlighted lines.
     *  
     *  @param canContainHighlightedLines <b>True</b> if it can, <b>false</b>
     *   if not.
     */
    void setCanContainHighlightedLines(boolean canContainHighlightedLines)
    {
        m_canContainHighlightedLines = canContainHighlightedLines;
    }

    /**
     *  Creates a new file pattern data.
     * 
     *  @param directoryData The directory data this file pattern belongs to.
     *  
     *  @param basePattern The base pattern (without flags prefix).
     */
    MainFilePatternData(MainDirectoryData directoryData, String basePattern)
    {
        // directoryData must not be null, because the colour methods dereference it.
        m_directory = directoryData;
        m_basePattern = basePattern;
    }
    
    private MainDirectoryData m_directory;
    private String m_basePattern;
    /**
     * Null until the first getMatcher call.
     */
    private Matcher m_matcher;
    private String m_encoding;
    private boolean m_mustWordWrap;
    private boolean m_mustMatchCaseInsensitively;
    /**
     * Long.MAX_VALUE means no maximum age.
     */
    private long m_maximumModificationAge = Long.MAX_VALUE;
    private Color m_identificationColor;
    private boolean m_mustBeKeptOpenIfDisappears;
    private List m_visibilities = new ArrayList();
    private boolean m_canContainHighlightedLines;
}
