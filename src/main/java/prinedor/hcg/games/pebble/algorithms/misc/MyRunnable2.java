package prinedor.hcg.games.pebble.algorithms.misc;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A fixed piece of CPU work (counting primes by trial division) that adds the user, CPU and
 * wall-clock time it took, in nanoseconds, to the shared totals.
 */
public class MyRunnable2 implements Runnable {
	private static final int LIMIT = 2000000;

	public static AtomicLong userTime = new AtomicLong();
	public static AtomicLong cpuTime = new AtomicLong();
	public static AtomicLong wallTime = new AtomicLong();

	private int index;

	public MyRunnable2(int index) {
		this.index = index;
	}

	public void run() {
		ThreadMXBean bean = ManagementFactory.getThreadMXBean();
		long wall = System.nanoTime();
		long cpu = bean.getCurrentThreadCpuTime();
		long user = bean.getCurrentThreadUserTime();
		int primes = 0;
		for (int n = 2; n < LIMIT; n++) {
			boolean prime = true;
			for (int d = 2; d * d <= n && prime; d++) {
				prime = n % d != 0;
			}
			if (prime) {
				primes++;
			}
		}
		userTime.addAndGet(bean.getCurrentThreadUserTime() - user);
		cpuTime.addAndGet(bean.getCurrentThreadCpuTime() - cpu);
		wallTime.addAndGet(System.nanoTime() - wall);
		System.out.println("Task " + index + " counted " + primes + " primes below " + LIMIT);
	}
}
