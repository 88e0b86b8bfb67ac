package net.sf.rendarix.simple;

/**
* Represents a option read from the input configuration 
* which is not supported.
*/
public class UnknownOption {
    /** Indicates an unsupported global option. */
    public static final int GLOBAL_OPTION_TYPE = 1;

    /** Indicates an unsupported directory-level option. */
    public static final int DIRECTORY_OPTION_TYPE = 2;
    
    /** Indicates an unsupported file-level option. */
    public static final int FILE_OPTION_TYPE = 3;

    /**
     * Holds whatever value was passed to the constructor; nothing here checks that it is one of
     * the three constants.
     */
    private int m_optionType;    
    private String m_optionName;    
    private int m_lineNumber;    

    /**
    * Creates the object.  
    *
    * @param optionType Must be one of
    * {@link #GLOBAL_OPTION_TYPE},
    * {@link #DIRECTORY_OPTION_TYPE} or
    * {@link #FILE_OPTION_TYPE}.
    *
    * @param optionName The name of the unknown option.
    *
    * @param lineNumber The line number within the input configuration
    * file.
    */
    public UnknownOption(int optionType, String optionName, int lineNumber) {
        // The values are stored unchecked, so an out-of-range type or a null name reaches the
        // getters as given.
        m_optionType = optionType;
        m_optionName = optionName;
        m_lineNumber = lineNumber;
    }
    
    /**
    * Returns one of 
    * {@link #GLOBAL_OPTION_TYPE},
    * {@link #DIRECTORY_OPTION_TYPE} or
    * {@link #FILE_OPTION_TYPE},
    * to indicate the option's level.
    */
    public int getOptionType() {
        return m_optionType;
    }
    
    /**
    * Returns the name of the option.
    */
    public String getOptionName() {
        return m_optionName;
    }

    /**
    * Returns the line number of the unsupported option in the 
    * input config file.
    */
    public int getLineNumber() {
        return m_lineNumber;
    }
}
