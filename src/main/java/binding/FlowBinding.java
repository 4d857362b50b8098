package binding;

/**
 * A binding of two channel providers and the scope that they run in, kept by Koin under this
 * type (app.migration.sync.FlowSourceBinding).
 */
public interface FlowBinding {
}
