package net.sf.rendarix.simple;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 *  A table model for the table that displays the recently used configurations.
 *  Each <code>item</code> is a <code>RecentlyUsedConfiguration</code>
 *  
 *  <p>
 *  This class is only exposed as part of the public API for technical reasons.
 *  </p> 
 */
public class RecentlyUsedConfigurationsTableModel
implements TableModel
{
    /**
     *  Gets the number of columns.
     *  
     *  @return The number of columns.
     */
    public int getColumnCount()
    {
        // Must stay in step with COLUMN_LABEL_KEYS and the cases in getValueAt: 0 name, 1
        // directory, 2 date.
        return 3;
    }

    /**
     *  Gets the number of rows.
     *  
     *  @return The number of rows.
     */
    public int getRowCount()
    {
        return m_items.size();
    }

    /**
     *  Are any of the cells editable?
     *  
     *  @param rowIndex  The row index (zero based).
     *  
     *  @param columnIndex  The column index (zero based).
     *  
     *  @return <b>True</b> if the cells is editable, <b>false</b> if not
     */
    public boolean isCellEditable(int rowIndex
                                                    , int columnIndex)
    {
        return false;
    }

    /**
     *  Gets the class for the given column.
     *  
     *  @param columnIndex The column index (zero based).
     *  
     *  @return The class, always <code>String</code>.
     */
    public Class getColumnClass(int columnIndex)
    {
        // Every column holds String values, but column 1 can be null when the path has no parent.
        return String.class;
    }

    /**
     *  Gets the value at the given cell.
     *  
     *  @param rowIndex The row index (zero based).
     *  
     *  @param columnIndex The column index (zero based).
     *  
     *  @return The value.
     *  
     *  @throws IllegalArgumentException If the column index is out of
     *          bounds.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        RecentlyUsedConfiguration configuration = 
                           (RecentlyUsedConfiguration) m_items.get(rowIndex);
        
        String value;
        
        switch(columnIndex)
        {
        case 0:
            
            // For "conf/app.xml" the name column shows "app.xml" and the directory column shows
            // "conf".
            value = (new File(configuration.getPath())).getName();
            
            break;
            
        case 1:
            
            // File.getParent returns null for a path without a directory part, so this cell can be
            // null.
            value = (new File(configuration.getPath())).getParent();
            
            break;
            
        case 2:
            
            // A new format on each call uses the default locale, with a long date and a short
            // time. DateFormat is not thread-safe, so it is not shared.
            DateFormat format = DateFormat
                                 .getDateTimeInstance(DateFormat.LONG,
                                                      DateFormat.SHORT);
            
            value = format.format(new Date(configuration.getDate())); 
            
            break;
            
        default:
            
            // Only the column index is checked. An out-of-range row throws from the list lookup.
            throw new IllegalArgumentException();
        }
        
        return value;
    }

    /**
     *  Sets the value at the given cell.  Does nothing, editing is not
     *  enabled.
     *  
     *  @param value The value to set.
     *  
     *  @param rowIndex The row index (zero based).
     *  
     *  @param columnIndex The column index (zero based).
     */
    public void setValueAt(Object value
                                , int rowIndex
                                , int columnIndex)
    {        
        // We do nothing, no editing enabled
    }

    /**
     *  Gets the name of the given column.
     *  
     *  @param columnIndex The column index (zero based).
     *  
     *  @return The name of the column.
     */
    public String getColumnName(int columnIndex)
    {
        // An index above 2 throws ArrayIndexOutOfBoundsException. A key missing from the bundle
        // throws MissingResourceException.
        return m_resourceBundle.getString(COLUMN_LABEL_KEYS[columnIndex]);
    }

    /**
     *  Adds a table model listener.  We do nothing, there is no editing and
     *  the callback will never be called.
     *  
     *  @param listener The listener to add.
     */
    public void addTableModelListener(TableModelListener listener)
    {
        // We don't do anything, no listener need be notified
    }

    /**
     *  Removes a table model listener.  We do nothing, there is no editing and
     *  the callback will never be called.
     *  
     *  @param listener The listener to remove.
     */
    public void removeTableModelListener(TableModelListener listener)
    {
        // We don't do anything, no listener need be notified
    }

    /**
     *  Gets the path of the recently used configuration with the specified
     *  index.
     *  
     *  @param index The index.
     *  
     *  @return The path.
     */
    public String getPath(int index)
    {
        // index is a row index in sorted order, the same order getValueAt uses.
        return ((RecentlyUsedConfiguration) m_items.get(index)).getPath(); 
    }
    
    /**
     *  Creates a new table model with the given configurations, sorted.
     *  Members are captured from the given iterator.
     *  
     *  @param recentlyUsedConfigurationsIterator An
     *   <code>Iterator&lt;RecentlyUsedConfiguration&gt;</code> that captures
     *   the data.
     *         
     */
    public RecentlyUsedConfigurationsTableModel(Iterator 
                                                   recentlyUsedConfigurationsIterator)
    {        
        // The TreeSet orders the entries by the comparator. Entries the comparator treats as equal
        // collapse to the first one added.
        SortedSet sortedConfigurations = 
                            new TreeSet(new RecentlyUsedConfigurationComparator());
        
        while(recentlyUsedConfigurationsIterator.hasNext())
        {
            sortedConfigurations.add(recentlyUsedConfigurationsIterator.next());
        }
        
        // The list gives rows index access. The items never change after construction, which is
        // why listeners are never notified.
        m_items = new ArrayList(sortedConfigurations.size());
        m_items.addAll(sortedConfigurations);
    }

    /**
     * The bundle is named after this class and loaded per instance. If it is missing, construction
     * fails with MissingResourceException.
     */
    private ResourceBundle m_resourceBundle = 
                 ResourceBundle.getBundle(getClass().getName());
    private static final String[] COLUMN_LABEL_KEYS = 
                                                    {"name", "directory", "date"}; 
    private List m_items;

}
