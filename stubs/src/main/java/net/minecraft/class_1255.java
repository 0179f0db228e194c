// Stand-in for Minecraft's ThreadExecutor (intermediary class_1255), the base of the server and the
// client: a task queue that the host drains.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_1255 {
    private final Deque<Runnable> tasks = new ArrayDeque<>();

    /** Queues a task for this side's thread. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks, one tick's worth: tasks queued meanwhile wait for the next tick. */
    public boolean tick() {
        int count = tasks.size();
        for (int i = 0; i < count; i++) {
            tasks.poll().run();
        }
        return count > 0;
    }
}
