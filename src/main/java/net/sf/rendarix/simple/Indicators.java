/*
 * Symbols appended or prefixed to labels. Every constant starts with a space except
 * CONTINUATION_OF_LINE_ABOVE, which ends with one because it goes in front of text.
 */
package net.sf.rendarix.simple;

/**
 * Symbols appended to labels.
 */
class Indicators
{
    static String  EMPTY_SYMBOL = " \u2205";
    static String DASH = " \u25ac";
    static String DOT = " \u25cf";
    static final String  CONTINUED_BY_LINE_BELOW = " \u25bc";
    static final String  CONTINUATION_OF_LINE_ABOVE = "\u25b2 ";


    /**
     * Private constructor, so the class serves only as a holder of constants.
     */
    private Indicators()
    {
    }
}
