/*
 * Implements every abstract method of PersonalDressRepository by throwing an
 * UnsupportedOperationException built by mainProcessOnly, so no call returns a result here. No
 * state is kept and no message is sent; the inherited cancelFetch is not overridden, so it still
 * cancels any non-null future passed to it.
 */
package com.oplus.melody.model.repository.personaldress;

import androidx.lifecycle.LiveData;

import com.oplus.melody.model.db.PersonalDressEntity;
import com.oplus.melody.model.repository.zenmode.ZenModeListener;

import java.io.File;
import java.util.concurrent.CompletableFuture;

/**
 * The personal dresses outside the main process. The main process's PersonalDressRepositoryServerImpl
 * serves no message, so every call is served in the main process only.
 */
public class PersonalDressRepositoryClientImpl extends PersonalDressRepository {
    /**
     * Returns the exception rather than throwing it, so each method can write "throw
     * mainProcessOnly(...)" and compile without a return value; for example, fetchDress yields
     * "fetchDress is served in the main process only".
     */
    private static UnsupportedOperationException mainProcessOnly(String name) {
        return new UnsupportedOperationException(name + " is served in the main process only");
    }

    @Override
    public boolean updateDress(String address, String themeId, boolean notify, boolean force) {
        throw mainProcessOnly("updateDress");
    }

    @Override
    public void updateDress(String address, int colorId) {
        // Both updateDress overloads report the same name; only the stack trace tells which one
        // was called.
        throw mainProcessOnly("updateDress");
    }

    @Override
    public PersonalDressEntity getPersonalDress(String address) {
        throw mainProcessOnly("getPersonalDress");
    }

    @Override
    public String getPopTheme(String address) {
        throw mainProcessOnly("getPopTheme");
    }

    @Override
    public String getAttireId(int protocol, String address, String savedConfig) {
        throw mainProcessOnly("getAttireId");
    }

    @Override
    public void requestDressList(String address) {
        throw mainProcessOnly("requestDressList");
    }

    @Override
    public void refresh() {
        throw mainProcessOnly("refresh");
    }

    @Override
    public LiveData<PersonalDressDTO> getDressLiveData(String address) {
        // Throws instead of returning an empty LiveData, so no observer can be attached to dress
        // data in this process.
        throw mainProcessOnly("getDressLiveData");
    }

    @Override
    public LiveData<DressSeriesDTO> getSeriesLiveData(String productId, String color) {
        throw mainProcessOnly("getSeriesLiveData");
    }

    @Override
    public CompletableFuture<DressBySeriesDTO> fetchDress(boolean refresh, String productId, int colorId, int seriesId) {
        // The future-returning methods throw on the call itself and do not return a failed future,
        // so a caller's exceptionally or handle stage never sees this exception.
        throw mainProcessOnly("fetchDress");
    }

    @Override
    public CompletableFuture<?> applyDress(PersonalDressDTO.PersonalDressData data, String productId, String resourceId,
            ZenModeListener listener) {
        throw mainProcessOnly("applyDress");
    }

    @Override
    public CompletableFuture<File> downloadTone(String address, PersonalDressDTO.PersonalDressData data, ZenModeListener listener) {
        throw mainProcessOnly("downloadTone");
    }

    @Override
    public CompletableFuture<File> downloadTonePreview(String address, String url, String sha256, String themeId) {
        throw mainProcessOnly("downloadTonePreview");
    }

    @Override
    public void startToneTransfer(String path, String address) {
        throw mainProcessOnly("startToneTransfer");
    }

    @Override
    public void onToneTransferFinished() {
        throw mainProcessOnly("onToneTransferFinished");
    }

    @Override
    public File fetchNormalFile(int colorId, String key) {
        // The server side returns null for a missing file, but this throws, so a caller's null
        // check does not cover this case.
        throw mainProcessOnly("fetchNormalFile");
    }

    @Override
    public File fetchNightFile(int colorId, String key) {
        throw mainProcessOnly("fetchNightFile");
    }
}
