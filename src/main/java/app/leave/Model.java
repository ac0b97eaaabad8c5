package app.leave;

// Empty abstract base class
public abstract class Model {
}
