package app.leave;

import org.json.JSONException;
import org.json.JSONObject;

// Entry holding a title, hours, memo, coffee value and date
public class CoffeeEntry {
    // Instance variables for entry data
    public String title, memo, coffee, hours, date;
    public boolean enabled;

    // Parameterized constructor to initialize entry attributes
    // @param title Entry title
    // @param hours Hours value
    // @param memo Memo text
    // @param coffee Coffee value
    // @param date Date of entry
    public CoffeeEntry(String title, String hours, String memo, String coffee, String date) {
        // Initialize all fields using setter methods
        setTitle(title);
        setHours(hours);
        setMemo(memo);
        // The constructor takes no enabled flag, so every new entry is disabled until
        // setEnabled(true) is called.
        setEnabled(false);  // Entries start disabled
        setCoffee(coffee);
        // Date has no setter, so after construction it changes only through the public field.
        this.date = date;
    }

    // Getter for date
    public String getDate() {
        return date;
    }

    // Getter for hours
    public String getHours() {
        return hours;
    }

    // Getter for coffee value
    public String getCoffee() {
        return coffee;
    }

    // Getter for memo
    public String getMemo() {
        return memo;
    }

    // Getter for title
    public String getTitle() {
        return title;
    }

    // Getter for enabled status
    public boolean isEnabled() {
        return enabled;
    }

    // Setter for hours
    public void setHours(String hours) {
        this.hours = hours;
    }

    // Setter for coffee value
    public void setCoffee(String coffee) {
        this.coffee = coffee;
    }

    // Setter for memo
    public void setMemo(String memo) {
        this.memo = memo;
    }

    // Setter for title
    public void setTitle(String title) {
        this.title = title;
    }

    // Setter for enabled status
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // Converts the entry to a JSON object
    // @return JSONObject with date, hours and coffee value
    public JSONObject toJson() {
        // Create new JSON object to store entry data
        JSONObject obj = new JSONObject();

        // Only date, hours and coffee are written, under the keys "date", "hrs" and "coff"; title,
        // memo and enabled are not serialized.
        try {
            // Add entry fields to JSON object
            obj.put("date", getDate());
            obj.put("hrs", getHours());
            obj.put("coff", getCoffee());
        } catch (JSONException e) {
            // Silently handle JSON creation errors
        }

        // If a put throws, the keys added before it stay and the object is still returned.
        return obj;
    }
}
