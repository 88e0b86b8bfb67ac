/*
 * Immutable pairing of a configuration error message with the line number it refers to.
 */
package net.sf.rendarix.simple;

/**
 * Used to hold general problems with the configuration.
 */
public class GeneralConfigurationError
{
    public GeneralConfigurationError(String message, int lineNumber)
    {
        m_message = message;
        m_lineNumber = lineNumber;
    }


    public String getMessage()
    {
        return m_message;
    }


    public int getLineNumber()
    {
        return m_lineNumber;
    }


    private String  m_message;
    private int  m_lineNumber;
}
