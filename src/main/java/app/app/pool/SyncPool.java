/*
 * Serializes acquire and release on a private lock, so calls from different threads reach the base
 * pool one at a time.
 */
package app.pool;

public class SyncPool extends BasePool {

    private final Object lock = new Object();

    public SyncPool(int maxSize) {
        super(maxSize);
    }

    /**
     * 将一个对象实例归还给对象池
     */
    @Override
    public boolean release(Object instance) {
        m1.i_2.e(instance, "instance");
        synchronized (lock) {
            return super.release(instance);
        }
    }

    /**
     * 从对象池中申请一个对象
     */
    @Override
    public Object acquire() {
        // The result is taken inside the lock and returned after the lock is let go.
        Object acquire;
        synchronized (lock) {
            acquire = super.acquire();
        }
        return acquire;
    }
}
