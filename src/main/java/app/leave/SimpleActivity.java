package app.leave;

/**
 * Screens with a plain toolbar; everything is BaseActivity's.
 */
public class SimpleActivity extends BaseActivity {
}
