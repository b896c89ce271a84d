/*
 * Gathers the properties of one file path on each given node and judges whether the file matches
 * across them. The constructor runs the data source's file-properties command once per node, in
 * nodes_ order, and splits its output into three lines: a checksum, a listing and a directory
 * value. These are parsed into a ClusterFilePropertyOnNode and stored by node name. While looping,
 * it compares each checksum with the first node's to set a single cluster-wide consistency flag.
 * The getters only read these stored results and issue no further commands.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

class ClusterFilePropertyImpl implements ClusterFileProperty
{
    /**
     * Per-node results keyed by node name. The getters return null, or false, for a name not in
     * nodes_.
     */
    private HashMap<String, ClusterFilePropertyOnNode> data_;
    private String      absPath_;
    private String[]    nodes_ ;
    private CommandEngineImpl ce;
    private DataSource dataSource;
    /** a clusterwide flag to indicate whether the file is consistent on all nodes */
    private boolean isConsistent_ = true;

    ClusterFilePropertyImpl(String         absPath, 
                                          String[]       nodes,
                                          CommandEngineImpl ce)
    {
        // A null or empty node list is rejected only when assertions are enabled.
        assert (nodes != null) && (nodes.length > 0): "Invalid argument!";
        
        data_ = new HashMap<String, ClusterFilePropertyOnNode>();
        absPath_ = absPath;
        nodes_ = nodes;
        this.ce = ce;
        dataSource = ce.getDataSource();
        try
        {
            // All remote commands run inside the constructor. A CommandEngineException is rethrown
            // as an unchecked RuntimeException.
            populate();
        }
        catch (CommandEngineException ex)
        {
            throw new RuntimeException(ex);
        }
    }
    
    // Reads checksum, ls output and directory check for the file on every node
    private void populate() throws CommandEngineException  
    {
        boolean firstpass = true;
        // Holds the first node's checksum for the whole loop, so each later node is compared with
        // the first, not with its neighbour.
        String previousCksum = "";
        for (int i=0; i< nodes_.length; i++)
        {
            String node = nodes_[i];

            Command c = dataSource.getViewFilePropertiesCommand(node, absPath_);
            
            final String out = c.getStdoutAsString();
            StringTokenizer st = new StringTokenizer(out, "\n");
            // The tokenizer drops empty lines, so three non-blank lines are expected. They are
            // passed on as checksum, listing and directory value, in that order.
            assert st.countTokens()  == 3;  // we know exactly how many lines we expect

            ClusterFilePropertyOnNode cfpon = new ClusterFilePropertyOnNode(st.nextToken(), st.nextToken(), st.nextToken());
            data_.put(node, cfpon);

            // until we know the file is inconsistent, we keep checking
            if(isConsistent_)
            {
                // Examples: checksums (null, null) stay consistent, while (null, a) and (a, a, b)
                // become inconsistent. Once the flag is false it is never set back.
                if(firstpass)
                {
                    firstpass = false;
                    previousCksum = cfpon.csum;
                }
                else if(previousCksum == null)  // only consistent if all nodes in the cluster don't have this file
                {
                    isConsistent_ = (cfpon.csum == null ? true : false);
                }
                else
                {
                    if(cfpon.csum == null || previousCksum.compareTo(cfpon.csum) != 0)
                        isConsistent_ = false;
                }
            }
        }
    }
    
    /**
     * Parsed properties of the file on one node. Each field stays null, and isDirectory stays
     * false, when its output line is missing or is the literal NULL.
     */
    private class ClusterFilePropertyOnNode
    {
        String csum;
        String size;
        String mode;
        String links;
        String owner;
        String group;
        String time;
        boolean isDirectory;
        
        ClusterFilePropertyOnNode(String csum_out, String ls_out, String ls_isdir)
        {
            csum = null;
            size = null;
            mode = null;
            links = null;
            owner = null;
            group = null;
            time = null;
            isDirectory = false;

            // The literal "NULL" sent back by the command is treated the same as a missing line.
            if(csum_out == null)
                populateChkSum(null);
            else
                populateChkSum((csum_out.equals("NULL")? null : csum_out));
            
            if(ls_out == null)
                populateLs(null);
            else
                populateLs((ls_out.equals("NULL")? null : ls_out));
            
            if(ls_isdir == null)
                populateChkDir(null);
            else
                populateChkDir((ls_isdir.equals("NULL")? null : ls_isdir));        
        }
        
        private void populateChkDir(String ls_isdir)
        {
            if(ls_isdir == null)
                isDirectory = false;
            else if(ls_isdir.trim().length() == 0)
                isDirectory = false;
            else
            {
                // A non-numeric value throws NumberFormatException. Values above 1 mark a
                // directory; 0 or 1 do not.
                int result = Integer.parseInt(ls_isdir.trim());
                if(result > 1)
                    isDirectory = true;
                else
                    isDirectory = false;
            }
        }

        private void populateChkSum(String csum_out)
        {
            if(csum_out != null)
            {
                StringTokenizer tokenizer = new StringTokenizer(csum_out);
                if(tokenizer.hasMoreTokens())
                {
                    // Only the first whitespace-separated token becomes the checksum, so any
                    // further text on the line is dropped.
                    csum = tokenizer.nextToken();
                    if(csum != null)
                        csum.trim();
                }
            }
        }
    
        private void populateLs(String ls_out)
        {
            if(ls_out != null)
            {
                StringTokenizer tokenizer = new StringTokenizer(ls_out);
                // Tokens are assigned by position: mode, links, owner, group, size, and then all
                // remaining tokens together form the time.
                if(tokenizer.countTokens()>0)
                {
                    String token;
                    int count = 0;
                    while(tokenizer.hasMoreTokens())
                    {
                        token = tokenizer.nextToken();
                        switch(count)
                        {
                            case 0:
                                mode = token;
                                break;
                            case 1:
                                links = token;
                                break;
                            case 2:
                                owner = token;
                                break;
                            case 3:
                                group = token;
                                break;
                            case 4:
                                size = token;
                                break;
                            default:
                                // Example: remaining text "t1 t2 t3 /p" with absPath_ "/p" gives
                                // lastIndexOf 9, so time is substring(0,8), which is "t1 t2 t3".
                                // The path and the space before it are removed. This branch
                                // empties the tokenizer, so it runs at most once.
                                while(tokenizer.hasMoreTokens())
                                    token += " " + tokenizer.nextToken();
                                time = token.substring(0,token.lastIndexOf(absPath_)-1);
                                break;
                        }
                        count++;
                    }
                }
            }
        }

    }
    /* (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty#getCheckSum(java.lang.String)
     */
    public String getCheckSum(String node) {
        ClusterFilePropertyOnNode cfpon = data_.get(node);
        if(cfpon != null)
        {
            return cfpon.csum;
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty#getMode(java.lang.String)
     */
    public String getMode(String node)
    {
        ClusterFilePropertyOnNode cfpon = data_.get(node);
        if(cfpon != null)
        {
            return cfpon.mode;
        }
        return null;
    }
    
    /* (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty#getNumberOfLinks(java.lang.String)
     */
    public String getNumberOfLinks(String node)
    {
        ClusterFilePropertyOnNode cfpon = data_.get(node);
        if(cfpon != null)
        {
            return cfpon.links;
        }
        return null;
    }
    
    /* (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty#getSizeInBytes(java.lang.String)
     */
    public String getSizeInBytes(String node)
    {
        ClusterFilePropertyOnNode cfpon = data_.get(node);
        if(cfpon != null)
        {
            return cfpon.size;
        }
        return null;
    }
    
    /* (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty#getLastModificationTime(java.lang.String)
     */
    public String getLastModificationTime(String node)
    {
        ClusterFilePropertyOnNode cfpon = data_.get(node);
        if(cfpon != null)
        {
            return cfpon.time;
        }
        return null;
    }
    
    /* (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty#getFilename(java.lang.String)
     */
    public String getFilename(String node)
    {
        // Returns the same path for every node; the node argument is not used.
        return absPath_;
    }
    
    /* (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty#isFileConsistent()
     */
    public boolean isFileConsistent()
    {
        // Computed once during construction and not refreshed afterwards.
        return isConsistent_;
    }

    /* (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty#isDirectory(java.lang.String)
     */
    public boolean isDirectory(String node)
    {
        ClusterFilePropertyOnNode cfpon = data_.get(node);
        if(cfpon != null)
        {
            return cfpon.isDirectory;
        }
        return false;
    }

    /* (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty#getNodesWithConsistentFile(java.lang.String)
     */
    public String[] getNodesWithConsistentFile(String node)
    {
        // The result includes the given node itself and follows nodes_ order. When the given node
        // lacks the file, the nodes that also lack it are returned instead.
        ClusterFilePropertyOnNode fileToMatch = data_.get(node);
        List<String> consistentNodes = new ArrayList<String>();
        for(String nodeName : nodes_)
        {
            ClusterFilePropertyOnNode cfpon = data_.get(nodeName);
            if (fileToMatch.csum != null && fileToMatch.csum.equals(cfpon.csum))
            {
                consistentNodes.add(nodeName);
            }
            else if (fileToMatch.csum == null && cfpon.csum == null)
            {
                consistentNodes.add(nodeName);  // also insert if neither file exists
            }
        }
        return consistentNodes.toArray(new String[consistentNodes.size()]);
    }


    /* (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty#getNodes()
     */
    public String[] getNodes()
    {
        // Returns the array passed to the constructor, not a copy.
        return nodes_;
    }
}
