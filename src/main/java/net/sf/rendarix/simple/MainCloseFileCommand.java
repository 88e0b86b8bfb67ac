package net.sf.rendarix.simple;

/**
 *  This command tells <code>MainData</code> to close the specified file (see
 *  {@link MainData#closeFile}).
 */
public class MainCloseFileCommand
implements MainCommand
{
    /**
     *  Instructs the given data to close the associated file.
     *
     *  @param data The data to act on.
     */
    public void execute(MainData data)
    {
        // Closing is repeatable: a second command for the same path changes nothing further.
        data.closeFile(m_fileAbsolutePath);
    }

    /**
     *  Creates a new command.
     *
     *  @param fileAbsolutePath The absolute path of the file to be closed.
     */
    MainCloseFileCommand(String fileAbsolutePath)
    {
        m_fileAbsolutePath = fileAbsolutePath;
    }

    private String m_fileAbsolutePath;
}
