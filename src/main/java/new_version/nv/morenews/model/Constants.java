/*
 * Holds static app-wide constants: a testing switch and owner contact and social page strings.
 */
package new_version.nv.morenews.model;

public class Constants{

    public static final boolean Testing = false;

    public static final String OwnerEmail = "xxx";

    public static final String GooglePlusPageURL = "xxx";

    public static final String FaceBookPageURL = "xxx";

    public static final String TwitterURL = "xxx";

}
