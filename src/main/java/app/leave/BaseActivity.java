/*
 * Gives every subclass screen the same Up behaviour: the home item finishes the activity and
 * reports the item handled. All other items get the default handling.
 */
package app.leave;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screens' base: Up closes the screen.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
