package net.sf.rendarix.simple;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

/**
 *   This class is used for a non wrapping text pane.
 */
public class NonWrappingEditorKit
extends StyledEditorKit
{
    private static final long serialVersionUID = 1L;
    
    /**
     *  Creates a view factory that creates non wrapping text views.
     *  
     *  @return The factory.
     */
    public ViewFactory getViewFactory()
    {
        // Views come from the non-wrapping factory instead of the styled default.
        return new NonWrappingViewFactory();
    }
}
