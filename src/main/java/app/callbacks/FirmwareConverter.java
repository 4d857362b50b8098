/*
 * Turns a server firmware response into a FirmwareDTO for one device, picking the content entry
 * whose name fits the device's hardware version and vendor code. The chosen DTO is stored in the
 * live data that the repository holds for key, and that same live data is the fallback when the
 * response is null. When no entry fits, or there is neither a response nor a cached value, apply
 * throws an error with code 404, so callers see a failed stage rather than null.
 */
package app.callbacks;

import android.text.TextUtils;

import app.async.ErrorFactory;
import app.async.LiveDataHelper;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.data.FirmwareInfoDO;
import com.oplus.melody.model.repository.firmware.FirmwareDTO;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;

public final class FirmwareConverter implements Function {
    public final FirmwareRepository repository;
    public final String args;
    public final String hardwareVersion;
    public final String vendorCode;
    public final String key;

    public FirmwareConverter(FirmwareRepository firmwareRepository, String args, String key, String hardwareVersion, String vendorCode) {
        this.repository = firmwareRepository;
        this.args = args;
        this.key = key;
        this.hardwareVersion = hardwareVersion;
        this.vendorCode = vendorCode;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        FirmwareInfoDO firmwareInfoDO = (FirmwareInfoDO) obj;
        FirmwareRepository firmwareRepository = this.repository;
        // args is masked before it is added to log and error messages.
        String argsSuffix = " args=(" + LogUtil.mask(this.args) + ")";
        androidx.lifecycle.MutableLiveData mutableLiveData = firmwareRepository.getValueHolder(this.key).firmwareLiveData;
        if (firmwareInfoDO == null) {
            // without new info the cached firmware is returned
            FirmwareDTO cached = (FirmwareDTO) mutableLiveData.getValue();
            if (cached != null) {
                return cached;
            }
            throw ErrorFactory.create(404, "Firmware data is null," + argsSuffix);
        }
        String vendor = this.vendorCode;
        // A null or empty vendor code is treated as "0", so it can only match entries whose fourth
        // group is "0".
        if (TextUtils.isEmpty(vendor)) {
            vendor = "0";
        }
        FirmwareDTO firmwareDTO = new FirmwareDTO();
        firmwareDTO.setProductId(firmwareInfoDO.getProductId());
        firmwareDTO.setProductName(firmwareInfoDO.getName());
        // Top-level update info is only a default; a matching entry's own non-empty update info
        // replaces it.
        firmwareDTO.setUpdateInfo(firmwareInfoDO.getUpdateInfo());
        List<FirmwareInfoDO.Content> content = firmwareInfoDO.getContent();
        if (content == null) {
            content = Collections.emptyList();
        }
        for (FirmwareInfoDO.Content item : content) {
            // Names are trimmed before matching, but the untrimmed name is what gets logged and
            // stored.
            String trimmedName = item.getName().trim();
            Matcher matcher = FirmwareRepository.firmwareVersionPattern.matcher(trimmedName);
            if (matcher.find()) {
                String hardware = matcher.group(2);
                // Group 2 must be "all" in any case or equal the device hardware version, and
                // group 4 must equal the vendor. For hardware "2" and no vendor, an entry with
                // group 2 "ALL" and group 4 "0" is accepted, while one with group 4 "1" is
                // skipped.
                if (("all".equalsIgnoreCase(hardware) || TextUtils.equals(hardware, this.hardwareVersion)) && TextUtils.equals(matcher.group(4), vendor)) {
                    LogUtil.verbose("FirmwareRepository", "convertFirmwareInfo MATCH name=" + item.getName());
                    String software = matcher.group(3);
                    firmwareDTO.setName(item.getName());
                    firmwareDTO.setDownloadUrl(item.getUrl());
                    firmwareDTO.setDownloadSize(item.getSize());
                    firmwareDTO.setDownloadSha256(item.getFirmwareSHA256());
                    firmwareDTO.setSoftwareVersion(software);
                    firmwareDTO.setHardwareVersion(hardware);
                    firmwareDTO.setVendorCode(vendor);
                    if (!TextUtils.isEmpty(item.getUpdateInfo())) {
                        firmwareDTO.setUpdateInfo(item.getUpdateInfo());
                    }
                    // Only the first matching entry is published and returned; later entries are
                    // not examined.
                    LiveDataHelper.setValue(mutableLiveData, firmwareDTO);
                    return firmwareDTO;
                }
                LogUtil.verbose("FirmwareRepository", "convertFirmwareInfo NOT_MATCH name=" + item.getName() + argsSuffix);
            } else {
                LogUtil.verbose("FirmwareRepository", "convertFirmwareInfo NOT_FOUND name=" + item.getName() + argsSuffix);
            }
        }
        throw ErrorFactory.create(404, "Firmware not match".concat(argsSuffix));
    }
}
