package net.sf.rendarix.simple;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the content that the engine thread loaded.
 */
class Content
{
    /**
     * Filled on the engine thread and read on the event dispatch thread; m_text is what plain text
     * areas show.
     */
    String  m_text;
    List  m_lines = new ArrayList();
    int  m_numberOfLines;
}
