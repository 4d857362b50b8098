package Da

/**
 * ClassReference implements this and bases equality on jClass.
 */
public interface ClassBasedDeclarationContainer {
    /**
     * The Java class this container wraps.
     */
    public val jClass: Class<*>
}
