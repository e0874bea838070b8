/*
 * Holds a single integer resource identifier constant.
 */
package res;

public abstract class ResourceIds {
    public static final int resourceId = 2131296307;
}
