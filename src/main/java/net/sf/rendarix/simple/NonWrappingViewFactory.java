package net.sf.rendarix.simple;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 *  This factory creates simple non wrapping views for text components.
 */
class NonWrappingViewFactory implements ViewFactory
{
    /**
     *  Creates a view (an instance of <code>javax.swing.text.LabelView</code>,
     *  <code>javax.swing.text.ParagraphView</code> or
     *  <code>javax.swing.text.BoxView</code>) for the given element.
     * 
     *  @param elem The element to create a view for.
     *  
     *  @return The created view.
     *  
     *  @throws IllegalStateException If the view could not be created.
     */
    public View create(Element elem)
    {
        View view;
        
        // Element names decide the view type. Only text runs, paragraphs and sections are
        // supported.
        String kind = elem.getName();
        if (kind != null)
        {
            if(kind.equals(AbstractDocument.ContentElementName))
            {
                view = new LabelView(elem);
            }
            else if(kind.equals(AbstractDocument.ParagraphElementName))
            {
                view = new ParagraphView(elem);
            }
            else if(kind.equals(AbstractDocument.SectionElementName))
            {
                // The section lays out its children at Short.MAX_VALUE width, whatever the real
                // width is, so paragraphs never wrap. The minimum span equals the preferred span,
                // so the view does not report a narrower minimum than its content needs.
                view = new BoxView(elem, View.Y_AXIS)
                {
                    protected void layout(int width, int height)
                    {
                        super.layout(Short.MAX_VALUE, height);
                    }
                    
                    public float getMinimumSpan(int axis)
                    {
                        return super.getPreferredSpan(axis);
                    }
                };
            }
            else if (kind.equals(StyleConstants.ComponentElementName))
            {
                // Embedded components, icons, unknown names and unnamed elements all throw
                // IllegalStateException instead of producing a view.
                throw new IllegalStateException("Unsupported kind: component");
            }
            else if(kind.equals(StyleConstants.IconElementName))
            {
                throw new IllegalStateException("Unsupported kind: icon");
            }
            else
            {
                throw new IllegalStateException("Unsupported kind: other");
            }
        }
        else
        {
            throw new IllegalStateException("Unsupported kind: null");
        }
        
        return view;
    } 
}
