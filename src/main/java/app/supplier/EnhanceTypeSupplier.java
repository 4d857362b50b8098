package app.supplier;

import app.hearing.HearingEnhanceDataUtils;
import com.oplus.melody.model.db.HearingEnhancementEntity;

import java.util.Random;
import java.util.function.Supplier;

/**
 * Picks the description id of a hearing result of enhance type 0, 1 or 2 (the groups of node types
 * GROUP_ONE, GROUP_TWO, GROUP_THREE). A saved record with the same readings keeps its id; otherwise
 * one node type of the group is drawn at random. Another enhance type fails.
 */
public final class EnhanceTypeSupplier implements Supplier<Integer> {
    private static final Random RANDOM = new Random();
    public final int enhanceType;
    public final int kind;
    public final HearingEnhancementEntity entity;

    public EnhanceTypeSupplier(int enhanceType, int kind, HearingEnhancementEntity entity) {
        this.enhanceType = enhanceType;
        this.kind = kind;
        this.entity = entity;
    }

    @Override
    public Integer get() {
        int saved = HearingEnhanceDataUtils.findRestoreDesId(entity);
        if (saved > 0) {
            return saved;
        }
        int[] group;
        switch (enhanceType) {
            case 0:
                group = HearingEnhanceDataUtils.GROUP_ONE;
                break;
            case 1:
                group = HearingEnhanceDataUtils.GROUP_TWO;
                break;
            case 2:
                group = HearingEnhanceDataUtils.GROUP_THREE;
                break;
            default:
                throw new IllegalArgumentException("enhanceType " + enhanceType);
        }
        return group[RANDOM.nextInt(group.length)];
    }
}
