/*
 * Adapts PersonalDressRepository's static bundle parser to a Kotlin one-argument function, so it
 * can be passed where a Function1 is expected. The type code picks a switch branch. Each of the
 * three branches (0, 1 and any other value) casts the argument to Bundle and returns
 * PersonalDressRepository.parseBundle on it.
 */
package app.dress;

import android.os.Bundle;

import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;

import kotlin.jvm.functions.Function1;

public final class PersonalDressBundleFunction implements Function1 {
    public final PersonalDressRepository repository;
    /**
     * Branch selector read in invoke, fixed at construction.
     */
    public final int type;

    public PersonalDressBundleFunction(PersonalDressRepository personalDressRepository, int type) {
        this.type = type;
        this.repository = personalDressRepository;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.type) {
            case 0: {
                PersonalDressRepository personalDressRepository = this.repository;
                // A non-Bundle argument throws ClassCastException here; null passes through to
                // parseBundle.
                Bundle bundle = (Bundle)object;
                // Only dereferences the repository, so a null repository throws
                // NullPointerException before parsing; the parse itself is static.
                personalDressRepository.getClass();
                return PersonalDressRepository.parseBundle(bundle);
            }
            case 1: {
                PersonalDressRepository personalDressRepository = this.repository;
                Bundle bundle = (Bundle)object;
                personalDressRepository.getClass();
                return PersonalDressRepository.parseBundle(bundle);
            }
            default: {
                PersonalDressRepository personalDressRepository = this.repository;
                Bundle bundle = (Bundle)object;
                personalDressRepository.getClass();
                return PersonalDressRepository.parseBundle(bundle);
            }
        }
    }
}
