package binding;

/**
 * A binding of two device channel providers, kept by Koin as one singleton under this type
 * (app.migration.sync.DualSourceBinding).
 */
public interface SourceBinding {
}
