/*
 * Single-unit scale: values are shown unchanged with a "%" postfix and at most two decimals.
 */
package com.hp.sgmgr.utils.scale;

import java.util.Locale;

public class PercentScale extends Scale {
       
       public PercentScale( Locale l )
       {
               super( l );
               addScaleUnit( new ScaleUnit( "todo", 1, "%", "%", 2 ) );
       }
}
