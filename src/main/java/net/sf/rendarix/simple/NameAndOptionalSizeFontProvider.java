package net.sf.rendarix.simple;

import java.awt.Font;

/**
 *  A simple font provider that provides a font according to the given name and
 *  optional size (and plain style).
 */
class NameAndOptionalSizeFontProvider
implements FontProvider
{
    private String m_fontName;
    private Integer m_fontSize;
    private Font m_fontToUse;

    /**
     * The font is built on the first call that has enough information and is then cached, so later
     * default fonts are ignored. Without a name, or without both a size and a default font, null
     * is returned.
     */
    public Font getFontToUse(Font defaultFont)
    {
        Font result = m_fontToUse;
        if(result == null && m_fontName != null &&
                                    (m_fontSize != null || defaultFont != null))
        {
           // An explicit size wins over the size of the default font.
           int size =  m_fontSize == null ?
                          defaultFont.getSize() : m_fontSize.intValue();
           m_fontToUse = new Font(m_fontName, Font.PLAIN, size);
           result = m_fontToUse;
        }
        return result;
    }

    NameAndOptionalSizeFontProvider(String fontName, Integer fontSize)
    {
        m_fontName = fontName;
        m_fontSize = fontSize;
    }
}
