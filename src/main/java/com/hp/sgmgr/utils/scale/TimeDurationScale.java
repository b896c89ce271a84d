/*
 * Formats and parses TimeDuration values, held as microsecond counts, in the largest fitting unit
 * from microseconds to days. Unit postfixes come from the resource bundle, as do the texts for the
 * unlimited and no-timeout special values. Formatting and parsing are delegated to
 * Scale.formatImpl and Scale.parseImpl, with the chosen Unit looked up as the default ScaleUnit.
 */
package com.hp.sgmgr.utils.scale;

import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.text.ParseException;
import java.util.Locale;
import java.util.ResourceBundle;

public class TimeDurationScale extends Scale {

        private ResourceBundle bundle;
       
       public TimeDurationScale( ResourceBundle bundle )
       {
               // Uses English when no locale is given.
               this( bundle, Locale.ENGLISH );
       }
       

       public TimeDurationScale( ResourceBundle bundle, Locale l )
       {
               super( l );
                              
               this.bundle = bundle;
                      
               // Registered smallest first, which getUnitFor relies on when it scans from the
               // largest unit down.
               addUnit( Unit.MICROSECONDS );
               addUnit( Unit.MILLISECONDS );
               addUnit( Unit.SECONDS );
               addUnit( Unit.MINUTES );
               addUnit( Unit.HOURS );
               addUnit( Unit.DAYS );
       }
       
       
       private void addUnit( Unit u )
       {
               // maxFd allows one decimal for milliseconds and seconds and none for the other
               // units.
               addScaleUnit( new ScaleUnit( u, u.multiplier, loc( u, "in" ), loc( u, "out" ), u.maxFd ) );
       }


    private String loc( String key )
    {
            return bundle.getString( "TimeDurationScale." + key );
    }

       
    private String loc( Unit u, String property )
    {
            // The key is built from the unit's toString. ".in" holds comma-separated accepted
            // postfixes; ".out" holds the singular and plural output forms.
            return bundle.getString( "Enum.TimeDurationScale.Unit." + u.toString() + "." + property );
    }
       
       
       public String toString( TimeDuration td )
       {
               return toString( td, Unit.SECONDS );
       }
              
              
       public String toString( TimeDuration td, Unit defaultUnit )
       {
               return toString( td, defaultUnit, RoundMode.NONE );
       }
              
              
       public String toString( TimeDuration td, Unit defaultUnit, RoundMode round )
       {
           // Special values are checked before the microsecond count is used.
           if( td.isUnlimited() )
               return loc( "unlimited" );
           if( td.isNoTimeout() )
               return loc( "notimeout" );

               // For 90000000 µs with default SECONDS and NONE, days, hours and minutes (1.5, more
               // than 0 decimals) do not fit. Seconds gives Long 90, printed as "90" with the
               // plural form. With ROUND, minutes fits because 1.5 is at least 1, and it prints
               // "2".
               return formatImpl( new Long( td.getMicroseconds() ), false, getScaleUnit( defaultUnit ), round );
       }
              
              
       public String toEditableString( TimeDuration td, Unit defaultUnit )
       {
               // Callers must handle unlimited and no-timeout values themselves.
               assert !td.isUnlimited();
               assert !td.isNoTimeout();
               // Edit mode always uses the default unit with no postfix: 90000000 µs with SECONDS
               // gives "90".
               return formatImpl( new Long( td.getMicroseconds() ), true, getScaleUnit( defaultUnit ), RoundMode.NONE );
       }
       
       
       public TimeDuration parse( String s, Unit defaultUnit ) throws ParseException
       {
               // longValue drops any fraction of a microsecond. For example, "1.5" with default
               // MINUTES gives 90000000.
               long l = parseImpl( s, getScaleUnit( defaultUnit ) ).longValue();
               // Only the summed total is checked, and a negative total is reported at offset 0.
               if( l < 0 )
                       throw new ParseException( "Negative value not allowed", 0 );
               return new TimeDuration( l );
       }
       
       
       public static class Unit extends BasicEnum 
       {
               private long    multiplier;     // negative value means the base value is multiplied rather than divided when converting to this unit
               private int     maxFd;
              
               /**
                * Each constant is built from the one above, so the declaration order must stay.
                * Referring to a constant that is not yet created would fail during class
                * initialisation. The resulting multipliers are 1, 1000, 1000000, 60000000,
                * 3600000000 and 86400000000 µs.
                */
               public static final Unit MICROSECONDS   = new Unit( "microseconds", 1, 0 );
               public static final Unit MILLISECONDS   = new Unit( "milliseconds", 1000*MICROSECONDS.multiplier, 1 );
               public static final Unit SECONDS                = new Unit( "seconds",      1000*MILLISECONDS.multiplier, 1 );
               public static final Unit MINUTES                = new Unit( "minutes",      60*SECONDS.multiplier, 0 );
               public static final Unit HOURS          = new Unit( "hours",        60*MINUTES.multiplier, 0 );
               public static final Unit DAYS           = new Unit( "days",         24*HOURS.multiplier, 0 );
              
               private Unit( String id, long multiplier, int maxFd )
               {
                       super( id );
                       this.multiplier = multiplier;
                       this.maxFd      = maxFd;
               }
       }
}
