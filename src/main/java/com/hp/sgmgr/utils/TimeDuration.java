package com.hp.sgmgr.utils;

/**
 * Stores a length of time that lasts for a given number of microseconds. Provides various accessors to return the length
 * of time in differing units, such as milliseconds and seconds.
 *
 */
public class TimeDuration implements Comparable
{
    /**
     * Any negative value is a sentinel rather than a length of time. getSeconds returns it
     * unchanged, and compareTo treats every negative value as longer than any real duration.
     */
    public static final long UNLIMITED_LONG = -1;
    public static final long UNSPECIFIED_LONG = -2;
    public static final long NOTIMEOUT_LONG = -3;

    public static final TimeDuration UNLIMITED = new TimeDuration(UNLIMITED_LONG);
    public static final TimeDuration UNSPECIFIED = new TimeDuration(UNSPECIFIED_LONG);
    public static final TimeDuration NOTIMEOUT = new TimeDuration(NOTIMEOUT_LONG);

    private long time;

    //// Construction
    /**
     * Creates a new instance of TimeDuration.
     *
     * @param    microseconds    the period of time to use, in microseconds
     */
    public TimeDuration(long microseconds)
    {
        time = microseconds;
    }

    /**
     * Returns a time duration that is rounded to the requested number of decimal places in seconds.
     *
     * @param    decimalPoints    the number of decimal points to round to
     */
    public TimeDuration roundSeconds(int decimalPoints)
    {
        // decimalPoints must be 0 to 6. At 7 or more the divisor reaches 0 and the division throws
        // ArithmeticException.
        assert (decimalPoints >= 0);

        long second = 1000000;
        for (int i = 0; i < decimalPoints; i++)
        {
            second /= 10;
        }

        if (time < 0)
        {
            return this;
        }

        // This truncates rather than rounds. With decimalPoints 1 the divisor is 100000, so
        // 1,269,000 us becomes 1,200,000 us.
        return new TimeDuration((time / second) * second);
    }

    public long getMilliseconds()
    {
        // Unlike getSeconds, sentinels are divided here too, so -1, -2 and -3 all yield 0.
        return time / 1000;
    }

    /**
     * Returns the amount of time held by this duration in whole seconds. Negative special values (unlimited,
     * unspecified, no timeout) are returned unchanged.
     * @return    the length of time in seconds
    */
    public long getSeconds()
    {
        if (time < 0)
        {
            return time;
        }
        else
        {
            return time / 1000000;
        }
    }

    public int getWholeSeconds()
    {
        return (int) getSeconds();
    }

    // Implements the Comparable interface
    public int compareTo(Object other)
    {
        TimeDuration ts = (TimeDuration) other;
        if (time < 0)
        {    // unlimited, unspecified or no timeout
            // All negative sentinels compare equal to each other, so UNLIMITED, UNSPECIFIED and
            // NOTIMEOUT are also equal under equals.
            return ts.time < 0 ? 0 : 1;
        }
        else if (ts.time < 0)
        {    // a limited duration is shorter than an unlimited one
            return -1;
        }
        else
        {
            return (time < ts.time) ? -1 : ((time > ts.time) ? 1 : 0);
        }
    }

    public String toString()
    {
        return "" + getSeconds();
    }

    public String toWholeSecondsString()
    {
        return "" + getWholeSeconds();
    }

    public boolean isUnlimited()
    {
        // UNSPECIFIED also counts as unlimited. NOTIMEOUT does not.
        return this.time == UNLIMITED.time || this.time == UNSPECIFIED.time;
    }

    public boolean isNoTimeout()
    {
        return this.time == NOTIMEOUT.time;
    }

    public long getMicroseconds()
    {
        return time;
    }

    public boolean equals(Object other)
    {
        // Goes through compareTo, so any non-TimeDuration argument throws ClassCastException.
        return this.compareTo(other) == 0;
    }

    public int hashCode()
    {
        // All negative sentinels are equal under equals, so they share one hash code.
        return time < 0 ? -1 : (int) (time ^ (time >>> 32));
    }
}
