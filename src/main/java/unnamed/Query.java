package unnamed;

import android.database.Cursor;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.apihint.Internal;

import rx.schedulers.Schedulers;

/**
 * A repeatable query returning entities.
 *
 * @param <T> Entity class
 */
public class Query<T> extends AbstractQuery<T> {
    private final QueryBuilder<T> builder;

    /** Lazily created by {@link #rx()}. */
    private volatile RxQuery rx;

    /** Lazily created by {@link #rxIo()}. */
    private volatile RxQuery rxIo;

    static <T2> Query<T2> createLimited(org.greenrobot.greendao.AbstractDao<T2, ?> dao, String sql, Object[] initialValues, int limit, int offset) {
        QueryBuilder<T2> builder = new QueryBuilder<T2>(dao, sql, ParameterConverter.convert(initialValues), limit, offset);
        return builder.build();
    }

    public static <T2> Query<T2> create(org.greenrobot.greendao.AbstractDao<T2, ?> dao, String sql, Object[] initialValues) {
        return createLimited(dao, sql, initialValues, -1, -1);
    }

    private Query(QueryBuilder<T> builder, org.greenrobot.greendao.AbstractDao<T, ?> dao, String sql, String[] initialValues, int limit, int offset) {
        super(dao, sql, initialValues, limit, offset);
        this.builder = builder;
    }

    @Override
    public Query<T> setParameter(int index, Object parameter) {
        return (Query<T>) super.setParameter(index, parameter);
    }

    @Override
    public Query<T> setParameter(int index, Date parameter) {
        return (Query<T>) super.setParameter(index, parameter);
    }

    @Override
    public Query<T> setParameter(int index, Boolean parameter) {
        return (Query<T>) super.setParameter(index, parameter);
    }

    public Query<T> forCurrentThread() {
        return builder.forCurrentThread(this);
    }

    /** Executes the query and returns the unique entity, or null if there is none. */
    public T unique() {
        checkThread();
        Cursor cursor = dao.getDatabase().rawQuery(sql, parameters);
        return entityDao.loadUniqueAndCloseCursor(cursor);
    }

    /**
     * Like {@link #unique()}, but throws a {@link DaoException} if there is no result.
     */
    public T uniqueOrThrow() {
        T entity = unique();
        if (entity == null) {
            throw new DaoException("No entity found for query");
        }
        return entity;
    }

    /**
     * Executes the query and returns the result as a list containing all entities.
     */
    public List<T> list() {
        checkThread();
        Cursor cursor = dao.getDatabase().rawQuery(sql, parameters);
        return entityDao.loadAllAndCloseCursor(cursor);
    }

    /**
     * Executes the query and returns a cached {@link LazyList}.
     */
    public LazyList<T> listLazy() {
        checkThread();
        Cursor cursor = dao.getDatabase().rawQuery(sql, parameters);
        return new LazyList<T>(entityDao, cursor, true);
    }

    /**
     * Executes the query and returns an uncached {@link LazyList}.
     */
    public LazyList<T> listLazyUncached() {
        checkThread();
        Cursor cursor = dao.getDatabase().rawQuery(sql, parameters);
        return new LazyList<T>(entityDao, cursor, false);
    }

    /**
     * Returns an iterator over an uncached {@link LazyList}.
     */
    public LazyIterator<T> iterator() {
        return listLazyUncached().iterator();
    }

    /**
     * Gives access to Rx extensions based on RxJava.
     * Subsequent calls will return the same RxQuery instance.
     */
    @Internal
    public RxQuery rx() {
        if (rx == null) {
            rx = new RxQuery(this);
        }
        return rx;
    }

    /**
     * Gives access to Rx extensions based on RxJava, using the IO scheduler.
     * Subsequent calls will return the same RxQuery instance.
     */
    @Internal
    public RxQuery rxIo() {
        if (rxIo == null) {
            rxIo = new RxQuery(this, Schedulers.io());
        }
        return rxIo;
    }

    /**
     * Builds {@link Query} instances from an SQL statement, its parameters, limit and offset.
     */
    private static final class QueryBuilder<T2> extends AbstractQueryBuilder<T2, Query<T2>> {
        private final int limit;
        private final int offset;

        QueryBuilder(org.greenrobot.greendao.AbstractDao<T2, ?> dao, String sql, String[] initialValues, int limit, int offset) {
            super(dao, sql, initialValues);
            this.limit = limit;
            this.offset = offset;
        }

        /** Creates a query with a copy of the parameters. */
        @Override
        protected Query<T2> createQuery() {
            return new Query<T2>(this, entityDao, sql, parameters.clone(), limit, offset);
        }
    }

}
