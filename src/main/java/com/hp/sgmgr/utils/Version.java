package com.hp.sgmgr.utils;

import java.util.StringTokenizer;

/**
 *
 * Represents a product, product group, or SG package version, supports comparison and version # output.
 * A Version can be constructed by taking a dot-separated String in format <major>[.<minor> [.<infant>]]. If all
 * parts of the version are 0, the Version is considered NULL.
 * When a plain Version is compared to an instance of a subclass, the comparison is delegated to the subclass.
 */

public class Version implements Comparable
{
    public static final String NULL_VERSION = "unknown";

    /**
     * Unlike NULL_VERSION, this is mutable. Changing it affects only the strings that init builds
     * afterwards.
     */
    public static String LOC_UNKNOWN = "unknown";

    protected int majorVersion;
    protected int minorVersion;
    protected int infantVersion;
    protected String str;

    public Version(String s)
    {
        try 
        {
            // Zeroes the fields before parsing. The string init returns is discarded, so str stays
            // null when s is null or "unknown".
            init(0,0,0);
            if (s == null || s.equals (NULL_VERSION) )
                return;

            // str keeps the input verbatim, so "1.02" prints as "1.02" while minor parses to 2.
            str = s;
            StringTokenizer t = new StringTokenizer(s, ".");
            majorVersion = Integer.parseInt(t.nextToken());
            minorVersion = t.hasMoreTokens() ? Integer.parseInt(t.nextToken()) : 0;
            // Tokens after the third are ignored. On a parse error, later parts stay 0: "1.x"
            // gives 1.0.0 but prints "1.x".
            infantVersion = t.hasMoreTokens() ? Integer.parseInt(t.nextToken()) : 0;
        } catch(Exception err) {
            // unparsable parts are left as parsed so far
        }
    }

    public Version(int major, int minor, int infant)
    {
        str = init(major,minor,infant);
    }

    public Version(int major, int minor)
    {
        str = init(major,minor,0);
    }

    public Version()
    {
        str = init(0,0,0);
    }


    protected String init(int major, int minor, int infant) {
        majorVersion = major;
        minorVersion = minor;
        infantVersion = infant;
        // An infant of 0 is omitted, so (1,2,0) gives "1.2" and (0,0,0) gives LOC_UNKNOWN.
        return isNull() ? LOC_UNKNOWN : majorVersion + "." + minorVersion + ((infantVersion>0)?(("."+infantVersion)):"");
    }
    public String toString() { return str; }

    public int getMajorVersion()
    {
        return majorVersion;
    }

    public int getMinorVersion()
    {
        return minorVersion;
    }

    public int getInfantVersion()
    {
        return infantVersion;
    }

    public boolean equals(Object other) // return true if other is equal to this.
    {
        // Equality requires the exact same class, and a null argument throws NullPointerException.
        return other.getClass() == this.getClass() && this.compareTo(other) == 0;
    }
    public int compareTo(Object other)
    {
        Version v2 = (Version) other;
        // A plain Version compared with a subclass instance lets the subclass decide and negates
        // the result, so the ordering is the same from either side.
        if (this.getClass() == Version.class &&
            other.getClass() != Version.class)
            return -v2.compareTo(this);

        // Compares major, then minor, then infant, so "1.2" equals "1.2.0".
        return
        cmpLink(cmp(majorVersion, v2.majorVersion),
            cmpLink(cmp(minorVersion, v2.minorVersion),
            cmp(infantVersion, v2.infantVersion)));
    }

    protected static int cmp(int a, int b) {
        return a > b ? 1 : (a < b ? -1 : 0);
    }
    protected static int cmpLink(int prev, int next) {
        return (prev != 0) ? prev : next;
    }
    /**
     * Left-pads with zeros up to digits, e.g. fmtInt(7, 3) is "007". Longer numbers are returned
     * unchanged.
     */
    protected static String fmtInt(int x, int digits) {
        StringBuffer result = new StringBuffer();
        String s = ""+x;
        int i = s.length();
        for (; i < digits; i++)
            result.append ('0');
        result.append(s);
        return result.toString();
    }
    public boolean isNull() {
        return majorVersion == 0 && minorVersion == 0 && infantVersion == 0;
    }
    /**
     * These checks run only when assertions are enabled.
     */
    public static void main (String [] args) {
        Version v1 = new Version("1.2");
        Version v2 = new Version("1.2.3");
        Version v3 = new Version("2");
        assert (v1.compareTo(v2) < 0);
        assert (v2.compareTo(v3) < 0);
        assert (v3.compareTo(v1) > 0);
        assert (v2.equals(new Version(1, 2, 3)));
    }
}
