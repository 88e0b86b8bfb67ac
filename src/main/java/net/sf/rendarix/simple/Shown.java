package net.sf.rendarix.simple;

/**
 *  This class encodes a line visibility rule that specifies that lines that
 *  match the pattern are to be shown.
 */
class Shown
extends Visibility
{
    /**
     *  Must lines matching the visibility offered by the implementation be
     *  shown?.
     * 
     *  @return <b>True</b> if they must, <b>false</b> if not.
     */
    boolean mustShowLine()
    {
        // Always true, so lines matching this rule's pattern are to be shown.
        return true;
    }
    
    /**
     *  Creates a new 'show' visibility.
     *  
     *  @param pattern The pattern to match.
     */
    Shown(String pattern)
    {
        // The pattern is passed on to Visibility unchanged.
        super(pattern);
    }
}
