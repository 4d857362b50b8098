/*
 * Validates a downloaded firmware file and installs it, as a step of a future chain that passes
 * the file along. It checks the size when one is expected. Then, if the whitelist config for the
 * firmware's product id and name carries nonzero file check flags, it reads the file's section
 * info and tests the header product id, the hardware version and the section software versions
 * against the FirmwareDTO. A passing file is moved to the destination file and its hash is stored
 * in the melody-model-firmware preferences under targetPath. An upgrade event is reported before
 * the moved file is returned.
 */
package app.callbacks;

import android.text.TextUtils;

import androidx.media3.session.j1_2;

import app.async.ErrorFactory;
import app.connection.ActionDispatcher;
import app.earbuds.AppTrackHelper;
import app.melody.PrivacyPreferences;
import app.melody.task.WhitelistRepository;
import app.util.convert.BundleHelper;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.SectionInfoList;
import com.oplus.melody.common.util.VersionUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.firmware.FirmwareDTO;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.function.Function;

public final class FirmwareInstallFunction implements Function<File, File> {
    public final FirmwareRepository repository;
    public final long expectedSize;
    public final FirmwareDTO firmware;
    public final File file;
    public final String targetPath;
    public final String hash;
    public final String address;

    public FirmwareInstallFunction(FirmwareRepository firmwareRepository, long j, FirmwareDTO firmwareDTO, File file, String str, String str2, String str3) {
        this.repository = firmwareRepository;
        this.expectedSize = j;
        this.firmware = firmwareDTO;
        this.file = file;
        this.targetPath = str;
        this.hash = str2;
        this.address = str3;
    }

    @Override // java.util.function.Function
    public File apply(File file) {
        long j = this.expectedSize;
        // An expectedSize of zero or below means no size is known, so any length passes.
        if (j > 0 && j != file.length()) {
            throw ErrorFactory.create(0, "Failed to check the file size expect " + j + " but " + file.length());
        }
        WhitelistConfigDTO whitelistConfig = WhitelistRepository.getInstance().findConfig(this.firmware.getProductId(), this.firmware.getProductName());
        if (whitelistConfig != null && whitelistConfig.getFunction() != null) {
            int firmwareFileCheckFlags = whitelistConfig.getFunction().getFirmwareFileCheckFlags();
            // Flag bit 1 checks the product id, bit 4 the hardware version and bit 2 the software
            // version; with flags 0 the section info is never read.
            if (firmwareFileCheckFlags != 0) {
                SectionInfoList sectionInfoList = app.file.sections.SectionFileReader.readSectionInfoList(file);
                if ((firmwareFileCheckFlags & 1) != 0) {
                    String productId = this.firmware.getProductId();
                    SectionInfoList.HeaderInfo headerInfo = sectionInfoList.getHeaderInfo();
                    // A missing header is treated as product id 0 before conversion by
                    // j1_2.colorToHex, and that converted value is what gets compared.
                    String headerProductId = j1_2.colorToHex(headerInfo != null ? headerInfo.getProductId() : 0);
                    if (!TextUtils.equals(productId, headerProductId)) {
                        String message = ActionDispatcher.concatFour("Failed to check PID expect ", productId, " but ", headerProductId);
                        LogUtil.warn("FirmwareRepository", message, null);
                        throw ErrorFactory.create(0, message);
                    }
                }
                // The hardware version check runs only with verbose logging enabled, and a
                // mismatch is only logged, never thrown, so it cannot stop the install.
                if (LogUtil.isVerboseEnabled() && (firmwareFileCheckFlags & 4) != 0) {
                    String hardwareVersion = this.firmware.getHardwareVersion();
                    SectionInfoList.HeaderInfo headerInfo2 = sectionInfoList.getHeaderInfo();
                    String hardVersion = headerInfo2 != null ? headerInfo2.getHardVersion() : null;
                    // An expected version of "all" accepts any header version.
                    if (!"all".equalsIgnoreCase(hardwareVersion) && VersionUtil.compareVersions(hardwareVersion, hardVersion) != 0) {
                        LogUtil.warn("FirmwareRepository",
                                BundleHelper.concatFive("Failed to check HW_VER expect ", hardwareVersion, " but ", hardVersion, ", PID=")
                                        .append(this.firmware.getProductId()).toString(), null);
                    }
                }
                if ((firmwareFileCheckFlags & 2) != 0) {
                    String softwareVersion = this.firmware.getSoftwareVersion();
                    Collection sectionList = sectionInfoList.getSectionList();
                    if (sectionList == null) {
                        sectionList = Collections.emptyList();
                    }
                    // An absent section list counts as empty, so noneMatch is true and the check
                    // fails; the file passes once any section matches the ConfigFilter built from
                    // the expected software version.
                    if (sectionList.stream().noneMatch(new ConfigFilter(softwareVersion, 0))) {
                        String message = BundleHelper.concatThree("Failed to check SW_VER expect ", softwareVersion, ", PID=")
                                .append(this.firmware.getProductId()).toString();
                        LogUtil.warn("FirmwareRepository", message, null);
                        throw ErrorFactory.create(0, message);
                    }
                }
            }
        }
        File file2 = this.file;
        // The move happens only after every enabled check has passed; on failure the error names
        // targetPath.
        if (!FileCopyUtils.moveFile(file, file2)) {
            throw ErrorFactory.create(0, "Failed to move the file " + this.targetPath);
        }
        String str = this.hash;
        // An empty supplied hash is replaced by one computed from the moved file, so a value is
        // stored even when none was given.
        if (TextUtils.isEmpty(str)) {
            str = FileCopyUtils.computeHash(file2);
        }
        // apply writes the preference asynchronously, so the hash may reach storage after the file
        // is returned.
        PrivacyPreferences.getPreferences("melody-model-firmware").edit().putString(this.targetPath, str).apply();
        AppTrackHelper.reportFirmwareUpgrade(this.firmware.getProductId(), this.address, 2, 3, EarphoneUtils.getFirmwareVersion(EarphoneRepository2.getInstance().findEarphone(this.address)), "");
        return file2;
    }
}
