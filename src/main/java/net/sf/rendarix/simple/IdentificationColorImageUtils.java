package net.sf.rendarix.simple;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 *  This class creates the icons that identify the files by color on their tabs.
 */
class IdentificationColorImageUtils
{
    /**
     *  Creates a small square icon filled with the given color.
     *
     *  @param identificationColor The color.
     *
     *  @return The icon.
     */
    static Icon createIdentificationColorImage(Color identificationColor)
    {
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(identificationColor);
        graphics.fillRect(0, 0, SIZE, SIZE);
        graphics.dispose();

        return new ImageIcon(image);
    }

    private static final int SIZE = 12;

    private IdentificationColorImageUtils() {}
}
