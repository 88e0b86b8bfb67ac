/*
 * Reads a line-oriented configuration file into a MainData model of directories and file patterns,
 * then shows a Swing frame with one label per directory above a tabbed pane. It also starts a
 * SimpleRendaRixTask on a new thread. Each constructor must run initialize, then
 * readConfiguration, then createFrame, then start the thread, because each step uses members set
 * by the one before. Configuration problems do not stop parsing: they are collected in
 * m_configurationErrors and shown together in one error dialog once the frame is up. Without a
 * file argument, a dialog of recently used configurations picks the file first, and the
 * constructing thread waits on a lock until that dialog answers.
 */
package net.sf.rendarix.simple;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SimpleRendaRix
{
	/**
	 * Set only by the global "debug" option; Boolean.valueOf makes any value other than a
	 * case-insensitive "true" turn it off.
	 */
	boolean m_mustOutputDebugInformation;
	private ResourceBundle m_resourceBundle;
	private SimpleRendaRixPreferences m_preferences;
	private GraphicsConfiguration m_graphicsConfig;
	/**
	 * Set only when a "position" value has four numbers; createFrame ignores the four percentages
	 * below while this is false.
	 */
	private boolean m_hasPositionBeenSpecified;
	/**
	 * Percent insets from each screen edge, each clamped by parsePositionValue to the range 0 to
	 * 100.
	 */
	private int m_leftPercent;
	private int m_topPercent;
	private int m_rightPercent;
	private int m_bottomPercent;
	/**
	 * Takes precedence over the position insets in createFrame.
	 */
	private boolean m_mustBeMaximized;
	/**
	 * Both stay null unless a font line or "font" option is parsed; the size also stays null when
	 * only a name is given.
	 */
	private String m_fontName;
	private Integer m_fontSize;
	/**
	 * Holds UnknownOption, UnsupportedValue and GeneralConfigurationError instances in file order;
	 * createFrameAndStartUpdateThread rejects any other type with an IllegalStateException.
	 */
	private List m_configurationErrors = new ArrayList();
	private MainData m_mainData;
	CommandsForMain m_commandsForMain;
	/**
	 * Created in createFrame, so it is null until the frame exists; the update task and the error
	 * dialog both depend on it.
	 */
	private CommandsForSwing m_commandsForSwing;

	/********************************************************************
	 * Constructor; opens a recently used configuration or a user specified one.
	 *
	 *******************************************************************/
	public SimpleRendaRix()
	{
		initialize();

		// One-element array so the anonymous and handler objects can write the choice back. Null
		// means cancel or close, an empty string means browse, and anything else is the chosen
		// path.
		final String[] selectedFilename = new String[1];
		final Object notificationLock = new Object();

		JDialog dialog = createRecentlyUsedConfigurationsDialog(selectedFilename, notificationLock);
		dialog.pack();
		Dimension screenSize = dialog.getToolkit().getScreenSize();
		Dimension dialogSize = dialog.getSize();
		Point location = new Point();
		// Centers the dialog; for example a 1920x1080 screen and a 600x400 dialog give the
		// location (660, 340).
		location.x = (screenSize.width-dialogSize.width)/2;
		location.y = (screenSize.height-dialogSize.height)/2;
		dialog.setLocation(location);

		dialog.setVisible(true);

		// Blocks the constructing thread until notify is called on notificationLock, which only
		// the dialog's handlers receive. An interrupt simply ends the wait and the choice is read
		// as it stands.
		synchronized(notificationLock)
		{
			try
			{
				notificationLock.wait();
			}
			catch(InterruptedException e)
			{
			}
		}

		String filename = null;

		if(selectedFilename[0] != null)
		{
			if(!selectedFilename[0].equals(""))
			{
				filename = selectedFilename[0];
			}
			else
			{
				// User selected to browse for the configuration file.
				JFileChooser chooser = new JFileChooser(new File(System.getProperty("user.dir")));
				int action = chooser.showOpenDialog(null);

				if(action == JFileChooser.APPROVE_OPTION)
				{
					filename = chooser.getSelectedFile().getPath();
				}
			}
		}

		if(filename != null)
		{
			try
			{
				// The frame is created only after the whole file was read, so any read failure
				// exits before a window appears.
				readConfigurationAndAddToRecentlyUsedList(filename);
				createFrameAndStartUpdateThread();
				KeyboardFocusManager.getCurrentKeyboardFocusManager().
					clearGlobalFocusOwner();
			}
			catch(FileNotFoundException e)
			{
				displayFileError("fileNotFound", filename);
				// Both failure cases show a localized message with the file name and then end the
				// JVM with status 0.
				System.exit(0);
			}
			catch(IOException e)
			{
				displayFileError("inputOutputError", filename);
				System.exit(0);
			}
		}
		else // Happens if user clicks Cancel on the "last used configurations" dialog.
		{
			System.exit(0);
		}
	}

	/**
	 * Looks up the message pattern by key in the resource bundle and substitutes the file name for
	 * its {0} placeholder.
	 */
	private void displayFileError(String patternKey, String filename)
	{
		String pattern = m_resourceBundle.getString(patternKey);
		String message = MessageFormat.format(pattern, new Object[] {filename});
		JOptionPane.showMessageDialog(null, message, "RendaRix", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Builds the unowned start-up dialog; every handler shares selectedFilename and
	 * notificationLock so that whichever action ends the dialog can hand its result to the waiting
	 * constructor.
	 */
	private JDialog createRecentlyUsedConfigurationsDialog(final String[] selectedFilename, final Object notificationLock)
	{
		JDialog dialog = new JDialog
			(
				(Frame)null,
				new StringBuffer().append("RendaRix - ").
					append(m_resourceBundle.getString("recently-used-configurations")).toString()
			);
		dialog.addWindowListener(new DialogDisposingAndOwnerNotifyingHandler(dialog, notificationLock));
		Container contentPane = dialog.getContentPane();

		GridBagLayout layout = new GridBagLayout();
		contentPane.setLayout(layout);

		// Row 0 holds this label spanning all five columns; row 1 holds the table; row 2 holds
		// open, spacer, browse, spacer and cancel.
		JLabel label = new JLabel
			(
				new StringBuffer().
						append(m_resourceBundle.getString("recently-used-configurations")).append(":").
						toString()
			);
		contentPane.add(label);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 5;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(6, 6, 0, 6);
		constraints.anchor = GridBagConstraints.WEST;
		layout.setConstraints(label, constraints);

		// Rows come from the recently used list kept in the preferences; the first three columns
		// are name, path and date.
		RecentlyUsedConfigurationsTableModel tableModel = new RecentlyUsedConfigurationsTableModel
			(
				m_preferences.createRecentlyUsedConfigurationsIterator()
			);
		final JTable recentlyUsedConfigurationsTable = new JTable(tableModel);
		// With auto-resize off the widened preferred widths below are kept and the scroll pane
		// scrolls horizontally instead of squeezing columns.
		recentlyUsedConfigurationsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumnModel columnModel = recentlyUsedConfigurationsTable.getColumnModel();
		// Give some extra room to the display name column.
		TableColumn nameColumn = columnModel.getColumn(0);
		nameColumn.setPreferredWidth(nameColumn.getPreferredWidth()*2);
		// Give more extra room to the path column.
		TableColumn pathColumn = columnModel.getColumn(1);
		pathColumn.setPreferredWidth(pathColumn.getPreferredWidth()*5);
		// Give some more extra room to the date column.
		TableColumn dateColumn = columnModel.getColumn(2);
		dateColumn.setPreferredWidth(dateColumn.getPreferredWidth()*2);
		JScrollPane tableScrollPane = new JScrollPane(recentlyUsedConfigurationsTable);
		Dimension size = tableScrollPane.getPreferredSize();
		// Widens the scroll pane by half, e.g. a preferred width of 450 becomes 675; the cast
		// truncates any fraction.
		size.width = (int)(size.width*1.5);
		tableScrollPane.setPreferredSize(size);
		contentPane.add(tableScrollPane);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 5;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.insets = new Insets(6, 6, 6, 6);
		constraints.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(tableScrollPane, constraints);

		final JButton openButton = new JButton(m_resourceBundle.getString("open"));
		// Starts disabled because no row is selected yet; the selection listener at the end of
		// this method toggles it.
		openButton.setEnabled(false);
		openButton.addActionListener
				(
					new OpenConfigurationHandler(dialog, tableModel, recentlyUsedConfigurationsTable, 
						selectedFilename, notificationLock)
				);
		contentPane.add(openButton);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.insets = new Insets(0, 6, 6, 0);
		constraints.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(openButton, constraints);

		// The two spacers carry all the horizontal weight, which pushes open to the left edge,
		// browse to the middle and cancel to the right edge.
		JLabel spacer = new JLabel(" ");
		contentPane.add(spacer);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(spacer, constraints);

		JButton browseButton = new JButton(m_resourceBundle.getString("browse"));
		browseButton.addActionListener(new BrowseForConfigurationHandler(dialog, selectedFilename, notificationLock));
		contentPane.add(browseButton);
		constraints = new GridBagConstraints();
		constraints.gridx = 2;
		constraints.gridy = 2;
		constraints.insets = new Insets(0, 0, 6, 0);
		constraints.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(browseButton, constraints);

		spacer = new JLabel(" ");
		contentPane.add(spacer);
		constraints = new GridBagConstraints();
		constraints.gridx = 3;
		constraints.gridy = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(spacer, constraints);

		JButton cancelButton = new JButton(m_resourceBundle.getString("cancel"));
		cancelButton.addActionListener
				(
					new CancelRecentlyUsedConfigurationsHandler
						(dialog, selectedFilename, notificationLock)
				);
		contentPane.add(cancelButton);
		constraints = new GridBagConstraints();
		constraints.gridx = 4;
		constraints.gridy = 2;
		constraints.insets = new Insets(0, 0, 6, 6);
		constraints.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(cancelButton, constraints);
		
		// A double click on a configuration selects it for opening
		recentlyUsedConfigurationsTable.addMouseListener
				(
					new DoubleClickOnConfigurationHandler
						(
							dialog, tableModel, recentlyUsedConfigurationsTable,
							selectedFilename, notificationLock
						)
				);

		// When a row is selected, then the "open" button must be enabled and disabled otherwise
		recentlyUsedConfigurationsTable.getSelectionModel().
				addListSelectionListener
				(
					new ListSelectionListener()
					{
						public void valueChanged(ListSelectionEvent event)
						{
							// getSelectedRow returns -1 when nothing is selected, so the button is
							// enabled exactly while a row is selected.
							openButton.setEnabled(recentlyUsedConfigurationsTable.getSelectedRow() != -1);
						}
					}
				);

		return dialog;
	}

	/********************************************************************
	 * Constructor.
	 * Parses the configuration at <code>filename</code> and then starts
	 * the update thread.
	 *
	 *******************************************************************/
	public SimpleRendaRix(String filename) throws IOException
	{
		initialize();
		readConfigurationAndAddToRecentlyUsedList(filename);
		createFrameAndStartUpdateThread();
	}

	/*********************************************************************
	 * Constructor helper that initializes some members.
	 * 
	 ********************************************************************/
	private void initialize()
	{
		m_preferences = new SimpleRendaRixPreferences();
		m_resourceBundle = ResourceBundle.getBundle(getClass().getName());
		m_mainData = new MainData(m_resourceBundle.getString("reading-logs"));
		m_commandsForMain = new CommandsForMain(m_mainData);
	}

	/**
	 * The file joins the recently used list only after a successful read, since an IOException
	 * skips the second call; it is stored as an absolute path.
	 */
	private void readConfigurationAndAddToRecentlyUsedList(String filename) throws IOException
	{
		readConfiguration(filename);
		m_preferences.addRecentlyUsedConfiguration(new File(filename).getAbsolutePath());
	}

	/**
	 * createFrame has to run first because it creates m_commandsForSwing, which the task receives
	 * and the error dialog below uses.
	 */
	private void createFrameAndStartUpdateThread()
	{
		createFrame();
		SimpleRendaRixTask simpleRendaRixTask =
			new SimpleRendaRixTask(this, m_mainData, m_commandsForSwing);
		Thread thread = new Thread(simpleRendaRixTask);
		thread.start();

		if(!m_configurationErrors.isEmpty())
		{
			// Capacity guess of 100 characters per error line; the buffer grows if the messages
			// are longer.
			StringBuffer messageBuffer = new StringBuffer(m_configurationErrors.size()*100);
			Iterator configurationErrorsIterator = m_configurationErrors.iterator();

			while(configurationErrorsIterator.hasNext())
			{
				Object configurationError = configurationErrorsIterator.next();

				if(configurationError instanceof UnknownOption)
				{
					UnknownOption unknownOption = (UnknownOption)configurationError;
					String linePattern = null;

					// The pattern is chosen by where the unknown option appeared; its {0} receives
					// the option name and {1} the line number.
					switch(unknownOption.getOptionType())
					{
						case UnknownOption.GLOBAL_OPTION_TYPE :
							linePattern = m_resourceBundle.getString("unknown-option.global");
						break;
						case UnknownOption.DIRECTORY_OPTION_TYPE :
							linePattern = m_resourceBundle.getString("unknown-option.directory");
						break;
						case UnknownOption.FILE_OPTION_TYPE :
							linePattern = m_resourceBundle.getString("unknown-option.file");
						break;
					}

					// An option type outside the three cases leaves the pattern null, and that
					// error is skipped without a line.
					if(linePattern != null)
					{
						messageBuffer.
							append(
									MessageFormat.format
										(
											linePattern,
											new Object[] {unknownOption.getOptionName(), new Integer(unknownOption.getLineNumber())}
										)
								  ).
							append(System.getProperty("line.separator"));
					}
				}
				else if(configurationError instanceof UnsupportedValue)
				{
					UnsupportedValue unsupportedValue = (UnsupportedValue)configurationError;
					String linePattern = m_resourceBundle.getString("unsupported-value");
					// Joins the supported values with ", ", e.g. the values A, B and C become "A,
					// B, C", which fills placeholder {2}; {0} is the option name, {1} the rejected
					// value and {3} the line number.
					StringBuffer supportedValuesBuffer = new StringBuffer(100);
					Iterator supportedValuesIterator = unsupportedValue.getSupportedValues().iterator();
					boolean isFirst = true;

					while(supportedValuesIterator.hasNext())
					{
						String supportedValue = (String)supportedValuesIterator.next();

						if(isFirst)
						{
							isFirst = false;
						}
						else
						{
							supportedValuesBuffer.append(", ");
						}

						supportedValuesBuffer.append(supportedValue);
					}

					messageBuffer.
						append(
								MessageFormat.format
									(
										linePattern,
										new Object[] {unsupportedValue.getOptionName(), unsupportedValue.getValue(), supportedValuesBuffer.toString(), new Integer(unsupportedValue.getLineNumber())}
									)
							  ).
						append(System.getProperty("line.separator"));
				}
				else if(configurationError instanceof GeneralConfigurationError)
				{
					GeneralConfigurationError generalConfigurationError =
						(GeneralConfigurationError)configurationError;
					// Here the stored message is itself the pattern, and its only placeholder {0}
					// receives the line number.
					messageBuffer.
						append(
								MessageFormat.format
									(
										generalConfigurationError.getMessage(),
										new Object[] {new Integer(generalConfigurationError.getLineNumber())}
									)
							  ).
						append(System.getProperty("line.separator"));
				}
				else
				{
					throw new IllegalStateException
								("Unknown configuration error type: " +
								 configurationError.getClass().getName());
				}
			}

			String message = messageBuffer.toString();
			// All errors appear together in one dialog, one per line, after the frame and the
			// update thread are already running.
			m_commandsForSwing.showErrorMessageDialog(message);
		}
	}

	/*********************************************************************
	 * Reads the configuration.
	 * 
	 * @param filename the path of the configuration file.
	 *
	 ********************************************************************/
	private void readConfiguration(String filename) throws IOException
	{
		Calendar now = Calendar.getInstance();
		String year = String.valueOf(now.get(Calendar.YEAR));
		String month = String.valueOf(now.get(Calendar.MONTH)+1);
		String leadingZerosMonth = new StringBuffer().
			append(month.length()==2 ? "" : "0").append(month).toString();
		String day = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
		String leadingZerosDay = new StringBuffer().
			append(day.length()==2 ? "" : "0").append(day).toString();
		// Opened before the try block, so a missing file throws FileNotFoundException without
		// reaching the finally clause; once open, the reader is closed even when parsing throws.
		BufferedReader br = new BufferedReader(new FileReader(filename));
		try
		{
			String line = br.readLine();
			// Counts physical lines from 1, including blank and comment lines, so error messages
			// point at the real line in the file.
			int lineNumber = 0;
			int nextDirectoryOrdinal = 0;
			MainDirectoryData directoryData = null;
			// Options apply to this file pattern when one follows the current directory, otherwise
			// to the directory; a new directory line resets it to null.
			MainFilePatternData filePatternData = null;

			/*
			 * Used to combine multiple specifications of the same directory
			 * into one.
			 */
			Map directoryPathToConfig = new HashMap();
	
			while(line != null)
			{
				lineNumber++;
				String trimmedLine = line.trim();
	
				// Empty lines and lines whose trimmed text starts with "#" are skipped. The first
				// one or two characters of any other line decide its kind, and a line with no
				// known prefix is taken as a directory path.
				if((trimmedLine.length() > 0) &&
						 !(trimmedLine.startsWith("#")))
				{
					// "- " adds a file pattern and "= " adds one with word wrap; both need a
					// directory line earlier in the file.
					if(trimmedLine.startsWith("- ") ||
					   trimmedLine.startsWith("= "))
					{
						//Name specification for a file pattern
						if(directoryData == null)
						{
							m_configurationErrors.add(
								new GeneralConfigurationError
									(
										m_resourceBundle.getString("no-directory-before-file-error"),
										lineNumber
									)	
							);
						}
						else
						{
							// replaceAll treats each placeholder as a regular expression, and
							// these contain no special characters. ":month:" does not match inside
							// ":month-lz:", so their order here is harmless.
							trimmedLine = trimmedLine.replaceAll(":year:", year);
							trimmedLine = trimmedLine.replaceAll(":month:", month);
							trimmedLine = trimmedLine.replaceAll(":month-lz:", leadingZerosMonth);
							trimmedLine = trimmedLine.replaceAll(":day:", day);
							trimmedLine = trimmedLine.replaceAll(":day-lz:", leadingZerosDay);
							filePatternData =
								new MainFilePatternData(directoryData, trimmedLine.substring(2));
							directoryData.addFilePattern(filePatternData);

							if(trimmedLine.startsWith("="))
							{
								filePatternData.setMustWordWrap(true);
							}
						}
					}
					else if(trimmedLine.startsWith("\\ "))
					{
						//A file or directory option.
						if((directoryData != null) || (filePatternData != null))
						{
							String optionWithValue = trimmedLine.substring(2);
							int indexOfEqualsSign = optionWithValue.indexOf('=');
	
							// An option line without an "=" is dropped without recording an error.
							if(indexOfEqualsSign != - 1)
							{
								// Both sides are trimmed, so "\ color = ff8000" yields option
								// "color" and value "ff8000".
								String option = optionWithValue.substring(0, indexOfEqualsSign).trim();
								String value = optionWithValue.substring(indexOfEqualsSign+1).trim();
	
								if(filePatternData != null)
								{
									handleFileOption(filePatternData, option, value, lineNumber);
								}
								else
								{
									handleDirectoryOption(directoryData, option, value, lineNumber);
								}
							}
						}
						else
						{
							m_configurationErrors.add(
								new GeneralConfigurationError
									(
										m_resourceBundle.getString("no-directory-or-file-pattern-before-option"),
										lineNumber
									)
							);
						}
					}
					else if(trimmedLine.startsWith("! "))
					{
						// A title
						m_mainData.setTitle(trimmedLine.substring(2));
					}
					else if(trimmedLine.startsWith("@ "))
					{
						// A font
						initializeFont(trimmedLine.substring(2), lineNumber);
					}
					else if(trimmedLine.startsWith("* "))
					{
						// A global option
						String optionWithValue = trimmedLine.substring(2);
						// As with file options, a global option without "=" is ignored without an
						// error.
						int indexOfEqualsSign = optionWithValue.indexOf('=');
	
						if(indexOfEqualsSign != - 1)
						{
							String option = optionWithValue.substring(0, indexOfEqualsSign).trim();
							String value = optionWithValue.substring(indexOfEqualsSign+1).trim();
							handleGlobalOption(option, value, lineNumber);
						}
					}
					else
					{
						// A directory
						filePatternData = null;
						// Directories are keyed by absolute path, so "logs" and "./logs" resolve
						// to the same entry when the working directory is the same. A repeated
						// directory reuses its object and later patterns are added to it.
						String directoryAbsolutePath = new File(trimmedLine).getAbsolutePath();
						directoryData =
							(MainDirectoryData)directoryPathToConfig.get(directoryAbsolutePath);
	
						if(directoryData == null)
						{
							// Only new directories take an ordinal, so ordinals run 0, 1, 2 in
							// order of first appearance; the object keeps the path as written, not
							// the absolute form.
							directoryData = new MainDirectoryData(trimmedLine, nextDirectoryOrdinal);
							m_mainData.addDirectory(directoryData);
							nextDirectoryOrdinal += 1;
							directoryPathToConfig.put(directoryAbsolutePath, directoryData);
						}
					}
				}
	
				line = br.readLine();
			}
		}
		finally
		{
			br.close();
		}
	}

	/**
	 * Recognized options whose value fails its format check are ignored without an error; only an
	 * unrecognized option name is recorded.
	 */
	private void handleFileOption(MainFilePatternData filePatternData, String option, String value, int lineNumber)
	{
		if(option.equals("encoding"))
		{
			filePatternData.setEncoding(value);
		}
		else if(option.equals("caseInsensitive"))
		{
			// Boolean.valueOf gives TRUE only for "true" in any case, so a misspelled value means
			// false.
			filePatternData.setMustMatchCaseInsensitively(Boolean.valueOf(value));
		}
		else if(option.equals("modifiedWithin"))
		{
			// Accepts optional hour, minute and second parts in that order, e.g. "1h 30m" or "45
			// s"; the string is passed on unparsed.
			if(value.matches("([0-9]+ *h)? *([0-9]+ *m)? *([0-9]+ *s)?"))
			{
				filePatternData.setFilesMustBeModifiedWithin(value);
			}
		}
		else if(option.equals("color"))
		{
			if(value.matches("[0-9a-fA-F]{6}"))
			{
				// Six hex digits are read as one 0xRRGGBB integer, e.g. "ff8000" gives red 255,
				// green 128 and blue 0.
				filePatternData.setIdentificationColor(new Color(Integer.valueOf(value, 16).intValue()));
			}
		}
		else if(option.equals("keepOpenIfDisappears"))
		{
			filePatternData.setMustBeKeptOpenIfDisappears(Boolean.valueOf(value));
		}
		else if(option.equals("visibility"))
		{
			// The pattern after the colon may not contain a colon, so the last colon in the value
			// is always the separator that getPatternFromVisibility uses.
			if(value.matches("show:[^:]+"))
			{
				filePatternData.addVisibility(new Shown(getPatternFromVisibility(value)));
			}
			else if(value.matches("hide:[^:]+"))
			{
				filePatternData.addVisibility(new Hidden(getPatternFromVisibility(value)));
			}
			else if(value.matches("highlight,[0-9a-fA-F]{6}(,[0-9a-fA-F]{6})?:[^:]+"))
			{
				Color foregroundColor = null;
				// "highlight," has 10 characters, so characters 10 to 15 are the background
				// colour. Character 16 is either the comma before a foreground colour at 17 to 22
				// or the colon; e.g. "highlight,ffff00,000000:ERROR" gives a yellow background, a
				// black foreground and the pattern "ERROR".
				String backgroundColorAsHexRgb = value.substring(10, 16);
				Color backgroundColor = new Color(Integer.valueOf(backgroundColorAsHexRgb, 16).intValue());

				if(value.charAt(16) == ',')
				{
					String foregroundColorAsHexRgb = value.substring(17, 23);
					// Without the second colour the foreground stays null and is passed to
					// Highlighted that way.
					foregroundColor = new Color(Integer.valueOf(foregroundColorAsHexRgb, 16).intValue());
				}

				filePatternData.addVisibility
					(
						new Highlighted(getPatternFromVisibility(value), backgroundColor, foregroundColor)
					);
				// Set only by this highlight form; show and hide entries leave the flag untouched.
				filePatternData.setCanContainHighlightedLines(true);
			}
		}
		else if(option.equals("action"))
		{
			// "action" is accepted without effect and without an error.
		}
		else
		{
			// Unknown file option
			m_configurationErrors.add
				(new UnknownOption(UnknownOption.FILE_OPTION_TYPE, option, lineNumber));
		}
	}

	private void handleDirectoryOption(MainDirectoryData directoryData, String option, String value, int lineNumber)
	{
		if(option.equals("color"))
		{
			if(value.matches("[0-9a-fA-F]{6}"))
			{
				directoryData.setIdentificationColor(new Color(Integer.valueOf(value, 16).intValue()));
			}
		}
		else if(option.equals("recursive"))
		{
			directoryData.setMustBeScannedRecursively(Boolean.valueOf(value));
		}
		else
		{
			// Unknown directory option
			m_configurationErrors.add
				(new UnknownOption(UnknownOption.DIRECTORY_OPTION_TYPE, option, lineNumber));
		}
	}

	/**
	 * Runs while the file is read, before the frame exists, so the display and look and feel
	 * chosen here are in effect when createFrame builds the window.
	 */
	private void handleGlobalOption(String option, String value, int lineNumber)
	{
		if(option.equals("display") ||
		   option.equals("display!"))
		{
			GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();

			// The value comes from a trimmed substring in readConfiguration, so the lookup branch
			// below is the one taken for lines from the file.
			if(value == null)
			{
				m_graphicsConfig = graphicsEnvironment.getDefaultScreenDevice().getDefaultConfiguration();
			}
			else
			{
				Map displayIdToGraphicsConfigurations = new HashMap();
				GraphicsDevice screenDevices[] = graphicsEnvironment.getScreenDevices();

				for(int screenDeviceIndex = 0; screenDeviceIndex < screenDevices.length; screenDeviceIndex++)
				{
					GraphicsDevice screenDevice = screenDevices[screenDeviceIndex];
					// Maps each screen's ID string to that screen's default configuration; the
					// value must equal an ID string exactly.
					displayIdToGraphicsConfigurations.put
						(screenDevice.getIDstring(), screenDevice.getDefaultConfiguration());
				} // For each screen device

				m_graphicsConfig = (GraphicsConfiguration)displayIdToGraphicsConfigurations.get(value);

				if(m_graphicsConfig == null)
				{
					// An unmatched display is reported only for the "display!" form, listing the
					// available IDs; both forms then fall back to the default screen.
					if(option.endsWith("!")) // Don't complain if the option is not mandatory
					{
						m_configurationErrors.add(
							new UnsupportedValue
								(
									"display",
									value,
									displayIdToGraphicsConfigurations.keySet(),
									lineNumber
								)
						);
					}

					// Default configuration
					m_graphicsConfig = graphicsEnvironment.getDefaultScreenDevice().getDefaultConfiguration();
				}
			} // If display is specified
		}
		else if(option.equals("title"))
		{
			m_mainData.setTitle(value);
		}
		else if(option.equals("font"))
		{
			initializeFont(value, lineNumber);
		}
		else if(option.equals("position"))
		{
			// Exactly four unsigned integers separated by commas with optional spaces, as "left,
			// top, right, bottom"; any other form is ignored without an error.
			if(value.matches("[0-9]+ *, *[0-9]+ *, *[0-9]+ *, *[0-9]+"))
			{
				m_hasPositionBeenSpecified = true;
				StringTokenizer positionTokenizer = new StringTokenizer(value, ",");
				m_leftPercent = parsePositionValue(positionTokenizer.nextToken().trim());
				m_topPercent = parsePositionValue(positionTokenizer.nextToken().trim());
				m_rightPercent = parsePositionValue(positionTokenizer.nextToken().trim());
				m_bottomPercent = parsePositionValue(positionTokenizer.nextToken().trim());
			}
		}
		else if(option.equals("maximized"))
		{
			m_mustBeMaximized = Boolean.valueOf(value).booleanValue();
		}
		else if(option.equals("lookAndFeel") ||
				option.equals("lookAndFeel!"))
		{
			Map nameToLookAndFeelInfos = new HashMap();
			UIManager.LookAndFeelInfo[] installedLookAndFeels = UIManager.getInstalledLookAndFeels();

			for(int lookAndFeelInfoIndex = 0; lookAndFeelInfoIndex < installedLookAndFeels.length; lookAndFeelInfoIndex++)
			{
				UIManager.LookAndFeelInfo lookAndFeelInfo = installedLookAndFeels[lookAndFeelInfoIndex];
				nameToLookAndFeelInfos.put(lookAndFeelInfo.getName(), lookAndFeelInfo);
			} // For each look and feel info

			// Matched against the installed look and feel display names, not class names; an
			// unmatched name is reported only for the "lookAndFeel!" form and otherwise ignored.
			UIManager.LookAndFeelInfo chosenLookAndFeelInfo = (UIManager.LookAndFeelInfo)nameToLookAndFeelInfos.get(value);

			if(chosenLookAndFeelInfo == null)
			{
				if(option.endsWith("!")) // Don't complain if the option is not mandatory
				{
					m_configurationErrors.add(
						new UnsupportedValue
							(
								"lookAndFeel",
								value,
								nameToLookAndFeelInfos.keySet(), 
								lineNumber
							)
					);
				}
			}
			else
			{
				try
				{
					UIManager.setLookAndFeel(chosenLookAndFeelInfo.getClassName());
				}
				catch( ClassNotFoundException e )
				{
					// Ignore. Will use the default look and feel.
				}
				catch( InstantiationException e )
				{
					// Ignore. Will use the default look and feel.
				}
				catch( IllegalAccessException e )
				{
					// Ignore. Will use the default look and feel.
				}
				catch( UnsupportedLookAndFeelException e )
				{
					// Ignore. Will use the default look and feel.
				}
			}
		}
		else if(option.equals("debug"))
		{
			m_mustOutputDebugInformation = Boolean.valueOf(value).booleanValue();
		}
		else
		{
			// Unknown global option
			m_configurationErrors.add
				(new UnknownOption(UnknownOption.GLOBAL_OPTION_TYPE, option, lineNumber));
		}
	}

	/**
	 * Returns everything after the last colon, e.g. "hide:DEBUG" yields "DEBUG"; a value without a
	 * colon is returned whole.
	 */
	private String getPatternFromVisibility(String value)
	{
		int indexOfLastColon = value.lastIndexOf(':');
		return value.substring(indexOfLastColon+1);
	}

	/**
	 * Expects "name" or "name,size", e.g. "Monospaced,12" gives the name "Monospaced" and the size
	 * 12. StringTokenizer skips empty tokens, so ",12" counts as one token and "12" becomes the
	 * name.
	 */
	private void initializeFont(String fontSpecification, int lineNumber)
	{
		StringTokenizer fontSpecificationTokenizer = new StringTokenizer(fontSpecification, ",");
		int numberOfTokens = fontSpecificationTokenizer.countTokens();

		if((numberOfTokens == 0) ||
		   (numberOfTokens > 2))
		{
			m_configurationErrors.add(
				new UnsupportedValue
					(
						"font",
						fontSpecification,
						"<font name>[,<font size: integer number>]",
						lineNumber
					)
			);
		}
		else
		{
			// The name is stored before the size is parsed, so a bad size records an error but
			// keeps the new name and the previous size.
			m_fontName = fontSpecificationTokenizer.nextToken().trim();

			if(numberOfTokens > 1)
			{
				try
				{
					m_fontSize = Integer.valueOf(fontSpecificationTokenizer.nextToken().trim());
				}
				catch(NumberFormatException e)
				{
					m_configurationErrors.add(
						new UnsupportedValue
							(
								"font",
								fontSpecification,
								"<font name>[,<font size: integer number>]",
								lineNumber
							)
					);
				}
			}
		}
	}

	/********************************************************************
	 * Transforms the position as a string into an integer.
	 * 
	 *******************************************************************/
	private int parsePositionValue(String positionPercentAsString)
	{
		// Clamps to 0..100, so for example "150" becomes 100.
		int percent = Integer.valueOf(positionPercentAsString);

		if(percent < 0)
		{
			percent = 0;
		}
		else if(100 < percent)
		{
			percent = 100;
		}

		return percent;
	}

	/********************************************************************
	 * Creates and shows the main frame with one label per directory and
	 * a tabbed pane.
	 *
	 *******************************************************************/
	private void createFrame()
	{
		// Uses the screen configuration picked by the "display" option, or the default one when
		// m_graphicsConfig is still null.
		JFrame frame = new JFrame(m_mainData.getFrameTitle(false), m_graphicsConfig);
		SwingData swingData = new SwingData(frame);
		m_commandsForSwing = new CommandsForSwing(swingData);
		Image iconImage = frame.getToolkit().createImage(getClass().getResource("RendaRix.png"));
		frame.setIconImage(iconImage);
		RepaintManager.currentManager(frame).setDoubleBufferingEnabled(false);
	    // Closing the window ends the whole JVM, including the update thread.
	    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Container contentPane = frame.getContentPane();
		GridBagLayout layout = new GridBagLayout();
		contentPane.setLayout(layout);
		// Labels show numbers from 1 but occupy grid rows from 0, so the directory numbered 3 sits
		// in row 2.
		int labelNumber = 0;
		Insets labelInsets = new Insets(2,4,0,4);
		Iterator directoriesIterator = m_mainData.directoriesIterator();

		while(directoriesIterator.hasNext())
		{
			MainDirectoryData directoryData = (MainDirectoryData)directoriesIterator.next();
			JLabel directoryLabel = new JLabel
				(
					new StringBuffer().
							append(labelNumber+1).append(": ").
							append(directoryData.getPath()).
							append(Indicators.DASH).
							toString()
				);
			Color labelBackgroundColor = directoryData.getIdentificationColor();

			if(labelBackgroundColor != null)
			{
				directoryLabel.setOpaque(true);
				directoryLabel.setBackground(labelBackgroundColor);
			}

			contentPane.add(directoryLabel);
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = labelNumber;
			constraints.anchor = GridBagConstraints.WEST;
			constraints.insets = labelInsets;
			layout.setConstraints(directoryLabel, constraints);
			// Labels are registered under the path as written in the configuration, together with
			// the ordinal the parser assigned.
			swingData.putDirectory
					(
						directoryData.getPath(),
						new SwingDirectoryData(directoryLabel, directoryData.getOrdinal())
					);
			labelNumber++;
		}

		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		swingData.setTabbedPane(tabbedPane);
		// Larger tabbed pane size.
		Dimension screenSize = tabbedPane.getToolkit().getScreenSize();
		// A third of the screen in each direction, e.g. 640x360 on a 1920x1080 screen.
		Dimension tabbedPanePreferredSize = new Dimension(screenSize.width/3, screenSize.height/3);
		tabbedPane.setPreferredSize(tabbedPanePreferredSize);
		tabbedPane.addFocusListener(new OnTabbedPaneFocusTextComponentFocusingHandler(tabbedPane));
		tabbedPane.addChangeListener(new OnTabActivationLabelUpdatingHandler(swingData));
		tabbedPane.addMouseListener(new TabContextMenuHandler(swingData, m_commandsForMain));
		contentPane.add(tabbedPane);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		// Places the tabbed pane in the row just below the last directory label and lets it absorb
		// all extra space.
		constraints.gridy = m_mainData.getNumberOfDirectories();
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.fill = GridBagConstraints.BOTH;
		layout.setConstraints(tabbedPane, constraints);

		// Bind keys to change the tab selection.
		if(contentPane instanceof JComponent)
		{
			JComponent contentPaneAsComponent = (JComponent)contentPane;
			InputMap inputMap =
				contentPaneAsComponent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			ActionMap actionMap = contentPaneAsComponent.getActionMap();
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK), "nextTab");
			actionMap.put("nextTab", new ActivateNextTabAction(tabbedPane));
			inputMap.put
				(
					KeyStroke.getKeyStroke
						(
							KeyEvent.VK_TAB,
							InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK
						),
					"previousTab"
				);
			actionMap.put("previousTab", new ActivatePreviousTabAction(tabbedPane));
		}

		// Maximizing wins over a position, and with neither option the frame takes its packed
		// preferred size.
		if(m_mustBeMaximized)
		{
			frame.setExtendedState(Frame.MAXIMIZED_BOTH);
		}
		else if(m_hasPositionBeenSpecified)
		{
			Rectangle screenBounds = frame.getGraphicsConfiguration().getBounds();
			int screenWidth = screenBounds.width;
			int screenHeight = screenBounds.height;
			// Each percent is an inset from its own screen edge; on a 1920-wide screen at x=0,
			// left 10 and right 20 give x=192 and a right edge at 1536, so a width of 1344.
			int leftPosition = ((screenWidth*m_leftPercent)/100)+screenBounds.x;
			int topPosition = ((screenHeight*m_topPercent)/100)+screenBounds.y;
			int rightPosition = (screenWidth-((screenWidth*m_rightPercent)/100))+screenBounds.x;
			int bottomPosition = (screenHeight-((screenHeight*m_bottomPercent)/100))+screenBounds.y;
			// When the insets overlap, e.g. left 60 and right 50 giving a width of -192, the frame
			// falls back to 200 pixels wide; height is treated the same way.
			int width = Math.max(rightPosition-leftPosition, 200);
			int height = Math.max(bottomPosition-topPosition, 200);
			frame.setBounds(leftPosition, topPosition, width, height);
		}
		else
		{
			frame.pack();
		}

		frame.validate();
		frame.setVisible(true);
	}

	/**
	 * Builds a new provider on every call from the current font name and size, either of which may
	 * be null when no font was configured.
	 */
	FontProvider getFontProvider()
	{
		return new NameAndOptionalSizeFontProvider(m_fontName, m_fontSize);
	}

	/********************************************************************
	 * Starts the viewer on the configuration given as the only argument,
	 * or with the recently used configurations dialog without one.
	 *
	 *******************************************************************/
	public static void main(String[] arguments) throws IOException
	{
		// Exactly one argument opens that file directly; zero or several arguments show the
		// recently used configurations dialog, and read errors in the direct case propagate out of
		// main.
		if(arguments.length == 1)
		{
			new SimpleRendaRix(arguments[0]);
		}
		else
		{
			new SimpleRendaRix();
		}
	}
}
