package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;

/**
 * A role or access policy entry consists of a username, hostname or
 * a hosts keyword, a user name or a users keyword. Each role can have 
 * 1 role. 1 hostname or host keyword and 1 user or users keyword only.
 */
public class AccessPolicyEntryImpl implements AccessPolicyEntry 
{
	String id;
	HOST_TYPE hostType;
	String hostName = null;
	String userName;
	
	/**
	 * Construct an access policy entry
	 */
	public AccessPolicyEntryImpl(String id, HOST_TYPE hostType, 
			String hostName, String userName)
	{
		this.id = id;
		this.hostType = hostType;
		// Names are trimmed only here. The protected setters store their argument unchanged, so a
		// name set later can keep surrounding spaces. A null name stays null.
		if (hostName != null) { this.hostName  = hostName.trim(); }
		if (userName != null) { this.userName  = userName.trim(); }
	}
	
	/**
	 * Obtain the ID which is unique to a acp entry
	 */
	public String getId()
	{
		return id;
	}
	
    /**
     * Obtain the host type
     * @return one element from the enum HOST_TYPE, or null
     */
	public HOST_TYPE getHostType()
	{
		return hostType;
	}
	
    /**
     * Set the host type
     */
	protected void setHostType(HOST_TYPE ht)
	{
		this.hostType = ht;
	}
	
    /**
     * Obtain the host name
     */
	public String getHostName()
	{
		return hostName;
	}
	
    /**
     * Set the host name.
     */
	protected void setHostName(String hn)
	{
		hostName = hn;
	}
	
	/**
	 * Obtain the user name.
	 */
	public String getUserName()
	{
		return userName;
	}
	
	/**
	 * Set the user name.
	 */
	protected void setUserName(String un)
	{
		userName = un;
	}
    
    /**
     * (Internal implementation method)
     * Convert the host type information to string form
     */
    protected final static String hostTypeToString(HOST_TYPE AccessPolicyEntryType, 
    		String accessPolicyEntryHost)
    {
    	// A null or unlisted host type gives "unknown". For SPECIFIED_NODE the host name itself is
    	// returned, and that may be null.
    	if (AccessPolicyEntryType == HOST_TYPE.ANY_NODE)
    	{
    		return "ANY_SERVICEGUARD_NODE";
    	}
    	else if (AccessPolicyEntryType== HOST_TYPE.CLUSTER_NODE)
    	{
    		return "CLUSTER_MEMBER_NODE";
    	}
    	else if (AccessPolicyEntryType == HOST_TYPE.SPECIFIED_NODE)
    	{
    		return accessPolicyEntryHost;
    	}
    	else
    	{
    		return "unknown";
    	}    	
    }
    
    /**
     * (Internal implementation method)
     * Verify a host name to make sure it uses only allowed characters.
     * @param n
     * @return validation result holding the reason codes why it is bad, if any.
     */
    protected static ValidationResult checkHostName(String n)
    {
        ValidationResultImpl reason = new ValidationResultImpl();
        if (n == null || n.equals("")) {
            reason.addFailureReason(ValidationFailure.REASON.HOST_NAME_IS_NULL_OR_EMPTY);
            return reason;
        }
        // Only the first problem found is recorded, because each check returns at once.
        // Character.isLetterOrDigit accepts any Unicode letter, not only ASCII.
        char name_char[] = n.toCharArray();
        for (int i = 0; i < n.length(); i++) {
            char c = name_char[i];
            // The first and last characters must be a letter or digit, and inner ones may also be
            // '-' or '_'. For example "a-b" passes, "-ab" fails on its first char and "ab_" fails
            // on its last.
            if (i == 0 && !Character.isLetterOrDigit(c))
            {
                reason.addFailureReason(ValidationFailure.REASON.HOST_NAME_START_CHAR_BAD, new String[] {n});
                return reason;
            }
            else if (i == (n.length()-1) && !Character.isLetterOrDigit(c))
            {
                reason.addFailureReason(ValidationFailure.REASON.HOST_NAME_LAST_CHAR_BAD, new String[] {n});
                return reason;
            }
            else if (!(Character.isLetterOrDigit(c) || (c == '-') || (c == '_')))
            {
            	reason.addFailureReason(ValidationFailure.REASON.HOST_NAME_HAS_BAD_CHARS, new String[] {n});
            	return reason;
            }
        }
        return reason;
    }
	
    /**
     * (Internal implementation method)
     * Verify a user name to make sure it uses only allowed characters.
     * @param n
     * @return validation result holding the reason codes why it is bad, if any.
     */
    protected static ValidationResult checkUserName(String n)
    {
        ValidationResultImpl reason = new ValidationResultImpl();
        if (n == null || n.equals("")) {
            reason.addFailureReason(ValidationFailure.REASON.USER_NAME_IS_NULL_OR_EMPTY);
            return reason;
        }
        
        // Max length of 39.
        if (n.length() > 39)
        {
        	reason.addFailureReason(ValidationFailure.REASON.NAME_TOO_LONG, new String[] {n});
        	return reason;
        }
        char name_char[] = n.toCharArray();
        for (int i = 0; i < n.length(); i++) {
            char c = name_char[i];
            // A user name must start with a letter, and the rest may be letters, digits or '_'.
            // Unlike host names, '-' is rejected. For example "u1_x" passes and "1u" fails.
            if (i == 0 && !Character.isLetter(c))
            {
                reason.addFailureReason(ValidationFailure.REASON.USER_NAME_START_CHAR_BAD, new String[] {n});
                return reason;
            }
            else if (!(Character.isLetterOrDigit(c) || (c == '_')))
            {
            	reason.addFailureReason(ValidationFailure.REASON.USER_NAME_HAS_BAD_CHARS, new String[] {n});
            	return reason;
            }
        }
        return reason;
    }
    
    /**
     * (Internal implementation method)
     * Verify a host type/host name/user name combination names a single host and user.
     * @param hostType
     * @param hostName
     * @param userName
     * @return validation result holding the reason codes why it is bad, if any.
     */
    protected final static ValidationResult checkRole(HOST_TYPE hostType, String hostName,
    		String userName)
    {
    	ValidationResultImpl v = new ValidationResultImpl();
    	
    	// The host name is examined only for SPECIFIED_NODE. Other host types ignore it, even if
    	// it is null.
    	if (hostType == HOST_TYPE.SPECIFIED_NODE)
    	{
    		// when node type specified, you must specify the node name
    		if (hostName != null && !hostName.equals(""))
    		{
    			String h = hostName.trim();
    	    	// A space, comma, semicolon or colon left after trimming means a list of hosts was
    	    	// given. Host and user failures are both collected in the same result, since
    	    	// nothing here returns early.
    	    	if (h.indexOf(" ") != -1 || h.indexOf(",") != -1 || 
    	    			h.indexOf(";") != -1 || h.indexOf(":") != -1)
    	    	{
    	    		v.addFailureReason(ValidationFailure.REASON.ONLY_1_HOST_ALLOWED);
    	    	}		
    		}
    		else
    		{
    			v.addFailureReason(ValidationFailure.REASON.HOST_NAME_IS_NULL_OR_EMPTY);
    		}
    	}
    	
    	// host name and users can't contain spaces, commas, semicolons or colons
    	if (userName != null && !userName.equals("")) {
    		if (!userName.equals("ANY_USER")) {	// Don't validate the ANY_USER literal
	        	String u = userName.trim();
	        	if (u.indexOf(" ") != -1 || u.indexOf(",") != -1 || 
	        			u.indexOf(";") != -1 || u.indexOf(":") != -1)
	        	{
	        		v.addFailureReason(ValidationFailure.REASON.ONLY_1_USER_ALLOWED);
	        	}
    		}
    	}
    	else
    	{
    		v.addFailureReason(ValidationFailure.REASON.USER_NAME_IS_NULL_OR_EMPTY);
    	}
    	
    	return v;
    }
    
    /**
     * The user must equal the entry's name exactly, case included, unless the entry is ANY_USER.
     * ANY_NODE and CLUSTER_NODE entries match every host string, and no cluster membership is
     * checked here. The asserts run only when assertions are enabled.
     */
    protected boolean isMatch(String host, String user)
    {
        assert host != null;
        assert user != null;
        assert userName != null;
        if (hostType == HOST_TYPE.SPECIFIED_NODE)
        {
            assert hostName != null;
        }

        // match the user name first
        if (userName.equals(user) || userName.equals("ANY_USER"))
        {
        	// match it for any service guard node and cluster member node
        	if (hostType == HOST_TYPE.ANY_NODE || hostType == HOST_TYPE.CLUSTER_NODE)
        	{
        		return true;
        	}
        	
        	// specific node, obviously match the node name
        	if (hostType == HOST_TYPE.SPECIFIED_NODE)
        	{
        		return hostName.equals(host);
        	}
        	// Reached only for a host type outside the three known ones, or for null. Such an
        	// entry matches every host.
        	return true;
        }
        return false;
    }
}
