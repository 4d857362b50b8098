/*
 * Callback for a picked index and a changed DressDetailFragment.Selection.
 */
package app.coroutines

import app.core.DressDetailFragment

interface SelectListener {
    fun onIndexSelected(index: Int)

    fun onSelectionChanged(selection: DressDetailFragment.Selection)
}
