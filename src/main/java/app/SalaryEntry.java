/*
 * Holds one fixed key and value text pair, which SalaryAdapter shows as a single row.
 */
package app;

public class SalaryEntry {
    public final String key, value;

    public SalaryEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
