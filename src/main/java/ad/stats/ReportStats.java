/*
 * Holds two shared counters, one for reports and one for errors, as mutable static ints.
 */
package ad.stats;

public class ReportStats {

    public static int reportCount;
    public static int errorCount;
}
