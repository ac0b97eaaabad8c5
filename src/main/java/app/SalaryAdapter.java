/*
 * Binds a list of SalaryEntry pairs to a RecyclerView, one salary_row per entry. The adapter keeps
 * the caller's list by reference, so the rows follow that list, and the caller has to notify the
 * adapter after changing it.
 */
package app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.gov.mivivik.spark.onmobile.R;

import java.util.List;

/**
 * One "key : value" row per SalaryEntry.
 */
public class SalaryAdapter extends RecyclerView.Adapter<SalaryAdapter.Holder> {
    public final Context context;
    public final List<SalaryEntry> entries;

    public SalaryAdapter(Context context, List<SalaryEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView text;

        public Holder(View view) {
            super(view);
            // The TextView is looked up once per holder, so each bind only sets text.
            text = view.findViewById(R.id.salaryrow);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params resolve.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.salary_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SalaryEntry entry = entries.get(position);
        // A key "Basic" with value "100" shows as "Basic : 100". A null key or value shows as the
        // word null through string concatenation.
        holder.text.setText(entry.getKey() + " : " + entry.getValue());
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}
