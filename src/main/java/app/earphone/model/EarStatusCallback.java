/*
 * Callback interface that receives an earphone's ear status, as an EarStatusDTO, whenever it
 * changes.
 */
package app.earphone.model;

import com.oplus.melody.model.repository.earphone.EarStatusDTO;

public interface EarStatusCallback {
    void onEarStatusChanged(EarStatusDTO earStatus);
}
