package com.hp.vse.ui.glib;

/**
 * Basic status icon images. 
 * 
 */
public class StatusIconG extends IconG {

    /**
     * Used for both the width and the height and in the file name, so only images of this size are
     * found by default.
     */
    private static final int DEFAULTICONSIZE = 13;

    /**
     * Encompasses a number of valid statuses, &nbsp; each with an image name
     * and an alt text resource key.
     */
    public static class StatusType {
        private final String image;
        private final String altTextKey;

        /** critical status. */
        public static final StatusType CRITICAL = new StatusType("status_critical", "Status.Critical.text");
        /** disabled status. */
        public static final StatusType DISABLED = new StatusType("status_disabled", "Status.Disabled.text");
        /** info status. */
        public static final StatusType INFO     = new StatusType("status_info", "Status.Info.text");
        /** major status. */
        public static final StatusType MAJOR    = new StatusType("status_major", "Status.Major.text");
        /** minor status. */
        public static final StatusType MINOR    = new StatusType("status_minor", "Status.Minor.text");
        /** normal status. */
        public static final StatusType NORMAL   = new StatusType("status_normal", "Status.Normal.text");
        /** unknown status. */
        public static final StatusType UNKNOWN  = new StatusType("status_unknown", "Status.Unknown.text");
        /** warning status. */
        public static final StatusType WARNING  = new StatusType("status_warning", "Status.Warning.text");

        /**
         * The constructor is private, so the constants below are the only status types.
         */
        private StatusType(String image, String altTextKey) {
            this.image = image;
            this.altTextKey = altTextKey;
        }

        /** return the image name. */
        public String toString() {
            return image;
        }

        /** return the alt text key. */
        private String getAltTextKey() {
            return altTextKey;
        }
    }

    /** constructor */
    public StatusIconG(Context context, String name, StatusType status) {
        // The alt text is looked up through the context from the status's resource key.
        this(context, name, status, DEFAULTICONSIZE, context.getResource(status.getAltTextKey()));
    }

    /** constructor */
    public StatusIconG(Context context, String name, StatusType status, String altText) {
        this(context, name, status, DEFAULTICONSIZE, altText);
    }

    /** private constructor */
    private StatusIconG(Context context, String name, StatusType status, int size, String altText) {
        // For example, CRITICAL gives getImagePath(context) + "/status_critical_13.gif", shown 13
        // by 13.
        super(context, name, getImagePath(context) + "/" + status.toString() + "_" + size + ".gif", size, size, altText);
        setAlignText(Gadget.Alignment.CENTER);
    }

}
