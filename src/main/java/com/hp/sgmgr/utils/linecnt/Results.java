/*
 * Aggregates per-author line and file counts and prints them as comma-separated rows. Authors are
 * merged under a lowercased last-name key, and a separate Total accumulates every share. addFile
 * counts each parsed file once. dump prints one row per author in HashMap order, then the total,
 * then the file list of the "Unknown" author if one was recorded.
 */
package com.hp.sgmgr.utils.linecnt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

class Results
{
    /**
     * Two names with the same lowercased second word merge into one entry, displayed under the
     * spelling seen first.
     */
    private Map         authors;
    private Author      total;
    private ArrayList   orphanFiles;
    
    public Results()    
    {
        authors = new HashMap();
        total = new Author("Total");
        orphanFiles = new ArrayList();
    }
    
    public synchronized void add( String authorName, int codeLines, int commentLines, String absPath )    
    {
        // For example, "first Last" and "other last" both map to the key "last".
        String key = getAuthorLastName( authorName ).toLowerCase();
        Author a = (Author)authors.get( key );
        if( a == null ) {
            a = new Author( authorName );
            authors.put( key, a );
        }
        // Each call adds one file to the author, so a file with two authors counts once for each.
        // The total's file count moves only in addFile.
        a.add( codeLines, commentLines );
        total.add( codeLines, commentLines );
        a.addFile();
        a.addFilename( absPath );
    }
    
    public synchronized void addFile()
    {
        total.addFile();
    }
    
    public synchronized void dump()
    {
        System.out.println( "Author, Code Lines, Comment Lines, File Count" );
        Author unknownAuthor = null;
        // Row order follows HashMap iteration and is not sorted.
        for( Iterator i = authors.values().iterator(); i.hasNext(); ) {
            Author a = (Author)i.next();
            // Compares the stored display name, which is the first spelling seen for its key.
            if( a.name.equals( "Unknown" ) )
                unknownAuthor = a;
            a.dump();
        }
        
        total.dump();
        
        if( unknownAuthor != null ) {
            System.out.println();
            unknownAuthor.dumpFilenames();
        }
    }
    
    private String getAuthorLastName( String authorName )
    {
        // Returns the second token split on . : , ; ( ) and space, the first token if there is
        // only one, or "" if there are none: "first last (dept)" gives "last". StringTokenizer
        // returns no empty tokens here, so the inner loop takes exactly one token per pass.
        StringTokenizer t = new StringTokenizer( authorName, ".:,;() " );
        String token = null;
        for( int i = 0; i < 2 && t.hasMoreTokens(); i++ )
            while( t.hasMoreTokens() ) {
                String s = t.nextToken();
                if( s.length() > 0 ) {
                    token = s;
                    break;
                }
            }
        if( token == null )
            token = "";
        return token;
        
    }
    
    //-------------------------------------------------------------------------
    
    private class Author
    {
        private String      name;
        private int         codeLines, commentLines, files;
        private ArrayList   filenames;
            
        //---------------------------------------------------------------------
        
        public Author( String name )
        {
            filenames = new ArrayList();
            this.name = name;
            codeLines = commentLines = files = 0;
        }
        
        //---------------------------------------------------------------------
        
        public void add( int code, int comment )    
        {
            codeLines += code;
            commentLines += comment;
        }
        
        //---------------------------------------------------------------------
        
        public void addFile()   
        {
            files++;
        }
        
        //---------------------------------------------------------------------
        
        public void addFilename( String filename )  
        {
            filenames.add( filename );
        }
        
        //---------------------------------------------------------------------
        
        public void dump()  
        {
            String lastName = getAuthorLastName( name );
            // Row format: quoted last name, code lines, comment lines, file count.
            System.out.println( "\""+lastName+"\", " + codeLines + ", " + commentLines + ", " + files );
        }
        
        //---------------------------------------------------------------------
        
        public void dumpFilenames() 
        {
            String lastName = getAuthorLastName( name );
            System.out.println( "*** Files owned by \""+lastName+"\"" );
            for( Iterator i = filenames.iterator(); i.hasNext(); )  
                System.out.println( (String)i.next() );
        }
    }
    
    //-------------------------------------------------------------------------
}
