/*
 * Shows each LeaveItem as a card with three lines: the type with its abbreviation, the date range,
 * and the approval status with the application number. The list is held by reference, so the
 * caller's changes show after a notify call. LeaveAdapter2 reuses this holder and binding and adds
 * only click handling.
 */
package app.leave;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.gov.mivivik.spark.onmobile.R;

import java.util.List;

/**
 * Leave rows shown as cards (past_application_cardview); LeaveAdapter2 adds the row actions.
 */
public class LeaveAdapter extends RecyclerView.Adapter<LeaveAdapter.Holder> {
    public final List<LeaveItem> items;
    public final Context context;

    public LeaveAdapter(List<LeaveItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * The three views are found once when the holder is made, so binding only sets text.
         */
        public final TextView type, dates, status;

        public Holder(View view) {
            super(view);
            type = view.findViewById(R.id.rowtype);
            dates = view.findViewById(R.id.rowdates);
            status = view.findViewById(R.id.rowstatus);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.past_application_cardview, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LeaveItem item = items.get(position);
        // An abbr of "CL" with leaveType "Casual" reads "CL - Casual". The status line reads like
        // "Approved (123)".
        holder.type.setText(item.abbr + " - " + item.leaveType);
        holder.dates.setText(item.fromDate + " to " + item.toDate);
        holder.status.setText(item.approve + " (" + item.applnNo + ")");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
