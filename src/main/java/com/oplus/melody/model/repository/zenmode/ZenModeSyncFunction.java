/*
 * Reconciles the zen mode list from the server with the repository's current resources and its
 * DAO. Kind 0 runs three passes in order: update, then delete, then insert. Each pass works on a
 * list built by a MelodyPredicate filter or a per-item expansion. Kind 0 returns the server list
 * unchanged, so the calling future still yields it. Kind 1 is that per-item expansion: it turns
 * one server entry into a stream of matching current resources merged with that entry.
 */
package com.oplus.melody.model.repository.zenmode;

import app.async.MelodyPredicate;

import com.oplus.melody.model.db.BaseEntityDao;
import com.oplus.melody.model.net.data.ZenModeInfoDO;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class ZenModeSyncFunction implements Function {
    public final int kind;
    public final ZenModeRepositoryServerImpl repository;

    public ZenModeSyncFunction(ZenModeRepositoryServerImpl zenModeRepository2, int kind) {
        this.kind = kind;
        this.repository = zenModeRepository2;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0: {
                List list = (List) obj;
                ZenModeRepositoryServerImpl zenModeRepository2 = this.repository;
                List updateList = (List) zenModeRepository2.currentResource.stream().filter(new MelodyPredicate(list, 3)).collect(Collectors.toList());
                BaseEntityDao entityDao = zenModeRepository2.resourceDao;
                // With no DAO the database writes are skipped, but the list is still returned.
                if (entityDao != null) {
                    entityDao.update(updateList);
                }
                List deleteList = (List) list.stream().flatMap(new ZenModeSyncFunction(zenModeRepository2, 1)).collect(Collectors.toList());
                if (entityDao != null) {
                    entityDao.delete(deleteList);
                }
                List insertList = (List) list.stream().filter(new MelodyPredicate(zenModeRepository2, 4)).map(new ZenModeResultFunction(3)).collect(Collectors.toList());
                if (entityDao != null) {
                    entityDao.insert(insertList);
                }
                return list;
            }
            default: {
                ZenModeInfoDO zenModeInfoDO = (ZenModeInfoDO) obj;
                // Returns a Stream, not a list, because kind 0 uses it as a flatMap function.
                return this.repository.currentResource.stream().filter(new MelodyPredicate(zenModeInfoDO, 5)).map(new ZenModeEntityConverter(zenModeInfoDO, 1));
            }
        }
    }
}
