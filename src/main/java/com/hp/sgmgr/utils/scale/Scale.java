/*
 * Formats numbers in the best-fitting unit and parses text made of number–postfix pairs back into
 * a base-unit value, using locale-aware digits and postfix comparison. Subclasses register
 * ScaleUnit objects, smallest first, through addScaleUnit after this constructor has set the
 * locale and collator that every unit uses. formatImpl picks a unit with getUnitFor, and that unit
 * converts, rounds and appends its postfix. parseImpl reads each pair, converts it back with
 * applyReverseMultiplier and sums the results.
 */
package com.hp.sgmgr.utils.scale;

import java.text.Collator;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * <ul>
 *   <li> Format number w/o units
 *   <li> Format number w/ units taked into account locale
 *   <li> Format number for editing
 *   <li> Parse number
 * </ul>
 */
public abstract class Scale
{
       //----------------------------------------------------------------------

       public static class RoundMode
       {
                       /**
                        * Instances are compared by identity. NONE keeps fractions; the others
                        * apply Math.floor, Math.ceil or Math.round.
                        */
                       public static final RoundMode NONE      = new RoundMode();
                       public static final RoundMode FLOOR     = new RoundMode();
                       public static final RoundMode CEIL      = new RoundMode();
                       public static final RoundMode ROUND     = new RoundMode();
       }

       //----------------------------------------------------------------------

       protected class ScaleUnit
       {
               /**
                * Matched with equals by getScaleUnit.
                */
               private Object                  id;
               /**
                * When positive, a base value is divided by it to get this unit. When negative, a
                * base value is multiplied by its magnitude.
                */
               private long                    multiplier;      
               /**
                * Postfixes accepted when parsing, split from a comma-separated string.
                */
               private List                    inStrings;        // String
               /**
                * Output postfixes: either one form, or a singular form followed by a plural form.
                */
               private List                    outStrings;       // String
               /**
                * Shared per unit; its digit settings are rewritten at the start of each format and
                * fitsPrecision call, so the calls must not overlap.
                */
               private NumberFormat    fmt;
               private int                             maxIntegerDigits;
               private int                             maxFractionDigits;
                              
               public ScaleUnit( Object id, long multiplier, String inStr, String outStr, int maxFd )
               {
                               assert multiplier != 0;

                               this.id         = id;
                               this.multiplier = multiplier;
                               inStrings       = decode( inStr );
                               outStrings      = decode( outStr );
                               maxFractionDigits = maxFd;
                               // Reads the outer locale, which Scale's constructor sets before any
                               // subclass adds units.
                               fmt = NumberFormat.getInstance( locale );
                               maxIntegerDigits = calcMaxIntegerDigits( multiplier );
                               fmt.setGroupingUsed( true );
               }
                              
               private int calcMaxIntegerDigits( long multiplier ) 
               {
                               // Digits of eighteen nines divided by the multiplier: 1000 leaves
                               // 999999999999999, so the result is 15. A negative multiplier gives
                               // 0.
                               long max = 999999999999999999L;
                               max /= multiplier;
                               int digits = 0;
                               while( max > 0 ) {
                                               max /= 10;
                                               digits++;
                               }
                               return digits;
               }

       private List decode( String s )
               {
                               List result = new ArrayList();
                               // Empty pieces between commas are dropped, so "" yields an empty
                               // list.
                               StringTokenizer st = new StringTokenizer( s, "," );
                               while( st.hasMoreTokens() ) {
                                               String el = st.nextToken();
                                               result.add( el );
                               }
                               return result;
               }
                              
               public boolean postfixMatches( String s )
               {
                               for( Iterator i = inStrings.iterator(); i.hasNext(); ) {
                                       String el = (String)i.next();
                                       // Uses the PRIMARY-strength collator, so case and accents
                                       // do not affect the match.
                                       if( collator.equals( s, el ) )
                                               return true;
                               }
                               return false;
               }
                              
               /**
                * True when n, converted to this unit, needs no more than maxFractionDigits
                * decimals, or when rounding will absorb the fraction.
                */
               public boolean fitsPrecision( Number n, RoundMode round, ScaleUnit defaultUnit )
               {
                               Number n1 = applyMultiplier( n );
                              
                               if( isInteger( n1 ) )
                                       return true;
                              
                               // With rounding, any value of at least 1 in this unit fits, and the
                               // default unit always fits. For example, 1.5 in a unit that allows
                               // 0 decimals fits under ROUND.
                               if( round != RoundMode.NONE && (n1.longValue() > 0 || this == defaultUnit) )
                                       return true;
                              
                               fmt.setMinimumFractionDigits( 0 );
                               fmt.setMaximumFractionDigits( 100 );
                               fmt.setGroupingUsed( true );

                               // Compares the full formatting with the formatting cut to
                               // maxFractionDigits. With 0 digits, 1.5 gives "1.5" against "2" and
                               // fails; with 1 digit, both are "1.5" and it fits.
                               String s1 = fmt.format( n1 );

                               fmt.setMinimumFractionDigits( 0 );
                               fmt.setMaximumFractionDigits( maxFractionDigits );
                               String s2 = fmt.format( n1 );
                              
                               return s1.equals( s2 );
               }
                              
               /**
                * Converts n to this unit, rounds it, and formats it without grouping and with all
                * fraction digits. The postfix is appended unless in edit mode.
                */
               public String format( Number n, boolean editMode, RoundMode round )
               {
                               StringBuffer result = new StringBuffer();
                              
                               fmt.setMinimumFractionDigits( 0 );
                               fmt.setMaximumFractionDigits( 100 );   
                               fmt.setGroupingUsed( false );
                              
                               Number n1 = applyMultiplier( n );

                               Number n2 = round( n1, round );
                              
                               // FIELD_POSITION only satisfies the method signature; its result is
                               // not read.
                               fmt.format( n2, result, FIELD_POSITION );
                              
                               assert result.length() > 0;
                              
                               if( !editMode && outStrings.size() > 0 ) {
                                               String postfix;
                                               // Postfix choice looks at the formatted text. Form 0
                                               // is used when the text ends in '1' not preceded by
                                               // another '1' ("1", "21", "0.1"); otherwise form 1
                                               // ("2", "11", "1.5"). A single form is always used
                                               // as it is.
                                               char c = result.charAt( result.length()-1 );
                                              
                                               if( outStrings.size() > 1 ) 
                                               if( c == '1' && (result.length() == 1 || result.charAt( result.length()-2 ) != '1') )
                                                       postfix = (String)outStrings.get( 0 );
                                               else    
                                                       postfix = (String)outStrings.get( 1 );
                                               else    
                                                       postfix = (String)outStrings.get( 0 );
                                              
                                               // A space separates the number from its postfix.
                                               result.append( ' ' );
                                               result.append( postfix );
                               }
                              
                               return result.toString();
               }
                              
               /**
                * Integer inputs stay Long when the division is exact (3000 / 1000 gives 3) and
                * become Double otherwise (1500 / 1000 gives 1.5). Float stays Float, and every
                * other type becomes Double.
                */
               private Number applyMultiplier( Number n )
               {
                               // Returns the same object for multiplier 1.
                               if( multiplier == 1 )
                                       return n;
                      
                               if( Scale.isInteger( n ) ) {
                               if( multiplier > 0 ) {
                                               if( (n.longValue() % multiplier) == 0 )
                                                       return new Long( n.longValue() / multiplier );
                                               else
                                                       return new Double( n.doubleValue() / multiplier );
                               }
                               else
                                       return new Long( n.longValue() * -multiplier );
                               }
                              
                               if( n instanceof Float ) {
                               if( multiplier > 0 )
                                       return new Float( n.floatValue() / multiplier );
                               else
                                       return new Float( n.floatValue() * -multiplier );
                               }
                              
                               if( multiplier > 0 )
                                       return new Double( n.doubleValue() / multiplier );
                               else
                                       return new Double( n.doubleValue() * -multiplier );
               }
                              
               /**
                * Integers and NONE pass through unchanged. Any other mode returns a Double: ROUND
                * turns 1.5 into 2.0, which formats as "2" because the minimum fraction digits are
                * 0.
                */
               private Number round( Number n, RoundMode round )
               {
                               if( round == RoundMode.NONE || Scale.isInteger( n ) )
                                       return n;

                               if( round == RoundMode.FLOOR )
                                       return new Double( Math.floor( n.doubleValue() ) );
                               else
                               if( round == RoundMode.CEIL )
                                       return new Double( Math.ceil( n.doubleValue() ) );
                               else
                                       return new Double( Math.round( n.doubleValue() ) );
               }
                              
               /**
                * Mirror of applyMultiplier, from a unit value back to a base value. A positive
                * multiplier multiplies (2 with 1000 gives Long 2000, 1.5 gives Double 1500.0). A
                * negative multiplier divides, giving Long only when the division is exact.
                */
               public Number applyReverseMultiplier( Number n )
               {
                               if( multiplier == 1 )
                                       return n;
                              
                               if( Scale.isInteger( n ) ) {
                               if( multiplier < 0 ) {
                                               if( n.longValue() % -multiplier == 0 )
                                                       return new Long( n.longValue() / -multiplier );
                                               else
                                                       return new Double( n.doubleValue() / -multiplier );
                               }
                               else
                                       return new Long( n.longValue() * multiplier );
                               }
                              
                               if( n instanceof Float ) {
                               if( multiplier < 0 )
                                       return new Float( n.floatValue() / -multiplier );
                               else
                                       return new Float( n.floatValue() * multiplier );
                               }
                              
                               if( multiplier < 0 )
                                       return new Double( n.doubleValue() / -multiplier );
                               else
                                       return new Double( n.doubleValue() * multiplier );
               }
       }

       private static final FieldPosition FIELD_POSITION = new FieldPosition( 0 );

       private Collator        collator;
       private List            units;                  // ScaleUnit
       private Locale          locale;

       //----------------------------------------------------------------------
       
       protected Scale( Locale l )
       {
               locale          = l;
               collator        = Collator.getInstance( l );
               // PRIMARY strength lets postfix matching ignore case and accents.
               collator.setStrength( Collator.PRIMARY );
               units           = new ArrayList();
       }
       
       //----------------------------------------------------------------------
       
       private ScaleUnit getUnitFor( Number n, boolean editMode, ScaleUnit defaultUnit, RoundMode round )
       {
               assert defaultUnit != null;
               // Edit mode always uses the default unit, so the edited text has no postfix and is
               // read back in that unit.
               if( !editMode ) {
               // Zero is shown in the default unit, since it would fit every unit.
               if( isZero( n ) )
                       return defaultUnit;
               ScaleUnit lastFit = null;
               // Scans from the last (largest) registered unit down and stops at the first that
               // fits. If none fits, lastFit ends as the first unit; if no units are registered,
               // it stays null.
               for( int i = units.size()-1; i >= 0; i-- ) {
                       ScaleUnit se = (ScaleUnit)units.get( i );
                       lastFit = se;
                       if( se.fitsPrecision( n, round, defaultUnit ) )
                               break;
               }
               return lastFit;
       }
       else
               return defaultUnit;
    }
    
       //----------------------------------------------------------------------
       
       private boolean isZero( Number n )
       {
               // Integer types are compared as long, others as double, so -0.0 also counts as
               // zero.
               if( isInteger( n ) )
                       return n.longValue() == 0;
               else
                       return n.doubleValue() == 0;
       }
       
       //----------------------------------------------------------------------
       
    protected String formatImpl( Number n, boolean editMode, ScaleUnit defaultUnit, RoundMode round )
    {
               return getUnitFor( n, editMode, defaultUnit, round ).format( n, editMode, round );
    }

       //----------------------------------------------------------------------
    
    protected Number parseImpl( String s, ScaleUnit defaultUnit ) throws ParseException
    {
        assert s != null;
        
        NumberFormat nf = NumberFormat.getInstance( locale );
        nf.setMaximumIntegerDigits( 18 );
        ParsePosition pp = new ParsePosition( 0 );
        // longTotal is the exact result when every part converts to an integer. doubleTotal is
        // used once any part is fractional.
        long   longTotal   = 0;
        double doubleTotal = 0;
        boolean gotDouble = false;

        if( s.length() == 0 )
            throw new ParseException( "Empty", 0 );

        // Each pass reads one number and its optional postfix, so several pairs are added
        // together. A number without a postfix uses the default unit.
        for( ; pp.getIndex() < s.length(); ) {
            skipSpaces( s, pp );
            Number n = nf.parse( s, pp );
            // parse with a ParsePosition returns null instead of throwing; the error offset is
            // where the number was expected.
            if( n == null )
                throw new ParseException( "Number expected", pp.getIndex() );
            // The postfix may follow the number directly, because number parsing stops at the
            // first character it cannot use.
            String postfix = nextWord( s, pp );
            ScaleUnit se = findUnitByPostfix( postfix, defaultUnit );
            // An unknown postfix is rejected here, as is an empty postfix when defaultUnit is
            // null.
            if( se == null )
                throw new ParseException( "Incorrect unit", pp.getIndex() );
            Number n1 = se.applyReverseMultiplier( n );
            if( !isInteger( n1 ) )
                gotDouble = true;
            longTotal   += n1.longValue();
            doubleTotal += n1.doubleValue();
            skipSpaces( s, pp );
        }

        // Fractional parts can still sum to a whole value: 1.5 with a multiplier of 1000000 gives
        // 1500000.0, which is returned as Long 1500000.
        if( gotDouble ) {
            double closestInt = Math.floor( doubleTotal );
            if( closestInt == doubleTotal )
                return new Long( (long)closestInt );
            else
                return new Double( doubleTotal );
        }
        else
            return new Long( longTotal );
    }

       //----------------------------------------------------------------------
    
    private ScaleUnit findUnitByPostfix( String postfix, ScaleUnit defaultUnit ) 
    {
        // An empty postfix means the default unit; otherwise the first registered unit whose
        // accepted strings match wins.
        if( postfix.length() == 0 )
            return defaultUnit;

        for( Iterator i = units.iterator(); i.hasNext(); ) {
            ScaleUnit se = (ScaleUnit)i.next();

            if( se.postfixMatches( postfix ) )
                return se;
        }

        return null;
    }
    
       //----------------------------------------------------------------------
    
    private String nextWord( String s, ParsePosition pp )
    {
        skipSpaces( s, pp );
        int k = pp.getIndex();
        // The word runs to the next space or the end of the text. Only ' ' separates words, so a
        // tab stays part of the word.
        int m = s.indexOf( ' ', k );
        if( m < 0 )
            m = s.length();
        String word = s.substring( k, m );
        pp.setIndex( m );
        return word;
    }
    
        //----------------------------------------------------------------------
    
    private void skipSpaces( String s, ParsePosition pp )
    {
        int k;
        // Advances pp past spaces only; tabs are not skipped.
        for( k = pp.getIndex(); k < s.length() && s.charAt( k ) == ' '; k++ )
            ;
        pp.setIndex( k );
    }
    
        //----------------------------------------------------------------------
    
    protected void addScaleUnit( ScaleUnit su )
    {
        // Order matters: getUnitFor assumes units are added from smallest to largest.
        units.add( su );
    }

    //----------------------------------------------------------------------

    private static boolean isInteger( Number n )
    {
        // Byte, BigInteger and any other type count as non-integer and take the floating-point
        // paths.
        return n instanceof Long || n instanceof Integer || n instanceof Short;
    }
    
    //----------------------------------------------------------------------

    protected ScaleUnit getScaleUnit( Object id )
    {
        // Linear search by id; returns null when no unit has that id.
        for( Iterator i = units.iterator(); i.hasNext(); ) {
            ScaleUnit su = (ScaleUnit)i.next();
            if( su.id.equals( id ) )
                return su;
        }
        return null;
    }
    
       //----------------------------------------------------------------------
}
