package app.leave;

/**
 * Only forwards the result to the superclass; adds no behaviour.
 */
public class ArcProgressHelper extends fq {
    public ArcProgressHelper(Result result) {
        super(result);
    }
}
