/*
 * Records a set-command status for a device address, where -1 is the status until one is assigned.
 */
package com.oplus.melody.model.repository.earphone

import com.oplus.melody.common.data.ObjectCopier

class SetCommandStatusDTO(
        var address: String? = null,
        var setCommandStatus: Int = -1
) : ObjectCopier()
