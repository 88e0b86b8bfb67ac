package net.sf.rendarix.simple;

import java.util.Comparator;

/**
 *  Orders <code>RecentlyUsedConfiguration</code>s newest date first; equal
 *  dates are ordered by path, so two different files never compare equal.
 */
class RecentlyUsedConfigurationComparator
implements Comparator
{
    /**
     *  Compares two recently used configurations.
     *
     *  @param first The first <code>RecentlyUsedConfiguration</code>.
     *
     *  @param second The second <code>RecentlyUsedConfiguration</code>.
     *
     *  @return A negative number if the first is newer, a positive number if
     *   it is older, and the path comparison if both dates are equal.
     */
    public int compare(Object first, Object second)
    {
        RecentlyUsedConfiguration firstConfiguration = (RecentlyUsedConfiguration)first;
        RecentlyUsedConfiguration secondConfiguration = (RecentlyUsedConfiguration)second;
        int result = Long.compare(secondConfiguration.getDate(), firstConfiguration.getDate());

        if(result == 0)
        {
            result = firstConfiguration.getPath().compareTo(secondConfiguration.getPath());
        }

        return result;
    }
}
