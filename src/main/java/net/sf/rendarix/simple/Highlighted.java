/*
 * Visibility built from a pattern whose lines are always shown, carrying an attribute set with
 * optional background and foreground colors. A null color leaves that attribute unset.
 */
package net.sf.rendarix.simple;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class Highlighted extends Visibility
{
    Highlighted(String pattern, Color backgroundColor, Color foregroundColor)
    {
        super(pattern);
        if (backgroundColor != null)
        {
            StyleConstants.setBackground(m_attributeSet, backgroundColor);
        }
        if (foregroundColor != null)
        {
            StyleConstants.setForeground(m_attributeSet, foregroundColor);
        }
    }



    boolean mustShowLine()
    {
        return true;
    }


    AttributeSet getAttributeSet()
    {
        // Returns the field itself, so any change made by a caller affects every later use.
        return m_attributeSet;
    }
    private SimpleAttributeSet  m_attributeSet = new SimpleAttributeSet();
}
