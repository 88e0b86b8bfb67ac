package net.sf.rendarix.simple;

/**
 *  This is a command to a {@link MainData}.
 */
interface MainCommand
{
    /**
     *  Executes this command.
     *  
     *  @param data The data to act on.
     */
    void execute(MainData data);
}
