/*
 * Holds five constant arrays of integer identifiers, each used as one named group. The first and
 * fifth groups both start with 16843173. Each array is in ascending order, so a new value has to
 * go in its sorted place to keep that order.
 */
package app.attrs;

public final class AttrIds {

    public static final int[] attrGroupOne = {
            16843173, 16843551, 16844359, 2130968634, 2130970084};

    public static final int[] attrGroupTwo = {
            2130969913, 2130969914, 2130969915, 2130969916, 2130969917, 2130969918,
            2130969919};

    public static final int[] attrGroupThree = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969911, 2130969920,
            2130969921, 2130969922, 2130970897
    };

    public static final int[] attrGroupFour = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
            16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] attrGroupFive = {
            16843173, 16844052};

}
