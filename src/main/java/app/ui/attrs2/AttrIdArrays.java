/*
 * Holds twenty-one public arrays of attribute ids, ids_0 to ids_20, with one to twenty-eight
 * entries each. final fixes only the array references, so their elements can still be written and
 * callers have to treat them as read-only.
 */
package app.ui.attrs2;

public final class AttrIdArrays {
    /**
     * The entries of every array here are listed in ascending numeric order.
     */
    public static final int[] ids_0 = {2130970457};
    public static final int[] ids_1 = {2130968770, 2130968771, 2130968772, 2130968773};
    public static final int[] ids_2 = {2130969063, 2130969065, 2130970189};
    public static final int[] ids_3 = {2130969069};
    public static final int[] ids_4 = {2130969722};
    public static final int[] ids_5 = {2130969022, 2130969033, 2130969322, 2130969334};
    public static final int[] ids_6 = {2130969381};
    public static final int[] ids_7 = {2130969872};
    public static final int[] ids_8 = {2130969197, 2130969296};
    public static final int[] ids_9 = {2130968689, 2130970014, 2130970015, 2130970490, 2130970491, 2130970492};
    public static final int[] ids_10 = {2130969674, 2130969675, 2130970802};
    public static final int[] ids_11 = {2130969325, 2130969327};
    /**
     * ids_12 is the only array whose first three ids sit far below the range used by all the
     * others; its order stays ascending.
     */
    public static final int[] ids_12 = {16842788, 16842930, 16843256, 2130969936, 2130970294, 2130970463};
    public static final int[] ids_13 = {2130970946};
    /**
     * ids_14 is the longest array, with 28 entries.
     */
    public static final int[] ids_14 = {2130968673, 2130969028, 2130969029, 2130969036, 2130969099, 2130969204, 2130969206, 2130969229, 2130969267, 2130969268, 2130969289, 2130969348, 2130969471, 2130969473, 2130969493, 2130969494, 2130969670, 2130969671, 2130969673, 2130969814, 2130969815, 2130969940, 2130969974, 2130970023, 2130970032, 2130970044, 2130970479, 2130970854};
    public static final int[] ids_15 = {2130969672, 2130969981, 2130969982, 2130969983, 2130969984, 2130970030, 2130970042, 2130970803, 2130970804, 2130970858, 2130970859, 2130970871};
    public static final int[] ids_16 = {2130970509, 2130970510, 2130970511};
    public static final int[] ids_17 = {2130969676, 2130969677};
    public static final int[] ids_18 = {2130969200, 2130969331, 2130969335, 2130969634};
    public static final int[] ids_19 = {2130969944};
    public static final int[] ids_20 = {2130969495};
}
