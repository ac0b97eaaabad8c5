/*
 * Holds fixed integer positions and four ascending arrays of integer ids, all compile-time
 * constants, with no methods or instance state. The position constants run from 0 to 79. Most
 * numbers below 60 appear under two names with equal values, so either name gives the same
 * position. A position only has meaning for the array it is applied to, because the same id can
 * sit at different positions in different arrays. The class is abstract and declares only static
 * fields, so it is used without creating an instance.
 */
package app.leave;

/**
 * Members are read statically, as in ViewAttrIds.attrId5a.
 */
public abstract class ViewAttrIds {
    /**
     * Each name carries its own value, so attrId0 and attrId0a both equal 0, just as attrId13a and
     * attrId13b both equal 13. A paired name can therefore replace its partner without changing
     * which entry is read.
     */
    public static final int attrId0 = 0;
    public static final int attrId0a = 0;
    public static final int attrId1 = 1;
    /**
     * Values 7, 9, 10, 11, 12, 31 and 32 have one name each. Declaration order is not numeric: the
     * names from 20 onward come after 9.
     */
    public static final int attrId10 = 10;
    public static final int attrId11 = 11;
    public static final int attrId12 = 12;
    public static final int attrId13a = 13;
    public static final int attrId13b = 13;
    public static final int attrId14a = 14;
    public static final int attrId14b = 14;
    public static final int attrId15a = 15;
    public static final int attrId15b = 15;
    public static final int attrId16 = 16;
    public static final int attrId16b = 16;
    public static final int attrId17 = 17;
    public static final int attrId17b = 17;
    public static final int attrId18a = 18;
    public static final int attrId18b = 18;
    public static final int attrId19a = 19;
    public static final int attrId19b = 19;
    public static final int attrId1a = 1;
    public static final int attrId2a = 2;
    public static final int attrId2b = 2;
    public static final int attrId3 = 3;
    public static final int attrId3b = 3;
    public static final int attrId4 = 4;
    public static final int attrId4b = 4;
    public static final int attrId5a = 5;
    public static final int attrId5b = 5;
    public static final int attrId6a = 6;
    public static final int attrId6b = 6;
    public static final int attrId7 = 7;
    public static final int attrId8 = 8;
    public static final int attrId8b = 8;
    public static final int attrId9 = 9;
    public static final int attrId20a = 20;
    public static final int attrId20b = 20;
    public static final int attrId21a = 21;
    public static final int attrId21b = 21;
    public static final int attrId22a = 22;
    public static final int attrId22b = 22;
    public static final int attrId23a = 23;
    public static final int attrId23b = 23;
    public static final int attrId24a = 24;
    public static final int attrId24b = 24;
    public static final int attrId25a = 25;
    public static final int attrId25b = 25;
    public static final int attrId26a = 26;
    public static final int attrId26b = 26;
    public static final int attrId27a = 27;
    public static final int attrId27b = 27;
    public static final int attrId28a = 28;
    public static final int attrId28b = 28;
    public static final int attrId29a = 29;
    public static final int attrId29b = 29;
    public static final int attrId30a = 30;
    public static final int attrId30b = 30;
    public static final int attrId31 = 31;
    public static final int attrId32a = 32;
    public static final int attrId33a = 33;
    public static final int attrId33b = 33;
    public static final int attrId34a = 34;
    public static final int attrId34b = 34;
    public static final int attrId35a = 35;
    public static final int attrId35b = 35;
    public static final int attrId36a = 36;
    public static final int attrId36b = 36;
    public static final int attrId37a = 37;
    public static final int attrId37b = 37;
    public static final int attrId38a = 38;
    public static final int attrId38b = 38;
    public static final int attrId39 = 39;
    public static final int attrId39b = 39;
    public static final int attrId40a = 40;
    public static final int attrId40b = 40;
    public static final int attrId41a = 41;
    public static final int attrId41b = 41;
    public static final int attrId42a = 42;
    public static final int attrId42b = 42;
    public static final int attrId43a = 43;
    public static final int attrId43b = 43;
    public static final int attrId44a = 44;
    public static final int attrId44b = 44;
    public static final int attrId45a = 45;
    public static final int attrId45b = 45;
    public static final int attrId46a = 46;
    public static final int attrId46b = 46;
    public static final int attrId47a = 47;
    public static final int attrId47b = 47;
    public static final int attrId48a = 48;
    public static final int attrId48b = 48;
    public static final int attrId49 = 49;
    public static final int attrId49b = 49;
    public static final int attrId50a = 50;
    public static final int attrId50b = 50;
    public static final int attrId51a = 51;
    public static final int attrId51b = 51;
    public static final int attrId52a = 52;
    public static final int attrId52b = 52;
    public static final int attrId53a = 53;
    public static final int attrId53b = 53;
    public static final int attrId54a = 54;
    public static final int attrId54b = 54;
    public static final int attrId55a = 55;
    public static final int attrId55b = 55;
    public static final int attrId56a = 56;
    public static final int attrId56b = 56;
    public static final int attrId57a = 57;
    public static final int attrId57b = 57;
    public static final int attrId58a = 58;
    public static final int attrId58b = 58;
    public static final int attrId59a = 59;
    public static final int attrId59b = 59;
    /**
     * From 60 to 79 every value has a single name. These positions exist in attrIdSetC, which has
     * 80 entries, but lie past the end of attrIdSetA, whose last index is 59. Using one of them
     * with attrIdSetA throws ArrayIndexOutOfBoundsException.
     */
    public static final int attrId60 = 60;
    public static final int attrId61 = 61;
    public static final int attrId62 = 62;
    public static final int attrId63 = 63;
    public static final int attrId64 = 64;
    public static final int attrId65 = 65;
    public static final int attrId66 = 66;
    public static final int attrId67 = 67;
    public static final int attrId68 = 68;
    public static final int attrId69 = 69;
    public static final int attrId70 = 70;
    public static final int attrId71 = 71;
    public static final int attrId72 = 72;
    public static final int attrId73 = 73;
    public static final int attrId74 = 74;
    public static final int attrId75 = 75;
    public static final int attrId76 = 76;
    public static final int attrId77 = 77;
    public static final int attrId78 = 78;
    public static final int attrId79 = 79;
    /**
     * Holds sixty ids in strictly ascending order at indices 0 to 59. An index is tied to this
     * array: 16843039 sits at index 1 here but at index 9 in attrIdSetC. The final modifier fixes
     * only the array reference, so a write to an element is visible to every reader of this field.
     */
    public static final int[] attrIdSetA = {
            16842948, 16843039, 16843040, 16843071, 16843072, 2130903095, 2130903096, 2130903137,
            2130903187, 2130903188, 2130903332, 2130903333, 2130903334, 2130903335, 2130903336, 2130903337,
            2130903338, 2130903339, 2130903340, 2130903341, 2130903342, 2130903343, 2130903344, 2130903345,
            2130903346, 2130903347, 2130903348, 2130903349, 2130903350, 2130903351, 2130903352, 2130903353,
            2130903354, 2130903355, 2130903356, 2130903357, 2130903358, 2130903359, 2130903360, 2130903361,
            2130903362, 2130903363, 2130903364, 2130903365, 2130903366, 2130903367, 2130903368, 2130903369,
            2130903370, 2130903371, 2130903372, 2130903374, 2130903375, 2130903376, 2130903377, 2130903378,
            2130903379, 2130903380, 2130903381, 2130903384
    };
    /**
     * Holds two ascending ids, at indices 0 and 1. Neither id occurs in attrIdSetA or attrIdSetC,
     * so positions taken from those arrays do not carry over to this one.
     */
    public static final int[] attrIdSetB = {
            2130903189, 2130903235
    };
    /**
     * Holds eighty ids in strictly ascending order, so indices 0 to 79 cover exactly the range of
     * the position constants. It shares 58 ids with attrIdSetA, lacks 2130903187 and 2130903384
     * from it, and interleaves 22 ids of its own. Shared ids therefore move, for example from
     * index 5 in attrIdSetA to index 27 here for 2130903095.
     */
    public static final int[] attrIdSetC = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903095, 2130903096,
            2130903137, 2130903188, 2130903332, 2130903333, 2130903334, 2130903335, 2130903336, 2130903337,
            2130903338, 2130903339, 2130903340, 2130903341, 2130903342, 2130903343, 2130903344, 2130903345,
            2130903346, 2130903347, 2130903348, 2130903349, 2130903350, 2130903351, 2130903352, 2130903353,
            2130903354, 2130903355, 2130903356, 2130903357, 2130903358, 2130903359, 2130903360, 2130903361,
            2130903362, 2130903363, 2130903364, 2130903365, 2130903366, 2130903367, 2130903368, 2130903369,
            2130903370, 2130903371, 2130903372, 2130903374, 2130903375, 2130903376, 2130903377, 2130903378,
            2130903379, 2130903380, 2130903381
    };
    /**
     * Holds a single id equal to the first entry of attrIdSetA and attrIdSetC, so index 0 names
     * the same id in all three arrays. Any other index throws here.
     */
    public static final int[] attrIdSetD = {
            16842948
    };
}
