package app.database

// Only usable as an element of another annotation
@Target()
@Retention(AnnotationRetention.BINARY)
annotation class IndexDef(vararg val value: String)
