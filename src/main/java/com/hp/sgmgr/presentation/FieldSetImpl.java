/*
 * Holds an ordered, duplicate-free, read-only list of Fields. Every include, exclude and move
 * copies the list, edits the copy and builds a new set from it, leaving this one untouched, and
 * the constructor drops any duplicates those edits create.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.FieldSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of a FieldSet object.  Just wraps a list of Fields,
 * adding some conveniences.
 */
class FieldSetImpl implements FieldSet
{
    private List fields;

    public FieldSetImpl( List fields )
    {
        // Duplicates are only removed when found, keeping the first occurrence; for example [A, B,
        // A] becomes [A, B]. Without duplicates the caller's list is wrapped directly rather than
        // copied.
        if( hasDuplicates( fields ) )
            fields = removeDuplicates( fields );

        this.fields = Collections.unmodifiableList( fields );
    }

    private boolean hasDuplicates( List fields )
    {
        for( int i = 0; i < fields.size(); ++i )
        {
            Field f = (Field)fields.get( i );

            for( int j = i + 1; j < fields.size(); ++j )
            {
                if( fields.get( j ) == f )
                    return true;
            }
        }

        return false;
    }

    private List removeDuplicates( List fields )
    {
        ArrayList result = new ArrayList( fields.size() );
        for( int i = 0; i < fields.size(); ++i )
        {
            Field f = (Field)fields.get( i );
            if( !result.contains( f ) )
                result.add( f );
        }

        return result;
    }

    public List getFields()
    {
        return fields;
    }

    public boolean contains( Field f )
    {
        return fields.contains( f );
    }

    public int size()
    {
        return fields.size();
    }

    public FieldSet exclude( FieldSet fs )
    {
        List copy = new ArrayList( fields );
        // The argument is cast, so a FieldSet of any other implementation throws
        // ClassCastException.
        copy.removeAll( ((FieldSetImpl)fs).fields );
        return new FieldSetImpl( copy );
    }

    public FieldSet exclude( Field f )
    {
        List copy = new ArrayList( fields );
        // Removing only the first occurrence is enough because the list holds no duplicates.
        copy.remove( f );
        return new FieldSetImpl( copy );
    }

    public FieldSet include( FieldSet fs )
    {
        List copy = new ArrayList( fields );
        // Fields already present are dropped again by the constructor, so the earlier position
        // wins: [A, B] including [B, C] gives [A, B, C].
        copy.addAll( ((FieldSetImpl)fs).fields );
        return new FieldSetImpl( copy );
    }

    public FieldSet include( Field f )
    {
        List copy = new ArrayList( fields );
        copy.add( f );
        return new FieldSetImpl( copy );
    }

    public FieldSet move( Field f, int idx )
    {
        assert( fields.contains( f ) ) : f;

        List copy = new ArrayList( fields );
        copy.remove( f );
        // idx indexes the list after f is removed; moving A in [A, B, C] to 2 gives [B, C, A], and
        // idx beyond size minus one throws.
        copy.add( idx, f );
        return new FieldSetImpl( copy );
    }

    public Field get( int idx )
    {
        return (Field)fields.get(idx);
    }

    /**
     * Equality depends on field order; anything other than a FieldSetImpl is unequal.
     */
    public boolean equals( Object other )
    {
        if( !( other instanceof FieldSetImpl ) )
            return false;
        return fields.equals( ((FieldSetImpl)other).fields );
    }

    public int hashCode()
    {
        return fields.hashCode();
    }
}
