/*
 * Declares a singleton that inherits everything from ShadowHelperBase unchanged.
 */
package Va

import ui.shadow.ShadowHelperBase

object e_2 : ShadowHelperBase()
