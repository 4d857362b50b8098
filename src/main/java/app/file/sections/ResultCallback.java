/*
 * Generic callback that receives a string with a raw list of results.
 */
package app.file.sections;

import java.util.List;

public interface ResultCallback<E> {
    void onResult(String str, List list);
}
