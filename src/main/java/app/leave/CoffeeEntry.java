package app.leave;

import org.json.JSONException;
import org.json.JSONObject;

// Compensatory-off entry: its title, hours, compensatory off taken and available, and date
public class CoffeeEntry {
    // Instance variables for entry data
    public String title, coffTaken, coff, hours, date;
    public boolean enabled;

    // Parameterized constructor to initialize entry attributes
    // @param title Entry title
    // @param hours Hours value
    // @param coffTaken Compensatory off already taken
    // @param coff Compensatory off available
    // @param date Date of entry
    public CoffeeEntry(String title, String hours, String coffTaken, String coff, String date) {
        // Initialize all fields using setter methods
        setTitle(title);
        setHours(hours);
        setCoffTaken(coffTaken);
        // The constructor takes no enabled flag, so every new entry is disabled until
        // setEnabled(true) is called.
        setEnabled(false);  // Entries start disabled
        setCoff(coff);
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

    // Getter for the compensatory off available
    public String getCoff() {
        return coff;
    }

    // Getter for the compensatory off taken
    public String getCoffTaken() {
        return coffTaken;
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

    // Setter for the compensatory off available
    public void setCoff(String coff) {
        this.coff = coff;
    }

    // Setter for the compensatory off taken
    public void setCoffTaken(String coffTaken) {
        this.coffTaken = coffTaken;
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
    // @return JSONObject with date, hours and compensatory off
    public JSONObject toJson() {
        // Create new JSON object to store entry data
        JSONObject obj = new JSONObject();

        // Only date, hours and coff are written, under the keys "date", "hrs" and "coff"; title,
        // coffTaken and enabled are not serialized.
        try {
            // Add entry fields to JSON object
            obj.put("date", getDate());
            obj.put("hrs", getHours());
            obj.put("coff", getCoff());
        } catch (JSONException e) {
            // Silently handle JSON creation errors
        }

        // If a put throws, the keys added before it stay and the object is still returned.
        return obj;
    }
}
