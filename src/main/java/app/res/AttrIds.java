/*
 * Static arrays of attribute resource ids grouped by chart element: chart, label, series, grid and
 * axis, fixed at class load.
 */
package app.res;

public abstract class AttrIds {

    public static final int[] styleableChart = {
        16842960, 2130968963, 2130969020, 2130969031, 2130969224, 2130969694, 2130969695,
        2130969696, 2130969697, 2130969698, 2130969739};

    public static final int[] styleableLabel = {
        16842755, 16843245, 2130968638, 2130969644};

    public static final int[] styleableSeries = {
        16844014, 2130968576, 2130969521, 2130970117};

    public static final int[] styleableGrid = {
        2130969882};

    public static final int[] styleableAxis = {
        16842753, 16842960, 2130969744};
}
