package net.sf.rendarix.simple;

import java.awt.Font;

/**
 * Used to set the fonts used in a new tab.
 */
public interface FontProvider
{
    /**
     * Returning null keeps currentFont unchanged.
     */
    Font getFontToUse(Font currentFont);
}
