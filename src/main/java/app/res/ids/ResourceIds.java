/*
 * Holds three fixed integer identifiers as public static constants for shared reference.
 */
package app.res.ids;

public abstract class ResourceIds
{
    public static final int resIdFirst = 2131755012;
    public static final int resIdSecond = 2131755225;
    public static final int resIdThird = 2131755546;
}
