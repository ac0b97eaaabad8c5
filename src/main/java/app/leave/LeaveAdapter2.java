/*
 * Adds row actions to LeaveAdapter's cards, chosen by the mode string fixed at construction, so
 * one class serves each of LeaveManagement's lists. Binding fills the card through the parent
 * first, then sets a click listener unless the mode is "past". A click stores what the next screen
 * needs under LEAVEID and CLICKLEAVE, starts that screen, and closes the list's dialog. A cancel
 * sends its request directly instead.
 */
package app.leave;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import in.gov.mivivik.spark.onmobile.LeaveManagement;
import in.gov.mivivik.spark.onmobile.extendLeave;
import in.gov.mivivik.spark.onmobile.reportJoin;

import java.util.List;

/**
 * LeaveManagement's rows. A row of the "extend", "cancel" or "report" list acts on its
 * application: extendLeave and reportJoin open for it (request code 1, so a RESULT_OK refreshes
 * LeaveManagement's lists), and a cancel asks for remarks and sends cancelLeave.
 */
public class LeaveAdapter2 extends LeaveAdapter {
    public final String mode;

    public LeaveAdapter2(List<LeaveItem> items, Context context, String mode) {
        super(items, context);
        this.mode = mode;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The item is read again into a final local so the anonymous listener keeps this
        // position's item from bind time.
        final LeaveItem item = items.get(position);
        holder.itemView.setOnClickListener("past".equals(mode) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClicked(item);
            }
        });
    }

    public void onRowClicked(final LeaveItem item) {
        // The cast requires the adapter's context to be a LeaveManagement screen. Any other
        // context throws ClassCastException on the first click.
        final LeaveManagement screen = (LeaveManagement) context;
        // Modes are compared ignoring case, so "Cancel" and "cancel" both match. Any other
        // non-past mode makes a click do nothing.
        if (mode.equalsIgnoreCase("extend")) {
            // Stored before the screen starts so it can read them as it opens. apply updates the
            // in-memory preferences at once.
            PrefStore.putString("LEAVEID", item.applnNo, context);
            PrefStore.putString("CLICKLEAVE", item.leaveType, context);
            screen.startActivityForResult(new Intent(context, extendLeave.class), 1);
            screen.dismissExtendLeaveDialog();
        } else if (mode.equalsIgnoreCase("report")) {
            PrefStore.putString("LEAVEID", item.applnNo, context);
            screen.startActivityForResult(new Intent(context, reportJoin.class), 1);
            screen.dismissReportJoinDialog();
        } else if (mode.equalsIgnoreCase("cancel")) {
            final EditText remarks = new EditText(context);
            new AlertDialog.Builder(context)
                    .setTitle("Cancel " + item.leaveType + " " + item.fromDate + " to " + item.toDate)
                    .setMessage("Remarks")
                    .setView(remarks)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Remarks are trimmed, so blank input is sent as an empty string. The
                            // OK button does not check for it.
                            new ApiRequestController(context).cancelLeave(context, item.applnNo, remarks.getText().toString().trim());
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }
}
