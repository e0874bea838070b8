/*
 * Holds fixed id tables and helpers that store integers as view tags, search id arrays, and select
 * the entries of matchingIds whose codes, split by Resolver, contain a given value. combinedIds is
 * filled in the static block as firstGroupIds followed by secondGroupIds.
 */
package app.text;

import android.view.View;

import engine.Resolver;

public abstract class ViewTags {
    public static int[] primaryIds = {101, 102, 103, 108, 109, 104, 105, 320};
    public static int[] extendedIds = {101, 102, 103, 108, 109, 104, 105, 301, 302, 303, 320, 106};
    public static final int[] firstGroupIds = {100, 101, 102, 103, 108, 109, 104, 105, 110, 132, 111, 112, 116, 113, 117, 114, 118, 320, 301, 302, 303, 310, 311, 312, 313};
    public static final int[] secondGroupIds = {106, 138, 139, 140, 120, 121, 122, 123, 128, 129, 136, 124, 125, 134, 126, 127, 135, 130, 131, 137};
    public static final int[] lastGroupIds = {320, 301, 302, 303};
    /**
     * Sized from both groups, 25 plus 20 gives 45 entries, and filled in the static block below.
     */
    public static final int[] combinedIds = new int[firstGroupIds.length + secondGroupIds.length];
    public static final int[] groupIdsA = {107, 150, 153, 170, 152, 154, 171, 164, 194, 197, 195, 196, 151, 155, 162, 156, 168, 169, 190, 191, 192, 193};
    public static final int[] groupIdsAWithExtra = {107, 150, 153, 170, 152, 154, 171, 164, 194, 197, 195, 196, 151, 155, 162, 156, 168, 169, 190, 191, 192, 193, 173};
    public static final int[] matchingIds = {12, 1012, 1013, 1014, 1015, 1019, 1023, 1025, 1034, 1035, 1039, 1045, 1016, 1026, 1036, 1046, 1056, 1096};
    public static final int[] subsetIds = {1013, 1025, 1014, 1045, 1023, 1012, 1015, 1034, 1035};
    public static final int[] typeIds = {1, 3, 2, 5, 4, 7, 12};
    public static final int[] pairIds = {40, 41};

    static {
        System.arraycopy(firstGroupIds, 0, combinedIds, 0, firstGroupIds.length);
        System.arraycopy(secondGroupIds, 0, combinedIds, firstGroupIds.length, secondGroupIds.length);
    }

    /**
     * Keeps each matchingIds entry whose first or second decoded part equals the argument, in
     * table order, and returns null rather than an empty array when none match.
     */
    public static int[] filterIds(int i5) {
        int[] iArr = matchingIds;
        int[] iArr2 = new int[iArr.length];
        int i6 = 0;
        for (int i7 : iArr) {
            if (Resolver.decodeFirst(i7) == i5 || Resolver.decodeSecond(i7) == i5) {
                iArr2[i6] = i7;
                i6++;
            }
        }
        if (i6 == 0) {
            return null;
        }
        // Copies out only the filled prefix of the working array.
        int[] iArr3 = new int[i6];
        System.arraycopy(iArr2, 0, iArr3, 0, i6);
        return iArr3;
    }

    /**
     * Returns Integer.MIN_VALUE for a null view or a null tag; a tag whose text is not an integer
     * throws NumberFormatException.
     */
    public static int getTagInt(View view) {
        String str;
        if (view == null) {
            return Integer.MIN_VALUE;
        }
        Object tag = view.getTag();
        if (tag != null) {
            str = tag.toString();
        } else {
            return Integer.MIN_VALUE;
        }
        return Integer.parseInt(str);
    }

    /**
     * Searches from the end, so with duplicates the last index is returned; -1 when the value is
     * absent.
     */
    public static int indexOf(int[] iArr, int i5) {
        int length = iArr.length - 1;
        while (true) {
            if (length < 0) {
                return -1;
            }
            if (iArr[length] == i5) {
                break;
            }
            length--;
        }
        return length;
    }

    public static void setTagInt(View view, int i5) {
        // The int is boxed to an Integer, whose text getTagInt parses back.
        view.setTag(i5);
    }
}
