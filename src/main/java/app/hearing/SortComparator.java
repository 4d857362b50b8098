/*
 * Provides several orderings in one Comparator, chosen by comparatorId and applied to raw objects
 * cast per branch. Id 5 and any id without its own branch use the integer ordering at the end.
 */
package app.hearing;

import android.text.TextUtils;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.model.db.HearingEnhancementEntity;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int comparatorId;

    public SortComparator(int comparatorId) {
        this.comparatorId = comparatorId;
    }

    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        switch (this.comparatorId) {
            case 0:
                HearingEnhancementEntity hearingEnhancementEntity = (HearingEnhancementEntity) left;
                HearingEnhancementEntity hearingEnhancementEntity2 = (HearingEnhancementEntity) right;
                // Names are compared only when both are non-empty, in descending order, so name
                // "b" sorts before "a"; equal or missing names fall through to the tie-breakers.
                if (!TextUtils.isEmpty(hearingEnhancementEntity.getName()) && !TextUtils.isEmpty(hearingEnhancementEntity2.getName())) {
                    int compareTo = hearingEnhancementEntity2.getName().compareTo(hearingEnhancementEntity.getName());
                    if (compareTo != 0) {
                        return compareTo;
                    }
                }
                // If both localIndex values are non-empty they are compared in descending order;
                // otherwise the newest createTime comes first.
                return (TextUtils.isEmpty(hearingEnhancementEntity.getLocalIndex()) || TextUtils.isEmpty(hearingEnhancementEntity2.getLocalIndex())) ? Long.compare(hearingEnhancementEntity2.getCreateTime(), hearingEnhancementEntity.getCreateTime()) : hearingEnhancementEntity2.getLocalIndex().compareTo(hearingEnhancementEntity.getLocalIndex());
            case 1:
                byte[] leftBytes = (byte[]) left;
                byte[] rightBytes = (byte[]) right;
                // Shorter arrays sort first; arrays of equal length are ordered by their first
                // differing byte, compared as signed values, so a negative byte sorts before a
                // positive one.
                if (leftBytes.length != rightBytes.length) {
                    return leftBytes.length - rightBytes.length;
                }
                for (int i = 0; i < leftBytes.length; i++) {
                    byte leftByte = leftBytes[i];
                    byte rightByte = rightBytes[i];
                    if (leftByte != rightByte) {
                        return leftByte - rightByte;
                    }
                }
                return 0;
            case 2:
                // The highest version comes first.
                return ((WhitelistConfigDTO.GameMode) right).getVersion() - ((WhitelistConfigDTO.GameMode) left).getVersion();
            case 3:
                String leftText = (String) left;
                String rightText = (String) right;
                int length = leftText.length() - rightText.length();
                // Shorter strings come first and equal lengths compare lexically, so "b" sorts
                // before "aa".
                return length == 0 ? leftText.compareTo(rightText) : length;
            case 5:
            default:
                Integer leftValue = (Integer) left;
                Integer rightValue = (Integer) right;
                // -1 sorts before every other value
                if (leftValue.intValue() == -1) {
                    if (rightValue.intValue() == -1) {
                        return 0;
                    }
                    return -1;
                }
                if (rightValue.intValue() == -1) {
                    return 1;
                }
                // Values other than -1 sort in ascending order by their difference.
                return leftValue.intValue() - rightValue.intValue();
        }
    }
}
