/*
 * Computes a pebbling number by handing a PebblingNumberBottomUpForkJoinTask, started from an
 * empty configuration at vertex 0, to the common ForkJoinPool and taking the value it returns.
 * While that blocking call runs, a Timer logs pool status, mails status reports and copies this
 * algorithm's quit state into the task tree. The task class's static counters are shared by every
 * task, so they are reset before each run and read afterwards to report progress and completion.
 */
package prinedor.hcg.games.pebble.algorithms.pebblingNumberBottomUp;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.util.My;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ForkJoinPool;

@SuppressWarnings("serial")
public class PebblingNumberBottomUpForkJoin extends PebbleAlgorithm {

    /**
     * pebbling number, the largest known number unsolvable
     */
    protected int pebblingNumber;
    
    /**
     * root task of the current run
     */
    private PebblingNumberBottomUpForkJoinTask task;
    
    @Override
    public void initializeMoreData() {
        puzzle.clearPebbles();
    }

    @Override
    public void runAlgorithm() {

        // The bound is max(vertex count, 2^diameter): for diameter 3 on 6 vertices p1 becomes 8,
        // so pebbleBound is 8; tasks compare it with the pebbles already placed to decide whether
        // to split further.
        int diam = puzzle.getDiameter();
        int p1 = 1;
        for (int i = 0; i < diam; i++) {
            p1 *= 2;
        }
        int pebbleBound = Math.max(numberVertices, p1);
        
        pebblingNumber = 0;
        int[] pebbles = new int[numberVertices];

        // These counters are static and shared by all tasks, so without resetting them a second
        // run would report totals mixed with the previous run's.
        PebblingNumberBottomUpForkJoinTask.numberTasks.set(0);
        PebblingNumberBottomUpForkJoinTask.numberTasksCompleted.set(0);
        PebblingNumberBottomUpForkJoinTask.numberBlockedTasks.set(0);
        
        task = new PebblingNumberBottomUpForkJoinTask(0, 0, pebbles, puzzle, pebbleBound);
        Timer t = new Timer();
        // Logs status after one second and then each minute, and mails it after one minute and
        // then each 30 minutes.
        t.schedule(new ForkJoinPoolStatusLog(), 1000, 60000);
        t.schedule(new ForkJoinPoolStatusEmail(), 60000, 30*60000);
        // Tasks read only their own quitRequested flag, which subtasks share with the root, so
        // this poller copies isQuit() into it once per second.
        t.schedule(new CheckQuitTask(task), 1000, 1000);

        // Blocks until the root has joined every subtask; the result is the largest pebbling
        // number any task found.
        pebblingNumber = ForkJoinPool.commonPool().invoke(task);
        
        // A quit run returns a partial search, so it is reported as zero instead.
        if (isQuit()) {
            pebblingNumber = 0;
        }
        // Stops all three timer tasks so none outlives the run.
        t.cancel();
        StringBuffer status = new StringBuffer(getForkJoinStatus());
        status.append("\nMoves:");
        status.append(task.numberMovesMade);
        status.append("\n");
        String st = status.toString();
        My.logToFile(st);
        System.out.println(st);
        DataSource.getDS().sendMessage("pebbling-status@mail.example", "Pebbling Number Bottom-Up FJ status for " + puzzle.getPuzzleName(), st);
        
        // numberTasks grows in each task's constructor and numberTasksCompleted at the end of
        // compute, so equality means every created task ran to completion.
        if (PebblingNumberBottomUpForkJoinTask.numberTasks.get() == PebblingNumberBottomUpForkJoinTask.numberTasksCompleted.get()) {
            System.out.println("All tasks completed");
        } else {
            System.out.print("*****Only completed " + PebblingNumberBottomUpForkJoinTask.numberTasksCompleted);
            System.out.println(" of " + PebblingNumberBottomUpForkJoinTask.numberTasks + " tasks!**************");
        }
    }

    @Override
    public String getResult() {
        return "" + pebblingNumber;
    }

    @Override
    public String getCurrentProblemData() {
        if (puzzle != null) {
            return "P" + puzzle.currentPuzzleDataToString();
        } else {
            return "P";
        }
    }

    @Override
    public boolean countsOperations() {
        return true;
    }

    @Override
    public double getVersion() {
        return 1.00;
    }

    @Override
    public String getProgressReport() {

        return "We don't have meaningful information currently.";
    }
    
    public int getPebblingNumber() {
        return pebblingNumber;
    }
    
    private String getForkJoinStatus() {
        ForkJoinPool p = ForkJoinPool.commonPool();
        StringBuffer sb = new StringBuffer();
        sb.append("--\n");
        sb.append(My.now());
        sb.append("\n");
        sb.append(p.toString().substring(33));
        sb.append("\nTasks: ");
        sb.append(PebblingNumberBottomUpForkJoinTask.numberTasksCompleted.get());
        sb.append("/");
        sb.append(PebblingNumberBottomUpForkJoinTask.numberTasks.get());
        sb.append(" (");
        sb.append(PebblingNumberBottomUpForkJoinTask.numberBlockedTasks.get());
        sb.append(" blocked) moves: ");
        // The root adds a subtask's moves only after joining it, so mid-run reports undercount
        // moves.
        sb.append(task.numberMovesMade);
        sb.append("\nCPU load: ");
        sb.append(My.getProcessCpuLoad());
        sb.append(" (process), ");
        sb.append(My.getSystemCpuLoad());
        sb.append(" (system)\n--");
        return sb.toString();
    }
    
    private final class ForkJoinPoolStatusLog extends TimerTask {
 
        @Override
        public void run() {
            String status = getForkJoinStatus();
            My.logToFile(status);
            System.out.println(status);
        }
    }
    
    private final class ForkJoinPoolStatusEmail extends TimerTask {
 
        @Override
        public void run() {
            String status = getForkJoinStatus();
            DataSource.getDS().sendMessage("pebbling-status@mail.example", "Pebbling Number Bottom-Up FJ status for " + puzzle.getPuzzleName(), status);
        }
    }
    
    private final class CheckQuitTask extends TimerTask {

        private final PebblingNumberBottomUpForkJoinTask task;

        private CheckQuitTask(PebblingNumberBottomUpForkJoinTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            if (isQuit()) {
                task.requestQuit();
            }
        }
    }
}
