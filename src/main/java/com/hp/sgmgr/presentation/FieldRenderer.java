package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.StatusObject;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.enums.BasicEnum;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.sgmgr.utils.gadgets.TextFormatG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StringG;

import java.util.Collection;
import java.util.Iterator;

/**
 * Class to render values from a particular class or interface as
 * Strings, or as gadgets.
 *
 * This class declares that it can render objects implementing a
 * speicified interface, or subclassing a specified class.
 *
 * @see Field
 * @see FieldAccessor
 */
abstract class FieldRenderer
{
    /**
     * The class or interface of the values this renderer accepts.
     */
    private Class valueType;

    protected FieldRenderer( Class type )
    {
        valueType = type;
    }

    public Class getValueType()
    {
        return valueType;
    }

    /**
     * Unsupported unless a subclass overrides it, as DateRenderer does.
     */
    public String toString( PageHelper h, Field f, Object value )
        throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }

    public abstract Gadget createGadget( PageHelper h, Field f, Object value );

    /**
     * Returns a gadget to display the value in a "This is a field with
     * value..." message.
     */
    public Gadget createValueForHelp( PageHelper h, Field f, String stringValue )
    {
        // Three outcomes: a converted value is rendered by createGadget, null means the raw string
        // is shown, and ConvertException means no value matched.
        try
        {
            // First attempt to convert the string to a value.  If we succeed,
            // we use the gadget renderer.
            Object value = stringToValue( h, f, stringValue );
            Gadget g;

            if( value != null )
                g = createGadget( h, f, value );
            else
            {
                // For fields where we don't have a specialised renderer, the
                // convertion returns null because the string just needs to be
                // written out directly.
                g = h.createString( stringValue );
            }

            // Every successfully handled value gets the "helpFieldValue" style.
            TextFormatG italicString = new TextFormatG(
                h.getContext(),
                h.autoName(),
                g,
                "helpFieldValue"
                );

            return italicString;
        }
        catch( ConvertException ex )
        {
            // In case of failure, write the string out with the help value
            // style; development builds use the error style instead.
            boolean devMode =
                h.getSession().getModuleRepository().build().isDevelopmentBuild();

            TextFormatG redString = new TextFormatG(
                h.getContext(),
                h.autoName(),
                h.createString( stringValue ),
                devMode ? "helpFieldValueError" : "helpFieldValue"
                );

            return redString;
        }
    }

    protected Object stringToValue( PageHelper h, Field f, String stringValue )
        throws ConvertException
    {
        // By default return null, meaning that the string is to be rendered
        // directly as a string.
        return null;
    }

    /**
     * Returns a gadget to display the value in a "Not a valid field
     * reference" message.
     */
    public Gadget createInvalidValueForHelp( PageHelper h, Field f, String stringValue )
    {
        StringG string = h.createString( stringValue );

        // Both styles are applied together, so invalid references are flagged in every build,
        // unlike createValueForHelp.
        TextFormatG italicRedString = new TextFormatG(
            h.getContext(),
            h.autoName(),
            string,
            "helpFieldValue helpFieldValueError"
            );

        return italicRedString;
    }

    /**
     * Creates an empty gadget with the specified comparison value.
     */
    protected Gadget createEmptyGadget( PageHelper helper, Comparable cellValue )
    {
        // The cell value gives empty cells a sort position; renderers here pass -1, -2, an empty
        // string or a default Version.
        StringG result = helper.createString( "" );
        result.setCellValue( cellValue );

        return result;
    }

    protected StringG createNAGadget( PageHelper helper, Comparable cellValue )
    {
        // The text comes from the "PropertyPage" resource, so it follows the page language.
        StringG result = helper.createString( helper.getResourceString("PropertyPage", "general", "na"));
        result.setCellValue( cellValue );

        return result;
    }

    /**
     * x is the count shown and y the total; with stringCellValue false the cell sorts by x as an
     * Integer, and a negative x stays negative.
     */
    protected Gadget createTotalsGadget( PageHelper h, int x, int y, boolean stringCellValue )
    {
        String totals = createTotals( x, y );

        // Built directly rather than through h.createString.
        StringG result = new StringG( h.getContext(), h.autoName(), totals );

        if( stringCellValue )
            result.setCellValue( totals );
        else
            result.setCellValue( new Integer( x ) );

        return result;
    }

    /**
     * Creates the total string, with "?" for unknown values.
     */
    protected String createTotals( int x, int y )
    {
        // Negative means unknown: createTotals(3, 5) gives "3 / 5", createTotals(-1, 5) gives "? /
        // 5".
        return ((x < 0) ? "?" : ("" + x)) + " / " + ((y < 0) ? "?" : ("" + y));
    }

    protected int getUpCount( Collection statusObjects )
    {
        int upCount = 0;

        Iterator iter = statusObjects.iterator();
        while( iter.hasNext() )
        {
            // Every element must be a StatusObject or the cast throws ClassCastException; only
            // Status.UP counts, compared by identity.
            StatusObject statusObject = (StatusObject)iter.next();

            if( statusObject.getStatus() == Status.UP )
                ++upCount;
        }

        return upCount;
    }


    /**
     * The match is exact and case-sensitive against the label in the page's language; the first
     * match wins.
     */
    protected Object findEnumValue( PageHelper h, Class enumClass, String stringValue )
        throws ConvertException
    {
        // Look through all the values in the enumeration, to find one
        // whose label is string value.
        Iterator iter = BasicEnum.getInstances( enumClass ).iterator();
        while( iter.hasNext() )
        {
            BasicEnum enumValue = (BasicEnum)iter.next();

            String label = h.getLabel( enumValue );
            if( label.equals( stringValue ) )
                return enumValue;
        }

        throw new ConvertException();
    }

    /**
     * Carries no message; it only signals that a string matched no value.
     */
    protected class ConvertException extends Exception
    {
    }
}
