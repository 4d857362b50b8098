/*
 * Static helpers for hearing enhancement results stored in a HearingEnhancementEntity. They split
 * a result list into left-ear (device type 1) and right-ear (device type 2) maps from type to dB
 * value, find the restore id of an identical stored result, compare the two ears' levels, and
 * scale radar chart entries. Lookup tables map the 20 node types to label, hint and description
 * string resources, and three indexes to title resources. The three GROUP arrays split types 1 to
 * 20 into sets of 6, 6 and 8. This class only reads from the repository and whitelist singletons.
 */
package app.hearing;

import android.util.SparseIntArray;

import com.github.mikephil.charting.data.RadarEntry;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.hearingenhance.HearingDetectInfoDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;

import app.melody.task.WhitelistRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class HearingEnhanceDataUtils {
    public static final int[] GROUP_ONE = {1, 2, 3, 4, 5, 6};
    public static final int[] GROUP_THREE = {13, 14, 15, 16, 17, 18, 19, 20};
    public static final int[] GROUP_TWO = {7, 8, 9, 10, 11, 12};
    public static int lastIndex;
    /**
     * These sparse arrays map a node type to a string resource id. SparseIntArray.get returns 0
     * for a key that was never put.
     */
    public static final SparseIntArray LABEL_RES_IDS = new SparseIntArray();
    public static final SparseIntArray TITLE_RES_IDS = new SparseIntArray();
    public static final SparseIntArray HINT_RES_IDS = new SparseIntArray();
    public static final SparseIntArray DESC_RES_IDS = new SparseIntArray();

    static {
        LABEL_RES_IDS.put(1, 2131887749);
        LABEL_RES_IDS.put(2, 2131887745);
        LABEL_RES_IDS.put(3, 2131887750);
        LABEL_RES_IDS.put(4, 2131887746);
        LABEL_RES_IDS.put(5, 2131887747);
        LABEL_RES_IDS.put(6, 2131887748);
        LABEL_RES_IDS.put(7, 2131887756);
        LABEL_RES_IDS.put(8, 2131887754);
        LABEL_RES_IDS.put(9, 2131887752);
        LABEL_RES_IDS.put(10, 2131887753);
        LABEL_RES_IDS.put(11, 2131887755);
        LABEL_RES_IDS.put(12, 2131887751);
        LABEL_RES_IDS.put(13, 2131887743);
        LABEL_RES_IDS.put(14, 2131887739);
        LABEL_RES_IDS.put(15, 2131887737);
        LABEL_RES_IDS.put(16, 2131887738);
        LABEL_RES_IDS.put(17, 2131887744);
        LABEL_RES_IDS.put(18, 2131887740);
        LABEL_RES_IDS.put(19, 2131887742);
        LABEL_RES_IDS.put(20, 2131887741);
        TITLE_RES_IDS.put(0, 2131887772);
        TITLE_RES_IDS.put(1, 2131887773);
        TITLE_RES_IDS.put(2, 2131887766);
        HINT_RES_IDS.put(1, 2131886821);
        HINT_RES_IDS.put(2, 2131886814);
        HINT_RES_IDS.put(3, 2131886822);
        HINT_RES_IDS.put(4, 2131886818);
        HINT_RES_IDS.put(5, 2131886819);
        HINT_RES_IDS.put(6, 2131886820);
        HINT_RES_IDS.put(7, 2131886831);
        HINT_RES_IDS.put(8, 2131886829);
        HINT_RES_IDS.put(9, 2131886827);
        HINT_RES_IDS.put(10, 2131886828);
        HINT_RES_IDS.put(11, 2131886830);
        HINT_RES_IDS.put(12, 2131886823);
        HINT_RES_IDS.put(13, 2131886812);
        HINT_RES_IDS.put(14, 2131886803);
        HINT_RES_IDS.put(15, 2131886801);
        HINT_RES_IDS.put(16, 2131886802);
        HINT_RES_IDS.put(17, 2131886813);
        HINT_RES_IDS.put(18, 2131886809);
        HINT_RES_IDS.put(19, 2131886811);
        HINT_RES_IDS.put(20, 2131886810);
        // Several types share one description; for example, types 1, 3 and 6 map to the same
        // resource.
        DESC_RES_IDS.put(1, 2131886815);
        DESC_RES_IDS.put(2, 2131886816);
        DESC_RES_IDS.put(3, 2131886815);
        DESC_RES_IDS.put(4, 2131886817);
        DESC_RES_IDS.put(5, 2131886817);
        DESC_RES_IDS.put(6, 2131886815);
        DESC_RES_IDS.put(7, 2131886824);
        DESC_RES_IDS.put(8, 2131886824);
        DESC_RES_IDS.put(9, 2131886825);
        DESC_RES_IDS.put(10, 2131886826);
        DESC_RES_IDS.put(11, 2131886825);
        DESC_RES_IDS.put(12, 2131886825);
        DESC_RES_IDS.put(13, 2131886804);
        DESC_RES_IDS.put(14, 2131886805);
        DESC_RES_IDS.put(15, 2131886806);
        DESC_RES_IDS.put(16, 2131886806);
        DESC_RES_IDS.put(17, 2131886807);
        DESC_RES_IDS.put(18, 2131886808);
        DESC_RES_IDS.put(19, 2131886808);
        DESC_RES_IDS.put(20, 2131886808);
    }

    // dB levels whose index distance is compared between the left and right ear
    public static final List<Integer> DB_LEVEL_SUBSET = Arrays.asList(new Integer[]{-55, -49, -41, -35, -25, -19, -11, -5, 3, 7, 13, 17});
    /**
     * The full ladder of dB levels in ascending order. Each of the twelve DB_LEVEL_SUBSET values
     * appears in this list.
     */
    public static final List<Integer> DB_LEVEL_VALUES = Arrays.asList(new Integer[]{-120, -88, -55, -52, -49, -45, -41, -38, -35, -30, -25, -22, -19, -15, -11, -8, -5, -1, 3, 5, 7, 10, 13, 15, 17});

    /**
     * Builds a log string such as "L{1=-25, 2=-19}, R{1=-25}". Entries with any other device type
     * are skipped, a repeated type keeps its last value, and missing or empty data gives an empty
     * string.
     */
    public static String getLeftRightDbDataMap(HearingEnhancementEntity entity) {
        if (entity != null && entity.getData() != null && entity.getData().getHearingEnhancementList() != null && !entity.getData().getHearingEnhancementList().isEmpty()) {
            HashMap<Integer, Integer> dbMapLeft = new HashMap<>();
            HashMap<Integer, Integer> dbMapRight = new HashMap<>();

            List<HearingDetectInfoDTO> list = entity.getData().getHearingEnhancementList();
            List<HearingDetectInfoDTO> tempDetectInfo = list != null ? list : Collections.EMPTY_LIST;
            for (HearingDetectInfoDTO tempInfo : tempDetectInfo) {
                if (tempInfo.getDeviceType() == 1) {
                    dbMapLeft.put(tempInfo.getType(), tempInfo.getDbValue());
                }
                if (tempInfo.getDeviceType() == 2) {
                    dbMapRight.put(tempInfo.getType(), tempInfo.getDbValue());
                }
            }
            return "L" + dbMapLeft + ", R" + dbMapRight;
        }
        LogUtil.warn("EnhanceDataUtils", "getLeftRightDbDataMap, detectInfo is null");
        return "";
    }

    /**
     * Returns null when valueMap or specialFreqList is null. Otherwise it returns one entry per
     * special frequency, at the same position, so gainEntries must be at least as long as
     * specialFreqList.
     */
    public static java.util.ArrayList computeRadarEntries(HashMap valueMap, ArrayList gainEntries, ArrayList specialFreqList, HashMap groupDbMap) {
        if (valueMap == null || specialFreqList == null) {
            return null;
        }
        ArrayList result = new ArrayList();
        for (int i = 0; i < specialFreqList.size(); i++) {
            Float freq = (Float) specialFreqList.get(i);
            RadarEntry entry = (RadarEntry) gainEntries.get(i);
            double baseValue = (double) entry.getY();
            double baseValue2 = baseValue;
            Double delta = (Double) valueMap.get(freq);
            RadarEntry newEntry = null;
            if (delta != null) {
                // The i-th gain value is raised by delta * 10 / groupDb for that frequency and
                // floored at 2. For example, Y 5, delta 3 and groupDb 6 give 5 + 30 / 6 = 10. A
                // frequency with a delta must also be present in groupDbMap. A frequency with no
                // delta adds a null entry.
                RadarEntry newEntry2 = new RadarEntry((float) Math.max(baseValue2 + ((delta.doubleValue() * 10.0d) / ((double) ((Float) groupDbMap.get(freq)).floatValue())), 2.0d));
                newEntry = newEntry2;
            }
            result.add(newEntry);
        }
        return result;
    }

    /**
     * Searches the stored entities for the same address and returns the restore id of the first
     * one whose result list matches this one element by element, in the same order, by device
     * type, type and dB value. Returns 0 when the input has no results or nothing matches.
     */
    public static int findRestoreDesId(HearingEnhancementEntity entity) {
        if (entity != null && entity.getData() != null) {
            List<HearingDetectInfoDTO> hearingEnhancementList = entity.getData().getHearingEnhancementList();
            List<HearingDetectInfoDTO> list = hearingEnhancementList;
            if (hearingEnhancementList != null && !list.isEmpty()) {
                List<HearingEnhancementEntity> entities = HearingEnhancementRepository.getInstance().getEntities(entity.getAddress());
                List<HearingEnhancementEntity> dbList = entities;
                if (entities != null && !dbList.isEmpty()) {
                    Iterator it = dbList.iterator();
                    while (it.hasNext()) {
                        HearingEnhancementEntity dbIterm = (HearingEnhancementEntity) it.next();
                        HearingEnhanceDataDTO dbData = dbIterm.getData();
                        if (dbData != null && dbData.getHearingEnhancementList() != null && !dbData.getHearingEnhancementList().isEmpty()) {
                            List<HearingDetectInfoDTO> dbInfoList = dbData.getHearingEnhancementList();
                            if (dbInfoList != null && !dbInfoList.isEmpty() && list.size() == dbInfoList.size()) {
                                boolean find = true;
                                int index = 0;
                                while (true) {
                                    if (index >= list.size()) {
                                        break;
                                    } else if (list.get(index).getDeviceType() != dbInfoList.get(index).getDeviceType() || list.get(index).getType() != dbInfoList.get(index).getType() || list.get(index).getDbValue() != dbInfoList.get(index).getDbValue() || dbData.getRestoreDesId() <= 0) {
                                        find = false;
                                        break;
                                    } else {
                                        index++;
                                    }
                                }
                                if (find) {
                                    return dbData.getRestoreDesId();
                                }
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns true only when the device's whitelist config enables the dB judgement and, for some
     * type measured in both ears, the two dB values sit three or more positions apart in
     * DB_LEVEL_SUBSET.
     */
    public static boolean isHearingDbDiffOverMax(HearingEnhancementEntity entity) {
        if (entity != null && entity.getData() != null && entity.getData().getHearingEnhancementList() != null && !entity.getData().getHearingEnhancementList().isEmpty()) {
            WhitelistConfigDTO config = WhitelistRepository.getInstance().loadConfig(entity.getAddress());

            // No config or the dB judgement is not enabled for this device
            if (config == null || !WhitelistUtils.isTrue(config.getFunction().getHearingJudgeDb(), false)) {
                LogUtil.isInfoEnabled();
                return false;
            }

            HashMap<Integer, Integer> dbMapLeft = new HashMap<>();
            HashMap<Integer, Integer> dbMapRight = new HashMap<>();

            List<HearingDetectInfoDTO> list = entity.getData().getHearingEnhancementList();
            List<HearingDetectInfoDTO> tempDetectInfo = list != null ? list : java.util.Collections.EMPTY_LIST;
            for (HearingDetectInfoDTO tempInfo : tempDetectInfo) {
                if (tempInfo.getDeviceType() == 1) {
                    dbMapLeft.put(tempInfo.getType(), tempInfo.getDbValue());
                }
                if (tempInfo.getDeviceType() == 2) {
                    dbMapRight.put(tempInfo.getType(), tempInfo.getDbValue());
                }
            }

            // Differing numbers of types per ear return false without any comparison. Equal sizes
            // can still include a type present on only one side, and that type is skipped below.
            if (dbMapLeft.size() != dbMapRight.size()) {
                LogUtil.warn("EnhanceDataUtils", "isHearingDbDiffOverMax, left right data size not same");
                return false;
            }

            boolean isDiffOverForcePop = false;
            for (Map.Entry<Integer, Integer> leftElement : dbMapLeft.entrySet()) {
                Integer rightElement = dbMapRight.get(leftElement.getKey());
                // indexOf returns -1 for a value not in the subset, and that -1 still counts in
                // the distance. For example, left -25 (index 4) against right -5 (index 7) differs
                // by 3 and triggers the result, while -25 against -11 (index 6) differs by 2 and
                // does not.
                if (rightElement != null && Math.abs((DB_LEVEL_SUBSET.indexOf(leftElement.getValue()) - DB_LEVEL_SUBSET.indexOf(rightElement))) >= 3) {
                    isDiffOverForcePop = true;
                    break;
                }
            }

            // The summary is built whenever info logging is on, but it is written only when the
            // result is true.
            if (LogUtil.isInfoEnabled()) {
                StringBuilder sb = new StringBuilder();
                sb.append("isHearingDbDiffOverMax, \n是否弹窗：");
                sb.append(isDiffOverForcePop ? '是' : '否');
                sb.append("\n左耳数据：");
                sb.append(dbMapLeft);
                sb.append("\n右耳数据：");
                sb.append(dbMapRight);
                sb.append("\n对比数据：");
                sb.append(DB_LEVEL_SUBSET);
                String sb2 = sb.toString();
                if (isDiffOverForcePop) {
                    LogUtil.info("EnhanceDataUtils", sb2);
                }
            }
            return isDiffOverForcePop;
        } else {
            LogUtil.warn("EnhanceDataUtils", "isHearingDbDiffOverMax, detectInfo is null");
            return false;
        }
    }
}
