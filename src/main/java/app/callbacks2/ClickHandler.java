/*
 * Handles clicks for two screens, with kind choosing what the owner, source and payload objects
 * are. Kind 0 toggles a dress row's checkbox and reports the payload item and the new checked
 * state to the adapter's check-changed callback. Kind 1 confirms a rename in the hearing
 * enhancement detection fragment. It copies the edit text into the DTO, the title and the stored
 * entity, derives a local index from a numeric suffix, saves asynchronously and dismisses the
 * rename dialog. Any other kind does nothing.
 */
package app.callbacks2;

import app.hearing.HearingEnhancementDetectFragment;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementViewModel;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;


import android.text.TextUtils;
import android.view.View;

import com.garberex.appcompat.edittext.COUIEditText;


public final class ClickHandler implements View.OnClickListener {

    public final int kind;

    /**
     * The meaning of owner, source and payload depends on kind, and each is cast only inside its
     * own branch.
     */
    public final Object owner;
    public final Object source;
    public final Object payload;

    public ClickHandler(Object owner, Object source, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.source = source;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        Object dataHolder = payload;
        Object secondTarget = source;
        Object firstTarget = owner;

        switch (kind) {

            case 0: {
                CarouselDressAdapter.DressViewHolder holder = (CarouselDressAdapter.DressViewHolder) firstTarget;
                // Toggles before reading, so the callback receives the new checked state and not
                // the old one.
                holder.getSelectCheckBox().toggle();
                ((CarouselDressAdapter) secondTarget).getOnCheckChanged().invoke((CarouselDressSelectVO) dataHolder, Boolean.valueOf(holder.getSelectCheckBox().isChecked()));
                return;
            }

            case 1: {
                float[] arr = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                HearingEnhancementDetectFragment fragment = (HearingEnhancementDetectFragment) firstTarget;
                COUIEditText editText = (COUIEditText) secondTarget;

                // Null or empty text is ignored, and the dialog stays open for another try.
                if (editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString())) {
                    String text = editText.getText().toString();
                    HearingEnhanceDataDTO responseDTO = (HearingEnhanceDataDTO) dataHolder;
                    responseDTO.setRecordName(text);
                    fragment.titleView.setText(text);
                    // The DTO is stored in detectionInfo first, so the entity changed and saved
                    // below carries the new name.
                    fragment.detectionInfo.setData(responseDTO);
                    HearingEnhancementEntity entity = fragment.detectionInfo;

                    // The prefix is a string resource formatted with an empty argument; its length
                    // marks where a numeric suffix would begin.
                    String prefix = AppContextHolder.context.getString(2131887758, "");
                    int splitIndex = prefix.length();
                    // the numeric suffix after the default name prefix becomes the local index
                    String localIndex = null;
                    // The length check keeps the tail non-empty, which matters because
                    // isDigitsOnly returns true for an empty string; with prefix "P", the text
                    // "P12" yields "12", while "P" or "P1a" yields null.
                    if (text.startsWith(prefix) && text.length() > splitIndex) {
                        String tail = text.substring(splitIndex);
                        if (TextUtils.isDigitsOnly(tail)) {
                            localIndex = tail;
                        }
                    }

                    // A name that does not fit the pattern sets the index to null and clears any
                    // earlier value.
                    entity.setLocalIndex(localIndex);
                    fragment.viewModel.getClass();
                    HearingEnhancementViewModel.saveEntityAsync(fragment.detectionInfo);

                    // The dialog may be null if it was never shown.
                    androidx.appcompat.app.AlertDialog dialog = fragment.renameDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                return;
            }
        }
    }
}
