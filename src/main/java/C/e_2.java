/*
 * Declares two methods, d and m, each accepting a q_2 listener.
 */
package C;

import androidx.fragment.app.q_2;

public interface e_2 {
    void d(q_2 listener);

    void m(q_2 listener);
}
