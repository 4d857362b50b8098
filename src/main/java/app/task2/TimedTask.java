/*
 * Abstract task base that passes 9000 to the BaseRepository constructor; subclasses supply
 * execute().
 */
package app.task2;

import app.feature.BaseRepository;

public abstract class TimedTask extends BaseRepository {

    public static final int TYPE_DEFAULT = 0;

    public TimedTask() {
        super(9000);
    }

    public abstract void execute();

}
