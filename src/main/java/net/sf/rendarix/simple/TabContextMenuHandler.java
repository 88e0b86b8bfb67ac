/*
 * Shows a popup menu over the tabbed pane when a mouse press or release is the platform's popup
 * trigger, offering six actions that act on whichever tab is selected at that moment. Both mouse
 * callbacks go through one check because platforms differ on whether the press or the release
 * carries the trigger. Each add method builds one item from a localized label and mnemonic, then
 * binds an action handler to the tab index captured when the menu was opened.
 */
package net.sf.rendarix.simple;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
* Handles the context menu that is shown over the tabbed pane.
*/
class TabContextMenuHandler extends MouseAdapter {
    private SwingData m_swingData;
    private CommandsForMain m_commandsForMain;
    /**
     * The bundle's base name is this class's fully qualified name, and getBundle throws
     * MissingResourceException at construction if no such bundle exists.
     */
    private ResourceBundle m_resourceBundle = ResourceBundle.getBundle(getClass().getName()); 
    
    /**
    * Handles mouse pressed events by showing the menu if needed.
    */
    public void mousePressed(MouseEvent e) {
        showMenuIfTriggered(e);
    }
    
    /**
    * Handles mouse released events by showing the menu if needed.
    */
    public void mouseReleased(MouseEvent e) {
        showMenuIfTriggered(e);
    }
    
    /**
    * Creates the handler.
    */
    TabContextMenuHandler(SwingData swingData, CommandsForMain commandsForMain) {
        m_swingData = swingData;
        m_commandsForMain = commandsForMain;
    }
    
    private void showMenuIfTriggered(MouseEvent e) {
        if (e.isPopupTrigger()) {
            // The menu acts on the selected tab, not the tab under the cursor; with no tabs the
            // index is -1 and no menu appears.
            int currentIndex = m_swingData.getTabbedPane().getSelectedIndex();
            if (currentIndex != -1) {
                // A fresh menu is built on each trigger so that every item is bound to the index
                // selected right now.
                JPopupMenu menu = new JPopupMenu();
                // The call order fixes the item order in the menu: clear, clear all, copy, copy
                // location, close, close others.
                addClearItem(currentIndex, menu);
                addClearAllItem(menu);
                addCopyItem(menu, currentIndex);
                addCopyLocationItem(menu, currentIndex);
                addCloseItem(menu, currentIndex);
                addCloseOthersItem(menu, currentIndex);
                // The event's x and y are used unchanged as coordinates relative to the tabbed
                // pane.
                menu.show(m_swingData.getTabbedPane(), e.getX(), e.getY());
            }
        }
    }

    private void addClearItem(
        int currentIndex,
        JPopupMenu menu
    ) {
        JMenuItem clearItem = new JMenuItem(
            m_resourceBundle.getString("clear-menu-item.label")
        );
        // Only the first character of the mnemonic text is used, so "Cl" gives C; an empty value
        // leaves the item without a mnemonic.
        String mnemonic = m_resourceBundle.getString("clear-menu-item.mnemonic");
        if (mnemonic != null && mnemonic.length() > 0) {
            clearItem.setMnemonic(mnemonic.charAt(0));
        }
        // The handler keeps the index captured when the menu opened, not whatever is selected when
        // the item is clicked.
        clearItem.addActionListener(
            new ClearTabHandler(m_swingData, currentIndex, m_commandsForMain)
        );
        menu.add(clearItem);
    }

    private void addClearAllItem(
        JPopupMenu menu
    ) {
        JMenuItem clearAllItem = new JMenuItem(
            m_resourceBundle.getString("clear-all-menu-item.label")
        );
        String mnemonic = m_resourceBundle.getString("clear-all-menu-item.mnemonic");
        if (mnemonic != null && mnemonic.length() > 0) {
            clearAllItem.setMnemonic(mnemonic.charAt(0));
        }
        // Clearing all tabs needs no index, so this handler is given only the shared data and
        // commands.
        clearAllItem.addActionListener(
            new ClearAllTabsHandler(m_swingData, m_commandsForMain)
        );
        menu.add(clearAllItem);
    }

    private void addCopyItem(
        JPopupMenu menu,
        int currentIndex
    ) {
        JMenuItem copyItem = new JMenuItem(
            m_resourceBundle.getString("copy-menu-item.label")
        );
        String mnemonic = m_resourceBundle.getString("copy-menu-item.mnemonic");
        if (mnemonic != null && mnemonic.length() > 0) {
            copyItem.setMnemonic(mnemonic.charAt(0));
        }
        // Copying needs no main-window commands, so only the data and the index are passed.
        copyItem.addActionListener(
            new CopyTabHandler(m_swingData, currentIndex)
        );
        menu.add(copyItem);
    }

    private void addCopyLocationItem(
        JPopupMenu menu,
        int currentIndex
    ) {
        JMenuItem copyLocationItem = new JMenuItem(
            m_resourceBundle.getString("copy-location-menu-item.label")
        );
        String mnemonic = m_resourceBundle.getString("copy-location-menu-item.mnemonic");
        if (mnemonic != null && mnemonic.length() > 0) {
            copyLocationItem.setMnemonic(mnemonic.charAt(0));
        }
        copyLocationItem.addActionListener(
            new CopyFilePathHandler(m_swingData, currentIndex)
        );
        menu.add(copyLocationItem);
    }

    private void addCloseItem(
        JPopupMenu menu,
        int currentIndex
    ) {
        JMenuItem closeItem = new JMenuItem (
            m_resourceBundle.getString("close-menu-item.label")
        );
        String mnemonic = m_resourceBundle.getString("close-menu-item.mnemonic");
        if (mnemonic != null && mnemonic.length() > 0) {
            closeItem.setMnemonic(mnemonic.charAt(0));
        }
        closeItem.addActionListener(
            new CloseTabHandler(m_swingData, currentIndex, m_commandsForMain)
        );
        menu.add(closeItem);
    }

    private void addCloseOthersItem(
        JPopupMenu menu,
        int currentIndex
    ) {
        JMenuItem closeOthersItem = new JMenuItem(
            m_resourceBundle.getString("close-others-menu-item.label")
        );
        String mnemonic = m_resourceBundle.getString("close-others-menu-item.mnemonic");
        if (mnemonic != null && mnemonic.length() > 0) {
            closeOthersItem.setMnemonic(mnemonic.charAt(0));
        }
        closeOthersItem.addActionListener(
            new CloseOtherTabsHandler(m_swingData, currentIndex, m_commandsForMain)
        );
        menu.add(closeOthersItem);
    }

}
