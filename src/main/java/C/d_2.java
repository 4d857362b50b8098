/*
 * Declares two methods, each taking a listener, one typed over Configuration.
 */
package C;

import android.content.res.Configuration;

import androidx.fragment.app.p_2;

public interface d_2 {
    void e(p_2 listener);

    void n(J.a_2<Configuration> listener);
}
