package com.hp.sgmgr.utils;

/**
 * Maintains two totals, x and y, which can be compared.
 *
 */
public class Totals implements Comparable
{
    private int x;
    private int y;

    /**
     * Creates a new instance of Totals.
     *
     * @param   x    the first total
     * @param   y    the second total
     */
    public Totals(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    /**
     * Compares two Totals to determine if they are equal in both x and y.
     *
     * @param  other    the totals object to compare to
     * @return          true if both totals are equal, else false
     */
    public boolean equals(Object other)
    {
        // A null argument throws NullPointerException and a non-Totals argument throws
        // ClassCastException.
        Totals t = (Totals) other;
        return t.x == x && t.y == y;
    }

    /**
     * Compares the totals to another Totals object to determine which is greater. y is compared first, then x.
     *
     * @param   other   the other totals object to compare to
     * @return          negative if this is less, 0 if equal, positive if this is greater
     */
    public int compareTo(Object other)
    {
        Totals t = (Totals) other;
        // y is the primary key, and x only breaks ties. So (5,1) sorts before (0,2).
        if (y != t.y)
        {
            // The difference is correct only while the totals are far from int overflow.
            return y - t.y;
        }
        else
        {
            return x - t.x;
        }
    }

    /**
     * Returns a simple hash code that combines x and y.
     *
     * @return    the hash code
     */
    public int hashCode()
    {
        // Equal x and y always give equal hashes, which matches equals. The result lies in
        // -15..15.
        return (x + y) % 16;
    }
}
