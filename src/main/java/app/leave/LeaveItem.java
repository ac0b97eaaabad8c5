/*
 * Holds one leave application as LeaveAdapter shows it. Every field is a plain string kept as
 * given, with no parsing of dates or status.
 */
package app.leave;

/**
 * One leave application row as the server lists it; mode is the list it belongs to ("past",
 * "extend", "Cancel"/"cancel", "report").
 */
public class LeaveItem {
    public final String leaveType, abbr, fromDate, toDate, approve, applnNo, mode;

    public LeaveItem(String leaveType, String abbr, String fromDate, String toDate, String approve, String applnNo, String mode) {
        this.leaveType = leaveType;
        this.abbr = abbr;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.approve = approve;
        this.applnNo = applnNo;
        this.mode = mode;
    }
}
