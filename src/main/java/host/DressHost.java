package host;

/** What DressCallbackAdapter's calls other than 0 run on (the tree names no member of it). */
public interface DressHost {
}
