package app.leave;

public interface ResourceConverter {
    Resource convert(Resource resource, Options options);
}
