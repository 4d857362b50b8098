/*
 * Wraps a deferred file fetch as a java.util.function.Function that takes a Throwable and starts a
 * fetch for the stored id and key. Type 0 leaves the switch and reaches fetchNormalFile. Any other
 * type returns fetchNightFile from the default branch.
 */
package app.dress;

import com.oplus.melody.model.repository.personaldress.PersonalDressRepositoryServerImpl;

import java.util.function.Function;

public final class PersonalDressDeferredFunction implements Function {
    public final PersonalDressRepositoryServerImpl repository;
    public final int id;
    public final int type;
    public final String key;

    public PersonalDressDeferredFunction(PersonalDressRepositoryServerImpl personalDressRepository2, int id, String key, int type) {
        this.type = type;
        this.repository = personalDressRepository2;
        this.id = id;
        this.key = key;
    }

    @Override
    public final Object apply(Object object) {
        switch (this.type) {
            default: {
                Throwable throwable = (Throwable)object;
                return this.repository.fetchNightFile(this.id, this.key);
            }
            // Case 0 has no body, so control leaves the switch and reaches the normal-file fetch
            // below.
            case 0: 
        }
        Throwable throwable = (Throwable)object;
        return this.repository.fetchNormalFile(this.id, this.key);
    }
}
