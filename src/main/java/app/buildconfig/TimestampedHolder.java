package app.buildconfig;

/**
 * Holds a value; {@link #toString()} shows the class name followed by the value.
 */
public abstract class TimestampedHolder<T> {
  public final T value;

  public TimestampedHolder() {
    this(null);
  }

  public TimestampedHolder(T value) {
    this.value = value;
    // The returned time is not kept.
    System.nanoTime();
  }

  /**
   * This is final, so subclasses can't change the format. A null value prints as "null", e.g.
   * Name{null}.
   */
  @Override public final String toString() {
    return getClass().getName() + "{" + value + "}";
  }
}
