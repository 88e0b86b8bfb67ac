package net.sf.rendarix.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 *  The rules of the modifiedWithin option.
 */
public class MainFilePatternDataTest
{
    /**
     *  Hours, minutes and seconds add up in any combination; a zero total
     *  keeps the previous age.
     */
    @Test
    public void readsTheMaximumModificationAge()
    {
        MainFilePatternData pattern = new MainFilePatternData(new MainDirectoryData("logs", 0), ".*");
        assertFalse(pattern.hasMaximumModificationAge());
        pattern.setFilesMustBeModifiedWithin("2 h 55 m 10 s");
        assertEquals(10510000L, pattern.getMaximumModificationAge());
        pattern.setFilesMustBeModifiedWithin("1h10s");
        assertEquals(3610000L, pattern.getMaximumModificationAge());
        pattern.setFilesMustBeModifiedWithin("5m 3s");
        assertEquals(303000L, pattern.getMaximumModificationAge());
        pattern.setFilesMustBeModifiedWithin("0h");
        assertEquals(303000L, pattern.getMaximumModificationAge());
    }
}
