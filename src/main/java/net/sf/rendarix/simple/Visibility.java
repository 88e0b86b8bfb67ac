/*
 * Subclasses decide through mustShowLine whether a line matched by the pattern is shown;
 * getAttributeSet yields null unless overridden.
 */
package net.sf.rendarix.simple;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;

/**
* Decides, by a regular expression, whether a line is shown.
*/
abstract class Visibility {

    private Matcher m_matcher;

    Visibility(String pattern) {
        m_matcher = Pattern.compile(pattern).matcher("");
    }
    
    boolean doesLineMatch(String line) {
        // find matches anywhere within the line, not the whole line.
        return m_matcher.reset(line).find();
    }
    
    abstract boolean mustShowLine();
    
    AttributeSet getAttributeSet() {
        return null;
    }
}
