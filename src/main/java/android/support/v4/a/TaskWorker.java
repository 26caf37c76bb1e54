package android.support.v4.a;

/**
 * The work of a task, run on a pool thread. Setting mTaskInvoked first tells the future that the
 * result is posted from here.
 */
class TaskWorker<Params, Result> extends f.WorkerRunnable<Params, Result> {
    final f<Params, ?, Result> task;

    TaskWorker(f<Params, ?, Result> task) {
        this.task = task;
    }

    @Override
    public Result call() throws Exception {
        task.mTaskInvoked.set(true);
        return task.postResult(task.doInBackground(mParams));
    }
}
