package com.hp.sgmgr.utils;

/**
 * Stores a time stamp represented as a long value in microseconds since the epoc.
 *
 * TimeStamp ordering and equality relations not only require time stamps to be in order, but also that they be unique.
 *
 */
public class TimeStamp implements Comparable
{
    //// Construction
    private long time;

    /**
     * Creates a new instance of TimeStamp.
     *
     * @param    time        the epoc time in microseconds
     */
    public TimeStamp(long time)
    {
        // With no predecessor, the given time is kept as is.
        this(time, null);
    }

    /**
     *    Create a new TimeStamp that is later than previous. If not null, this ensures all subsequent TimeStamps compare
     greater than the previous one. In other words, if a thread wants to keep a unique timestamp generator
     (for example for identifying unique messages when local clock is not very reliable), it can keep one
     TimeStamp field and may use it as "previous" parameter. Concurrent access is not VM-safe with this
     approach, though incorrect  TimeStamp is never generated.

     * @param  time      the epoc time in microseconds
     *         previous  the previous TimeStamp to follow, if it's greater than the time. May be null.
     **/
    public TimeStamp(long time, TimeStamp previous)
    {
        // The strict < keeps values unique. If previous is 500 and time is 500 or 400, the result
        // is 501.
        if (previous == null || previous.time < time)
        {
            this.time = time;
        }
        else
        {
            // Stepping one microsecond past previous keeps each new stamp strictly greater, even
            // when the clock stalls or goes backwards.
            this.time = previous.time + 1;
        }
    }

    // Implements the Comparable interface
    public int compareTo(Object other)
    {
        TimeStamp ts = (TimeStamp) other;
        return (time < ts.time) ? -1 : ((time > ts.time) ? 1 : 0);
    }

    public String toString()
    {
        return "TS[" + time + "]";
    }

    public TimeStamp inc()
    {
        // previous.time equals time here, so the result is always exactly one microsecond later.
        return new TimeStamp(time, this);
    }

    /**
     * Returns the value of this time stamp.
     *
     * @return    the time stamp in microseconds
    */
    public long getValue()
    {
        return time;
    }
}
