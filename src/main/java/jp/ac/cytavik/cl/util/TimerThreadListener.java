package jp.ac.cytavik.cl.util;

public interface TimerThreadListener {

    /**
     * Called after each interval of the thread. Returning true ends the thread.
     */
    public boolean timer(TimerThread thread);
}
