/*
 * Command-line entry point. Each argument is a file or directory path, optionally preceded by -r.
 * Every .java file found is parsed into one shared Results, which is printed at the end.
 */
package com.hp.sgmgr.utils.linecnt;

import java.io.File;

public class LineCounter
{
    private static Results results;
    
    public static void main( String [] args ) throws Exception
    {
        if( args.length == 0 ) {
            System.err.println( "Format: LineCounter [-r] filemask [[-r] filemask] ..." );
            return;
        }
        
        results = new Results();
        
        for( int i = 0; i < args.length; i++ ) {
            boolean recursive = false;
            // A trailing -r with nothing after it is treated as a path itself.
            if( args[i].equals( "-r" ) && i + 1 < args.length ) {
                recursive = true;
                i++;
            }
                
            processMask( new File( args[i] ), recursive );
        }
        
        results.dump();
    }
    
    
    private static void processMask( File mask, boolean recursive ) throws Exception
    {
        // Regular files not ending in .java are ignored.
        if( mask.isFile() ) {
            if( mask.getName().endsWith( ".java" ) ) {
                FileParser fp = new FileParser( mask, results );
                fp.execute();
            }
        }
        else {
            // listFiles returns null for paths that are not directories or cannot be listed, which
            // ends the loop. Without -r, subdirectories are skipped and only direct children are
            // parsed.
            File [] children = mask.listFiles();
            for( int i = 0; children != null && i < children.length; i++ ) {
                if( recursive || !children[i].isDirectory() )
                    processMask( children[i], recursive );
            }
        }
    }
    
    private void processFile( File f )
    {
    }
}
