/*
 * Counts code and comment lines in one Java source file and shares them among the authors named by
 * @author tags. execute reads the file with readLine and hands each line to a new LineParser,
 * together with the block-comment state left by the previous line. The LineParser updates the
 * outer codeLines, commentLines, authors and firstComment fields. When the file is done, each
 * author gets an equal integer share of the counts in the Results object, and the file is counted
 * once in the total.
 */
package com.hp.sgmgr.utils.linecnt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class FileParser
{
        //---------------------------------------------------------------------
    
    private File    file;
    
    /**
     * Lines holding any character outside comments other than space, tab or '{'. A line with both
     * code and comment is counted here only.
     */
    int             codeLines = 0;
    
    int             commentLines = 0;
    
    List            authors;
    
    /**
     * Stays true until the first block comment closes or code appears, so the text of a leading
     * block comment never counts as comment lines.
     */
    private boolean firstComment = true;
    
    private Results results;
    
        //---------------------------------------------------------------------
    
    public FileParser( File f, Results r )
    {
        file = f;
        results = r;
        authors = new LinkedList();
    }
    
        //---------------------------------------------------------------------
    
    public void execute() throws Exception
    {
        try {
            boolean inComment = false;
            try( Reader r = new BufferedReader( new FileReader( file ) ) ) {
                for( String line = readLine( r ); line != null; line = readLine( r ) ) {
                    LineParser lp = new LineParser( line, inComment );
                    inComment = lp.execute();
                }
            }
            
            // Files without an @author tag are booked under "Unknown", and Results later lists
            // them by path.
            if( authors.size() == 0 )
                authors.add( "Unknown" );
            
            // Integer division splits the counts evenly and drops the remainder: 10 code lines and
            // 3 authors give each author 3.
            Iterator i = authors.iterator();
            while( i.hasNext() )
                results.add( (String)i.next(), codeLines / authors.size(), commentLines / authors.size(), file.getAbsolutePath() );
                
            // Counts the file once in the total, however many authors share it.
            results.addFile();
        }
        catch( Exception err ) {
            // Reports which file failed, then passes the error on.
            System.err.println( "File name:" + file.getCanonicalPath() );
            throw err;
        }
    }
    
        //---------------------------------------------------------------------
    
    private String readLine( Reader r ) throws IOException
    {
        StringBuffer result = new StringBuffer();
        for(;;) {
            int c = r.read();
            // Null only at end of input with nothing buffered, so a last line without a newline is
            // still returned.
            if( c < 0 && result.length() == 0 )
                return null;
            // Carriage returns are dropped wherever they occur, so "\r\n" and "\n" both end a
            // line, and a lone '\r' joins its neighbours.
            if( c == '\r' )
                continue;
            if( c < 0 || c == '\n' )
                return result.toString();
            result.append( (char)c );
        }
    }
    
        //---------------------------------------------------------------------
    
    private class LineParser
    {
        private String  line;
        boolean         inComment;
        boolean         wasCode = false;
        boolean         wasComment = false;
        int             pos = 0;
        
            //---------------------------------------------------------------------
        
        public LineParser( String line, boolean inComment )
        {
            this.line = line;
            this.inComment = inComment;
        }
        
            //---------------------------------------------------------------------
        
        public boolean execute()
        {
            do {
                if( inComment )
                    processComment();
                else
                    processCode();
            }
            while( pos < line.length() );
            
            // Code wins: a line with both code and comment text counts only as code.
            if( wasCode )
                codeLines++;
            else
            if( wasComment )
                commentLines++;
                
            // The returned state becomes the next line's inComment.
            return inComment;
        }
        
            //---------------------------------------------------------------------
        
        private void processComment()
        {
            boolean authorFound = false;
            int authorPos = -1;
                
            while( pos < line.length() ) {
                if( is( "*/" ) ) {
                    inComment = false;
                    firstComment = false;
                    pos += 2;
                    break;
                }
                else
                if( is( "@author" ) ) {
                    authorFound = true;
                    pos += "@author".length();
                    authorPos = pos;
                }

                // A character counts as comment text only after firstComment is cleared, before
                // any @author in this segment, and when it is not space, tab or '*'. So decoration
                // lines such as " * " and author lines add no comment lines.
                wasComment = wasComment || (!firstComment && !authorFound && !is( " " ) && !is( "\t" ) &&
                                            !is( "*" ));
                // After a tag, this also skips the character right after "@author".
                pos++;
            }
                
            if( authorFound && authorPos < line.length() ) {
                String author = line.substring( authorPos, inComment ? pos : pos - 2 ).trim();
                if( !authors.contains( author ) )
                    authors.add( author );
            }
        }
        
            //---------------------------------------------------------------------
        
        private void processCode()
        {
            while( pos < line.length() ) {
                if( is( "/*" ) ) {
                    inComment = true;
                    pos += 2;
                    break;
                }
                else
                if( is( "//" ) ) {
                    // A // comment counts as a comment line only when it does not start in column
                    // 0. Earlier code on the line already makes it a code line.
                    wasComment = wasComment || pos > 0;
                    pos = line.length();
                    break;
                }
              
                // A line holding only braces and whitespace is not code.
                wasCode = wasCode || (!is( " " ) && !is( "\t" ) && !is( "{" ));
                pos++;
            }
            
            // Code seen before any block comment also ends the header-comment exemption.
            if( wasCode )
                firstComment = false;
        }
        
            //---------------------------------------------------------------------
        
        private boolean is( String s )
        {
            // Case-sensitive. Returns false when s would run past the end of the line, so
            // lookahead near the end needs no bounds check.
            return line.regionMatches( false, pos, s, 0, s.length() );
        }
            
      
    }
    
        //---------------------------------------------------------------------
    
}
