/*
 * Binds the generic base class l_2 to the task type g_2.
 */
package Va

import Ta.l_2

class d_2 : l_2<g_2>()
