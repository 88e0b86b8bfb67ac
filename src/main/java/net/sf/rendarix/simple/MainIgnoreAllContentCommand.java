package net.sf.rendarix.simple;

/**
 *  This command tells <code>MainData</code> to ignore every line of the
 *  specified file read so far, so that only lines written later are shown.
 */
class MainIgnoreAllContentCommand
implements MainCommand
{
    /**
     *  Makes the state of the associated file ignore the lines read so far;
     *  a file without a state (closed meanwhile) is left alone.
     *
     *  @param data The data to act on.
     */
    public void execute(MainData data)
    {
        MainFileState fileState = data.getFileState(m_fileAbsolutePath);

        if(fileState != null)
        {
            fileState.m_numberOfLinesToIgnore = fileState.m_lastNumberOfLines;
        }
    }

    /**
     *  Creates a new command.
     *
     *  @param fileAbsolutePath The absolute path of the file to be cleared.
     */
    MainIgnoreAllContentCommand(String fileAbsolutePath)
    {
        m_fileAbsolutePath = fileAbsolutePath;
    }

    private String m_fileAbsolutePath;
}
