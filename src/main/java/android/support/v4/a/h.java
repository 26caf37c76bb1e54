package android.support.v4.a;

/**
 * The work of a task, run on a pool thread. Setting i first tells the future that the result is
 * posted from here.
 */
class h<Params, Result> extends f.d<Params, Result> {
    final f<Params, ?, Result> a;

    h(f<Params, ?, Result> task) {
        this.a = task;
    }

    @Override
    public Result call() throws Exception {
        a.i.set(true);
        return a.d(a.a(b));
    }
}
