/*
 * Visibility built from a pattern whose mustShowLine always answers false.
 */
package net.sf.rendarix.simple;

class Hidden extends Visibility
{
    Hidden(String pattern)
    {
        super(pattern);
    }



    boolean mustShowLine()
    {
        return false;
    }
}
