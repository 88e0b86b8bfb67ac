package net.sf.rendarix.simple;

import java.util.Collection;
import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
* Represents a value of an option which is supplied but not 
* supported.
*/
public class UnsupportedValue {
    private String m_optionName;
    private String m_value;
    /**
     * A TreeSet keeps the values sorted in natural order and drops duplicates; elements must be
     * mutually comparable and non-null.
     */
    private SortedSet m_supportedValues = new TreeSet();
    private int m_lineNumber;

    /**
    * Creates the object.
    *
    * @param optionName The name of the option.
    * @param value The unsupported value.  
    * @param supportedValues A collection of Strings; they are kept
    * sorted in natural order.
    * @param lineNumber The line number at which this unsupported value
    * was supplied.
    */
    public UnsupportedValue(String optionName, String value, Collection supportedValues, int lineNumber) {
        m_optionName = optionName;
        m_value = value;
        // The elements are copied into this object's own set, so later changes to the caller's
        // collection do not show here.
        m_supportedValues.addAll(supportedValues);
        m_lineNumber = lineNumber;
    }
    
    /**
    * Creates the object.
    *
    * @param optionName The name of the option.
    * @param value The unsupported value.  
    * @param format The format that we desired, if one could be 
    * specified.  This may be null.
    * @param lineNumber The line number at which this unsupported value
    * was supplied.
    */
    public UnsupportedValue(String optionName, String value, String format, int lineNumber) {
        m_optionName = optionName;
        m_value = value;
        // A null format leaves the set empty, so callers see an empty set rather than null.
        if (format != null) {
            m_supportedValues.add(format);
        }
        m_lineNumber = lineNumber;
    }
    
    /**
    * Returns the name of the option 
    * for which an unsupported value was supplied.
    */
    public String getOptionName() {
        return m_optionName;
    }
    
    /**
    * Returns the unsupported value.
    */
    public String getValue() {
        return m_value;
    }
    
    /**
    * Returns an unmodifiable SortedSet of Strings indicating the
    * supported values.  It may be empty.
    */
    public SortedSet getSupportedValues() {
        // This is a read-only view of the internal set, not a copy; any attempt to modify it
        // throws UnsupportedOperationException.
        return Collections.unmodifiableSortedSet(m_supportedValues);
    }
    
    /**
    * Returns the line number at which this unsupported value
    * was supplied.
    */
    public int getLineNumber() {
        return m_lineNumber;
    }
}
