package platform;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The chip vendors whose audio delay-report values are handed to the Bluetooth stack, as the SPP
 * listener resolves them from Build.HARDWARE ("qcom", "mtk").
 */
public final class DelayReportPlatforms {
    public static final Set<String> names = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("qcom", "mtk")));

    private DelayReportPlatforms() {
    }
}
