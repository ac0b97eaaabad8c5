/*
 * Fills an ArrayAdapter with coff_row rows for CoffeeEntry items, showing the title, hours, taken
 * and available counts, and a check box. The ticked state lives on the entry rather than the row,
 * so it survives scrolling and row recycling.
 */
package app.leave;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import in.gov.mivivik.spark.onmobile.R;

import java.util.List;

/**
 * The compensatory-off entries; ticking a row's box marks its entry enabled, and compensatory
 * submits the enabled ones.
 */
public class CoffeeAdapter extends ArrayAdapter<CoffeeEntry> {
    public CoffeeAdapter(Context context, List<CoffeeEntry> entries) {
        super(context, R.layout.coff_row, entries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.coff_row, parent, false);
        final CoffeeEntry entry = getItem(position);
        ((TextView) row.findViewById(R.id.coffdate)).setText(entry.getTitle());
        ((TextView) row.findViewById(R.id.coffhours)).setText(entry.getHours() + " hrs, taken " + entry.getCoffTaken() + ", available " + entry.getCoff());
        CheckBox box = row.findViewById(R.id.coffcheck);
        // The listener is removed before setChecked because a recycled row still carries the
        // previous entry's listener. Without this, restoring the box would write this entry's
        // state into the entry the row showed before.
        box.setOnCheckedChangeListener(null);
        box.setChecked(entry.isEnabled());
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // entry is captured at each bind, so a tick always goes to the entry the row shows
                // now.
                entry.setEnabled(checked);
            }
        });
        return row;
    }
}
