package com.oplus.melody.model.repository.personaldress;

import android.os.Bundle;

import androidx.lifecycle.LiveData;

import app.feature.BaseRepository;
import app.provider.ServiceFactory2;

import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.model.db.PersonalDressEntity;
import com.oplus.melody.model.repository.zenmode.ZenModeListener;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * The personal dresses (themes) of the earphones, messages 17000 to 17999: the main process keeps
 * them (the implementation), other processes reach them through messages (the client). Both come
 * from ServiceFactory2 kind 2.
 */
public abstract class PersonalDressRepository extends BaseRepository {
    public static final Companion Companion = new Companion();

    private static final Lazy<PersonalDressRepository> lazyInstance =
            LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> (PersonalDressRepository) new ServiceFactory2(2).invoke());

    public PersonalDressRepository() {
        super(17000);
    }

    public static PersonalDressRepository getInstance() {
        return lazyInstance.getValue();
    }

    /** The file of a main-process reply (the messenger server sends a File as "value"). */
    public static File parseBundle(Bundle bundle) {
        return IntentUtils.get(bundle, "value", File.class);
    }

    /** The instance under the name that the Kotlin callers use. */
    public static final class Companion {
        public PersonalDressRepository getInstance() {
            return PersonalDressRepository.getInstance();
        }
    }

    /** The instance under the name that the repository centre uses. */
    public static final class PersonalDressManagerHolder {
        public static PersonalDressRepository getInstance() {
            return PersonalDressRepository.getInstance();
        }
    }

    /**
     * Records themeId as the dress of the device; true when the stored theme changed (then the
     * carousel of the device is queried again).
     */
    public abstract boolean updateDress(String address, String themeId, boolean notify, boolean force);

    /** Reloads the dresses of the device's product in its colour. */
    public abstract void updateDress(String address, int colorId);

    /** The stored dress of the device, or null. */
    public abstract PersonalDressEntity getPersonalDress(String address);

    /** The theme id of the device's pop-up dress, or null. */
    public abstract String getPopTheme(String address);

    /** The attire id that the discovery pop-up of the device shows. */
    public abstract String getAttireId(int protocol, String address, String savedConfig);

    /** Asks the server for the dress list of the device's product. */
    public abstract void requestDressList(String address);

    /** Reloads the stored dresses into the live data. */
    public abstract void refresh();

    /** The dresses of the device's product in its colour, updated on each change. */
    public abstract LiveData<PersonalDressDTO> getDressLiveData(String address);

    /** The dress series of the product in the colour, updated on each change. */
    public abstract LiveData<DressSeriesDTO> getSeriesLiveData(String productId, String color);

    /** The dresses of one series, from the server when refresh is set or nothing is stored. */
    public abstract CompletableFuture<DressBySeriesDTO> fetchDress(boolean refresh, String productId, int colorId, int seriesId);

    /**
     * Downloads the resources of the dress (pop-up animation, card) for the product, reporting
     * progress to the listener; completes when they are stored.
     */
    public abstract CompletableFuture<?> applyDress(PersonalDressDTO.PersonalDressData data, String productId, String resourceId, ZenModeListener listener);

    /** The tone file of the dress, downloaded when it is not cached. */
    public abstract CompletableFuture<File> downloadTone(String address, PersonalDressDTO.PersonalDressData data, ZenModeListener listener);

    /** The tone preview file of the theme, downloaded when it is not cached. */
    public abstract CompletableFuture<File> downloadTonePreview(String address, String url, String sha256, String themeId);

    /** Sends the tone file to the earphones; its states arrive as ToneStateInfoDTO. */
    public abstract void startToneTransfer(String path, String address);

    /** The tone transfer ended (with or without success). */
    public abstract void onToneTransferFinished();

    /** The downloaded day picture of the dress resource {@code key} for the colour, or null when it is not there. */
    public abstract File fetchNormalFile(int colorId, String key);

    /** The downloaded night picture of the dress resource {@code key} for the colour, or null when it is not there. */
    public abstract File fetchNightFile(int colorId, String key);

    /** Stops a download that this repository started. */
    public void cancelFetch(Future<?> task) {
        if (task != null) {
            task.cancel(true);
        }
    }
}
