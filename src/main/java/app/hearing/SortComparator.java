package app.hearing;

import android.text.TextUtils;

import A3.p_2$a;
import app.remote.ipc.ConnectionOrderComparator;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.model.db.HearingEnhancementEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The ordering is chosen by comparatorId. The arguments are raw Objects cast per case, so a
 * comparator must only be used on the type its id expects.
 */
public final class SortComparator implements Comparator {
    public final int comparatorId;

    public SortComparator(int comparatorId) {
        this.comparatorId = comparatorId;
    }

    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        switch (this.comparatorId) {
            case 0:
                // The order is descending throughout. Name comes first, but only when both names
                // are non-empty. Local index breaks ties when both are present, and otherwise the
                // newest createTime wins. For example, names "B" and "A" put "B" first.
                HearingEnhancementEntity hearingEnhancementEntity = (HearingEnhancementEntity) left;
                HearingEnhancementEntity hearingEnhancementEntity2 = (HearingEnhancementEntity) right;
                if (!TextUtils.isEmpty(hearingEnhancementEntity.getName()) && !TextUtils.isEmpty(hearingEnhancementEntity2.getName())) {
                    int compareTo = hearingEnhancementEntity2.getName().compareTo(hearingEnhancementEntity.getName());
                    if (compareTo != 0) {
                        return compareTo;
                    }
                }
                return (TextUtils.isEmpty(hearingEnhancementEntity.getLocalIndex()) || TextUtils.isEmpty(hearingEnhancementEntity2.getLocalIndex())) ? Long.compare(hearingEnhancementEntity2.getCreateTime(), hearingEnhancementEntity.getCreateTime()) : hearingEnhancementEntity2.getLocalIndex().compareTo(hearingEnhancementEntity.getLocalIndex());
            case 1:
                byte[] leftBytes = (byte[]) left;
                byte[] rightBytes = (byte[]) right;
                // Shorter arrays sort first. Equal lengths are compared byte by byte as signed
                // values, so -128 sorts before 1. A byte difference always fits in an int.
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
                // Highest version first.
                return ((WhitelistConfigDTO.GameMode) right).getVersion() - ((WhitelistConfigDTO.GameMode) left).getVersion();
            case 3:
                String leftText = (String) left;
                String rightText = (String) right;
                // Shorter strings sort first and equal lengths fall back to natural order, so "9"
                // comes before "10".
                int length = leftText.length() - rightText.length();
                return length == 0 ? leftText.compareTo(rightText) : length;
            case 4:
                return Integer.compare(((i1.e_2.a_2) left).a.b, ((i1.e_2.a_2) right).a.b);
            case 5:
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
                // Other values are ascending. For example, 3 against 7 gives -4.
                return leftValue.intValue() - rightValue.intValue();
            case 6:
                List leftItems = (List) left;
                List rightItems = (List) right;
                // Only the first element of each list is compared, so an empty list throws
                // IndexOutOfBoundsException.
                x0.f_2.b_2 leftItem = (x0.f_2.b_2) leftItems.get(0);
                x0.f_2.b_2 rightItem = (x0.f_2.b_2) rightItems.get(0);
                return Integer.compare(leftItem.l, rightItem.l);
            case 7:
                List leftGroups = (List) left;
                List rightGroups = (List) right;
                // Collections.max throws NoSuchElementException on an empty list, so both lists
                // must be non-empty.
                x0.f_2.i_2 leftMax = (x0.f_2.i_2) Collections.max(leftGroups, new ConnectionOrderComparator(9));
                x0.f_2.i_2 rightMax = (x0.f_2.i_2) Collections.max(rightGroups, new ConnectionOrderComparator(9));
                // The case-10 ordering also picks each list's representative element for the last
                // tie-break.
                SortComparator sortComparator = new SortComparator(10);
                return p_2$a.f(x0.f_2.i_2.c(leftMax, rightMax)).a(leftGroups.size(), rightGroups.size()).b((x0.f_2.i_2) Collections.max(leftGroups, sortComparator), (x0.f_2.i_2) Collections.max(rightGroups, sortComparator), sortComparator).e();
            case 8:
                List leftValues = (List) left;
                List rightValues = (List) right;
                // Both lists must be non-empty, or Collections.max throws.
                return ((x0.f_2.a_2) Collections.max(leftValues)).compareTo((x0.f_2.a_2) Collections.max(rightValues));
            case 9:
                List leftEntries = (List) left;
                List rightEntries = (List) right;
                return ((x0.f_2.g_2) leftEntries.get(0)).compareTo((x0.f_2.g_2) rightEntries.get(0));
            case 10:
                x0.f_2.i_2 leftInfo = (x0.f_2.i_2) left;
                x0.f_2.i_2 rightInfo = (x0.f_2.i_2) right;
                A3.L_2 ordering;
                if (leftInfo.k && leftInfo.n) {
                    ordering = x0.f_2.k;
                } else {
                    ordering = x0.f_2.k.a();
                }
                int leftP = leftInfo.p;
                Integer valueOf = Integer.valueOf(leftP);
                p_2$a active = A3.p_2.a;
                A3.p_2 chain;
                if (!leftInfo.l.B) {
                    chain = active;
                } else {
                    chain = active.b(valueOf, Integer.valueOf(rightInfo.p), x0.f_2.k.a());
                }
                return chain.b(leftInfo.q, rightInfo.q, ordering).b(Integer.valueOf(leftP), Integer.valueOf(rightInfo.p), ordering).e();
            default:
                y0.l_2.a_2 leftSample = (y0.l_2.a_2) left;
                y0.l_2.a_2 rightSample = (y0.l_2.a_2) right;
                // Float.compare puts NaN after every number and -0.0 before 0.0.
                return Float.compare(leftSample.c, rightSample.c);
        }
    }
}
