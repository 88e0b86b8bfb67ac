package net.sf.rendarix.simple;

import java.util.Iterator;

import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

/**
 *  This class contains helper methods for the log views.
 */
public class LogTabUtils
{
    static final String LINE_SEPARATOR = System.getProperty("line.separator");
    static final int LINE_SEPARATOR_LENGTH = LINE_SEPARATOR.length();

    /**
     *  Appends the given <code>content</code> to the given
     *  <code>document</code>.
     *
     *  @param document The document.
     *
     *  @param content The content.
     *
     *  @exception BadLocationException If a bad location is encountered.
     */
    public static void appendContentToDocument(StyledDocument document
                                                              , Content content)
                throws BadLocationException
    {
        // Offsets in content.m_lines count from the start of content.m_text, so the document
        // length before the insert is their base.
        int baseLineOffset = document.getLength();
        document.insertString(document.getLength(), content.m_text, null);

        Iterator linesIterator = content.m_lines.iterator();
        while(linesIterator.hasNext())
        {
            ContentAttributes line = (ContentAttributes)linesIterator.next();
            // The replace flag true drops any attributes the inserted text picked up, so each line
            // keeps only its own attribute set.
            document.setCharacterAttributes(baseLineOffset + line.m_offset
                                                            , line.m_length
                                                            , line.m_attributeSet
                                                            , true);
        }
    }

    private LogTabUtils() {}
}
