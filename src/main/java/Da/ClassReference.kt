/*
 * Wraps a Java Class so that two references to the same class compare equal and hash alike.
 */
package Da

public class ClassReference(override val jClass: Class<*>) : ClassBasedDeclarationContainer {
    override fun equals(other: Any?): Boolean = other is ClassReference && jClass == other.jClass

    override fun hashCode(): Int = this.jClass.hashCode()

    override fun toString(): String {
        return this.jClass.toString() + " (Kotlin reflection is not available)"
    }
}
