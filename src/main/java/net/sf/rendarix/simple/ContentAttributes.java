/*
 * Holds a run of text, given by offset and length, together with the attribute set to apply over
 * it.
 */
package net.sf.rendarix.simple;

import javax.swing.text.AttributeSet;

class ContentAttributes
{
    ContentAttributes(int offset, int length, AttributeSet attributeSet)
    {
        m_offset = offset;
        m_length = length;
        m_attributeSet = attributeSet;
    }


    int  m_offset;
    int  m_length;
    AttributeSet  m_attributeSet;
}
