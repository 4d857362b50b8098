/*
 * Runs one of two repository tasks, chosen by which constructor built it. The (repository,
 * address, status) form stores the auto-OTA switch status in the repository's encrypted DAO. The
 * (repository, status, address) form completes the repository's pending set-command future.
 * Swapping the argument order therefore changes the task, not just the field values.
 */
package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.model.db.MelodyEquipmentEncryptDao;

import java.util.concurrent.CompletableFuture;

public final class EarphoneTaskRunnable implements Runnable {
    public final String address;
    public final int operation;
    public final EarphoneRepository repository;
    public final int status;

    public EarphoneTaskRunnable(EarphoneRepository earphoneRepository, String address, int status) {
        this.operation = 0;
        this.repository = earphoneRepository;
        this.address = address;
        this.status = status;
    }

    public EarphoneTaskRunnable(EarphoneRepository earphoneRepository, int status, String address) {
        this.operation = 1;
        this.repository = earphoneRepository;
        this.status = status;
        this.address = address;
    }

    @Override
    public void run() {
        switch (this.operation) {
            default: {
                EarphoneRepository earphoneRepository = this.repository;
                String address = this.address;
                // Status 2 is reported as command status 0, and any other status, such as 1 or 3,
                // is reported as 1.
                int commandStatus = this.status == 2 ? 0 : 1;
                // Only complete a pending set-command request
                CompletableFuture completableFuture = earphoneRepository.commandFuture;
                if (completableFuture == null || completableFuture.isDone()) break;
                SetCommandStatusDTO setCommandStatusDTO = new SetCommandStatusDTO();
                setCommandStatusDTO.setAddress(address);
                setCommandStatusDTO.setSetCommandStatus(commandStatus);
                // The DTO carries the address given to this runnable, not one read from the
                // pending request.
                earphoneRepository.commandFuture.complete(setCommandStatusDTO);
                break;
            }
            case 0: {
                MelodyEquipmentEncryptDao melodyEquipmentEncryptDao = this.repository.encryptDao;
                String address = this.address;
                int switchStatus = this.status;
                // The DAO takes the status first and the address second.
                melodyEquipmentEncryptDao.setAutoOTASwitch(switchStatus, address);
            }
        }
    }
}
