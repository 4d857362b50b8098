/*
 * Maps an input to repository results by kind. Kind 0 takes a List, maps each element through
 * DispatchFunction with code 13, keeps those that pass KindFilter(3) and returns them as a new
 * list. Any other kind treats the input as an address string and returns the result of findDevice.
 */
package com.oplus.melody.model.repository.earphone;

import arch.Function;
import app.melody.DispatchFunction;
import filter.KindFilter;

import java.util.List;
import java.util.stream.Collectors;

public final class RepositoryFunction implements Function {
    public final int kind;
    public final EarphoneRepository repository;

    public RepositoryFunction(EarphoneRepository earphoneRepository, int kind) {
        this.kind = kind;
        this.repository = earphoneRepository;
    }

    @Override
    public Object apply(Object input) {
        switch (this.kind) {
            default: {
                String address = (String) input;
                return this.repository.findDevice(address);
            }
            case 0: 
        }
        // An input that is not a List throws ClassCastException here.
        List list = (List) input;
        EarphoneRepository earphoneRepository = this.repository;
        return list.stream().map(new DispatchFunction(earphoneRepository, 13)).filter(new KindFilter(3)).collect(Collectors.toList());
    }
}
